/*
 * Checks the start sequence and the settings load. The first test follows the splash to the main
 * screen and checks its pager titles in HEADLINES order. It also checks the crash and update
 * registration, the action bar's custom title and the values stored in the GRAVITY preferences.
 * The other two tests wait until location updates were requested, which marks the end of the app's
 * settings load. They then read the flags SettingsHelper exposes: once as loaded from
 * Settings.json, and once after a second load from a context whose assets lack that file.
 */
package de.welnenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.UpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.tasks.LoadSettingsTask;
import de.renvivex.hotelframework.util.LocationChangeListener;
import de.renvivex.hotelframework.util.SettingsHelper;

@RunWith(AppTestRunner.class)
public class StartTest {

    /**
     * Page titles in pager order; their count also fixes how many pages the pager must have.
     */
    private static final String[] HEADLINES = { "Entdecken", "Favoriten", "Karte", "Galerie", "Kontakt", "News",
            "Videos", "Facebook", "Pinnwand", "Alben", "Flickr", "Tipps" };

    @Test
    public void splashOpensMainScreenWithOnePagePerTab() {
        // Clears any registration left by an earlier test, so the identifier checked below comes
        // from this start.
        UpdateManager.unregister();
        BerlinMainScreen main = Screens.startApp();

        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        assertEquals(HEADLINES.length, pager.getAdapter().getCount());
        // Every page is created first: a page reads its title again when it is attached.
        for (int i = 0; i < HEADLINES.length; i++) {
            Screens.page(main, i);
        }
        for (int i = 0; i < HEADLINES.length; i++) {
            assertEquals(HEADLINES[i], pager.getAdapter().getPageTitle(i).toString());
        }
        assertNotNull(main.findViewById(R.id.indicator));
        // Crash reports and update checks are registered with the placeholder id of the stand-in.
        assertEquals(main.getString(R.string.hockey_app_id), CrashManager.getRegisteredAppIdentifier());
        assertEquals(main.getString(R.string.hockey_app_id), UpdateManager.getRegisteredAppIdentifier());

        TextView title = (TextView) main.getSupportActionBar().getCustomView().findViewById(R.id.customTitle);
        assertEquals(main.getString(R.string.app_name), title.getText().toString());
        assertNotNull(title.getTypeface());

        SharedPreferences gravity = main.getSharedPreferences("GRAVITY", Context.MODE_PRIVATE);
        // getInt defaults to 0, so a key the start never wrote fails the assertion.
        assertEquals(3, gravity.getInt("GRAVITY_LAYOUT", 0));
        assertEquals(15, gravity.getInt("GRAVITY_TEXT", 0));
    }

    @Test
    public void settingsComeFromSettingsJsonAndStartLocationUpdates() {
        // Waiting here makes sure the app's own settings load has finished before its flags are
        // read.
        Screens.waitUntil(StartTest::locationUpdatesStarted);
        assertTrue(SettingsHelper.isRouteEnabled());
        assertTrue(SettingsHelper.isMyLocationEnabled());
        assertTrue(SettingsHelper.isMapEnabled());
        assertTrue(SettingsHelper.isFavoriteEnabled());
        assertTrue(SettingsHelper.isFavoriteMainEnabled());
    }

    @Test
    public void missingSettingsFileGivesTheDefaults() {
        Screens.waitUntil(StartTest::locationUpdatesStarted);
        // The map is enabled before the second load, which shows that its false value below comes
        // from that load.
        assertTrue(SettingsHelper.isMapEnabled());
        // A context without the app's assets: Settings.json is missing there.
        Context noAssets = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                // The system's asset manager holds only framework assets, so the task looks for
                // Settings.json and finds nothing.
                return Resources.getSystem().getAssets();
            }
        };
        boolean[] finished = new boolean[1];
        LoadSettingsTask.FinishListener done = () -> finished[0] = true;
        new LoadSettingsTask(noAssets).execute(done);
        Screens.waitUntil(() -> finished[0]);

        // With the file missing, favorites stay enabled while the route, location, favorite-main
        // and map flags fall back to false.
        assertTrue(SettingsHelper.isFavoriteEnabled());
        assertFalse(SettingsHelper.isMyLocationEnabled());
        assertFalse(SettingsHelper.isRouteEnabled());
        assertFalse(SettingsHelper.isFavoriteMainEnabled());
        assertFalse(SettingsHelper.isMapEnabled());
    }

    /** HotelApp starts the location updates once its settings task has finished. */
    static boolean locationUpdatesStarted() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        return shadowOf(lm).getRequestLocationUpdateListeners().contains(LocationChangeListener.getInstance(null));
    }
}
