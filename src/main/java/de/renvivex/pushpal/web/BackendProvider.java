/*
 * Registers the device's push token with the PushPal backend and queries it, using Apache HTTP
 * request objects run through WebClient.executeRequest, whose null result is read as failure. Each
 * call builds its URL with WebClient.getPushPalUrl from an endpoint, the application key stored in
 * PreferencesHelper, and either PushPal.PLATFORM or a job ID. Subscribing sends a form-encoded
 * POST and, on success, records the subscription so
 * PreferencesHelper.hasSuccessfulBackendSubscription can later compare target and locale.
 * Unsubscribing (DELETE) and loading device info (GET) carry the same values in the query string.
 * Confirming a push is a POST with no body.
 */
package de.renvivex.pushpal.web;

import android.content.Context;

import de.renvivex.pushpal.PushPal;
import de.renvivex.pushpal.debug.Logger;
import de.renvivex.pushpal.model.DeviceInfo;
import de.renvivex.pushpal.model.DeviceType;
import de.renvivex.pushpal.util.DeviceHelper;
import de.renvivex.pushpal.util.PreferencesHelper;
import de.renvivex.pushpal.web.encoder.JSONEncoder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class BackendProvider {

    /**
     * Field names the backend reads, sent in the form body for subscriptions and in the query
     * string for DELETE and GET.
     */
    private static final String PARAM_PUSH_TOKEN = "pushToken";
    private static final String PARAM_DEVICE_TOKEN = "deviceToken";
    private static final String PARAM_DEVICE_TYPE = "type";
    private static final String PARAM_LOCALE = "locale";
    private static final String PARAM_DEBUG = "isDebug";
    private static final String PARAM_USER_ID = "userid";

    private static final String TAG = BackendProvider.class.getSimpleName();

    /**
     * The application key comes from preferences, so when none is stored an empty key goes into
     * the URL.
     */
    public static boolean subscribeDevice(final Context context, String registrationId, PushPal.Settings settings){

        String url = WebClient.getPushPalUrl(PreferencesHelper.getEndpoint(context), PreferencesHelper.getPushPalApplicationKey(context), PushPal.PLATFORM);
        // Only Target.DEBUG yields "true"; every other target sends "false". Example: Target.DEBUG
        // appends isDebug=true to the URL built above.
        url = WebClient.addUrlParam(url, PARAM_DEBUG, settings.getTarget() == PushPal.Target.DEBUG ? "true" : "false");

        HttpPost httpPost = new HttpPost(url);

        // The capacity of 2 is only a starting size; the list grows to hold the four fields added
        // below.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair(PARAM_PUSH_TOKEN, registrationId));
        nameValuePairs.add(new BasicNameValuePair(PARAM_DEVICE_TOKEN, DeviceHelper.getDeviceId(context)));
        nameValuePairs.add(new BasicNameValuePair(PARAM_DEVICE_TYPE, DeviceType.SMARTPHONE.name()));

        // Locale.toString gives values such as de_DE, the same form storeBackendSubscription saves
        // and hasSuccessfulBackendSubscription compares.
        nameValuePairs.add(new BasicNameValuePair(PARAM_LOCALE, Locale.getDefault().toString()));
        // If building the form entity throws, the error is only logged and the POST below still
        // goes out without a body.
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, "unsupported encoding", e);
        } catch (SecurityException e) {
            Logger.error(TAG, "getting phone state is not allowed", e);
        }

        // Any non-null response, even an empty one, counts as success.
        String response = WebClient.executeRequest(httpPost);
        if (response == null) {
            Logger.error(TAG, "Device registering in PushPal failed!");
            return false;
        } else {

            // Saves success with the current target and locale; a failed request returns before
            // this and leaves the stored flag as it was.
            PreferencesHelper.storeBackendSubscription(context, true);
            Logger.info(TAG, "Device in PushPal backend registered: " + registrationId);
            return true;
        }
    }

    /**
     * Sends the same request as subscribeDevice with one extra form field, userid, taken from
     * settings.getUserId().
     */
    public static boolean subscribeDeviceWithUserId(final Context context, String registrationId, PushPal.Settings settings){

        String url = WebClient.getPushPalUrl(PreferencesHelper.getEndpoint(context), PreferencesHelper.getPushPalApplicationKey(context), PushPal.PLATFORM);
        url = WebClient.addUrlParam(url, PARAM_DEBUG, settings.getTarget() == PushPal.Target.DEBUG ? "true" : "false");

        HttpPost httpPost = new HttpPost(url);

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair(PARAM_PUSH_TOKEN, registrationId));
        nameValuePairs.add(new BasicNameValuePair(PARAM_DEVICE_TOKEN, DeviceHelper.getDeviceId(context)));
        nameValuePairs.add(new BasicNameValuePair(PARAM_DEVICE_TYPE, DeviceType.SMARTPHONE.name()));
        nameValuePairs.add(new BasicNameValuePair(PARAM_USER_ID, settings.getUserId()));
        nameValuePairs.add(new BasicNameValuePair(PARAM_LOCALE, Locale.getDefault().toString()));
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, "unsupported encoding", e);
        } catch (SecurityException e) {
            Logger.error(TAG, "getting phone state is not allowed", e);
        }

        String response = WebClient.executeRequest(httpPost);
        if (response == null) {
            Logger.error(TAG, "Device registering in PushPal failed!");
            return false;
        } else {

            // Success is recorded exactly as in subscribeDevice, so the stored flag does not show
            // whether a user ID was sent.
            PreferencesHelper.storeBackendSubscription(context, true);
            Logger.info(TAG, "Device in PushPal backend registered: " + registrationId);
            return true;
        }
    }

    /**
     * Uses the endpoint given by the caller instead of the stored one, passing the job where the
     * other calls pass PushPal.PLATFORM. A null or empty job returns without any request, and the
     * outcome is only logged.
     */
    public static void confirmPush(final Context context, String job, PushPal.Endpoint endpoint){

        if (job == null || job.length() == 0) {
            Logger.warn(TAG, "Invalid job id.");
            return;
        }

        String url = WebClient.getPushPalUrl(endpoint , PreferencesHelper.getPushPalApplicationKey(context), job);

        // No entity is set, so the POST carries only the URL.
        HttpPost httpPost = new HttpPost(url);

        String response = WebClient.executeRequest(httpPost);
        if (response == null) {
            Logger.error(TAG, "Failed to confirm push! (" + job + ")");
        } else {
            Logger.info(TAG, "Push confirmed (" + job + ")");
        }
    }

    /**
     * HttpDelete carries no body, so push token, device token and debug flag all go into the query
     * string, in that order.
     */
    public static boolean unsubscribeDevice(final Context context, String registrationId, PushPal.Settings settings){

        String url = WebClient.getPushPalUrl(PreferencesHelper.getEndpoint(context), PreferencesHelper.getPushPalApplicationKey(context), PushPal.PLATFORM);
        url = WebClient.addUrlParam(url, PARAM_PUSH_TOKEN, registrationId);
        url = WebClient.addUrlParam(url, PARAM_DEVICE_TOKEN, DeviceHelper.getDeviceId(context));
        url = WebClient.addUrlParam(url, PARAM_DEBUG, settings.getTarget() == PushPal.Target.DEBUG ? "true" : "false");

        HttpDelete httpDelete = new HttpDelete(url);

        // Returns true for any non-null response; preferences are not touched in either case.
        String response = WebClient.executeRequest(httpDelete);
        if (response == null) {
            Logger.error(TAG, "Failed to deregister device!");
            return false;
        } else {
            Logger.info(TAG, "device deregistered");
            return true;
        }
    }

    /**
     * Sends a GET built from the same query parameters as unsubscribeDevice.
     */
    public static DeviceInfo getDeviceInfo(final Context context, String registrationId, PushPal.Settings settings){

        String url = WebClient.getPushPalUrl(PreferencesHelper.getEndpoint(context), PreferencesHelper.getPushPalApplicationKey(context), PushPal.PLATFORM);
        url = WebClient.addUrlParam(url, PARAM_PUSH_TOKEN, registrationId);
        url = WebClient.addUrlParam(url, PARAM_DEVICE_TOKEN, DeviceHelper.getDeviceId(context));
        url = WebClient.addUrlParam(url, PARAM_DEBUG, settings.getTarget() == PushPal.Target.DEBUG ? "true" : "false");

        HttpGet httpGet = new HttpGet(url);

        String response = WebClient.executeRequest(httpGet);
        // The raw response, null included, goes straight to JSONEncoder. Any null DeviceInfo it
        // returns, whatever the cause, is logged and returned as null.
        DeviceInfo deviceInfo = JSONEncoder.getDeviceInfoFromJSON(response);
        if (deviceInfo == null) {
            Logger.error(TAG, "Failed to load device info!");
            return null;
        } else {
            Logger.info(TAG, "Device info loaded (push token: " + deviceInfo.getPushToken() + ", device token: " + deviceInfo.getDeviceToken() + ", device type: " + deviceInfo.getDeviceType() + ", platform: " + deviceInfo.getPlatform() + ")");
            return deviceInfo;
        }
    }
}
