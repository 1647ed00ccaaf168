/*
 * Every helper rests on waitUntil, which alternates running the paused main looper with short real
 * sleeps. This lets background threads, such as AsyncTask and IntentService workers, run while the
 * main thread's posts are drained. startApp, nextStarted and open follow the splash's started
 * intent into a newly built activity. page and rows wait for content that arrives asynchronously.
 * menu and select do the window's part when a test uses the options menu.
 */
package de.welnenor;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

import de.renvivex.hotelframework.R;

/**
 * Drives the app the way a person would: starts it from its launcher, waits for its background
 * tasks, taps rows and follows the activities it opens.
 */
final class Screens {

    private Screens() {
    }

    /** Runs the main looper, delayed posts included, until the condition holds (20 s at most). */
    static void waitUntil(BooleanSupplier condition) {
        // The 20 s limit is wall-clock time, independent of the looper's own clock that idleFor
        // advances.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each round moves the looper clock 50 ms while about 20 ms of real time passes, so a
            // post delayed by 2 s runs after about 40 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs whatever the satisfying step posted, so callers see settled state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the AsyncTasks queued so far, by this test or an earlier one, have run. */
    static void finishTasks() {
        boolean[] done = new boolean[1];
        // SERIAL_EXECUTOR runs one task at a time in submission order, so this marker runs only
        // after every task queued on it before.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done[0] = true);
        waitUntil(() -> done[0]);
    }

    /** BerlinStartSplash parses hotel.xml and starts the main screen, which is built here. */
    static BerlinMainScreen startApp() {
        BerlinStartSplash splash = Robolectric.buildActivity(BerlinStartSplash.class).setup().get();
        Intent main = nextStarted(splash);
        return open(main, BerlinMainScreen.class);
    }

    static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so repeated calls see successive
        // starts.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertNotNull(intent);
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Shows the main screen's page and returns its fragment once it has a view. */
    static Fragment page(FragmentActivity main, int position) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        pager.setCurrentItem(position);
        Fragment[] page = new Fragment[1];
        // This is the tag FragmentPagerAdapter gives a page's fragment; a fragment can be found
        // before its view exists, hence the second check.
        waitUntil(() -> (page[0] = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position)) != null && page[0].getView() != null);
        return page[0];
    }

    /** Waits until the list shows the given number of rows, then lays them out. */
    static ListView rows(View root, int id, int count) {
        ListView list = (ListView) root.findViewById(id);
        // The count must match exactly, so a list that settles on more or fewer rows times out.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        layout(list);
        return list;
    }

    static void layout(View view) {
        // A fixed 480 by 2000 size, so the list lays out its child rows without a real window.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    static void tap(AdapterView<?> list, int position) {
        // getView with a null convert view builds a fresh row; the position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Builds the activity's options menu the way the window does; ActionBarSherlock fills it. */
    static Menu menu(Activity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        // Preparing the panel runs the activity's menu preparation, which may change items after
        // creation.
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    /** Selects a menu item of a menu built by {@link #menu}. */
    static void select(Activity activity, Menu menu, int id) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
        // Runs what the selection posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
