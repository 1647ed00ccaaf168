/*
 * Loads a picture's large image or thumbnail through Universal Image Loader in the background and
 * shows it in a holder's image view, with an optional progress bar showing in the meantime. The
 * constructor accepts a LoadImageHolder, or a bare ImageView that it wraps in a new holder;
 * anything else leaves no holder, and the UI steps then do nothing. The image view is made
 * invisible while loading and visible again afterwards, even when no bitmap came back.
 */
package de.renvivex.hotelframework.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.renvivex.hotelframework.model.NetPicture;
import de.renvivex.hotelframework.util.ImageFactory;
import de.renvivex.hotelframework.util.LoadImageHolder;

import java.io.File;

public class LoadFlickrImage extends AsyncTask<Void, Void, Bitmap>{

	private final NetPicture mPicture;
	private final PictureType mPictureType;
	private final LoadImageHolder mHolder;
	
	
	public enum PictureType {
		LargeImage,
		Thumbnail
	}
	
	public LoadFlickrImage(NetPicture flickrPicture, PictureType t, Object holder) {
		mPicture = flickrPicture;
		mPictureType = t;
		if (holder instanceof LoadImageHolder)
			mHolder = (LoadImageHolder)holder;
		else 
			if (holder instanceof ImageView) {
				mHolder = new LoadImageHolder();
				mHolder.imageView = (ImageView) holder;
			}
			else
				mHolder = null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mHolder != null) {
			if (mHolder.imageView != null)
				mHolder.imageView.setVisibility(View.INVISIBLE);
			if (mHolder.progressbar != null)
				mHolder.progressbar.setVisibility(View.VISIBLE);
		}
	}	
	
	@Override
	protected Bitmap doInBackground(Void... v) {
		String url;
		
		if (mPictureType == PictureType.LargeImage)
			url = mPicture.getImage();
		else url = mPicture.getThumbnail();
		ImageLoader il = ImageLoader.getInstance();
		File imageFile = il.getDiscCache().get(url);
		// The cached file is decoded only for its bounds and MIME type, which reads the header
		// without allocating pixels.
		if (imageFile != null && imageFile.exists()) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imageFile.getAbsolutePath(), opt);
			// cached GIFs are removed so they get loaded again
			if ("image/gif".equalsIgnoreCase(opt.outMimeType)) {
				Log.d("TAG", "Delete GIF-File");
				imageFile.delete();						
			}
		}			
		// Blocks this background thread until the bitmap is loaded with the shared
		// CACHE_IMAGE_OPTIONS.
		return il.loadImageSync(url, ImageFactory.CACHE_IMAGE_OPTIONS);
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		// A cancelled task leaves the views as they are, so its result does not overwrite the
		// holder.
		if (!isCancelled() && mHolder != null) {
			if (mHolder.imageView != null) {
				if (result != null) {
					mHolder.imageView.setImageBitmap(result);
				}
				mHolder.imageView.setVisibility(View.VISIBLE);
			}
			
			if (mHolder.progressbar != null) {
				mHolder.progressbar.setVisibility(View.INVISIBLE);
			}
		}
	}	
}
