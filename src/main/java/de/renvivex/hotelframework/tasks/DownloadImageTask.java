package de.renvivex.hotelframework.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.renvivex.hotelframework.util.ImageFactory;

/**
 * Downloads the picture at the given URL and shows it in the view. Without a picture, or when the
 * load fails, the view is emptied and hidden, so a reused row keeps no stale image.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

	private final ImageView mImageView;

	public DownloadImageTask(ImageView imageView) {
		mImageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		if (urls.length == 1 && urls[0] != null && urls[0].length() > 0) {
			return ImageLoader.getInstance().loadImageSync(urls[0], ImageFactory.CACHE_IMAGE_OPTIONS);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		mImageView.setImageBitmap(result);
		mImageView.setVisibility(result != null ? View.VISIBLE : View.GONE);
	}
}
