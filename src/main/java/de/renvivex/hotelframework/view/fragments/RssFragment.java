/*
 * Loads an RSS feed into a list and opens a tapped item's link through an ACTION_VIEW intent.
 * onCreateView finds the list and progress bar and reads the Rss under "data". onStart then starts
 * a new LoadRssTask for the feed link each time the fragment starts. The task calls onPreExecute,
 * which swaps the list for the progress bar, and then udpate, which fills the list.
 */
package de.renvivex.hotelframework.view.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import de.renvivex.hotelframework.model.Rss;
import de.renvivex.hotelframework.model.RssItem;
import de.renvivex.hotelframework.tasks.AsyncUpdateable;
import de.renvivex.hotelframework.tasks.LoadRssTask;
import de.renvivex.hotelframework.util.ImageFactory;
import de.renvivex.hotelframework.view.adapter.RssAdapter;

import java.util.List;

/**
 * A {@link TitleFragment} loading a RSS and showing it in a list. If one item is clicked the user can view the chosen item in his browser.
 *
 *
 */
public class RssFragment extends TitleFragment implements AsyncUpdateable<List<RssItem>>, AdapterView.OnItemClickListener {

    private String title;

    private Rss rss;

    private ListView list;

    private ProgressBar progress;

    private LoadRssTask task;

    @SuppressLint("NewApi")
    @Override
    public void onStart() {
        super.onStart();
        // An AsyncTask instance can execute only once, so every start creates a new task and loads
        // the feed again.
        task = new LoadRssTask(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // rss is set only when the arguments hold "data", and it is dereferenced here, so that
            // key is required.
            task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, rss.getLink());
        } else {
            task.execute(rss.getLink());
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frame_list_fragment, container, false);
        list = (ListView) view.findViewById(R.id.list);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        Bundle params = getArguments();
        if (params != null) {
            if (params.containsKey("data")) {
                rss = params.getParcelable("data");
                // The click listener is registered only when a feed is given.
                list.setOnItemClickListener(this);
            }
            if (params.containsKey("background")) {
                String background = params.getString("background");
                // A null or empty name keeps the layout's own background.
                if (background != null && !background.equals("")) {
                    view.setBackgroundDrawable(new BitmapDrawable(ImageFactory.getImage(getActivity().getApplicationContext(),
                                                    background)));
                }
            }
        }
        return view;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(final String title) {
        this.title = title;
    }

    @Override
    public void onPreExecute() {
        progress.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
    }

    @Override
    public void udpate(final List<RssItem> data) {
        // Replaces the adapter with the loaded items and swaps the progress bar back for the list.
        // A load that ends after the fragment left its activity changes nothing.
        if (getActivity() == null)
            return;
        list.setAdapter(new RssAdapter(getActivity().getApplicationContext(), data));
        list.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // This list has no header, so the position maps straight to the adapter item.
        RssItem item = (RssItem) parent.getAdapter().getItem(position);
        if (item != null) {
            // The item's link becomes a URI, and the system picks an app to view it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink()));
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the fragment's identity hash under "HASH" next to the framework's state.
        outState.putInt("HASH", this.hashCode());
        super.onSaveInstanceState(outState);
    }

}
