// Stand-in for com.google.android.gms.common.GooglePlayServicesUtil of Google Play services, which
// is not available as a jar here. It only carries the members this app calls.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /**
     * The stand-in services are always present, so this always returns ConnectionResult.SUCCESS.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * Every error is treated as recoverable by the user, so callers show the error dialog.
     */
    public static boolean isUserRecoverableError(int errorCode) {
        // Play services answers true only for some codes, such as a missing service; here every
        // code but SUCCESS gives true.
        return errorCode != ConnectionResult.SUCCESS;
    }

    /**
     * A plain dialog telling the user that Google Play services are unavailable. The request code
     * is not used, since the dialog offers no resolution.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (error " + errorCode + ").")
                .create();
    }
}
