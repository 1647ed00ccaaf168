/*
 * Keeps push registration state in one private SharedPreferences file. It holds the registration
 * ID tied to the app version it was saved under, an opt-out flag, and the last backend
 * subscription result with the target and locale it was made for. It also holds the last endpoint
 * and the application key. Readers fall back to defaults when a key is absent: an empty string,
 * false or the LIVE endpoint. Every store method writes through commit(), and the subscription and
 * endpoint readers also consult PushPal's current state, so their results can change when nothing
 * stored has.
 */
package de.renvivex.pushpal.util;

import android.content.Context;
import android.content.SharedPreferences;

import de.renvivex.pushpal.PushPal;
import de.renvivex.pushpal.debug.Logger;

import java.util.Locale;

public class PreferencesHelper {

    /**
     * The simple class name doubles as the preferences file name in getGCMPreferences, so renaming
     * the class points every method at a new, empty file.
     */
    private static final String TAG = PreferencesHelper.class.getSimpleName();
    private static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private static final String PROPERTY_OPT_OUT = "optOut";
    private static final String PROPERTY_BACKEND_SUBSCRIPTION_SUCCESS = "backendSubscriptionSuccess";
    private static final String PROPERTY_LAST_BACKEND_ENDPOINT = "lastBackendEndpoint";
    private static final String PROPERTY_LAST_BACKEND_TARGET = "lastBackendTarget";
    private static final String PROPERTY_LAST_BACKEND_LANGUAGE = "lastBackendLanguage";
    private static final String PROPERTY_PUSHPAL_APPLICATION_ID = "PushpalApplicationId";

    /**
     * Returns an empty string both when no ID is stored and when it was saved under a different
     * app version, so the two cases look the same to the caller.
     */
    public static String getRegistrationId(Context context) {
        SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Logger.debug(TAG, "Previous registration not found.");
            return "";
        }
        // A stored registration ID only counts for the app version it was saved with.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = Util.getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Logger.info(TAG, "App version changed.");
            return "";
        }

        return registrationId;
    }

    /**
     * Saves the ID together with the current app version, which is the value getRegistrationId
     * later compares against.
     */
    public static void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = Util.getAppVersion(context);
        Logger.info(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }

    /**
     * Defaults to false, so a device counts as active until storeDeactivated(context, true) has
     * been called.
     */
    public static boolean isDeactivated(Context context) {
        SharedPreferences prefs = getGCMPreferences(context);
        return prefs.getBoolean(PROPERTY_OPT_OUT, false);
    }

    public static void storeDeactivated(Context context, boolean isDeactivated) {
        SharedPreferences prefs = getGCMPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PROPERTY_OPT_OUT, isDeactivated);
        editor.commit();
    }

    /**
     * True only when the stored flag is true and both the settings target name and the default
     * locale still equal what storeBackendSubscription recorded. Null settings give false.
     * Example: subscribed under de_DE, device now en_US, so hasOldLanguage is false and so is the
     * result.
     */
    public static boolean hasSuccessfulBackendSubscription(Context context) {
        if (PushPal.getSettings() != null) {

            SharedPreferences prefs = getGCMPreferences(context);
            boolean hasSuccessfulSubscription = prefs.getBoolean(PROPERTY_BACKEND_SUBSCRIPTION_SUCCESS, false);

            boolean onOldTarget = PushPal.getSettings().getTarget().name().equals(prefs.getString(PROPERTY_LAST_BACKEND_TARGET, ""));
            boolean hasOldLanguage = Locale.getDefault().toString().equals(prefs.getString(PROPERTY_LAST_BACKEND_LANGUAGE, ""));

            return hasSuccessfulSubscription && onOldTarget && hasOldLanguage;

        } else {
            return false;
        }
    }

    /**
     * Reads the target without a null check, so PushPal.getSettings() must be non-null here or a
     * NullPointerException is thrown. The target and locale saved here are what
     * hasSuccessfulBackendSubscription compares with.
     */
    public static void storeBackendSubscription(Context context, boolean success) {
        SharedPreferences prefs = getGCMPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PROPERTY_BACKEND_SUBSCRIPTION_SUCCESS, success);
        editor.putString(PROPERTY_LAST_BACKEND_TARGET, PushPal.getSettings().getTarget().name());
        editor.putString(PROPERTY_LAST_BACKEND_LANGUAGE, Locale.getDefault().toString());
        editor.commit();
    }

    /**
     * Precedence is PushPal.OVERRIDE_ENDPOINT, then the endpoint from current settings, then the
     * stored endpoint name, then LIVE when nothing is stored.
     */
    public static PushPal.Endpoint getEndpoint(Context context) {

        PushPal.Endpoint endpoint;

        if (PushPal.OVERRIDE_ENDPOINT != null) {
            endpoint = PushPal.OVERRIDE_ENDPOINT;
        } else {
            SharedPreferences prefs = getGCMPreferences(context);
            if (PushPal.getSettings() != null) {
                endpoint = PushPal.getSettings().getEndpoint();
            } else {
                // valueOf throws IllegalArgumentException if the stored string is not the name of
                // an Endpoint constant.
                endpoint = PushPal.Endpoint.valueOf(prefs.getString(PROPERTY_LAST_BACKEND_ENDPOINT, PushPal.Endpoint.LIVE.name()));
            }
        }

        return endpoint;
    }

    /**
     * Stores the enum name so getEndpoint can rebuild it with valueOf; a null endpoint throws
     * NullPointerException.
     */
    public static void storeEndpoint(Context context, PushPal.Endpoint endpoint) {
        SharedPreferences prefs = getGCMPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_LAST_BACKEND_ENDPOINT, endpoint.name());
        editor.commit();
    }

    /**
     * Returns an empty string when no key has been stored.
     */
    public static String getPushPalApplicationKey(Context context){
        SharedPreferences prefs = getGCMPreferences(context);
        return prefs.getString(PROPERTY_PUSHPAL_APPLICATION_ID, "");
    }

    public static void storePushPalApplicationKey(Context context, String applicationKey){
        SharedPreferences prefs = getGCMPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_PUSHPAL_APPLICATION_ID, applicationKey);
        editor.commit();
    }

    /**
     * MODE_PRIVATE limits the file to this app, and every method here reads and writes this same
     * file.
     */
    private static SharedPreferences getGCMPreferences(Context context) {
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }
}
