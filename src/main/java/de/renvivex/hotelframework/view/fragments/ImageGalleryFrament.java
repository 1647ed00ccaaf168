/*
 * Shows a swipeable series of images in a ViewPager that is built in code, not inflated from a
 * layout. onCreateView builds the pager and registers the fragment as its page listener.
 * onActivityCreated then picks an adapter from the arguments and moves the pager to a start page.
 * The selected page is tracked in mCurrentPosition, which onPageSelected updates and
 * onSaveInstanceState stores under "start", so a recreated fragment opens on the same image.
 */
package de.renvivex.hotelframework.view.fragments;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.SherlockFragment;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.view.adapter.FlickrGalleryAdapter;
import de.renvivex.hotelframework.view.adapter.GalleryAdpater;

/**
 * A {@link SherlockFragment} showing a {@link GalleryAdpater} to display multiple images.
 * 
 */
public class ImageGalleryFrament extends SherlockFragment implements ViewPager.OnPageChangeListener {

    /**
     * -1 means no start page has been chosen yet; setStartPosition resolves a position only while
     * the field holds this value.
     */
    private int mCurrentPosition = -1;

    private ViewPager mGalleryPager;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mGalleryPager = new ViewPager(getActivity());
        mGalleryPager.setBackgroundResource(R.drawable.bg_default);
        mGalleryPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Converts an 8 dp gap between pages to pixels for the screen density, e.g. 16 px at a
        // density of 2.0.
        mGalleryPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
                .getDisplayMetrics()));
        mGalleryPager.setOnPageChangeListener(this);
        return mGalleryPager;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Bundle argus = getArguments();
        if (argus != null && argus.containsKey("data")) {
            PagerAdapter adapter = null;       
            // A "username" of "flickr" selects the Flickr adapter over parcelable data; every
            // other case falls through to the string-array adapter below.
            if(argus.containsKey("username") && argus.getString("username").equals("flickr")){
            	  adapter = new FlickrGalleryAdapter(getActivity().getApplicationContext(), argus.getParcelableArray("data"));
            }
            if(adapter == null){
            	adapter = new GalleryAdpater(getActivity().getApplicationContext(), argus.getStringArray("data"));
            }
            mGalleryPager.setAdapter(adapter);
            // Runs after setAdapter so that setCurrentItem has pages to move to.
            setStartPosition(argus, savedInstanceState);
        }
    }

    private void setStartPosition(final Bundle argus, final Bundle savedInstanceState) {
        // Order of precedence: a position already known, then the saved state, then the "start"
        // argument, then 0. For example, a saved "start" of 3 and an argument of 1 give page 3.
        if (mCurrentPosition == -1) {
            if (savedInstanceState != null && savedInstanceState.containsKey("start")) {
                mCurrentPosition = savedInstanceState.getInt("start");
            } else if (argus != null && argus.containsKey("start")) {
                mCurrentPosition = argus.getInt("start");
            } else
                mCurrentPosition = 0;
        }
        mGalleryPager.setCurrentItem(mCurrentPosition);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {

        outState.putInt("start", mCurrentPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // Keeps the selected page so that onSaveInstanceState can store it.
        mCurrentPosition = position;

    }
}
