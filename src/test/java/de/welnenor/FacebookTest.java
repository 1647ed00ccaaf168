/*
 * Robolectric tests of the Facebook feeds, a Flickr album and the Like screen. Each test starts
 * the app through Screens and reaches a tab by its index in the main pager. All tests share one
 * feed cache file in the external cache directory. The @Before method waits for pending tasks and
 * then deletes that file, so every test starts from a fresh load. The tests cover the row kinds
 * and texts of the Fat and slim feed lists, proxied picture URLs, the error row and the one-hour
 * cache of FacebookManager, album thumbnails, and back navigation in LikeActivity.
 */
package de.welnenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Facebook;
import de.renvivex.hotelframework.model.FlickrPicture;
import de.renvivex.hotelframework.model.facebook.FacebookError;
import de.renvivex.hotelframework.model.facebook.FacebookPhotoItem;
import de.renvivex.hotelframework.model.facebook.FacebookStatusItem;
import de.renvivex.hotelframework.model.facebook.FacebookStoryItem;
import de.renvivex.hotelframework.model.facebook.FacebookVideoItem;
import de.renvivex.hotelframework.util.FacebookImageURLGenerator;
import de.renvivex.hotelframework.util.FacebookManager;
import de.renvivex.hotelframework.util.ModelHelper;
import de.renvivex.hotelframework.view.activities.DummieActivity;
import de.renvivex.hotelframework.view.activities.FacebookDetailActivity;
import de.renvivex.hotelframework.view.activities.LikeActivity;

@RunWith(AppTestRunner.class)
public class FacebookTest {

    /**
     * Id of the page whose feed the app shows; the expected links below contain it.
     */
    private static final String PAGE = "150000000000001";

    /** The feed cache outlives a test. */
    private static File cache() {
        return new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "facebook/feed.json");
    }

    @Before
    public void noCache() {
        // A feed load still queued by an earlier test would write the cache again.
        Screens.finishTasks();
        // delete returns false when no cache exists yet; that result is ignored on purpose.
        cache().delete();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void fatTabListsEveryKindOfPostAndATapOpensItsLink() {
        BerlinMainScreen main = Screens.startApp();
        // Page 7 of the main pager is the Fat feed, expected with five posts.
        ListView list = Screens.rows(Screens.page(main, 7).getView(), R.id.list, 5);
        Class<?>[] kinds = { FacebookPhotoItem.class, FacebookStoryItem.class, FacebookVideoItem.class,
                FacebookStatusItem.class, FacebookStoryItem.class };
        for (int i = 0; i < kinds.length; i++) {
            // Compares exact classes, so a subclass of the expected kind would fail the check.
            assertEquals(kinds[i], list.getAdapter().getItem(i).getClass());
        }
        // The photo post's message appears as the first row's teaser.
        assertEquals("Neue Bilder vom Mauerpark", text(list.getChildAt(0), R.id.teaser));

        // The status post has no link: its "Comment" action's link is used.
        Screens.tap(list, 3);
        // The tap opens the link in a VIEW intent instead of an app screen, and nextStarted
        // returns that intent.
        Intent view = Screens.nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.facebook.com/150000000000001/posts/1004", view.getDataString());

        ImageView image = (ImageView) list.getChildAt(0).findViewById(R.id.image);
        // Images load in the background, so the test polls until the photo row's image becomes
        // visible.
        Screens.waitUntil(() -> image.getVisibility() == View.VISIBLE);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        // The photo row reused for the status post shows no picture.
        View reused = list.getAdapter().getView(3, list.getChildAt(0), list);
        assertEquals(View.GONE, reused.findViewById(R.id.image).getVisibility());
    }

    @Test
    public void proxiedPictureUrlIsDecoded() {
        assertEquals("http://www.berlin.example/bild.php?id=17", FacebookImageURLGenerator.GeneradeBestImageURL(
                "https://external.ak.fbcdn.net/safe_image.php?d=AQB&url=http%3A%2F%2Fwww.berlin.example%2Fbild.php%3Fid%3D17"));
    }

    @Test
    public void slimRowOpensDetailAtThatPostAndItsMenuOpensTheLink() {
        BerlinMainScreen main = Screens.startApp();
        // Position 0 is a spacer.
        ListView list = Screens.rows(Screens.page(main, 8).getView(), R.id.list, 6);
        // The spacer shifts the rows, so child 3 holds the third post, the video, and child 5
        // holds the fifth post.
        assertEquals("Unser Stadtrundgang im Video", text(list.getChildAt(3), R.id.teaser));
        assertEquals("Tipp: Spaziergang an der Spree", text(list.getChildAt(5), R.id.teaser));

        Screens.tap(list, 3);
        // Tapping list position 3 opens the detail pager at item 2, that is, the position minus
        // the spacer.
        FacebookDetailActivity detail = Screens.open(Screens.nextStarted(main), FacebookDetailActivity.class);
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.viewPager)).getCurrentItem());
        // The page's fragment is found by the tag FragmentPagerAdapter gives it, built from the
        // pager id and position 2.
        View page = detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2").getView();
        assertEquals("Unser Stadtrundgang im Video", text(page, R.id.description));

        shadowOf(detail).clickMenuItem(R.id.facebook_detail_menu_id);
        // The detail menu opens the video's own link.
        Intent view = Screens.nextStarted(detail);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.facebook.com/video.php?v=1003", view.getDataString());
    }

    @Test
    public void unknownPageGivesTheErrorRowAndAnswersAreCachedForAnHour() {
        BerlinMainScreen main = Screens.startApp();
        // A page id for which the feed answers with an error.
        Facebook unknown = page("150000000000999");
        // Reaches the page through ModelHelper's intent, as a tap would, so DummieActivity shows
        // whichever fragment ModelHelper picks.
        DummieActivity dummie = Screens.open(new ModelHelper().getActivityIntentForChild(main, unknown), DummieActivity.class);
        View root = dummie.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        ListView list = Screens.rows(root, R.id.list, 1);
        // The single row is the error item, and its teaser starts with the error's type and codes.
        assertTrue(text(list.getChildAt(0), R.id.teaser).startsWith("OAuthException (803/-1)"));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.image).getVisibility());

        // Within the hour the cached answer comes back, for the known page too.
        FacebookManager manager = new FacebookManager(RuntimeEnvironment.getApplication());
        // A known page now gets the same error item, because one cached feed serves every page id
        // within the hour.
        assertTrue(manager.getFacebookStatus(page(PAGE)).get(0) instanceof FacebookError);

        // An older cache is fetched again; then the unknown page gets the cached feed.
        assertTrue(cache().setLastModified(System.currentTimeMillis() - 3601000));
        assertEquals(5, manager.getFacebookStatus(page(PAGE)).size());
        // The cache now holds the known page's five posts, and the unknown page reads those
        // instead of its own error.
        assertEquals(5, manager.getFacebookStatus(unknown).size());
    }

    /**
     * Builds a Fat Facebook model for the given page id with fixed client credentials; only the id
     * differs between calls.
     */
    private static Facebook page(String id) {
        Facebook facebook = new Facebook();
        facebook.setType(Facebook.Type.Fat);
        facebook.setFacebookId(id);
        facebook.setClientId("381234567890123");
        facebook.setClientSecret("c0ffee0123456789abcdef0123456789");
        return facebook;
    }

    @Test
    public void albumsTabListsTheSetsPhotos() {
        BerlinMainScreen main = Screens.startApp();
        // Page 9 lists a Flickr album, expected with three photos; getItem returns the
        // FlickrPicture itself.
        ListView list = Screens.rows(Screens.page(main, 9).getView(), R.id.list, 3);
        assertEquals("Mauerpark 1", text(list.getChildAt(0), R.id.title));
        assertEquals("http://farm6.staticflickr.com/7407/13000000001_1b157a81e3_t.jpg",
                ((FlickrPicture) list.getAdapter().getItem(0)).getThumbnail());
        ImageView thumb = (ImageView) list.getChildAt(0).findViewById(R.id.imageView);
        // Polls until the thumbnail has loaded into the row's image view.
        Screens.waitUntil(() -> thumb.getVisibility() == View.VISIBLE && thumb.getDrawable() != null);
    }

    @Test
    public void likeItemOpensThePageOnMobileFacebookAndBackStepsThroughItsHistory() {
        BerlinMainScreen main = Screens.startApp();
        // The options panel as the window hands it over; Sherlock wraps it for MainActivity.
        RoboMenu menu = new RoboMenu(main);
        // FEATURE_OPTIONS_PANEL makes the main screen fill this menu, so the visibility of its
        // items can be checked.
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        Screens.page(main, 7);
        // Checked while the Fat feed page is shown.
        assertTrue(menu.findItem(R.id.main_menu_fav).isVisible());
        shadowOf(main).clickMenuItem(R.id.main_menu_fav);
        LikeActivity like = Screens.open(Screens.nextStarted(main), LikeActivity.class);
        WebView web = (WebView) like.findViewById(R.id.webview);
        // The Like screen loads the mobile Facebook page of PAGE into its WebView.
        assertEquals("http://m.facebook.com/" + PAGE, shadowOf(web).getLastLoadedUrl());

        // The shadow's loadUrl keeps no history: the page and a link followed in it.
        shadowOf(web).pushEntryToHistory("http://m.facebook.com/" + PAGE);
        shadowOf(web).pushEntryToHistory("http://m.facebook.com/" + PAGE + "/photos");
        // With two history entries, the first Back goes back inside the WebView and keeps the
        // activity open. The second finds nothing to go back to and finishes it.
        like.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(like.isFinishing());
        like.onBackPressed();
        assertTrue(like.isFinishing());
    }
}
