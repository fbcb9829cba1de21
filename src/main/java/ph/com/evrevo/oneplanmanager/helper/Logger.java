/*
 * Offers the logging entry points used elsewhere, such as HttpService's OkHttp logger and its
 * error logging, under tag-less and tagged forms.
 */
package ph.com.evrevo.oneplanmanager.helper;

import ph.com.evrevo.oneplanmanager.App;

// All logging methods are no-ops.
public class Logger {

    /**
     * Set at class initialisation, so the first use of any Logger method calls
     * App.sharedInstance().
     */
    private static String sAppPackage = App.sharedInstance().getPackageName();

    public static void d(String message) {
    }

    public static void d(String tag, String message) {
    }

    public static void e(String message) {
    }

    public static void e(String message, Exception e) {
    }

}
