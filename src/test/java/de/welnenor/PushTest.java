/*
 * Checks the app's push flow against the PushPal backend under API. A start registers the device,
 * and the options item with id 666 unsubscribes and resubscribes it. The choice survives a new
 * start. A received push becomes one confirmed notification that opens the splash screen or,
 * through a DefaultIntentService subclass, a deep-link target. Events listens on PushPal's
 * settings and keeps each callback's result in a field that starts as null, so a test resets a
 * field, acts, and polls with Screens.waitUntil until the field is set. Results are also read back
 * from the backend rather than only from PushPal's local state.
 */
package de.welnenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPowerManager;

import de.renvivex.hotelframework.view.activities.DetailActivity;
import de.renvivex.pushpal.DefaultIntentService;
import de.renvivex.pushpal.PushPal;
import de.renvivex.pushpal.SubscriptionListener;
import de.renvivex.pushpal.model.DeviceInfo;

@RunWith(AppTestRunner.class)
public class PushTest {

    /**
     * The receive test appends a job id to this URL to read that job's record, including how often
     * it was confirmed.
     */
    private static final String API = "https://backend.example/pushpal/uat/api/" + BerlinApp.PUSHPAL_APPLICATION_KEY + "/";

    /** Collects what PushPal tells the listeners of the current settings. */
    static class Events implements SubscriptionListener {
        /**
         * Boxed so that null can mean no callback has arrived yet.
         */
        Boolean subscribed, unsubscribed;
        /**
         * A one-element array, so remote() can tell a callback that carried null, meaning the
         * backend has no record, from no callback at all.
         */
        DeviceInfo[] info;

        Events() {
            PushPal.getSettings().addRegistrationListener(this);
        }

        public void onDeviceSubscribed(boolean successful) {
            subscribed = successful;
        }

        public void onDeviceUnsubscribed(boolean successful) {
            unsubscribed = successful;
        }

        public void onDeviceInfo(DeviceInfo deviceInfo) {
            info = new DeviceInfo[] { deviceInfo };
        }

        /** The backend's record of this device, null when it has none. */
        DeviceInfo remote(Context context) {
            // Cleared first so the wait ends on the answer to this request and not on an earlier
            // onDeviceInfo.
            info = null;
            PushPal.getRemoteDeviceInfo(context);
            Screens.waitUntil(() -> info != null);
            return info[0];
        }
    }

    /** Creates the options menu through the window's callback, as the framework does. */
    private static MenuItem pushItem(BerlinMainScreen main) {
        Menu menu = new RoboMenu(main);
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        // The same id the tests click with clickMenuItem.
        return menu.findItem(666);
    }

    @Test
    public void mainScreenSubscribesAndTheMenuItemTogglesPush() {
        // A registration still queued by an earlier test's start would subscribe this device again.
        Screens.finishTasks();
        Application app = RuntimeEnvironment.getApplication();
        // Set before the start so the registration it triggers carries this ANDROID_ID, which the
        // backend must then report as the device token.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        BerlinMainScreen main = Screens.startApp();
        Events events = new Events();
        // Events is created after the start, so the subscribe callback may already have passed;
        // the test polls PushPal's own state instead.
        Screens.waitUntil(() -> PushPal.hasValidSubscription(app));
        DeviceInfo device = events.remote(app);
        assertNotNull(device);
        // The backend keeps the local registration id as the push token.
        assertEquals(PushPal.getRegistrationId(app), device.getPushToken());
        assertEquals("9774d56d682e549c", device.getDeviceToken());
        MenuItem item = pushItem(main);
        // While subscribed, the item offers deactivation.
        assertEquals(main.getString(R.string.push_deactivate), item.getTitle().toString());

        assertTrue(shadowOf(main).clickMenuItem(666));
        Screens.waitUntil(() -> events.unsubscribed != null);
        assertTrue(events.unsubscribed);
        assertEquals(main.getString(R.string.push_activate), item.getTitle().toString());
        // After unsubscribing the backend has no record of the device, so remote() returns null.
        assertNull(events.remote(app));

        // Reset so the wait below ends only on the callback of this click.
        events.subscribed = null;
        assertTrue(shadowOf(main).clickMenuItem(666));
        Screens.waitUntil(() -> events.subscribed != null);
        assertTrue(events.subscribed);
        assertEquals(main.getString(R.string.push_deactivate), item.getTitle().toString());
        assertEquals(PushPal.getRegistrationId(app), events.remote(app).getPushToken());

        // Off again, then a new start: the deactivated PushPal registers nothing.
        events.unsubscribed = null;
        // Here only the callback is awaited; its result was already checked on the first round.
        shadowOf(main).clickMenuItem(666);
        Screens.waitUntil(() -> events.unsubscribed != null);
        BerlinMainScreen again = Screens.startApp();
        assertEquals(main.getString(R.string.push_activate), pushItem(again).getTitle().toString());
        // getRemoteDeviceInfo's task runs after any registration task the start queued.
        assertNull(new Events().remote(app));
        // Unsubscribing leaves an empty registration id rather than null.
        assertEquals("", PushPal.getRegistrationId(app));
    }

    @Test
    public void receivedPushIsConfirmedAndNotificationOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.startApp();
        // A fresh job id per run, so the backend's confirmation count for it starts from zero.
        String job = "job-" + System.nanoTime();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("de.welnenor")
                .putExtra("JobId", job).putExtra("Headline", "Museumsnacht").putExtra("Text", "Heute bis 2 Uhr")
                .putExtra("Link", "http://rss.welnenor.example/news/1");
        // Goes through the app's broadcast receiver, which is expected to start GCMIntentService
        // and hold a wake lock.
        app.sendBroadcast(push);
        Intent[] next = new Intent[1];
        // getNextStartedService takes the intent off the shadow's queue, so it is kept in next for
        // the checks and for running the service.
        Screens.waitUntil(() -> (next[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(GCMIntentService.class.getName(), next[0].getComponent().getClassName());
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // IntentService's own path: onStartCommand hands the intent to its worker thread.
        Robolectric.buildIntentService(GCMIntentService.class, next[0]).create().startCommand(0, 1);

        Notification notification = only(app);
        // Reads the job's record back from the backend; the service must have confirmed the push
        // exactly once.
        String confirmed = new String(new URL(API + job).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(confirmed, confirmed.contains("\"Confirmations\":1"));
        assertEquals("Museumsnacht", shadowOf(notification).getContentTitle().toString());
        assertEquals("Heute bis 2 Uhr", shadowOf(notification).getContentText().toString());
        // The content intent may hold several intents; the last one is the activity started on
        // top, so it is the one checked.
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(BerlinStartSplash.class.getName(), opens[opens.length - 1].getComponent().getClassName());
        assertEquals("http://rss.welnenor.example/news/1", opens[opens.length - 1].getStringExtra("Link"));
        assertEquals(job, opens[opens.length - 1].getStringExtra("JobId"));
        // The service releases the receiver's wake lock when it is done.
        Screens.waitUntil(() -> !lock.isHeld());
    }

    /** An app's own service on the library's DefaultIntentService, with one deep link. */
    public static class OffersService extends DefaultIntentService {
        @Override
        public Intent getDefaultTargetOnNotification() {
            return new Intent(this, BerlinStartSplash.class);
        }

        @Override
        public Map<String, Intent> getDeepLinkTargetsOnNotification() {
            // The key matches the Link extra of the push in the test below, so that push opens
            // DetailActivity.
            return Map.of("offers", new Intent(this, DetailActivity.class));
        }
    }

    @Test
    public void defaultIntentServiceOpensTheDeepLinkTarget() {
        // No message_type extra: GoogleCloudMessaging takes it for a plain message.
        Intent push = new Intent().putExtra("Headline", "Angebote").putExtra("Text", "Neu").putExtra("Link", "offers");
        // Delivered straight to the service, with no broadcast and no wake lock.
        Robolectric.buildIntentService(OffersService.class, push).create().startCommand(0, 1);

        Notification notification = only(RuntimeEnvironment.getApplication());
        assertEquals("Angebote", shadowOf(notification).getContentTitle().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DetailActivity.class.getName(), opens.getComponent().getClassName());
    }

    /**
     * Waits until some notification is posted, then requires exactly one, so a second one posted
     * by then fails the test.
     */
    private static Notification only(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Screens.waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }
}
