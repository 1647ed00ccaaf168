package de.renvivex.pushpal;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.renvivex.pushpal.debug.Logger;

import java.util.Map;

/**
 * This {@link android.app.IntentService} is responsible for parsing an incoming push notification.
 * It parses the received {@link android.content.Intent} and posts a notification built from its extras.
 * <br/>
 * If your push notifications do not have extras, or if you would like to directly access the received {@link android.content.Intent}, overwrite the
 * {@link #onHandleIntent(android.content.Intent)} method.<br/>
 * It is important to call:<br/><br/>
 * <code>super.onHandleIntent(intent); // Super MUST be called first! </code><br/><br/>
 * <code>PushPalBroadcastReceiver.completeWakefulIntent(intent); // continue on your own here!</code><br/><br/>
 */
public abstract class DefaultIntentService extends PushPalIntentService {

    public static final String TAG = DefaultIntentService.class.getSimpleName();

    @Override
    protected void onHandleIntent(Intent intent) {
        // The parent confirms the push to the backend using the JobId extra, so it runs before the
        // notification is built and before the wake lock is released below. Overriding classes
        // must keep this call first.
        super.onHandleIntent(intent);

        Logger.debug(TAG, "receiving intent");

        // Precondition: the intent carries extras. Both this loop and the isEmpty check below
        // dereference getExtras() directly.
        for (String key : intent.getExtras().keySet()) {
            Logger.debug(TAG, key + " + " + intent.getExtras().get(key));
        }

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // With no extras, nothing is posted, but the wake lock is still released below.
        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type; any message types
             * that are not recognized are ignored.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                // Send-error and deleted messages also post a notification, read from the same
                // title and text keys as normal messages.
                sendNotification(extras);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                sendNotification(extras);
                /*
                 * Post notification of received message.
                 */
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                sendNotification(extras);

                Logger.info(TAG, "Received: " + extras.toString());
            }
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        PushPalBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Send the notification to the notification bar
     *
     * @param extras for notifications.
     */
    // Put the message into a notification and post it.
    private void sendNotification(Bundle extras) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The pending intent that will be triggered when the notification is clicked.
        PendingIntent contentIntent;

        // Check if we have a deep link extra specified in the push payload
        if (!extras.getString(EXTRA_DEEP_LINK, "").isEmpty()) {
            // Check if we have an associated target object configured for this deep link
            Map<String, Intent> deepLinkTargetsOnNotification = getDeepLinkTargetsOnNotification();
            // The payload's link value is the key into the subclass map, so the map must not be
            // null.
            Intent deepLinkIntent = deepLinkTargetsOnNotification.get(extras.getString(EXTRA_DEEP_LINK));

            if (deepLinkIntent != null) {
                // In case target activities for deep linking are in a different task, it is necessary to set those flags for the correct behavior of the back navigation after deep links
                deepLinkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_UPDATE_CURRENT keeps an earlier matching PendingIntent alive, so taps on
                // older notifications for the same target still open it.
                contentIntent = PendingIntent.getActivity(this, 0, deepLinkIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                Logger.error(TAG, "Deep link target not found! using default target");
                // when target do not exists, use default intent
                contentIntent = PendingIntent.getActivity(this, 0, getDefaultTargetOnNotification(), 0);
            }
        } else {
            // Default action for clicking a received PushPal notification
            contentIntent = PendingIntent.getActivity(this, 0, getDefaultTargetOnNotification(), 0);
        }

        // -1 marks "no icon". Only a positive resource id is set as the small icon. Either caught
        // failure leaves it at -1.
        int iconResourceId = -1;

        try {
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getApplicationContext().getPackageName(), 0);
            iconResourceId = applicationInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "application package name not found", e);
        } catch (NullPointerException e) {
            Logger.error(TAG, "application icon not found", e);
        }

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);
        if (iconResourceId > 0) {
            mBuilder
                    .setSmallIcon(iconResourceId);
        }

        mBuilder
                .setContentTitle(extras.getString(EXTRA_TITLE))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(extras.getString(EXTRA_TEXT)))
                .setContentText(extras.getString(EXTRA_TEXT))
                .setContentIntent(contentIntent);

        // notification ids for multiple notifications from the same app need to be unique
        int notificationId = (int) System.currentTimeMillis() % Integer.MAX_VALUE;
        // The cast applies before %, so the millis are cut to their low 32 bits and may be
        // negative. For example, 1,000,000,000,000 ms gives -727,379,968. Zero is bumped to 1.
        if (notificationId == 0) {
            notificationId++;
        }

        Notification buildNotification = mBuilder.build();

        //auto cancel notification
        buildNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Two pushes in the same millisecond get the same id, so the second notification replaces
        // the first.
        mNotificationManager.notify(notificationId, buildNotification);
    }

    /**
     * Returns the target {@link android.content.Intent} which can be opened when the user clicks a notification.
     *
     * @return the target {@link android.content.Intent} which can be opened when the user clicks a notification.
     */
    public abstract Intent getDefaultTargetOnNotification();

    /**
     * Returns a {@link java.util.Map} containing all target {@link android.content.Intent}s for all deep links that will be handled via PushPalSdk.
     *
     * @return a {@link java.util.Map} containing all target {@link android.content.Intent}s for all deep links that will be handled via PushPalSdk.
     */
    public abstract Map<String, Intent> getDeepLinkTargetsOnNotification();
}
