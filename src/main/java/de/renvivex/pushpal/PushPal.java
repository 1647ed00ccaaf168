package de.renvivex.pushpal;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.renvivex.pushpal.debug.Logger;
import de.renvivex.pushpal.model.DeviceInfo;
import de.renvivex.pushpal.util.PreferencesHelper;
import de.renvivex.pushpal.web.BackendProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Static entry point. init must run before resubscribeDevice, unsubscribeDevice or
 * getRemoteDeviceInfo, since those read sSettings and sContext.
 */
public class PushPal {

	public static final Endpoint OVERRIDE_ENDPOINT = null;

	public static enum Endpoint {
		/**
		 * Two positional placeholders, filled in order by whoever formats this URL.
		 */
		LIVE("https://backend.example/pushpal/1.0/api/%1$s/%2$s"),
		UAT("https://backend.example/pushpal/uat/api/%1$s/%2$s");

		private String url;

		private Endpoint(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}

	public static final String PLATFORM = "AndroidDevices";
    private static final String TAG = PushPal.class.getSimpleName();
    private static String sRegistrationId;
    private static GoogleCloudMessaging sGcm;
    /**
     * Holds the application context rather than the activity, so this static field does not keep
     * an activity alive.
     */
    private static Context sContext;
    private static Settings sSettings;
    /**
     * Request code for the Play Services error dialog. Its result reaches the passed activity's
     * onActivityResult.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private PushPal() {
	}

    /**
     * With null settings, nothing is stored and no registration starts. When the user has
     * deactivated push, the settings are kept for resubscribeDevice but nothing is registered.
     */
    public static void init(Activity activity, Settings settings) {
        if(settings == null) {
            Logger.error(TAG, "no settings provided");
            return;
        }

        sSettings = settings;
	    // Must be set before checkPlayServices, which reads sContext.
	    sContext = activity.getApplicationContext();

		// Key and endpoint are persisted so the intent service can read them when a push starts
		// the process without init.
		PreferencesHelper.storePushPalApplicationKey(sContext, sSettings.getPushPalApplicationKey());

		PreferencesHelper.storeEndpoint(sContext, sSettings.getEndpoint());

        if (PreferencesHelper.isDeactivated(activity)) {
            Logger.info(TAG, "PushPal was deactivated by the user");
            return;
        }

        if (checkPlayServices(activity)) {
            sGcm = GoogleCloudMessaging.getInstance(sContext);
            sRegistrationId = PreferencesHelper.getRegistrationId(sContext);

            // There are three states. With no id, register with GCM and then the backend. With an
            // id but no backend success, resend only. With both, do nothing, and listeners are not
            // called.
            if (sRegistrationId.isEmpty()) {
                registerInBackground();
            } else {
                boolean isRegistrationSuccessful = PreferencesHelper.hasSuccessfulBackendSubscription(activity);
                if (!isRegistrationSuccessful) {
                    sendToBackendInBackground();
                } else {
                    Logger.debug(TAG, "device already registered with id: " + sRegistrationId);
                }
            }
        } else {
            Logger.warn(TAG, "No valid Google Play Services APK found.");
        }
    }

    /**
     * Requires a prior init. Clears the deactivated flag first. Unlike init, it tells listeners
     * onDeviceSubscribed(true) even when already registered.
     */
    public static void resubscribeDevice(Context context) {
        if (sSettings == null) {
            Logger.error(TAG, "SDK was not correct initialized");
            return;
        }

        PreferencesHelper.storeDeactivated(context, false);

        // Reads through sContext from init, while the subscription flag below uses the passed
        // context.
        sRegistrationId = PreferencesHelper.getRegistrationId(sContext);

        if (sRegistrationId.isEmpty()) {
            // new registration
            registerInBackground();
        } else {
            // same registration
            boolean isRegistrationSuccessful = PreferencesHelper.hasSuccessfulBackendSubscription(context);
            if (!isRegistrationSuccessful) {
                sendToBackendInBackground();
            } else {
                Logger.debug(TAG, "device already registered with id: " + sRegistrationId);
                if(sSettings.getSubscriptionListener() != null) {
                    for (SubscriptionListener listener : sSettings.getSubscriptionListener()) {
                        listener.onDeviceSubscribed(true);
                    }
                }
            }
        }
    }

    public static void unsubscribeDevice(final Context context) {
        new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Uses the static id and context, not the context passed in.
                return BackendProvider.unsubscribeDevice(sContext, sRegistrationId, sSettings);
            }

            @Override
            protected void onPostExecute(Boolean isSuccessful) {
                // Even if this fails, we reset all of the tracked stuff
                PreferencesHelper.storeRegistrationId(context, "");
                // Clearing the id and subscription flag makes the next resubscribe start a fresh
                // GCM registration.
                PreferencesHelper.storeBackendSubscription(context, false);
                PreferencesHelper.storeDeactivated(context, true);

                if (isSuccessful) {
                    Logger.debug(TAG, "deregister successful");
                } else {
                    Logger.debug(TAG, "deregister failed!");
                }

                if(sSettings.getSubscriptionListener() != null) {
                    for (SubscriptionListener listener : sSettings.getSubscriptionListener()) {
                        listener.onDeviceUnsubscribed(isSuccessful);
                    }
                }

                super.onPostExecute(isSuccessful);
            }
        }.execute();
    }

    public static Settings getSettings() {
        return sSettings;
    }

    /**
     * True only when a non-empty stored id and a recorded backend success both exist.
     */
    public static boolean hasValidSubscription(Context context) {
        String id = PreferencesHelper.getRegistrationId(context);
        return id != null && !id.isEmpty() && PreferencesHelper.hasSuccessfulBackendSubscription(context);
    }

    public static String getRegistrationId(Context context) {
        return PreferencesHelper.getRegistrationId(context);
    }

    public static void getRemoteDeviceInfo(final Context context) {
        // Checks the in-memory id, which only init, resubscribe or registration set. Otherwise it
        // only logs and listeners get no callback.
        if (sRegistrationId != null && !sRegistrationId.isEmpty()) {
            new AsyncTask<Void, Boolean, DeviceInfo>() {
                @Override
                protected DeviceInfo doInBackground(Void... params) {
                    return BackendProvider.getDeviceInfo(context, sRegistrationId, sSettings);
                }

                @Override
                protected void onPostExecute(DeviceInfo deviceInfo) {
                    if (sSettings.getSubscriptionListener() != null) {
                        for (SubscriptionListener listener : sSettings.getSubscriptionListener()) {
                            listener.onDeviceInfo(deviceInfo);
                        }
                    }
                    super.onPostExecute(deviceInfo);
                }
            }.execute();
        } else {
            Logger.error(TAG, "Invalid push token.");
        }
    }

	/**
     * Check the device to make sure it has the Google Play Services APK. If
     * it does not, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     *
     * @param activity a valid activity context
     * @return True if the Google Play Services APK is present, otherwise false
     */
    private static boolean checkPlayServices(Activity activity) {
        // A recoverable error shows the dialog and still returns false, so this init skips
        // registration. A later init checks again.
        boolean isSupported = false;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(sContext);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode,
                        activity,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Logger.error(TAG, "This device is not supported.");
            }
        } else {
            isSupported = true;
        }

        return isSupported;
    }

    /**
     * Registers the application with GCM servers asynchronously.
     * <p>
     * Stores the registration ID in the application's
     * shared preferences.
     */
    private static void registerInBackground() {
        Logger.debug(TAG, "registering application on google cloud messaging service");
        new AsyncTask<Void, Boolean, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean isRegisteredOnBackend = false;
                try {
                    // sGcm stays null when init's Play Services check failed, and
                    // resubscribeDevice can still reach this point.
                    if (sGcm == null) {
                        sGcm = GoogleCloudMessaging.getInstance(sContext);
                    }
                    sRegistrationId = sGcm.register(sSettings.getGcmProjectNumber());

                    Logger.debug(TAG, "device registered with id: " + sRegistrationId);

                    // An empty id returns false and stores nothing, so the next init registers
                    // again.
                    if (sRegistrationId.isEmpty()) {
                        return isRegisteredOnBackend;
                    }

                    // Send the registration ID to the backend so it can send messages to this app.
                    isRegisteredOnBackend = sendRegistrationIdToBackend();

                    // Persist the regID - no need to register again.
                    PreferencesHelper.storeRegistrationId(sContext, sRegistrationId);

                } catch (IOException ex) {
                    Logger.error(TAG, "error while registering device", ex);
                    // If there is an error, don't just keep trying to register.
                }

                // The id is persisted whether or not the backend call succeeded, so the next init
                // takes the resend-only path. An IOException stores nothing.
                return isRegisteredOnBackend;
            }

            @Override
            protected void onPostExecute(Boolean isSuccessful) {
                // Listeners get the backend result. They get false when GCM registration failed.
                if(sSettings.getSubscriptionListener() != null) {
                    for (SubscriptionListener listener : sSettings.getSubscriptionListener()) {
                        listener.onDeviceSubscribed(isSuccessful);
                    }
                }
            }
        }.execute();
    }

    private static void sendToBackendInBackground() {
        new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                boolean result;
                try {
                    // Any exception counts as failure, so listeners are always told.
                    result = sendRegistrationIdToBackend();
                } catch (Exception e) {
                    Logger.error(TAG, "error on registration in backend", e);
                    result = false;
                }

                return result;
            }

            @Override
            protected void onPostExecute(Boolean isSuccessful) {
                if(sSettings.getSubscriptionListener() != null) {
                    for (SubscriptionListener listener : sSettings.getSubscriptionListener()) {
                        listener.onDeviceSubscribed(isSuccessful);
                    }
                }
            }
        }.execute();
    }

    /**
     * Sends the registration ID to the PushPal backend.
     *
     * @return true if sending was successful.
     */
    private static boolean sendRegistrationIdToBackend() {
        boolean isSuccessful = false;

        // Only logs. The backend call below still runs with the null or empty id.
        if (sRegistrationId == null || sRegistrationId.isEmpty()) {
            Logger.warn(TAG, "Invalid push token.");
        }

        // A non-empty user id selects the subscription call that links the device to that user.
        if(sSettings.getUserId() != null && !sSettings.getUserId().isEmpty()) {
            isSuccessful = BackendProvider.subscribeDeviceWithUserId(sContext, sRegistrationId, sSettings);
        } else {
            isSuccessful = BackendProvider.subscribeDevice(sContext, sRegistrationId, sSettings);
        }

        return isSuccessful;
    }

    /**
     * PushPal keeps this same instance, so later listener or user id changes affect subsequent
     * calls. Endpoint and target default to LIVE, debug to false.
     */
    public static class Settings {
        /** The PushPal application key. */
        private String mPushPalApplicationKey;
        /** The Google Cloud Messaging (GCM) project number. */
        private String mGcmProjectNumber;
        private boolean mDebug = false;
        private Target mTarget = Target.LIVE;
	    private Endpoint mEndpoint = Endpoint.LIVE;
        /**
         * Created on first add. Until then the getter returns null, which is why callers
         * null-check. Duplicates are kept, so a listener added twice is notified twice.
         */
        private List<SubscriptionListener> mSubscriptionListener;
        /** An optional user id which can be associated on the PushPal backend. */
        private String mUserId;

        public Settings(String pushPalApplicationKey, String gcmProjectNumber) {
            mPushPalApplicationKey = pushPalApplicationKey;
            mGcmProjectNumber = gcmProjectNumber;
        }

        public String getPushPalApplicationKey() {
            return mPushPalApplicationKey;
        }

        /**
         * Sets the PushPal application key.
         *
         * @param pushPalApplicationKey PushPal application key.
         */
        public void setPushPalApplicationKey(String pushPalApplicationKey) {
            mPushPalApplicationKey = pushPalApplicationKey;
        }

        public String getGcmProjectNumber() {
            return mGcmProjectNumber;
        }

        /**
         * Sets the Google Cloud Messaging (GCM) project number.
         *
         * @param gcmProjectNumber Google Cloud Messaging (GCM) project number.
         */
        public void setGcmProjectNumber(String gcmProjectNumber) {
            mGcmProjectNumber = gcmProjectNumber;
        }

        public boolean isDebug() {
            return mDebug;
        }

        public void setDebug(boolean debug) {
            mDebug = debug;
        }

        public Target getTarget() {
            return mTarget;
        }

        public void setTarget(Target target) {
            mTarget = target;
        }

	    public Endpoint getEndpoint() {
		    return mEndpoint;
	    }

	    public void setEndpoint(Endpoint endpoint) {
		    mEndpoint = endpoint;
	    }

        public boolean addRegistrationListener(SubscriptionListener object) {
            if (mSubscriptionListener == null) {
                mSubscriptionListener = new ArrayList<SubscriptionListener>();
            }
            return mSubscriptionListener.add(object);
        }

        public boolean removeRegistrationListener(SubscriptionListener object) {
            // Returns false before any add. Removes one occurrence only.
            return mSubscriptionListener != null && mSubscriptionListener.remove(object);
        }

        /**
         * Returns the live list, not a copy.
         */
        public List<SubscriptionListener> getSubscriptionListener() {
            return mSubscriptionListener;
        }

        /**
         * A user id can be used to associate that id with the device used on the PushPal backend.
         *
         * @return the user id, null if not user id is set.
         */
        public String getUserId() {
            return mUserId;
        }

        /**
         * Sets an optional user id for this device. This user id will be associated on the PushPal backend.
         *
         * @param userId the id to set for this device.
         */
        public void setUserId(String userId) {
            mUserId = userId;
        }
    }

    public static enum Target {
        DEBUG, LIVE
    }
}
