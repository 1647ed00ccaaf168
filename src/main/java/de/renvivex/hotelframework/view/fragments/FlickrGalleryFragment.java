/*
 * Shows a Flickr set as a thumbnail grid. Arguments read at attach time give the set and a title,
 * and onCreateView starts a LoadFlickrSet task that gets this fragment both as update target and
 * as error listener; udpate then fills the grid once pictures arrive. A click on a picture that
 * wraps exactly one Flickr child opens the activity ModelHelper picks for that child. Any other
 * click opens GalleryActivity with all grid pictures, starting at the clicked position. Errors are
 * shown as text in the layout.
 */
package de.renvivex.hotelframework.view.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Flickr;
import de.renvivex.hotelframework.model.FlickrPicture;
import de.renvivex.hotelframework.model.NetPicture;
import de.renvivex.hotelframework.tasks.AsyncUpdateable;
import de.renvivex.hotelframework.tasks.LoadFlickrSet;
import de.renvivex.hotelframework.util.ModelHelper;
import de.renvivex.hotelframework.view.activities.GalleryActivity;
import de.renvivex.hotelframework.view.adapter.FlickrThumbnailAdapter;

import java.util.List;

public class FlickrGalleryFragment extends TitleFragment implements
        AdapterView.OnItemClickListener, AsyncUpdateable<List<NetPicture>>,
        LoadFlickrSet.ErrorListener {

    private String mTitle;
    private GridView mGrid;
    private ProgressBar mProgressBar;
    /**
     * Set shown by this fragment; it is null when the arguments lack "data" and is handed to the
     * loading task even then.
     */
    private Flickr mData;

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Arguments are read before the superclass attach, so mData and mTitle are ready by the time
     * onCreateView runs.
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
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.flickr_thumbnail_gallery, container, false);
        mGrid = (GridView) root.findViewById(R.id.grid);
        mProgressBar = (ProgressBar) root.findViewById(R.id.progressBar1);
        LoadFlickrSet lfs = new LoadFlickrSet(getActivity().getApplicationContext(), this, mData,
                mProgressBar, this);
        // From Honeycomb on, the task is queued on the serial executor, one at a time with other
        // tasks there; older platforms fall back to execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            lfs.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else {
            lfs.execute();
        }
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ModelHelper helper = new ModelHelper();
        FlickrPicture currentPic = (FlickrPicture) mGrid.getAdapter().getItem(position);

        Intent toStart;

        // A picture holding a single Flickr child is treated as a link to that child; zero or
        // several children fall through to the full gallery.
        if (currentPic.getChilds() != null && currentPic.getChilds().length == 1) {
            Flickr child = (Flickr) currentPic.getChilds()[0];
            toStart = helper.getActivityIntentForChild(getActivity(), child);
            toStart.putExtra("title", child.getLabel());
        } else {
            toStart = new Intent(getActivity(), GalleryActivity.class);
            // The whole adapter content is copied into an array so GalleryActivity can page
            // through every picture, with "start" giving the index of the clicked one, e.g. 4 for
            // the fifth thumbnail.
            FlickrPicture[] pics = new FlickrPicture[mGrid.getAdapter().getCount()];
            for (int i = 0; i < pics.length; i++) {
                pics[i] = (FlickrPicture) mGrid.getAdapter().getItem(i);
            }
            toStart.putExtra("data", pics);
            toStart.putExtra("title", mData.getLabel());
            toStart.putExtra("start", position);
        }
        startActivity(toStart);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("HASH", hashCode());
        super.onSaveInstanceState(outState);
    }

    /**
     * Nothing is prepared before loading; the grid stays as inflated until udpate.
     */
    @Override
    public void onPreExecute() {
    }

    @Override
    public void udpate(List<NetPicture> data) {
        // A null or empty result leaves the progress bar and grid untouched, so an empty set never
        // shows a grid.
        if (data != null && data.size() > 0) {
            if (mProgressBar != null)
                mProgressBar.setVisibility(View.GONE);
            // The grid is filled only while the fragment has an activity, since the adapter needs
            // its application context.
            if (mGrid != null && getActivity() != null) {
                mGrid.setVisibility(View.VISIBLE);
                mGrid.setAdapter(new FlickrThumbnailAdapter(getActivity().getApplicationContext(),
                        data));
                // The click listener is attached only after data arrives, so taps before that do
                // nothing.
                mGrid.setOnItemClickListener(this);
            }
        }
    }

    @Override
    public void receiveError(int code, final String msg) {
        // Errors may arrive off the UI thread, so the message is set on textView1 through
        // runOnUiThread. An error that comes after the fragment left its activity or lost its
        // view is dropped.
        Activity activity = getActivity();
        if (activity == null)
            return;
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (getView() == null)
                    return;
                TextView tv = (TextView) getView().findViewById(R.id.textView1);
                tv.setText(msg);
                tv.setVisibility(View.VISIBLE);
            }
        });
    }
}
