/*
 * Shows a Flickr set as a list. Arguments read at attach time give the set, a title and an
 * optional background image name. onCreateView starts a LoadFlickrSet task that gets this fragment
 * as both update target and error listener, and udpate fills the list with a FlickrListAdapter.
 * Only a click on an entry holding exactly one Flickr child opens anything, namely the activity
 * ModelHelper picks for that child. Error messages are shown in the layout's textView1.
 */
package de.renvivex.hotelframework.view.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Flickr;
import de.renvivex.hotelframework.model.FlickrPicture;
import de.renvivex.hotelframework.model.NetPicture;
import de.renvivex.hotelframework.tasks.AsyncUpdateable;
import de.renvivex.hotelframework.tasks.LoadFlickrSet;
import de.renvivex.hotelframework.util.ImageFactory;
import de.renvivex.hotelframework.util.ModelHelper;
import de.renvivex.hotelframework.view.adapter.FlickrListAdapter;

import java.util.List;

public class FlickrListFragment extends TitleFragment implements
		AdapterView.OnItemClickListener, AsyncUpdateable<List<NetPicture>>,
		LoadFlickrSet.ErrorListener {

	private String mTitle;
	private ListView mList;
	private ProgressBar mProgressBar;
	private Flickr mData;
	/**
	 * Name of a background image loaded through ImageFactory; null or empty means the layout keeps
	 * its own background.
	 */
	private String mBackground;

	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	public void setTitle(String title) {
		mTitle = title;
	}

	/**
	 * Arguments are read before the superclass attach, so every field is set before onCreateView
	 * uses them.
	 */
	@Override
	public void onAttach(Activity activity) {
		readArguments();
		super.onAttach(activity);
	}

	private void readArguments() {
		Bundle argus = getArguments();
		if (argus != null) {
			if (argus.containsKey("data")) {
				mData = argus.getParcelable("data");
			}
			// An explicit "title" argument wins over the set's label; with neither, mTitle keeps
			// whatever setTitle put there.
			if (argus.containsKey("title")) {
				mTitle = argus.getString("title");
			} else if (mData != null) {
				mTitle = mData.getLabel();
			}
			if (argus.containsKey("background")) {
				mBackground = argus.getString("background");
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.frame_list_fragment, container,
				false);
		mList = (ListView) root.findViewById(R.id.list);
		mProgressBar = (ProgressBar) root.findViewById(R.id.progress);
		LoadFlickrSet lfs = new LoadFlickrSet(
				getActivity().getApplicationContext(), this, mData,
				mProgressBar, this);
		// From Honeycomb on, the task goes explicitly to the serial executor; older platforms use
		// execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			lfs.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
		} else {
			lfs.execute();
		}
		// Only a non-empty name sets a background; the image is fetched through the application
		// context.
		if (mBackground != null && mBackground.length() > 0) {
			root.setBackgroundDrawable(new BitmapDrawable(ImageFactory.getImage(
					getActivity().getApplicationContext(), mBackground)));
		}
		return root;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ModelHelper helper = new ModelHelper();
		Intent toStart = null;
		FlickrPicture currentPic = (FlickrPicture) mList.getAdapter().getItem(
				position);
		// Entries with no children or with two or more leave toStart null, so the click does
		// nothing.
		if (currentPic.getChilds() != null
				&& currentPic.getChilds().length == 1) {
			Flickr child = (Flickr) currentPic.getChilds()[0];
			toStart = helper.getActivityIntentForChild(getActivity(), child);
			toStart.putExtra("title", child.getLabel());
		}
		if (toStart != null) {
			startActivity(toStart);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("HASH", hashCode());
		super.onSaveInstanceState(outState);
	}

	/**
	 * No preparation is needed before loading; the list stays as inflated until udpate.
	 */
	@Override
	public void onPreExecute() {
	}

	@Override
	public void udpate(List<NetPicture> data) {
		// Unlike the grid version, this runs for any result, including an empty list, but not once
		// the fragment has left its activity.
		if (getActivity() == null)
			return;
		mProgressBar.setVisibility(View.GONE);
		mList.setVisibility(View.VISIBLE);
		mList.setAdapter(new FlickrListAdapter(getActivity()
				.getApplicationContext(), data));
		// The click listener is attached only after data arrives, so taps on the list before that
		// do nothing.
		mList.setOnItemClickListener(this);
	}

	@Override
	public void receiveError(int code, final String msg) {
		// Errors may arrive off the UI thread, so the message is shown through runOnUiThread. An
		// error that comes after the fragment left its activity or lost its view is dropped.
		Activity activity = getActivity();
		if (activity == null)
			return;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (getView() == null)
					return;
				TextView tv = (TextView) getView()
						.findViewById(R.id.textView1);
				tv.setText(msg);
				tv.setVisibility(View.VISIBLE);
			}
		});
	}
}
