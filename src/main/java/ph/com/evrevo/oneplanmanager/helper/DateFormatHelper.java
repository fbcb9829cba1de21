/*
 * Formats epoch-millisecond timestamps as text using the device's default time zone and locale.
 * One form gives the full month name with the time, and the other gives the short month with the
 * date only.
 */
package ph.com.evrevo.oneplanmanager.helper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatHelper {

    public static String format(long timestamp) {
        // A new formatter is built on each call, so calls share no formatter state.
        final SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy 'at' hh:mm a");
        return sdf.format(new Date(timestamp));
    }

    public static String formatDate(long timestamp) {
        final SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
        return sdf.format(new Date(timestamp));
    }

}
