// Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging of Google Play services, which is
// not available as a jar here. It only carries the members this app calls. No network is used:
// registration ids are derived locally from the sender ids and the device.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static final String EXTRA_MESSAGE_TYPE = "message_type";
    private static GoogleCloudMessaging sInstance;

    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context;
    }

    /**
     * One instance per application context.
     */
    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new GoogleCloudMessaging(appContext);
        }
        return sInstance;
    }

    /**
     * Returns a registration id that is the same for the same sender ids on the same device:
     * "APA91" followed by the hex SHA-1 of the comma-joined sender ids, ":" and the ANDROID_ID.
     *
     * @throws IOException when no sender id is given.
     */
    public String register(String... senderIds) throws IOException {
        // Unlike Play services, whose register throws an IOException with MAIN_THREAD on the main
        // thread, this stub works on any thread.
        String senders = senderIds != null ? String.join(",", senderIds) : "";
        if (senders.isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        String device = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest((senders + ":" + device).getBytes(StandardCharsets.UTF_8));
            StringBuilder id = new StringBuilder("APA91");
            for (byte b : digest) {
                id.append(String.format("%02x", b & 0xff));
            }
            return id.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    /**
     * @return the intent's "message_type" extra, MESSAGE_TYPE_MESSAGE when it has none, or null
     *         for a null intent.
     */
    public String getMessageType(Intent intent) {
        if (intent == null) {
            return null;
        }
        String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
