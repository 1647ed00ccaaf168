/*
 * Tests the news and video tabs and the model's video feed reading against the app's test feed
 * data. List rows show headline and teaser, with the teaser hidden when there is no text, and a
 * tap starts an ACTION_VIEW intent on the item's link. The model yields an empty list for an
 * unknown user, keeps the entries that can be read when one lacks media, and reads upload times as
 * instants independent of the default time zone.
 */
package de.welnenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Instant;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Model;
import de.renvivex.hotelframework.model.YoutTubeVideo;

@RunWith(AppTestRunner.class)
public class FeedTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rssTabListsEveryItemAndATapOpensItsLink() {
        BerlinMainScreen main = Screens.startApp();
        // Page 5 is the news tab; four items are expected.
        ListView list = Screens.rows(Screens.page(main, 5).getView(), R.id.list, 4);

        assertEquals("Museumsnacht 2014", text(list.getChildAt(0), R.id.headline));
        assertEquals("Ab sofort durchgehend befahrbar: der Radweg vom Reichstag bis zur Oberbaumbrücke.",
                text(list.getChildAt(1), R.id.teaser));
        // The third item has no description, the fourth an empty one: both are listed without teaser.
        assertEquals("Mauerpark-Flohmarkt wieder geöffnet", text(list.getChildAt(2), R.id.headline));
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.teaser).getVisibility());
        assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.teaser).getVisibility());

        // Position 2 is the third item, the one without a description; its link still becomes the
        // intent's data.
        Screens.tap(list, 2);
        Intent view = Screens.nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://rss.welnenor.example/news/3", view.getDataString());
    }

    @Test
    public void videoTabListsTheUploadsAndATapOpensTheVideo() {
        BerlinMainScreen main = Screens.startApp();
        // Page 6 is the video tab, expecting three uploads.
        ListView list = Screens.rows(Screens.page(main, 6).getView(), R.id.list, 3);

        assertEquals("Brandenburger Tor bei Nacht", text(list.getChildAt(0), R.id.headline));
        assertEquals("Museumsinsel im Winter", text(list.getChildAt(2), R.id.headline));
        // The teaser carries the upload date, so its year appears in it.
        assertTrue(text(list.getChildAt(0), R.id.teaser).contains("2014"));

        Screens.tap(list, 1);
        Intent view = Screens.nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.youtube.com/v/Rm7Pz_4cVdE?version=3", view.getDataString());
    }

    @Test
    public void unknownYouTubeUserGivesAnEmptyList() {
        // An unknown user gives an empty list rather than null or an exception.
        assertTrue(Model.getInstance().getYoutTubeVideos("nobody-at-all").isEmpty());
    }

    @Test
    public void uploadTimesAreUtcAndAnEntryWithoutMediaLeavesTheOthersListed() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is set to one away from UTC, so a parser that read the time as local
        // time would give a different instant; the finally block restores the zone for the tests
        // that follow.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // The first upload is still being processed and has no media$content.
            List<YoutTubeVideo> videos = Model.getInstance().getYoutTubeVideos("berlinarchiv");
            // Two of the feed's entries are listed; the one without media is left out and the rest
            // are kept.
            assertEquals(2, videos.size());
            assertEquals(Instant.parse("2011-08-13T23:30:00Z"), videos.get(1).getPublished().toInstant());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
