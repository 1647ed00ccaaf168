package de.renvivex.hotelframework.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.facebook.FacebookBaseItem;
import de.renvivex.hotelframework.view.adapter.FacebookDetailAdapter;
import de.renvivex.hotelframework.view.fragments.FacebookDetailFragment;

import java.util.Arrays;

/**
 * Shows complete items from Facebook and wires swiping for showing different
 * items of the queried and loaded data
 * 
 */
public class FacebookDetailActivity extends SherlockFragmentActivity implements
		ViewPager.OnPageChangeListener {

	/**
	 * The ViewPager used to show the different Facebook Items
	 */
	private ViewPager mPager;

	/**
	 * A reference to the actions menu
	 */
	private Menu mMenu;

	/**
	 * The used adapter
	 */
	private FacebookDetailAdapter mAdapter;

	/**
	 * Creates the Activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fb_detail_viewpager);
		mPager = (ViewPager) findViewById(R.id.viewPager);
		// Registered before the adapter is set, so selections from the first page on reach
		// onPageSelected.
		mPager.setOnPageChangeListener(this);
		Intent i = getIntent();
		Bundle b = i.getExtras();
		if (b != null) {
			if (b.containsKey("data")) {
				Parcelable[] data = b.getParcelableArray("data");
				if (b.containsKey("title")) {
					getSupportActionBar().setTitle(b.getString("title"));
				}

				getSupportActionBar().setDisplayHomeAsUpEnabled(true);

				// Copies the Parcelable array into a FacebookBaseItem array; an element of any
				// other type throws ArrayStoreException.
				FacebookBaseItem[] c = Arrays.copyOf(data, data.length,
						FacebookBaseItem[].class);
				mAdapter = new FacebookDetailAdapter(
						getSupportFragmentManager(), c, b.getInt("width"));
				mPager.setAdapter(mAdapter);
				if (b.containsKey("start")) {
					// start is a page index into the items passed as data.
					int start = b.getInt("start");
					mPager.setCurrentItem(start);
				}
			}
		}
	}

	/**
	 * Creates the options menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.facebook_menu, menu);
		this.mMenu = menu;
		return true;
	}

	/**
	 * Handles navigation and opening of links of the current item
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == android.R.id.home) {
			this.finish();
		} else {
			// Every item other than Up opens the link of the page on screen; a missing fragment or
			// one of another type ends in the caught exception, and true is returned either way.
			try {
				FacebookDetailFragment f = (FacebookDetailFragment) getCurrentFragment();
				f.openLink();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Returns the fragment currently assigned to a given position
	 * 
	 * @param position
	 *            The position to get the fragment for
	 * @return The fragment at the requested position
	 */
	private Fragment getFragmentAt(int position) {
		// Pages are found by the tag format android:switcher:<pager id>:<position>; the result is
		// null when no fragment is registered for that position.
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
		return getFragmentAt(mPager.getCurrentItem());
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// nothing here
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// nothing here
	}

	@Override
	public void onPageSelected(int position) {
		// Until the menu exists, selections leave the link action at the visibility given in the
		// menu resource.
		if (this.mMenu != null && this.mAdapter != null) {
			// show the link action only for items having a link
			FacebookBaseItem i = this.mAdapter.getObjectAtPosition(position);
			if (i != null) {
				MenuItem mi = this.mMenu
						.findItem(R.id.facebook_detail_menu_id);
				if (mi != null) {
					// The link action shows only for items whose link is not null.
					mi.setVisible(i.getLink() != null);
				}
			}
		}
	}
}
