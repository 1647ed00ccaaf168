package de.renvivex.hotelframework.view.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.viewpagerindicator.TitlePageIndicator;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.ContentType;
import de.renvivex.hotelframework.model.Model;
import de.renvivex.hotelframework.model.Tabitem;
import de.renvivex.hotelframework.util.CustomTitleSetter;
import de.renvivex.hotelframework.util.ModelHelper;
import de.renvivex.hotelframework.util.SettingsHelper;
import de.renvivex.hotelframework.view.adapter.FragmentAdapter;
import de.renvivex.hotelframework.view.fragments.BaseBook;
import de.renvivex.hotelframework.view.fragments.FavoriteFragment;

import java.util.LinkedList;
import java.util.List;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.UpdateManager;

/**
 * The main Activity of the application, holds all the tab fragments and their
 * adapters
 * 
 */
public class MainActivity extends SherlockFragmentActivity implements
		ViewPager.OnPageChangeListener {

	/**
	 * Reference to the used ViewPager
	 */
	private ViewPager viewPager;

	/**
	 * List of used Fragments
	 */
	private LinkedList<Fragment> fragments;

	/**
	 * A reference to the menu of the activity
	 */
	private Menu optionsMenu;

	/**
	 * Creates the Activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setCustomTitle(getApplicationContext(), getSupportActionBar());

		this.viewPager = (ViewPager) findViewById(R.id.viewPager);
		// Keeps two pages on each side of the current one alive, so up to five tab fragments stay
		// attached.
		this.viewPager.setOffscreenPageLimit(2);
		// Converts the 8dp gap between pages to pixels; at a density of 1.5 that is 12 pixels.
		this.viewPager.setPageMargin((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
						.getDisplayMetrics()));
		Model m = Model.getInstance();
		if (m != null) {
			List<Tabitem> list = m.getTabItems();
			// A missing model or an empty tab list finishes the activity; checkForUpdates below
			// still runs after finish().
			if (list != null && list.size() > 0) {
				initViewPager(Model.getInstance().getTabItems());
			} else {
				// no items, exit
				finish();
			}
		} else {
			// no data model; close
			finish();
		}
		checkForUpdates();
	}

	/**
	 * Protected so a subclass can replace how the action bar title is built.
	 */
	protected void setCustomTitle(Context context, ActionBar actionbar) {
		CustomTitleSetter.setCustomTitle(context, actionbar);
	}

	/**
	 * Initializes the ViewPager with ActionBar tabs by using a list of Tabitems
	 * 
	 * @param items
	 *            A list of Tabitems to be shown in the ActionBar's tabs
	 */
	private void initViewPager(List<Tabitem> items) {
		// The list order is the tab order; onPageSelected indexes this list with the pager
		// position.
		fragments = new LinkedList<Fragment>();

		ModelHelper helper = new ModelHelper();

		for (Tabitem item : items) {
			// Favorite tabs bypass ModelHelper; their headline is set directly and the background
			// travels in the "background" argument.
			if (item.getContentType() == ContentType.Favorites) {
				// favorite type is special, handle differently
				FavoriteFragment f = new FavoriteFragment();
				f.setTitle(item.getHeadline());
				// handle background for the favorite fragment
				Bundle b = new Bundle();
				b.putString("background", item.getBackground());
				f.setArguments(b);
				fragments.add(f);
			} else {
				Fragment f = helper.getTitleFragmentForChild(MainActivity.this,
						item.getContent(), item.getHeadline(),
						item.getBackground());
				fragments.add(f);
			}
		}
		this.viewPager.setAdapter(new FragmentAdapter(
				getSupportFragmentManager(), fragments));
		TitlePageIndicator indicator = (TitlePageIndicator) findViewById(R.id.indicator);
		indicator.setFooterLineHeight(getResources().getDimension(
				R.dimen.footerLineHeight));
		indicator.setViewPager(this.viewPager);
		// The indicator takes over the pager's page change listener, so page events reach this
		// activity through the indicator. It must be bound to the pager first.
		indicator.setOnPageChangeListener(this);
	}

	/**
	 * Deletes old fragment instances from the ViewPager that are out of date
	 */
	private void deleteOldFragmentInstances() {
		FragmentManager m = getSupportFragmentManager();
		// Positions 0 to size-1 are looked up by the pager's tag format; only fragments stored
		// under those tags are removed.
		for (int i = 0; i < this.fragments.size(); i++) {
			Fragment f = m.findFragmentByTag("android:switcher:"
					+ R.id.viewPager + ":" + Integer.toString(i));
			if (f != null) {
				m.beginTransaction().remove(f).commit();
			}
		}
	}

	/**
	 * Returns the currently active Fragment for a given position
	 * 
	 * @param position
	 *            The position to look for the Fragment
	 * @return The Fragment at the given position
	 */
	private Fragment getFragmentAt(int position) {
		return getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.viewPager + ":"
						+ Integer.toString(position));
	}

	/**
	 * Gets the currently selected Fragment
	 * 
	 * @return The currently selected Fragment
	 */
	private Fragment getCurrentFragment() {
		return getFragmentAt(viewPager.getCurrentItem());
	}

	/**
	 * Handles clicks on ActionBar icons and calls appropriate methods or
	 * navigates the user to another view
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int id = item.getItemId();
		// Delete and close are swapped so only one of them is visible and enabled; the favorites
		// page on screen enters delete mode.
		if (id == R.id.main_menu_delete) {
			optionsMenu.findItem(R.id.main_menu_delete).setVisible(false);
			optionsMenu.findItem(R.id.main_menu_delete).setEnabled(false);
			optionsMenu.findItem(R.id.main_menu_close).setEnabled(true);
			optionsMenu.findItem(R.id.main_menu_close).setVisible(true);
			Fragment f = getCurrentFragment();
			if (f instanceof FavoriteFragment) {
				FavoriteFragment ff = (FavoriteFragment) f;
				ff.setDeleteMode(true);
			}
		} else if (id == R.id.main_menu_close) {
			optionsMenu.findItem(R.id.main_menu_delete).setEnabled(true);
			optionsMenu.findItem(R.id.main_menu_delete).setVisible(true);
			optionsMenu.findItem(R.id.main_menu_close).setVisible(false);
			optionsMenu.findItem(R.id.main_menu_close).setEnabled(false);
			Fragment f = getCurrentFragment();
			if (f instanceof FavoriteFragment) {
				FavoriteFragment ff = (FavoriteFragment) f;
				ff.setDeleteMode(false);
			}
		} else if (id == R.id.main_menu_fav) {
			Intent i = new Intent(this, LikeActivity.class);
			i.putExtra(LikeActivity.KEY_FB_ID, Model.getInstance()
					.getFacebookID());
			startActivity(i);
		}
		// The event always goes on to super after being handled, and its result is returned.
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Creates the option menu in the ActionBar
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main_menu, menu);
		this.optionsMenu = menu;
		// When the menu is first built the current page may not be registered yet; then neither
		// branch runs and the resource defaults stay.
		Fragment f = getCurrentFragment();
		if (f instanceof FavoriteFragment) {
			menu.findItem(R.id.main_menu_close).setVisible(false);
			menu.findItem(R.id.main_menu_close).setEnabled(false);
			menu.findItem(R.id.main_menu_delete).setEnabled(true);
			menu.findItem(R.id.main_menu_delete).setVisible(true);
		} else if (f instanceof BaseBook) {
			// The favorite button shows only on BaseBook pages while the main favorite setting is
			// on.
			if (SettingsHelper.isFavoriteMainEnabled()) {
				menu.findItem(R.id.main_menu_fav).setVisible(true);
				menu.findItem(R.id.main_menu_fav).setEnabled(true);
			}
		}
		return true;
	}

	/**
	 * Not used
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// nothing here
	}

	private void changeMenuItemState(MenuItem mi, boolean state) {
		mi.setEnabled(state);
		mi.setVisible(state);
	}

	/**
	 * Changes state of menu buttons
	 */
	@Override
	public void onPageSelected(int position) {
		// Close and favorite are hidden first, then delete and favorite are set for the new page;
		// switching to a favorites page also ends its delete mode.
		if (optionsMenu != null) {
			MenuItem mi = optionsMenu.findItem(R.id.main_menu_close);
			if (mi != null) {
				changeMenuItemState(mi, false);
			}
			mi = optionsMenu.findItem(R.id.main_menu_fav);
			if (mi != null) {
				changeMenuItemState(mi, false);
			}
			mi = optionsMenu.findItem(R.id.main_menu_delete);
			if (mi != null && fragments != null && fragments.size() > 0) {
				// position matches the list index because the adapter was built from this same
				// list.
				Fragment f = fragments.get(position);
				if (f != null) {
					if (f instanceof FavoriteFragment) {
						FavoriteFragment ff = (FavoriteFragment) f;
						ff.setDeleteMode(false);
						changeMenuItemState(mi, true);
					} else {
						changeMenuItemState(mi, false);
					}
				}
			}
			mi = optionsMenu.findItem(R.id.main_menu_fav);
			if (mi != null && fragments != null && fragments.size() > 0) {
				Fragment f = fragments.get(position);
				if (f != null) {
					if (f instanceof BaseBook
							&& SettingsHelper.isFavoriteMainEnabled()) {
						changeMenuItemState(mi, true);
					} else {
						changeMenuItemState(mi, false);
					}
				}
			}
		}
	}

	/**
	 * Not used
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		// Nothing here
	}

	/**
	 * Handles the continuing of the activity by enabling crash reporting if
	 * configured
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Crash reporting is registered on every resume, not only at creation.
		checkForCrashes();

		// Update options menu buttons
		Fragment f = getCurrentFragment();
		// Coming back to a favorites page always ends delete mode and shows delete instead of
		// close.
		if (f instanceof FavoriteFragment) {
			if (optionsMenu != null) {
				FavoriteFragment ff = (FavoriteFragment) f;
				ff.setDeleteMode(false);
				optionsMenu.findItem(R.id.main_menu_close).setVisible(false);
				optionsMenu.findItem(R.id.main_menu_close).setEnabled(false);
				optionsMenu.findItem(R.id.main_menu_delete).setEnabled(true);
				optionsMenu.findItem(R.id.main_menu_delete).setVisible(true);
			}
		}
	}

	/**
	 * Checks for crashes by using Hockey App
	 */
	private void checkForCrashes() {
		String hockeyID = getResources().getString(R.string.hockey_app_id);
		// An empty HockeyApp id turns off crash reporting, update checks and the unregister in
		// onDestroy alike.
		if (hockeyID != null && hockeyID.length() > 0) {
			CrashManager.register(this, hockeyID);
		}
	}

	/**
	 * Checks for updates of the application
	 */
	private void checkForUpdates() {
		String hockeyID = getResources().getString(R.string.hockey_app_id);
		if (hockeyID != null && hockeyID.length() > 0) {
			UpdateManager.register(this, hockeyID);
		}
	}

	/**
	 * Listens for destroy events so ensure unsubscribing from updates
	 */
	@Override
	protected void onDestroy() {
		String hockeyID = getResources().getString(R.string.hockey_app_id);
		if (hockeyID != null && hockeyID.length() > 0) {
			UpdateManager.unregister();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The current page index is saved under "start" so onRestoreInstanceState can look at that
		// page.
		outState.putInt("start", this.viewPager.getCurrentItem());
		for (Fragment f : fragments) {
			// Every fragment writes into the activity's own bundle, so their keys share one
			// namespace with "start".
			f.onSaveInstanceState(outState);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("start")) {
			int pos = savedInstanceState.getInt("start");
			// The page is looked up before deleteOldFragmentInstances runs below; after removal it
			// could no longer be found.
			Fragment f = getFragmentAt(pos);
			if (f != null && f instanceof FavoriteFragment) {
				openOptionsMenu();
			}
		}
		// Restored fragments are removed before super, so only the pages built in onCreate stay
		// attached.
		deleteOldFragmentInstances();
		super.onRestoreInstanceState(savedInstanceState);
	}
}
