/*
 * Passes messages to android.util.Log only while PushPal.getSettings() returns settings whose
 * isDebug() is true, and writes nothing while the settings are null. Every method reads the
 * settings again on each call instead of keeping them, so output follows later changes to the
 * debug flag. debug, info, warn and error map to Log.d, Log.i, Log.w and Log.e, with tag and
 * message passed through unchanged.
 */
package de.renvivex.pushpal.debug;

import android.util.Log;

import de.renvivex.pushpal.PushPal;

public class Logger {

    public static boolean isEnabled = true;
    public static PushPal.Settings sSettings;

    public static void debug(String tag, String message) {
        PushPal.Settings settings = PushPal.getSettings();
        if (settings != null && settings.isDebug()) {
            Log.d(tag, message);
        }
    }

    public static void info(String tag, String message) {
        PushPal.Settings settings = PushPal.getSettings();
        if (settings != null && settings.isDebug()) {
            Log.i(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        PushPal.Settings settings = PushPal.getSettings();
        if (settings != null && settings.isDebug()) {
            Log.w(tag, message);
        }
    }

    public static void error(String tag, String message) {
        PushPal.Settings settings = PushPal.getSettings();
        if (settings != null && settings.isDebug()) {
            Log.e(tag, message);
        }
    }

    /**
     * Hands the exception to Log.e, which appends its stack trace to the message.
     */
    public static void error(String tag, String message, Exception e) {
        PushPal.Settings settings = PushPal.getSettings();
        if (settings != null && settings.isDebug()) {
            Log.e(tag, message, e);
        }
    }
}
