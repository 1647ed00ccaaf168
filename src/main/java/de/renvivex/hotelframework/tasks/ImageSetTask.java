/*
 * Loads a bitmap for an image path in the background and puts it into an ImageView held through a
 * weak reference, so the task does not keep a discarded view alive. A static list records paths
 * whose load is in progress. A second task started for a path already listed marks itself invalid,
 * loads nothing and changes nothing in onPostExecute. The list is touched only in onPreExecute and
 * onPostExecute, which AsyncTask runs on the UI thread.
 */
package de.renvivex.hotelframework.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import de.renvivex.hotelframework.util.ImageFactory;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class ImageSetTask extends AsyncTask<Void, Void, Bitmap>{

	/**
	 * Paths whose load has started and not finished; only the valid task for a path removes it
	 * again.
	 */
	private static final List<String> RUNNING_IMAGE_LOADER = new LinkedList<String>();
	
	private final String mImagePath;
	private final WeakReference<ImageView> mImageView;
	private final Context mContext;	
	private boolean valid = true;
	
	public ImageSetTask(Context c, String image, ImageView iv) {
		super();
		mImagePath = image;
		mImageView = new WeakReference<ImageView>(iv);
		mContext = c;
	}
	
    @Override
    protected void onPreExecute() {
        if (RUNNING_IMAGE_LOADER.contains(mImagePath))
        	valid = false;
        else RUNNING_IMAGE_LOADER.add(mImagePath);
    	mImageView.get().setVisibility(View.VISIBLE);
    	super.onPreExecute();
    }	

	@Override
	protected Bitmap doInBackground(Void... arg0) {
		// The current view width is passed on to ImageFactory; a view already collected gets nothing.
		ImageView iv = mImageView.get();
		return (valid && iv != null ? ImageFactory.getImage(mContext, mImagePath, iv.getWidth()) : null);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (valid) {
			RUNNING_IMAGE_LOADER.remove(mImagePath);
			if (result != null && !result.isRecycled()) {
				if (mImageView.get() != null)
					mImageView.get().setImageBitmap(result);
			}
			else {
				// A failed load hides the view only when it shows no usable bitmap yet, so an
				// image set earlier stays visible.
				if (mImageView.get() != null && !hasImage(mImageView.get()))
					mImageView.get().setVisibility(View.GONE);
			}
		}
		super.onPostExecute(result);
	}

	/**
	 * True only for a BitmapDrawable whose bitmap exists and is not recycled.
	 */
	private boolean hasImage(ImageView imageView) {
		boolean retValue = false;
		if (imageView != null) {
			Drawable d = imageView.getDrawable();
			if (d != null && d instanceof BitmapDrawable) {
				BitmapDrawable bmd = (BitmapDrawable)d;
				if (bmd != null) {
					var bm = bmd.getBitmap();
					if (bm != null && !bm.isRecycled()) {
						retValue = true;
					}
					else retValue = false;
				}
			}
		}
		return retValue;		
	} 
}
