package de.renvivex.hotelframework.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.viewpagerindicator.TitlePageIndicator;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Contact;
import de.renvivex.hotelframework.model.Location;
import de.renvivex.hotelframework.util.ModelHelper;
import de.renvivex.hotelframework.view.adapter.FragmentAdapter;

/**
 * Displays hotel contacts in an action bar tab view
 */
public class ContactActivity extends SherlockFragmentActivity {
	/**
	 * Reference to the used ViewPager
	 */
	private ViewPager viewPager;

	/**
	 * List of used contact fragments
	 */
	Fragment[] mFragments;

	/**
	 * Creates the activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		this.viewPager = (ViewPager) findViewById(R.id.viewPager);
		// Converts the 8dp gap between pages to pixels for this screen; at a density of 2.0 that
		// is 16 pixels.
		this.viewPager.setPageMargin((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
						.getDisplayMetrics()));

		// process extras if any
		Intent intent = getIntent();
		// A title passed as an extra also turns on the Up arrow, which onMenuItemSelected answers
		// by finishing.
		if (intent.hasExtra("title")) {
			setTitle(intent.getStringExtra("title"));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} else {
			// fallback if it is a general extra
			if (intent.getExtras() != null && intent.getExtras().containsKey("title"))
				setTitle(intent.getExtras().getString("title"));
		}
		if (intent.hasExtra("data")) {
			// Without a contact in the extras no adapter is set, and the indicator below stays
			// unbound, as it needs the pager's adapter.
			Contact contact = intent.getParcelableExtra("data");
			if (contact != null) {
				initViewPager(contact);
			}
		}

		this.viewPager.setPageMargin((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
						.getDisplayMetrics()));
		TitlePageIndicator indicator = (TitlePageIndicator) findViewById(R.id.indicator);
		if (this.viewPager.getAdapter() != null)
			indicator.setViewPager(this.viewPager);
	}

	/**
	 * Initializes the ViewPager with ActionBar tabs by using a contact
	 * 
	 * @param contact
	 *            The contact holding the map data
	 */
	private void initViewPager(Contact contact) {

		// A map page is added only when both coordinates are numbers; NaN in either one leaves a
		// single contact page.
		if (!Double.isNaN(contact.getLatitude())
				&& !Double.isNaN(contact.getLongitude())) {
			// valid pair, add map should exist
			mFragments = new Fragment[2];
			Location loc = new Location();
			loc.setLatitude(contact.getLatitude());
			loc.setLongitude(contact.getLongitude());
			mFragments[0] = new ModelHelper().getTitleFragmentForChild(
					ContactActivity.this, loc, getString(R.string.contact_map),
					"");
		}

		// The contact page always takes the last slot: index 1 behind the map, or index 0 of a
		// one-element array. This relies on mFragments being null until this method runs.
		int idx = 0;
		if (mFragments == null) {
			mFragments = new Fragment[1];
		} else {
			idx = 1;
		}

		mFragments[idx] = new ModelHelper().getTitleFragmentForChild(
				ContactActivity.this, contact, contact.getHeadline(),
				"");

		this.viewPager.setAdapter(new FragmentAdapter(
				getSupportFragmentManager(), mFragments));
		this.viewPager.setPageMargin((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
						.getDisplayMetrics()));
		// Opens on the contact page; the map, if any, is reached by swiping left.
		this.viewPager.setCurrentItem(this.mFragments.length - 1);
	}

	/**
	 * Deletes fragments from ViewPager that are out of date
	 */
	private void deleteOldFragmentInstances() {
		FragmentManager m = getSupportFragmentManager();
		// Without a contact no pages were built, so there is nothing to delete.
		for (int i = 0; this.mFragments != null && i < this.mFragments.length; i++) {
			// Pages are found by the tag format android:switcher:<pager id>:<position>; fragments
			// added under any other tag are not removed.
			Fragment f = m.findFragmentByTag("android:switcher:"
					+ R.id.viewPager + ":" + Integer.toString(i));
			if (f != null) {
				m.beginTransaction().remove(f).commit();
			}
		}
	}

	/**
	 * Handling the restoring of an instance of the Activity by deleting old
	 * fragments
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Fragments restored from the previous instance are removed before super runs, so only the
		// pages built in onCreate stay attached. Each removal commits its own transaction.
		deleteOldFragmentInstances();
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Handles the selection of the currently active menu
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Up finishes the activity, but the event still goes on to super, whose result is
		// returned.
		if (item.getItemId() == android.R.id.home) {
			this.finish();
		}
		return super.onMenuItemSelected(featureId, item);
	}

}
