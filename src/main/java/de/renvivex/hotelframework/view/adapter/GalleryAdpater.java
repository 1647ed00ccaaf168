/*
 * Pages through image names using plain ImageViews, not fragments. instantiateItem inflates
 * each_image, starts an ImageSetTask to fill it and adds it to the pager's container. destroyItem
 * removes the view again. The view itself is the key object, which isViewFromObject compares by
 * identity.
 */
package de.renvivex.hotelframework.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.tasks.ImageSetTask;

/**
 * One page per asset image name; each page's image is loaded from assets/res/ by an ImageSetTask.
 */
public class GalleryAdpater extends PagerAdapter {

	private final Context mContext;
	private final String[] mImages;

	public GalleryAdpater(Context context, String[] images) {
		mContext = context;
		mImages = images;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.each_image, container, false);
		// A new task runs each time the pager recreates a page, for example after the user scrolls
		// away beyond the offscreen limit and back.
		new ImageSetTask(mContext, mImages[position], image).execute();
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return mImages.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
