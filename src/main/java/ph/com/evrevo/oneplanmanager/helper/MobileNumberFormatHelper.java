/*
 * Normalises mobile numbers. format keeps only the digits and replaces a leading 09 (11 digits) or
 * 639 (12 digits) with 9. getUserDisplayNumber adds a leading 0 unless the number already starts
 * with 0, 63 or +63.
 */
package ph.com.evrevo.oneplanmanager.helper;

import android.text.TextUtils;

public class MobileNumberFormatHelper {

    public static String format(String str) {

        // Null or empty input comes back as the empty string.
        str = removeInvalidCharacters(str);

        String trim = "";

        if (str.startsWith("09") && str.length() == 11)
            trim = "09";
        else if (str.startsWith("639") && str.length() == 12)
            trim = "639";
        else
            return str;

        // Example: "+63 917-123-4567" is stripped to "639171234567", which has 12 digits, so it
        // becomes "9171234567". Any other length or prefix is returned with only its non-digits
        // removed.
        return str.replaceFirst(trim, "9");
    }

    private static String removeInvalidCharacters(String str) {
        if (TextUtils.isEmpty(str))
            return "";
        return str.replaceAll("[^\\d]","");
    }
    /**
     * Unlike format, this has no null check, so str must be non-null.
     */
    public static String getUserDisplayNumber(String str) {
        if(str.startsWith("63"))
        {
            str=str;
        }else {
            if(str.startsWith("+63"))
            {
                str=str;
            }else {
                if(str.startsWith("0")||str.startsWith("63"))
                {
                    str=  str;
                }
                else {
                    str = "0"+str;
                }
            }
        }
        return str;
    }


}
