/*
 * Feeds a ViewPager one FacebookDetailFragment per item. Each fragment's arguments carry the item
 * as "data" and the width shared by all pages as "width". FragmentPagerAdapter asks for a page
 * only when it has no fragment stored for that position.
 */
package de.renvivex.hotelframework.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import de.renvivex.hotelframework.model.facebook.FacebookBaseItem;
import de.renvivex.hotelframework.view.fragments.FacebookDetailFragment;

/**
 * One FacebookDetailFragment page per item.
 */
public class FacebookDetailAdapter extends FragmentPagerAdapter {

	private final FacebookBaseItem[] mItems;
	private final int mWidth;

	public FacebookDetailAdapter(FragmentManager fm, FacebookBaseItem[] items, int width) {
		super(fm);
		mItems = items;
		mWidth = width;
	}

	@Override
	public Fragment getItem(int position) {
		// A fresh fragment per call, with everything it needs in its arguments, so the framework
		// can recreate it from them.
		FacebookDetailFragment fragment = new FacebookDetailFragment();
		Bundle args = new Bundle();
		args.putParcelable("data", mItems[position]);
		args.putInt("width", mWidth);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return mItems.length;
	}

	/**
	 * The item shown at the position, or null outside the items.
	 */
	public FacebookBaseItem getObjectAtPosition(int position) {
		// With 3 items, positions -1 and 3 both give null rather than an
		// ArrayIndexOutOfBoundsException.
		return position >= 0 && position < mItems.length ? mItems[position] : null;
	}
}
