/*
 * Opens ImageGalleryFrament full screen, with a copy of the intent's extras as its arguments,
 * reshaped into forms the fragment knows. A single Picture becomes a one-element String[] holding
 * its image name. Any Parcelable[] is marked with the user name "flickr". Other data, such as a
 * String[], passes through as it is. Up finishes the activity.
 */
package de.renvivex.hotelframework.view.activities;

import android.os.Bundle;
import android.os.Parcelable;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import de.renvivex.hotelframework.model.Picture;
import de.renvivex.hotelframework.view.fragments.ImageGalleryFrament;

/**
 * Full-screen pager over pictures, titled by the "title" extra. "data" comes as a String[] of asset
 * image names or as FlickrPicture[], each with "start", or as one Picture whose image is shown.
 */
public class GalleryActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Copying the extras keeps the rewritten "data" out of the activity's own intent. That
		// intent is read again as it was when the activity is recreated.
		Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
		Object data = args.get("data");
		if (data instanceof Picture) {
			args.putStringArray("data", new String[] { ((Picture) data).getImage() });
		} else if (data instanceof Parcelable[]) {
			// ImageGalleryFrament picks the Flickr adapter only for this user name.
			args.putString("username", "flickr");
		}
		// Only on first creation; after recreation the fragment manager restores the fragment
		// together with its saved arguments.
		if (savedInstanceState == null) {
			ImageGalleryFrament fragment = new ImageGalleryFrament();
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
