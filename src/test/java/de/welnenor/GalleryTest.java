/*
 * Tests the picture gallery tab and the pager it opens, and the pager opened from a picture entry
 * in the list, comparing the shown bitmaps with asset images. Before each test, ImageSetTask's
 * static in-flight list is emptied through reflection. Helpers find the fragment's own view and
 * wait for the pager's adapter, then lay the pager out. They then poll until the page in view
 * holds a bitmap, which assertShows checks by size and one pixel.
 */
package de.welnenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.tasks.ImageSetTask;
import de.renvivex.hotelframework.view.activities.GalleryActivity;
import de.renvivex.hotelframework.view.adapter.GalleryAdpater;
import de.renvivex.hotelframework.view.fragments.GalleryFragment;

@RunWith(AppTestRunner.class)
public class GalleryTest {

    /**
     * ImageSetTask keeps the paths in flight in a static list; a task of an earlier test whose
     * onPostExecute never ran leaves its path there, where a new app process has none.
     */
    @Before
    public void noImageInFlight() throws ReflectiveOperationException {
        // The private field is found by name; if it is renamed, getDeclaredField throws and every
        // test here fails before it starts.
        Field running = ImageSetTask.class.getDeclaredField("RUNNING_IMAGE_LOADER");
        running.setAccessible(true);
        ((List<?>) running.get(null)).clear();
    }

    /** The fragment's own view, inside the support library's NoSaveStateFrameLayout. */
    private static View root(Fragment fragment) {
        return ((ViewGroup) fragment.getView()).getChildAt(0);
    }

    /** The pager of ImageGalleryFrament, laid out, once its adapter is set. */
    private static ViewPager pager(GalleryActivity gallery) {
        // The gallery's fragment sits in android.R.id.content and its own view is the pager.
        ViewPager pager = (ViewPager) root(gallery.getSupportFragmentManager().findFragmentById(android.R.id.content));
        Screens.waitUntil(() -> pager.getAdapter() != null);
        // Laying the pager out creates its page children, which shownImage searches.
        Screens.layout(pager);
        return pager;
    }

    /** Waits until the page in view (the child at the pager's scroll position) shows a bitmap. */
    private static Bitmap shownImage(ViewPager pager) {
        // A one-element array lets the lambda hand back the bitmap it finds.
        Bitmap[] shown = new Bitmap[1];
        Screens.waitUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                // Here each page is itself the ImageView; the page in view is the one whose left
                // edge equals the pager's scroll offset.
                if (page.getLeft() == pager.getScrollX() && ((ImageView) page).getDrawable() instanceof BitmapDrawable) {
                    shown[0] = ((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap();
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    private static Bitmap cell(GridView grid, int position) {
        Drawable image = ((ImageView) grid.getChildAt(position)).getDrawable();
        // Returns null until the cell's bitmap has loaded, which lets callers poll for it.
        return image instanceof BitmapDrawable ? ((BitmapDrawable) image).getBitmap() : null;
    }

    /** The bitmap is the asset image res/name: same size and colour. */
    private static void assertShows(String name, Bitmap shown, Context context) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The expected image is decoded as RGB_565 before comparing; the check reads pixel (10,
        // 10), so asset images must be at least 11 by 11 pixels.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Assets are read from res/ plus the name; try-with-resources closes the stream even when
        // an assertion fails.
        try (InputStream in = context.getAssets().open("res/" + name)) {
            Bitmap expected = BitmapFactory.decodeStream(in, null, options);
            assertEquals(expected.getWidth(), shown.getWidth());
            assertEquals(expected.getHeight(), shown.getHeight());
            assertEquals(expected.getPixel(10, 10), shown.getPixel(10, 10));
        }
    }

    @Test
    public void galleryTabOpensThePagerAtTheTappedPicture() throws IOException {
        BerlinMainScreen main = Screens.startApp();
        // Page 3 is the gallery tab, holding two pictures.
        GalleryFragment tab = (GalleryFragment) Screens.page(main, 3);
        GridView grid = (GridView) root(tab);
        assertEquals(2, grid.getAdapter().getCount());
        Screens.layout(grid);
        // Both cells must be laid out and hold bitmaps before they are compared.
        Screens.waitUntil(() -> grid.getChildCount() == 2 && cell(grid, 0) != null && cell(grid, 1) != null);
        // The grid shows the small _t images; the pager below shows the full image.
        assertShows("tor_t.png", cell(grid, 0), main);
        assertShows("reichstag_t.png", cell(grid, 1), main);

        // Tapping cell 1 opens the pager on index 1 of 2, showing the full image of that picture.
        Screens.tap(grid, 1);
        GalleryActivity gallery = Screens.open(Screens.nextStarted(main), GalleryActivity.class);
        ViewPager pager = pager(gallery);
        assertTrue(pager.getAdapter() instanceof GalleryAdpater);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertShows("reichstag.png", shownImage(pager), gallery);
    }

    @Test
    public void pictureFromTheListOpensThePagerOnItsImage() throws IOException {
        BerlinMainScreen main = Screens.startApp();
        // Row 4 of the list tab is a picture entry; its pager has a single page.
        Screens.tap(Screens.rows(Screens.page(main, 0).getView(), R.id.list, 10), 4);
        GalleryActivity gallery = Screens.open(Screens.nextStarted(main), GalleryActivity.class);
        ViewPager pager = pager(gallery);
        assertEquals(1, pager.getAdapter().getCount());
        assertShows("fernsehturm.png", shownImage(pager), gallery);
    }
}
