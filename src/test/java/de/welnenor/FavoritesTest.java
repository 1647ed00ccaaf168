/*
 * Tests favourites through the user interface under Robolectric: details are marked from the
 * detail screen's menu, then a new main screen's favourites page is read back and edited.
 * addFavorite opens whatever detail the previous tap started, so each call must come right after a
 * tap. delete taps a row's delete view, answers the latest dialog and idles the main looper. The
 * favourites live in the Model singleton, so entries added before a second Screens.startApp appear
 * on the page it builds, which is why both tests start the app twice.
 */
package de.welnenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Model;
import de.renvivex.hotelframework.view.activities.DetailActivity;
import de.renvivex.hotelframework.view.activities.DummieActivity;

@RunWith(AppTestRunner.class)
public class FavoritesTest {

    /** Opens the detail that the tap started and adds it through the detail menu. */
    private static void addFavorite(Activity from) {
        DetailActivity detail = Screens.open(Screens.nextStarted(from), DetailActivity.class);
        Menu menu = Screens.menu(detail);
        // Before adding, the delete item is hidden; after the add item is selected the two items
        // swap, which shows the menu follows the detail's favourite state.
        assertFalse(menu.findItem(R.id.detail_menu_del_fav).isVisible());
        Screens.select(detail, menu, R.id.detail_menu_add_fav);
        assertFalse(menu.findItem(R.id.detail_menu_add_fav).isVisible());
        assertTrue(menu.findItem(R.id.detail_menu_del_fav).isVisible());
    }

    /**
     * Reads the title view of each laid-out child, so header rows and favourite rows are both
     * included and only rows currently laid out are counted.
     */
    private static String[] titles(ListView rows) {
        String[] titles = new String[rows.getChildCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText().toString();
        }
        return titles;
    }

    /**
     * position indexes laid-out children, so the list is laid out first; button is one of
     * DialogInterface's BUTTON_ constants.
     */
    private static void delete(ListView rows, int position, int button) {
        Screens.layout(rows);
        rows.getChildAt(position).findViewById(R.id.delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        // Idling the main looper runs the dialog's click handling before the list is laid out
        // again, so getChildCount afterwards reflects any removal.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.layout(rows);
    }

    @Test
    public void favoritesFromDetailsAreListedUnderTheirCategoriesAndOpen() {
        BerlinMainScreen main = Screens.startApp();
        ListView list = Screens.rows(Screens.page(main, 0).getView(), R.id.list, 10);
        // Three favourites are added: row 1 of the list tab, the first row of the level opened
        // from row 2, and row 1 of page 11's list.
        Screens.tap(list, 1);
        addFavorite(main);
        Screens.tap(list, 2);
        DummieActivity museums = Screens.open(Screens.nextStarted(main), DummieActivity.class);
        Screens.tap(Screens.rows(museums.findViewById(android.R.id.content), R.id.list, 2), 0);
        addFavorite(museums);
        Screens.tap(Screens.rows(Screens.page(main, 11).getView(), R.id.list, 2), 1);
        addFavorite(main);

        // A second start builds the favourites page from the stored favourites, not from views of
        // the first start.
        BerlinMainScreen again = Screens.startApp();
        ListView rows = Screens.rows(Screens.page(again, 1).getView(), R.id.list, 5);
        // Five rows for three favourites: two category header rows sit among them in this order.
        assertEquals("[Markthalle Neun, Museen, Pergamonmuseum, Hotels, Hotel am Gendarmenmarkt]",
                java.util.Arrays.toString(titles(rows)));

        // Row 4 is the last favourite; its detail opens already marked, so the menu offers
        // deletion.
        Screens.tap(rows, 4);
        DetailActivity detail = Screens.open(Screens.nextStarted(again), DetailActivity.class);
        assertEquals("Hotel am Gendarmenmarkt", ((TextView) detail.findViewById(R.id.headline)).getText().toString());
        assertTrue(Screens.menu(detail).findItem(R.id.detail_menu_del_fav).isVisible());
    }

    @Test
    public void deleteModeAsksAndRemovesFavoritesAndTheirLoneHeaders() {
        Model model = Model.getInstance();
        BerlinMainScreen main = Screens.startApp();
        // Favourites are added directly on the model by detail id, without the UI, before the
        // second start lists them.
        model.addFavorite(model.getDetailById("0,0,0"));
        model.addFavorite(model.getDetailById("0,0,1,0"));
        model.addFavorite(model.getDetailById("11,0,1"));
        BerlinMainScreen again = Screens.startApp();
        ListView rows = Screens.rows(Screens.page(again, 1).getView(), R.id.list, 5);

        Menu menu = Screens.menu(again);
        // Selecting delete enters delete mode, which swaps the menu to its close item.
        Screens.select(again, menu, R.id.main_menu_delete);
        assertTrue(menu.findItem(R.id.main_menu_close).isVisible());
        assertFalse(menu.findItem(R.id.main_menu_delete).isVisible());

        // A negative answer keeps all five rows. A positive answer on row 2 removes that favourite
        // and, as it was its category's only one, the header above it: five rows become the three
        // asserted.
        delete(rows, 2, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(5, rows.getChildCount());
        delete(rows, 2, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[Markthalle Neun, Hotels, Hotel am Gendarmenmarkt]", java.util.Arrays.toString(titles(rows)));
        // The model's removal is awaited separately, since the list can change before the model
        // does.
        Screens.waitUntil(() -> !model.isInFavorites(model.getDetailById("0,0,1,0")));

        // FavoriteFragment adds its "click me" layer last to the list's parent.
        ViewGroup root = (ViewGroup) rows.getParent();
        View layer = root.getChildAt(root.getChildCount() - 1);
        assertEquals(View.GONE, layer.getVisibility());
        // Deleting row 0 leaves [header, favourite]; the favourite is then row 1, and removing it
        // also removes its now lone header, leaving zero rows.
        delete(rows, 0, DialogInterface.BUTTON_POSITIVE);
        delete(rows, 1, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows.getChildCount());
        // Only an empty list shows the hint layer, with the click_me_fav text.
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals(again.getString(R.string.click_me_fav), ((TextView) layer.findViewById(R.id.textView1)).getText().toString());
        Screens.waitUntil(() -> model.getFavorites().isEmpty());
    }
}
