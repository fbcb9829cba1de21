/*
 * Turns a positive amount, counted in KB, into a short string that has at most one decimal place
 * and uses the largest of KB, MB, GB or TB that keeps the value at 1 or more.
 */
package ph.com.evrevo.oneplanmanager.helper;

import java.text.DecimalFormat;

public class ConsumptionFormatHelper {

    public static String convert(float consumption) {
        if (consumption <= 0) return "0KB";
        String[] strings = new String[] {"KB", "MB", "GB", "TB"};
        // Example: for 1536, log1024(1536) is about 1.06, so the cast gives 1, and 1536/1024 = 1.5
        // prints as "1.5MB". A value between 0 and 1 gives a negative log that truncates to 0, so
        // it stays in KB.
        int digitGroups = (int) (Math.log10(consumption)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(consumption/ Math.pow(1024, digitGroups)) + strings[digitGroups];
    }

}
