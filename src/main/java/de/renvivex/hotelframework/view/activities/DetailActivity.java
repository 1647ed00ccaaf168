package de.renvivex.hotelframework.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Detail;
import de.renvivex.hotelframework.model.Location;
import de.renvivex.hotelframework.model.Model;
import de.renvivex.hotelframework.util.ModelHelper;
import de.renvivex.hotelframework.util.SettingsHelper;
import de.renvivex.hotelframework.view.fragments.DetailFragment;

/**
 * Shows contents from a Detail by hosting a DetailFragment.
 */
public class DetailActivity extends SherlockFragmentActivity {

	/**
	 * A reference to the Menu of the Activity
	 */
	private Menu optionsMenu;

	/**
	 * A reference to the Detail holding the data
	 */
	private Detail detail;

	/**
	 * Creates the Activity and shows the Detail in a DetailFragment
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		Bundle b = i.getExtras();
		// Without a non-null data Parcelable the activity finishes at once and shows nothing.
		if (b != null && b.containsKey("data")) {
			Parcelable d = b.getParcelable("data");
			if (d != null) {
				detail = (Detail) d;
				// The description is the default title; a title extra, when present, replaces it.
				String title = detail.getDescription();
				// alternative shorter title
				if (b.containsKey("title")) {
					title = b.getString("title");
				}
				// set headline as activity title
				getSupportActionBar().setTitle(title);

				getSupportActionBar().setDisplayHomeAsUpEnabled(true);

				// replace this layout with a DetailFragment
				DetailFragment detailFragment = new DetailFragment();
				// The fragment gets the same extras bundle, so it reads the data and title itself.
				detailFragment.setArguments(b);
				// No layout is set here; the fragment fills the activity's root content view.
				getSupportFragmentManager()
						.beginTransaction()
						.replace(android.R.id.content, detailFragment).commit();
			} else {
				finish();
			}

		} else {
			finish();
		}
	}

	/**
	 * Creates the options menu and displays buttons conditional to the enabled
	 * modules and data
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getSupportMenuInflater().inflate(R.menu.detail_menu, menu);
		// The favorite buttons change only for details that have an id and can be favored while
		// the favorite module is on; otherwise the menu resource's defaults stay.
		if (detail.getId() != null && detail.isFavoriable()
				&& SettingsHelper.isFavoriteEnabled()) {
			Model m = Model.getInstance();
			if (m != null && detail != null) {
				if (m.isInFavorites(detail)) {
					menu.findItem(R.id.detail_menu_add_fav).setVisible(false);
					menu.findItem(R.id.detail_menu_del_fav).setVisible(true);
				} else {
					menu.findItem(R.id.detail_menu_add_fav).setVisible(true);
					menu.findItem(R.id.detail_menu_del_fav).setVisible(false);
				}
			}
		}
		// The map button needs both a coordinate and the map module.
		if (detail.getCoord() != null && SettingsHelper.isMapEnabled()) {
			menu.findItem(R.id.detail_menu_map).setVisible(true);
		}
		// Kept so the favorite handlers can swap the two buttons without rebuilding the menu.
		optionsMenu = menu;
		return true;
	}

	/**
	 * Handles selection of MenuItems: navigation, favorites and showing the
	 * Detail on a map
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			result = true;
		} else if (id == R.id.detail_menu_add_fav) {
			Model.getInstance().addFavorite(detail);
			// Add and remove stay mutually exclusive: exactly one of them is visible after each
			// change.
			optionsMenu.findItem(R.id.detail_menu_add_fav).setVisible(false);
			optionsMenu.findItem(R.id.detail_menu_del_fav).setVisible(true);
			result = true;
		} else if (id == R.id.detail_menu_del_fav) {
			Model.getInstance().removeFavorite(detail);
			optionsMenu.findItem(R.id.detail_menu_add_fav).setVisible(true);
			optionsMenu.findItem(R.id.detail_menu_del_fav).setVisible(false);
			result = true;
		} else if (id == R.id.detail_menu_map) {
			Location loc = new Location();
			// The coordinate's x is read as latitude and y as longitude.
			loc.setLatitude(detail.getCoord().x);
			loc.setLongitude(detail.getCoord().y);
			Intent i = new ModelHelper().getActivityIntentForChild(this, loc);
			i.putExtra("title", detail.getLabel());
			startActivity(i);
			result = true;
		}
		// Unhandled items return false without passing through super.
		return result;
	}
}
