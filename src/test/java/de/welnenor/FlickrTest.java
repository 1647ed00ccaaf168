/*
 * Tests Flickr photo sets end to end: the Flickr tab lists sets, a set opens a grid filled from
 * paged loads, a photo opens a pager on that photo, and a set the service refuses shows the
 * service's message. Two tests block AsyncTask.SERIAL_EXECUTOR with a latch so that loads complete
 * only after their screen is destroyed; these tests pass when the late results cause no exception.
 * This works because the serial executor runs tasks one at a time, in the order they are queued.
 */
package de.welnenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Flickr;
import de.renvivex.hotelframework.model.NetPicture;
import de.renvivex.hotelframework.util.ModelHelper;
import de.renvivex.hotelframework.view.activities.DummieActivity;
import de.renvivex.hotelframework.view.activities.GalleryActivity;
import de.renvivex.hotelframework.view.adapter.FlickrGalleryAdapter;
import de.renvivex.hotelframework.view.fragments.FlickrGalleryFragment;
import de.renvivex.hotelframework.view.fragments.FlickrListFragment;

@RunWith(AppTestRunner.class)
public class FlickrTest {

    private static final String KEY = "5e7f3c1a9b2d4e6f8a0c1e3b5d7f9a2c";

    /**
     * The screens here place their fragment in android.R.id.content, so looking up that id returns
     * the screen's fragment.
     */
    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static String title(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.title)).getText().toString();
    }

    private static String thumbnail(GridView grid, int position) {
        // Reads the adapter item rather than a cell view, so positions that are not laid out, such
        // as 50 or 119, can be checked.
        return ((NetPicture) grid.getAdapter().getItem(position)).getThumbnail();
    }

    @Test
    public void flickrTabListsTheSetsAndASetOpensItsPhotosAndAPhotoThePager() {
        BerlinMainScreen main = Screens.startApp();
        // Page 10 of the main screen is the Flickr tab.
        Fragment tab = Screens.page(main, 10);
        assertTrue(tab instanceof FlickrListFragment);
        ListView sets = Screens.rows(tab.getView(), R.id.list, 2);
        assertEquals("Mauerpark", title(sets, 0));
        assertEquals("Spreeufer", title(sets, 1));

        Screens.tap(sets, 1);
        Intent intent = Screens.nextStarted(main);
        // The set's label is passed to the set screen as the title extra.
        assertEquals("Spreeufer", intent.getStringExtra("title"));
        DummieActivity set = Screens.open(intent, DummieActivity.class);
        assertTrue(shown(set) instanceof FlickrGalleryFragment);
        // 120 photos come in three pages of 50, 50 and 20, in the set's order.
        GridView grid = (GridView) shown(set).getView().findViewById(R.id.grid);
        // The adapter is read only once set; a count of 120 right after shows all three pages were
        // merged.
        Screens.waitUntil(() -> grid.getAdapter() != null);
        assertEquals(120, grid.getAdapter().getCount());
        // Positions 0, 50 and 119 are the first photo of the first and second page and the last of
        // the third, so order across page boundaries is checked.
        assertEquals("https://farm7.staticflickr.com/7407/14000000001_19981d29d1_t.jpg", thumbnail(grid, 0));
        assertEquals("https://farm3.staticflickr.com/7487/14000000051_af0b73d1ff_t.jpg", thumbnail(grid, 50));
        assertEquals("https://farm9.staticflickr.com/7430/14000000120_76f2e5fa79_t.jpg", thumbnail(grid, 119));
        assertEquals("Spreeufer 51", ((NetPicture) grid.getAdapter().getItem(50)).getLabel());

        // Tapping cell 50 opens the pager on that same index of the 120 photos.
        Screens.tap(grid, 50);
        GalleryActivity gallery = Screens.open(Screens.nextStarted(set), GalleryActivity.class);
        // The ViewPager is the first child of the gallery fragment's view.
        ViewPager pager = (ViewPager) ((ViewGroup) shown(gallery).getView()).getChildAt(0);
        Screens.waitUntil(() -> pager.getAdapter() != null);
        assertTrue(pager.getAdapter() instanceof FlickrGalleryAdapter);
        assertEquals(120, pager.getAdapter().getCount());
        assertEquals(50, pager.getCurrentItem());
        // The page in view loads the photo's large image.
        Screens.layout(pager);
        // The page in view is the child whose left edge equals the pager's scroll offset; the wait
        // ends once its image view holds a BitmapDrawable.
        Screens.waitUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (page.getLeft() == pager.getScrollX()
                        && ((ImageView) page.findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aSetTheServiceRefusesShowsItsMessage() {
        BerlinMainScreen main = Screens.startApp();
        // A set built by hand with an album id the service refuses; ModelHelper makes the same
        // intent a tapped set would start.
        Flickr unknown = new Flickr();
        unknown.setAlbumID("72157641999999999");
        unknown.setApiKey(KEY);
        unknown.setLabel("Unbekannt");
        DummieActivity set = Screens.open(new ModelHelper().getActivityIntentForChild(main, unknown), DummieActivity.class);
        View root = shown(set).getView();
        TextView message = (TextView) root.findViewById(R.id.textView1);
        // The message becomes visible only after the refusal arrives, and the grid never gets an
        // adapter.
        Screens.waitUntil(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("Photoset not found", message.getText().toString());
        assertNull(((GridView) root.findViewById(R.id.grid)).getAdapter());
    }

    @Test
    public void loadsThatEndAfterTheMainScreenIsLeftChangeNothing() throws InterruptedException {
        // Starting through the splash passes the splash's intent to the main screen, and
        // finishTasks completes startup loads before the gate is queued.
        BerlinStartSplash splash = Robolectric.buildActivity(BerlinStartSplash.class).setup().get();
        ActivityController<BerlinMainScreen> main = Robolectric.buildActivity(BerlinMainScreen.class, Screens.nextStarted(splash)).setup().visible();
        Screens.finishTasks();
        CountDownLatch gate = new CountDownLatch(1);
        // This task blocks on the latch and holds the serial executor, so every load queued after
        // it waits.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        try {
            // The news, albums and Flickr tabs queue their loads behind the gate; then the screen is left.
            for (int page : new int[] { 5, 9, 10 }) {
                Screens.page(main.get(), page);
            }
            // The screen is destroyed while its loads are still queued.
            main.pause().stop().destroy();
        } finally {
            // Opening the gate in finally frees the executor even if the steps above fail;
            // otherwise later tests would hang behind it.
            gate.countDown();
        }
        // Lets the released loads finish after the screen is gone; the test passes if none of them
        // throws.
        Screens.finishTasks();
    }

    @Test
    public void aRefusalThatArrivesAfterTheSetIsLeftChangesNothing() throws InterruptedException {
        BerlinMainScreen main = Screens.startApp();
        Flickr unknown = new Flickr();
        unknown.setAlbumID("72157641999999999");
        unknown.setApiKey(KEY);
        // setup creates the set screen, which queues its load on the serial executor.
        ActivityController<DummieActivity> set = Robolectric.buildActivity(DummieActivity.class,
                new ModelHelper().getActivityIntentForChild(main, unknown)).setup();
        // The refusal is handed to the main thread; the set is left before that thread runs it.
        CountDownLatch loaded = new CountDownLatch(1);
        // This task is queued behind the set's load, so once the latch opens that load's
        // background work is done and its result waits on the main thread; the 20-second bound
        // keeps a stuck load from hanging the test.
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        assertTrue(loaded.await(20, TimeUnit.SECONDS));
        // The screen is destroyed before the main thread delivers the refusal, and finishTasks
        // then delivers it.
        set.pause().stop().destroy();
        Screens.finishTasks();
    }
}
