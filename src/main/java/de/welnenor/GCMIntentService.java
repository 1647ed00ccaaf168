package de.welnenor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import de.renvivex.pushpal.PushPalBroadcastReceiver;
import de.renvivex.pushpal.PushPalIntentService;

/**
 * This is the GCM Intent Service class.
 * <p>
 * 
 * After a GCM push notification is registered by the receiver this extended
 * IntentService is called.
 * <p>
 * 
 */

public class GCMIntentService extends PushPalIntentService {

  /**
   * The GCM project number string.
   */
  public static final String GCM_PROJECT_NUMBER = "YOUR_GCM_PROJECT_NUMBER";

  private static final String TAG = "GCMIntentService";

  /*
   * Handling a received intent
   * (non-Javadoc)
   * @see
   * de.renvivex.pushpal.PushPalIntentService#onHandleIntent(android.content
   * .Intent)
   */
  @Override
  protected void onHandleIntent(final Intent intent) {
    // let the PushPal service handle the intent first
    super.onHandleIntent(intent);

    // read the push message and show it as a notification

    String headline = "";
    String text = "";
    String link = "";
    String jobId = null;

    // Without extras, all three strings stay empty. With extras, any missing key yields null
    // instead.
    final Bundle extras = intent.getExtras();
    if (extras != null) {
      headline = extras.getString(EXTRA_TITLE);
      text = extras.getString(EXTRA_TEXT);
      link = extras.getString(EXTRA_DEEP_LINK);
      jobId = extras.getString(EXTRA_JOB_ID);
    }

    // A notification is posted even when the push carried no extras.
    sendNotification(headline, text, link, jobId);

    // release the wake lock held by the WakefulBroadcastReceiver
    PushPalBroadcastReceiver.completeWakefulIntent(intent);
  }

  private void sendNotification(final String headline, final String text, final String link, final String jobId) {
    // Any failure is only logged, so a malformed message cannot stop the service.
    try {
      Log.i(TAG, "GCM push: headline: " + headline + ", message: " + text + ", link: " + link);
      final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher)
          .setContentTitle(headline).setContentText(text);

      // A time-based id keeps successive notifications from replacing each other. Once the millis
      // exceed Integer.MAX_VALUE, they are shifted down before the cast. For example,
      // 2,147,483,747 - 2,147,483,647 gives id 100.
      int id = 0;
      if (System.currentTimeMillis() > Integer.MAX_VALUE) {
        id = (int) (System.currentTimeMillis() - Integer.MAX_VALUE);
      } else {
        id = (int) System.currentTimeMillis();
      }

      // this will be used to start the next activity
      final Intent resultIntent = new Intent(this, BerlinStartSplash.class);
      // the push's link and job id go along with it
      resultIntent.putExtra(EXTRA_DEEP_LINK, link);
      resultIntent.putExtra(EXTRA_JOB_ID, jobId);

      // The stack builder object will contain an artificial back stack for
      // the
      // started Activity.
      // This ensures that navigating backward from the Activity leads out of
      // your application to the Home screen.
      final TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
      // Adds the back stack for the Intent (but not the Intent itself)
      stackBuilder.addParentStack(BerlinMainScreen.class);

      // Adds the Intent that starts the Activity to the top of the stack
      stackBuilder.addNextIntent(resultIntent);
      // The notification id is the request code, so each notification keeps its own
      // PendingIntent with its own link.
      final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(id,
          PendingIntent.FLAG_UPDATE_CURRENT);
      mBuilder.setContentIntent(resultPendingIntent);
      final NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

      final Notification notification = mBuilder.build();
      // set the flag so as soon as the user has clicked the notification it
      // will be removed
      notification.flags |= Notification.FLAG_AUTO_CANCEL;

      mNotificationManager.notify(id, notification);

    } catch (Exception e) {
      Log.e("error sending notification ", e.getMessage());
    }
  }

}
