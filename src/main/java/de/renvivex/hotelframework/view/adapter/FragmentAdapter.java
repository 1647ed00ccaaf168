/*
 * Pages a fixed list of fragments that were created beforehand; getItem returns the same instance
 * every time instead of building one. getPageTitle asks each fragment for its title through
 * TitleInterface. It gives "" for a fragment without that interface or with a null title, so the
 * indicator never receives null.
 */
package de.renvivex.hotelframework.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import de.renvivex.hotelframework.view.fragments.TitleInterface;

import java.util.Arrays;
import java.util.List;

/**
 * Pager adapter over ready-made fragments. The page titles for the TitlePageIndicator come from
 * TitleInterface; FragmentPagerAdapter tags the pages android:switcher:&lt;pager id&gt;:&lt;position&gt;.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

	private final List<Fragment> mFragments;

	public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	public FragmentAdapter(FragmentManager fm, Fragment[] fragments) {
		// Arrays.asList wraps the array without copying it, so the list keeps the array's fixed
		// size.
		this(fm, Arrays.asList(fragments));
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		Fragment f = mFragments.get(position);
		String title = f instanceof TitleInterface ? ((TitleInterface) f).getTitle() : null;
		return title != null ? title : "";
	}
}
