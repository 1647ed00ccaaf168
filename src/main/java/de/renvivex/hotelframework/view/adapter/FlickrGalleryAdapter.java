/*
 * Pages through an array of FlickrPicture, one page per picture. instantiateItem inflates a page,
 * starts a LoadFlickrImage task for the large image with that page's image view and progress bar,
 * adds the page to the container and returns the page view itself as the key. isViewFromObject
 * compares view and key by equality, and destroyItem removes that same view from the pager.
 */
package de.renvivex.hotelframework.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.FlickrPicture;
import de.renvivex.hotelframework.tasks.LoadFlickrImage;
import de.renvivex.hotelframework.util.LoadImageHolder;

import java.util.Arrays;

public class FlickrGalleryAdapter extends PagerAdapter {
	
	private final FlickrPicture[] mData;
	private final LayoutInflater mInflater;
	
	public FlickrGalleryAdapter(Context context, FlickrPicture[] array)
	{
		mInflater = LayoutInflater.from(context);
		mData = array;
	}
	
	public FlickrGalleryAdapter(Context context, Parcelable[] parcelableArray)
	{
		mInflater = LayoutInflater.from(context);
		// A Parcelable array from an intent cannot be cast to FlickrPicture[], so its elements are
		// copied into a new typed array; a non-FlickrPicture element makes the copy throw
		// ArrayStoreException.
		mData = Arrays.copyOf(parcelableArray, parcelableArray.length, FlickrPicture[].class);
	}
	
	@SuppressLint("NewApi")
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		LoadImageHolder holder = new LoadImageHolder();
		View root = mInflater.inflate(R.layout.flickr_gallery_item, container, false);
		holder.imageView = (ImageView)root.findViewById(R.id.imageView);
		holder.progressbar = (ProgressBar)root.findViewById(R.id.progressBar1);
		
		LoadFlickrImage lfi = new LoadFlickrImage(mData[position],LoadFlickrImage.PictureType.LargeImage,holder);
		// executeOnExecutor exists only from Honeycomb on; the serial executor runs the loads one
		// after another.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			lfi.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
		}
		else
		{
			lfi.execute();
		}
				
		container.addView(root);
		// The page view doubles as the key that isViewFromObject and destroyItem receive.
		return root; 
	}
	
	@Override
	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager)container).removeView((View)object);
	}

	@Override
	public int getCount() 
	{
		return mData.length;
	}

	@Override
	public boolean isViewFromObject(View container, Object object) 
	{
		return container.equals(object);
	}

}
