// Stand-in for com.multidots:fingerprint-auth, which no registry here serves.
package com.multidots.fingerprintauth;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class FingerPrintUtils {

    /**
     * Opens the security settings screen, where fingerprints are enrolled.
     */
    public static void openSecuritySettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }
}
