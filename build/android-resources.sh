#!/usr/bin/env bash
# The Android part of the Maven build, run in generate-sources:
# - unpacks each AAR that target/aars-*.txt lists, putting its classes.jar and libs/*.jar into
#   target/classes (test-only AARs into target/test-classes);
# - compiles every library's res/ and src/main/res with aapt2, links them into
#   target/resources.ap_ and writes R.java for the app and each library package;
# - writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
out=$base/target
work=$out/android
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$work" "$out/generated-sources/r"
mkdir -p "$work/aar" "$work/flat" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

# Unpacks the AARs of one list into a class folder; prints the unpacked folders in list order.
unpack() {
    local list=$1 classes=$2 aar dir
    [ -s "$list" ] || return 0
    tr ':' '\n' < "$list" | while read -r aar; do
        [ -n "$aar" ] || continue
        dir=$work/aar/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
        done
        rm -rf "$classes/META-INF"
        echo "$dir"
    done
}

unpack "$out/aars-main.txt" "$out/classes" > "$work/main-aars.txt"
unpack "$out/aars-test.txt" "$out/test-classes" > /dev/null

# Libraries overlay from the last listed (lowest priority) to the first; the app comes last.
links=() packages=() seen=" "
while read -r dir; do
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        sum=$(cd "$dir/res" && find . -type f -exec md5sum {} + | sort | md5sum | cut -d' ' -f1)
        if [[ $seen != *" $sum "* ]]; then
            seen="$seen$sum "
            aapt2 compile --dir "$dir/res" -o "$work/flat/$(basename "$dir").zip"
            links=(-R "$work/flat/$(basename "$dir").zip" "${links[@]}")
        fi
        packages+=("$package")
    elif [ -s "$dir/R.txt" ]; then
        packages+=("$package")
    fi
done < "$work/main-aars.txt"

aapt2 compile --dir src/main/res -o "$work/flat/app.zip"
aapt2 link -o "$out/resources.ap_" -I "$framework" \
    --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    "${links[@]}" -R "$work/flat/app.zip" -A src/main/assets \
    --java "$out/generated-sources/r" \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=ph.com.evrevo.oneplanmanager
EOF
