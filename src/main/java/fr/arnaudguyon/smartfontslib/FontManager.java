/*
 * Sets a TextView's typeface from a font asset named in the view's layout attribute. Each asset is
 * loaded once through a process-wide singleton that caches Typefaces by asset name.
 */
package fr.arnaudguyon.smartfontslib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;

public class FontManager {

    private static FontManager sInstance;

    private HashMap<String, Typeface> mFontCache = new HashMap<>();

    public static FontManager getInstance() {
        if (sInstance == null) {
            sInstance = new FontManager();
        }
        return sInstance;
    }

    // Applies the FontName defined in attr.smart_font to the TextView
    public void applyFont(@NonNull TextView textView, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            Context context = textView.getContext();
            // Resolves the attribute against the view's theme; the TypedArray is recycled
            // afterwards, including when no font name is set.
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.TextView,
                    0, 0);
            String fontFileName = a.getString(R.styleable.TextView_smart_font);
            if (!TextUtils.isEmpty(fontFileName)) {
                Typeface font = getTypeface(context, fontFileName);
                if (font != null) {
                    textView.setTypeface(font);
                }
            }
            a.recycle();
        }
    }

    public Typeface getTypeface(@NonNull Context context, @NonNull String fontName) {

        // A cache hit returns the same Typeface instance; a miss loads from assets and stores it,
        // so a second view with the same name skips the load.
        Typeface typeface = mFontCache.get(fontName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            mFontCache.put(fontName, typeface);
        }
        return typeface;
    }

}
