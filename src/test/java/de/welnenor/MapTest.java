/*
 * Tests the contact and map screens and location handling. Covered are contact fields and the
 * contact pager, parsing a location without coordinates, the map preview's camera and markers, and
 * info windows linking to details. GPS fixes are checked to update the stored location, the own
 * marker, locate and routing, and the location listener to move between the GPS and network
 * providers. Fixes are injected through Robolectric's shadow LocationManager and delivered by
 * idling the main looper. Two tests clear the listener singleton by reflection so that the app's
 * startup creates and registers it again.
 */
package de.welnenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Detail;
import de.renvivex.hotelframework.model.IChild;
import de.renvivex.hotelframework.model.Model;
import de.renvivex.hotelframework.util.LocationChangeListener;
import de.renvivex.hotelframework.util.SettingsHelper;
import de.renvivex.hotelframework.view.activities.ContactActivity;
import de.renvivex.hotelframework.view.activities.DetailActivity;
import de.renvivex.hotelframework.view.activities.MapFragmentActivity;
import de.renvivex.hotelframework.view.fragments.ContactFragment;
import de.renvivex.hotelframework.view.fragments.DummieMapFragment;

@RunWith(AppTestRunner.class)
public class MapTest {

    /**
     * Tolerance for comparing coordinates, in degrees, and the float longitude.
     */
    private static final double DELTA = 1e-5;

    private static GoogleMap map(MapFragmentActivity activity) {
        // The map screen's fragment sits in android.R.id.content.
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).getMap();
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** A GPS fix from the location service. */
    private static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The simulated fix is queued for the listeners; idling the main looper delivers it before
        // the caller asserts.
        shadowOf(locationManager()).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void contactTabShowsTheFieldsAndContactActivityHasMapAndContactPage() {
        BerlinMainScreen main = Screens.startApp();
        // Page 4 is the contact tab; fax and Twitter rows are hidden because this contact has no
        // values for them.
        View contact = Screens.page(main, 4).getView();
        assertEquals("Berlin Tourist Info", ((TextView) contact.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Pariser Platz 1\nBrandenburger Tor, Südflügel", ((TextView) contact.findViewById(R.id.tvStreet)).getText().toString());
        assertEquals("+49 30 250025", ((TextView) contact.findViewById(R.id.tvPhone)).getText().toString());
        assertEquals(View.GONE, contact.findViewById(R.id.tvFax).getVisibility());
        assertEquals(View.GONE, contact.findViewById(R.id.tvTwitter).getVisibility());

        // Row 6 of the list tab is a contact entry; its ContactActivity opens on page 1, the
        // contact page, with the map as page 0.
        Screens.tap(Screens.rows(Screens.page(main, 0).getView(), R.id.list, 10), 6);
        ContactActivity activity = Screens.open(Screens.nextStarted(main), ContactActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.contact_map), pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Hotel am Gendarmenmarkt", pager.getAdapter().getPageTitle(1).toString());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertTrue(pages.getItem(0) instanceof DummieMapFragment);
        assertTrue(pages.getItem(1) instanceof ContactFragment);
        // This contact has no state.
        assertEquals("10117 Berlin, Deutschland",
                ((TextView) Screens.page(activity, 1).getView().findViewById(R.id.tvAdress)).getText().toString());

        // Started without extras it has no pages, and it can be recreated.
        ContactActivity bare = Robolectric.buildActivity(ContactActivity.class).setup().recreate().get();
        assertNull(((ViewPager) bare.findViewById(R.id.viewPager)).getAdapter());
    }

    @Test
    public void aLocationWithoutCoordinatesIsLeftOutAndTheOthersAreParsed() throws IOException {
        // Two locations: the first lacks longitude and latitude, the second has both.
        String xml = "<hotel><tabitem><content type=\"map\">"
                + "<content type=\"location\"><title>Ohne</title></content>"
                + "<content type=\"location\"><title>Mit</title><longitude>13.4</longitude><latitude>52.5</latitude></content>"
                + "</content></tabitem></hotel>";
        try {
            Model.getInstance().parseXml(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            IChild[] locations = Model.getInstance().getTabItems().get(0).getContent().getChilds();
            // The entry without coordinates stays a null slot at index 0 instead of shifting the
            // others.
            assertNull(locations[0]);
            assertEquals("Mit", ((de.renvivex.hotelframework.model.Location) locations[1]).getTitle());
        } finally {
            // The finally block reloads hotel.xml into the singleton Model, so later tests see the
            // app's full data rather than this small tree.
            Model.getInstance().parseXml(RuntimeEnvironment.getApplication().getAssets().open("hotel.xml"));
        }
    }

    @Test
    public void previewCentresOnTheLocationsAndAnInfoWindowOpensTheLinkedDetail() {
        BerlinMainScreen main = Screens.startApp();
        GoogleMap preview = ((SupportMapFragment) Screens.page(main, 2)).getMap();
        assertEquals(2, preview.getMarkers().size());
        // The camera targets the midpoint of the two markers: (52.5138 + 52.5208) / 2 = 52.5173
        // and (13.3927 + 13.4094) / 2 = 13.40105, at zoom 11.
        assertEquals((52.5138 + 52.5208) / 2, preview.getCameraTarget().latitude, DELTA);
        assertEquals((13.3927 + 13.4094) / 2, preview.getCameraTarget().longitude, DELTA);
        assertEquals(11, preview.getCameraZoom(), 0);

        // The marker click reports the click as handled and starts the map screen.
        assertTrue(preview.getOnMarkerClickListener().onMarkerClick(preview.getMarkers().get(1)));
        MapFragmentActivity activity = Screens.open(Screens.nextStarted(main), MapFragmentActivity.class);
        GoogleMap map = map(activity);
        List<Marker> markers = map.getMarkers();
        assertEquals("Hotel am Gendarmenmarkt", markers.get(0).getTitle());
        // The info window shows the location's title as header and its street as content.
        View window = map.getInfoWindowAdapter().getInfoWindow(markers.get(1));
        assertEquals("Fernsehturm", ((TextView) window.findViewById(R.id.tvHeader)).getText().toString());
        assertEquals("Panoramastraße 1A", ((TextView) window.findViewById(R.id.tvContent)).getText().toString());

        // The hotel's location is linked to the detail of the same headline, the tower's is not.
        map.getOnInfoWindowClickListener().onInfoWindowClick(markers.get(0));
        DetailActivity hotel = Screens.open(Screens.nextStarted(activity), DetailActivity.class);
        // The hotel marker opens detail "0,0,0"; the tower's marker opens a detail whose headline
        // differs from its title.
        assertEquals("0,0,0", ((Detail) hotel.getIntent().getParcelableExtra("data")).getId());
        map.getOnInfoWindowClickListener().onInfoWindowClick(markers.get(1));
        DetailActivity tower = Screens.open(Screens.nextStarted(activity), DetailActivity.class);
        assertEquals("Berliner Fernsehturm", ((TextView) tower.findViewById(R.id.headline)).getText().toString());
    }

    @Test
    public void fixesAreStoredShownLocatedAndRoutedTo() {
        BerlinMainScreen main = Screens.startApp();
        // Waits for the startup location updates to be registered, otherwise the fixes below would
        // reach no listener.
        Screens.waitUntil(StartTest::locationUpdatesStarted);
        ListView list = Screens.rows(Screens.page(main, 0).getView(), R.id.list, 10);
        // Row 7 of the list tab is a map entry with one marker.
        Screens.tap(list, 7);
        MapFragmentActivity activity = Screens.open(Screens.nextStarted(main), MapFragmentActivity.class);
        GoogleMap map = map(activity);
        assertEquals(1, map.getMarkers().size());

        fix(52.5100, 13.4000);
        fix(52.5200, 13.4050);
        // The stored last location keeps the longitude in x: 13.4050 from the second fix.
        assertEquals(13.4050f, SettingsHelper.getLastLocation().x, DELTA);
        // The second marker is the own position, added by the fixes.
        assertEquals(2, map.getMarkers().size());
        // The own marker follows the second fix.
        assertEquals(52.5200, map.getMarkers().get(1).getPosition().latitude, DELTA);
        assertEquals(13.4050, map.getMarkers().get(1).getPosition().longitude, DELTA);

        Menu menu = Screens.menu(activity);
        // Locate centres the camera on the latest fix.
        Screens.select(activity, menu, R.id.map_menu_locate);
        assertEquals(52.5200, map.getCameraTarget().latitude, DELTA);
        assertEquals(13.4050, map.getCameraTarget().longitude, DELTA);

        Screens.select(activity, menu, R.id.map_menu_route);
        // The route is computed asynchronously; it runs from the own position to the destination
        // and adds no marker.
        Screens.waitUntil(() -> map.getPolylines().size() == 1);
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        assertEquals(new LatLng(52.52, 13.405), route.get(0));
        assertEquals(new LatLng(52.5075, 13.3904), route.get(route.size() - 1));
        assertEquals(2, map.getMarkers().size());

        // A position the service cannot route from gives no route.
        fix(95, 13.4050);
        Screens.select(activity, menu, R.id.map_menu_route);
        // RoutingTask's progress dialog shows first.
        Screens.waitUntil(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestDialog().isShowing());
        // The final dialog carries the noRoute message.
        assertEquals(activity.getString(R.string.noRoute),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
    }

    /** The listener is a process-wide singleton: let this test's HotelApp create it, as on a device. */
    private static void resetLocationListener() throws Exception {
        // Clearing the static field lets the next getInstance create a new listener.
        Field instance = LocationChangeListener.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void gpsOffSwitchesToTheNetworkProviderAndGpsOnBack() throws Exception {
        resetLocationListener();
        // finishTasks runs the app's startup, which creates and registers the listener;
        // getInstance(null) must return that instance, as the GPS check confirms.
        Screens.finishTasks();
        LocationManager lm = locationManager();
        LocationChangeListener listener = LocationChangeListener.getInstance(null);
        assertTrue(shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(listener));

        // With GPS disabled, the listener moves to the network provider; re-enabling GPS moves it
        // back and removes the network registration.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(lm).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).contains(listener));

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(listener));
        assertFalse(shadowOf(lm).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).contains(listener));
    }

    @Test
    public void gpsSwitchedOnAfterAStartWithoutGpsIsHeard() throws Exception {
        resetLocationListener();
        LocationManager lm = locationManager();
        // GPS is disabled before startup runs, so the listener is first registered with the
        // network provider only.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Screens.finishTasks();
        LocationChangeListener listener = LocationChangeListener.getInstance(null);
        assertTrue(shadowOf(lm).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).contains(listener));

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(listener));
        assertFalse(shadowOf(lm).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).contains(listener));
    }
}
