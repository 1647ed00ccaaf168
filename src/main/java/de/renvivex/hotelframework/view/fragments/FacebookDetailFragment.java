/*
 * Shows one Facebook entry passed as the "data" argument: its creation time as headline, its
 * message as description and, for photo entries only, a picture loaded asynchronously through the
 * shared ImageLoader while a progress bar stands in for it. An optional "background" argument
 * names an image used as the view background. When the view is destroyed, the bitmap held by the
 * image view is recycled. openLink sends the entry's link to whatever activity handles a view
 * intent.
 */
package de.renvivex.hotelframework.view.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.facebook.FacebookBaseItem;
import de.renvivex.hotelframework.model.facebook.FacebookPhotoItem;
import de.renvivex.hotelframework.util.FacebookImageURLGenerator;
import de.renvivex.hotelframework.util.ImageFactory;

public class FacebookDetailFragment extends SherlockFragment {
	/**
	 * Stays null unless the arguments carry a "data" entry; openLink reads it to get the link.
	 */
	private FacebookBaseItem mItem = null;
	/**
	 * Looked up only when "data" is present, so it stays null otherwise; recycleImage checks for
	 * that.
	 */
	private ImageView mImageView;
	private ProgressBar mProgressBar;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fb_detail, container, false);
		Bundle params = getArguments();
		// Without arguments or a "data" entry, the inflated layout is returned as is, with no
		// text, image or background set.
		if (params != null && params.containsKey("data")) {
			mItem = (FacebookBaseItem) params.getParcelable("data");
			((TextView) view.findViewById(R.id.headline)).setText(mItem.getCreationTime().toLocaleString());
			((TextView) view.findViewById(R.id.description)).setText(mItem.getMessage());

			mImageView = (ImageView) view.findViewById(R.id.image);
			mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar1);

			// Only photo entries carry a picture; every other entry type hides both the image and
			// the progress bar.
			if (mItem instanceof FacebookPhotoItem) {
				// wenn sich das ergeben hat, wird eine Akzeptierte URL generiert und ein Request gestartet
				String uri = FacebookImageURLGenerator.GeneradeBestImageURL(((FacebookPhotoItem) mItem).getPicture());
				ImageLoader.getInstance().displayImage(uri, mImageView, ImageFactory.CACHE_IMAGE_OPTIONS,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
								// INVISIBLE keeps the image's layout space while the progress bar
								// is shown in its place.
								mImageView.setVisibility(View.INVISIBLE);
								mProgressBar.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								// A completed load with a null bitmap removes the image slot
								// entirely; either way the progress bar goes away.
								if (loadedImage != null) {
									mImageView.setVisibility(View.VISIBLE);
								} else {
									mImageView.setVisibility(View.GONE);
								}
								mProgressBar.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});
			} else {
				mImageView.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.GONE);
			}

			// The background is read inside the "data" branch, so it applies only when "data" is
			// also present.
			if (params.containsKey("background")) {
				Bitmap bitmap = ImageFactory.getImage(getActivity().getApplicationContext(),
						params.getString("background"));
				view.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}
		return view;

	}

	/**
	 * Wenn diese View entfernt wird, muss sich das Bild recyclen
	 */
	@Override
	public void onDestroyView() {
		// The bitmap is recycled before the superclass tears the view down, so the image view must
		// not draw it again afterwards.
		recycleImage(mImageView);
		super.onDestroyView();
	}

	/**
	 * Recycles only a BitmapDrawable's bitmap; a null view, a null drawable or any other drawable
	 * type is left alone.
	 */
	private void recycleImage(ImageView iv) {
		if (iv != null) {
			Drawable d = iv.getDrawable();
			if (d != null) {
				if (d instanceof BitmapDrawable) {
					BitmapDrawable db = (BitmapDrawable) d;
					if (db.getBitmap() != null) {
						db.getBitmap().recycle();
					}
				}
			}
		}
	}

	/**
	 * Öffnet den Link des Eintrags
	 */
	public void openLink() {
		// The link string is parsed as a URI and handed to the system, so any app that can view it
		// may open it.
		Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(mItem.getLink()));
		startActivity(browser);
	}
}
