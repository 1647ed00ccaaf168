package de.renvivex.pushpal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import de.renvivex.pushpal.debug.Logger;

import java.util.UUID;

/**
 * Device identification that needs no permission.
 */
public class DeviceHelper {

    private static final String TAG = DeviceHelper.class.getSimpleName();
    private static final String PREFS_NAME = DeviceHelper.class.getSimpleName();
    private static final String PROPERTY_FALLBACK_ID = "fallbackDeviceId";

    private DeviceHelper() {
    }

    /**
     * Returns Settings.Secure.ANDROID_ID. When that is unavailable, a random UUID is created once
     * and kept in this library's private preferences. Never throws and never returns null; as a
     * last resort "unknown" is returned.
     */
    public static String getDeviceId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id != null && !id.isEmpty()) {
                return id;
            }
        } catch (Exception e) {
            Logger.error(TAG, "could not read ANDROID_ID", e);
        }

        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String id = prefs.getString(PROPERTY_FALLBACK_ID, null);
            if (id == null || id.isEmpty()) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString(PROPERTY_FALLBACK_ID, id).commit();
            }
            return id;
        } catch (Exception e) {
            Logger.error(TAG, "could not read fallback device id", e);
            return "unknown";
        }
    }
}
