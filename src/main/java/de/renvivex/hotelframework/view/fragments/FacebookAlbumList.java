/*
 * Loads a list of NetPicture entries for the Facebook source given as "data" and shows them in a
 * list. Arguments are read on attach, before the superclass runs. onCreateView then starts
 * LoadFacebookAlbumSet and applies an optional background. When the task calls udpate, the list is
 * filled through FlickrListAdapter. Tapping an entry with exactly one Flickr child opens the
 * screen that ModelHelper picks for that child.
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

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Facebook;
import de.renvivex.hotelframework.model.Flickr;
import de.renvivex.hotelframework.model.FlickrPicture;
import de.renvivex.hotelframework.model.NetPicture;
import de.renvivex.hotelframework.tasks.AsyncUpdateable;
import de.renvivex.hotelframework.tasks.LoadFacebookAlbumSet;
import de.renvivex.hotelframework.util.ImageFactory;
import de.renvivex.hotelframework.util.ModelHelper;
import de.renvivex.hotelframework.view.adapter.FlickrListAdapter;

import java.util.List;

public class FacebookAlbumList extends TitleFragment implements AdapterView.OnItemClickListener, AsyncUpdateable<List<NetPicture>> {

	private String mBackground;
	private String mTitle;
	private Facebook mData;
	private ListView mList;
	private ProgressBar mProgressBar;
	
    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setTitle(String value) {
        mTitle = value;
    }

    public void onAttach(Activity activity) {
		readArguments();		
		super.onAttach(activity);
	}
	
	private void readArguments() {
		Bundle argus = getArguments();
		if (argus != null) {
			if (argus.containsKey("data")) {
				mData = (Facebook)argus.getParcelable("data");
			}
			
			// An explicit "title" argument wins. Otherwise the label of the data object is used,
			// and without either, mTitle keeps its value.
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.frame_list_fragment, container, false);
		mList = (ListView)root.findViewById(R.id.list);
		mProgressBar = (ProgressBar)root.findViewById(R.id.progress);
		// The progress bar is handed to the task itself; this fragment's onPreExecute leaves the
		// views untouched.
		LoadFacebookAlbumSet lfas = new LoadFacebookAlbumSet(getActivity().getApplicationContext(),
															 this,
															 mData,
															 mProgressBar);
		
		// On Honeycomb and later the serial executor is named explicitly, and earlier releases use
		// plain execute; both pass no parameters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			lfas.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[] { });
		} else {
			lfas.execute(new Void[] { });
		}
		
	    if (mBackground != null && mBackground.length() > 0) {
	        root.setBackgroundDrawable(new BitmapDrawable(ImageFactory.getImage(getActivity().getApplicationContext(), mBackground)));
	    }		
		
		return root;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		ModelHelper helper = new ModelHelper();
		Intent toStart = null;

		// The item is read from the list's own adapter and cast to FlickrPicture, so that adapter
		// must hold FlickrPicture objects.
		FlickrPicture currentPic = (FlickrPicture)mList.getAdapter().getItem(position);
		// Only an entry with exactly one child opens anything; entries with no children or several
		// are ignored, and the single child must be a Flickr.
		if (currentPic.getChilds() != null && currentPic.getChilds().length == 1) {
			Flickr child = (Flickr)currentPic.getChilds()[0];
			toStart = helper.getActivityIntentForChild(getActivity(), child);
			toStart.putExtra("title", child.getLabel());
		}
		
		if (toStart != null) {
			startActivity(toStart);
		}
	}
	
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The fragment's hash code is stored under "HASH" before the superclass saves its state.
        outState.putInt("HASH", hashCode());
        super.onSaveInstanceState(outState);
    }
    

	@Override
	public void onPreExecute() {
	}

	@Override
	public void udpate(List<NetPicture> data) {
		// A load that ends after the fragment left its activity changes nothing.
		if (getActivity() == null)
			return;
		// GONE takes the progress bar out of the layout. The list becomes visible and only now
		// gets its click listener, so taps before the load ends do nothing.
		mProgressBar.setVisibility(View.GONE);
	    mList.setVisibility(View.VISIBLE);
		mList.setAdapter(new FlickrListAdapter(getActivity().getApplicationContext(), data));
		mList.setOnItemClickListener(this);	
	}

}
