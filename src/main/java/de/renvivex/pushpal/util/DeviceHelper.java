/*
 * Static helper that reads the device's ANDROID_ID from the secure settings. The private
 * constructor keeps it from being instantiated.
 */
package de.renvivex.pushpal.util;

import android.content.Context;
import android.provider.Settings;

import de.renvivex.pushpal.debug.Logger;

/**
 * Device identification that needs no permission.
 */
public class DeviceHelper {

    private static final String TAG = DeviceHelper.class.getSimpleName();

    private DeviceHelper() {
    }

    /**
     * Returns Settings.Secure.ANDROID_ID. Never throws and never returns null: "unknown" stands in
     * when the id cannot be read.
     */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Logger.error(TAG, "could not read ANDROID_ID", e);
        }
        // An empty id is treated like a missing one, so callers get either a non-empty id or
        // "unknown".
        return id != null && !id.isEmpty() ? id : "unknown";
    }
}
