/*
 * Tests the list tab's entries and where they lead: a detail whose description ends in a reserve
 * link, a list of details with clickable and non-clickable rows, entries with children or a
 * Facebook page that open DummieActivity, and parcelling a ListContainer that holds a null entry.
 * Rows are read from the laid-out list by position and screens are followed through the intent
 * each tap starts.
 */
package de.welnenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Detail;
import de.renvivex.hotelframework.model.IChild;
import de.renvivex.hotelframework.model.ListContainer;
import de.renvivex.hotelframework.view.activities.DetailActivity;
import de.renvivex.hotelframework.view.activities.DummieActivity;
import de.renvivex.hotelframework.view.fragments.DetailListFragment;
import de.renvivex.hotelframework.view.fragments.FatBook;

@RunWith(AppTestRunner.class)
public class ListTest {

    /** The list tab's rows; position 0 is the list's header view. */
    private static ListView listTab(BerlinMainScreen main) {
        // Page 0 is the list tab; ten rows are expected.
        return Screens.rows(Screens.page(main, 0).getView(), R.id.list, 10);
    }

    private static Fragment shown(DummieActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void detailShowsItsTextAndTheReserveLinkOpensTheExtensionUrl() {
        BerlinMainScreen main = Screens.startApp();
        ListView list = listTab(main);
        // Row 1 is the first entry below the header.
        assertEquals("Hotel am Gendarmenmarkt", ((TextView) list.getChildAt(1).findViewById(R.id.headline)).getText().toString());

        Screens.tap(list, 1);
        DetailActivity detail = Screens.open(Screens.nextStarted(main), DetailActivity.class);
        assertEquals("Hotel am Gendarmenmarkt", ((TextView) detail.findViewById(R.id.headline)).getText().toString());
        TextView description = (TextView) detail.findViewById(R.id.description);
        String text = description.getText().toString();
        assertTrue(text.startsWith("Zentral gelegenes Haus"));
        // The reserve string is appended after the description text.
        assertTrue(text.endsWith(detail.getString(R.string.reserve)));

        // Exactly one clickable span, starting where the reserve text begins, so only that
        // appended text is the link.
        ClickableSpan[] links = ((Spanned) description.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(text.indexOf(detail.getString(R.string.reserve)), ((Spanned) description.getText()).getSpanStart(links[0]));
        // The span's onClick is called directly; it starts an ACTION_VIEW intent on the entry's
        // reservation URL.
        links[0].onClick(description);
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.hotel-gendarmenmarkt.example/reservierung", view.getDataString());
    }

    @Test
    public void detaillistOpensItsDetailsAndADetailThere() {
        BerlinMainScreen main = Screens.startApp();
        Screens.tap(listTab(main), 2);
        Intent intent = Screens.nextStarted(main);
        // The tapped entry's label is passed as the title extra.
        assertEquals("Entdecken", intent.getStringExtra("title"));
        DummieActivity dummie = Screens.open(intent, DummieActivity.class);
        assertTrue(shown(dummie) instanceof DetailListFragment);

        ListView details = Screens.rows(shown(dummie).getView(), R.id.list, 2);
        assertEquals("Pergamonmuseum", ((TextView) details.getChildAt(0).findViewById(R.id.headline)).getText().toString());
        // "Neues Museum" is not clickable.
        assertTrue(details.getAdapter().isEnabled(0));
        assertTrue(!details.getAdapter().isEnabled(1));

        Screens.tap(details, 0);
        DetailActivity detail = Screens.open(Screens.nextStarted(dummie), DetailActivity.class);
        assertEquals("Pergamonmuseum", ((TextView) detail.findViewById(R.id.headline)).getText().toString());
    }

    @Test
    public void detailWithChildrenAndFacebookEntryOpenDummieActivity() {
        BerlinMainScreen main = Screens.startApp();
        ListView list = listTab(main);

        // Row 3 is an entry with children, which opens a list of them.
        Screens.tap(list, 3);
        DummieActivity children = Screens.open(Screens.nextStarted(main), DummieActivity.class);
        ListView rows = Screens.rows(shown(children).getView(), R.id.list, 2);
        assertEquals("Alexanderplatz", ((TextView) rows.getChildAt(0).findViewById(R.id.headline)).getText().toString());

        // Row 8 is the Facebook entry; its screen shows the FatBook fragment.
        Screens.tap(list, 8);
        DummieActivity facebook = Screens.open(Screens.nextStarted(main), DummieActivity.class);
        assertTrue(shown(facebook) instanceof FatBook);
    }

    @Test
    public void aLevelWithANullEntryParcelsItsOtherEntries() {
        // The parser leaves a null entry for an unknown type or a contact without coordinates.
        Detail detail = new Detail();
        detail.setLabel("Markthalle Neun");
        ListContainer list = new ListContainer();
        // Index 0 is null; writeToParcel followed by CREATOR reads back only the non-null entry,
        // so the result has length 1.
        list.setChilds(new IChild[] { null, detail });
        Parcel parcel = Parcel.obtain();
        list.writeToParcel(parcel, 0);
        // The parcel is rewound so reading starts where writing began.
        parcel.setDataPosition(0);
        IChild[] read = ListContainer.CREATOR.createFromParcel(parcel).getChilds();
        assertEquals(1, read.length);
        assertEquals("Markthalle Neun", read[0].getLabel());
    }
}
