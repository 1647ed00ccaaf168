/*
 * Lists videos that LoadVideoTask loads for the user name of the Video passed under "data", and
 * opens a tapped video's URL through an ACTION_VIEW intent. onCreateView wires up the list, its
 * click listener and the progress bar, and reads the arguments. Each onStart starts a new task.
 * Its onPreExecute swaps the list for the progress bar, and its udpate brings the list back filled
 * with the loaded items.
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
import de.renvivex.hotelframework.model.Video;
import de.renvivex.hotelframework.model.YoutTubeVideo;
import de.renvivex.hotelframework.tasks.AsyncUpdateable;
import de.renvivex.hotelframework.tasks.LoadVideoTask;
import de.renvivex.hotelframework.util.ImageFactory;
import de.renvivex.hotelframework.view.adapter.VideolistAdapter;

import java.util.List;

/**
 * A {@link TitleFragment} used to show YouTube video Links to the user.
 * 
 */
@SuppressLint("NewApi")
public class YouTubeFragment extends TitleFragment implements AsyncUpdateable<List<YoutTubeVideo>>, AdapterView.OnItemClickListener  {

	
	private String title;
	private Video video;
	private ListView listView;
	private ProgressBar progress;
	private LoadVideoTask task;
	
	@Override
	public void onStart() {
		super.onStart();
		// An AsyncTask instance runs only once, so each start builds a new task and reloads the
		// list.
		task = new LoadVideoTask(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { //execute asynctasks in one single-threaded queue
            // video is read from "data" in onCreateView and dereferenced here, so that key is
            // required.
            task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, video.getUsername());
        } else {
            task.execute(video.getUsername());
        }
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.frame_list_fragment, container, false);
		listView = (ListView)view.findViewById(R.id.list);
		// Unlike RssFragment, the listener is set whether or not data is given.
		listView.setOnItemClickListener(this);
		progress = (ProgressBar)view.findViewById(R.id.progress);
		Bundle params = getArguments();
		if(params != null){
			if(params.containsKey("data")){
				video = params.getParcelable("data");
			}
			if(params.containsKey("background")){
				String background = params.getString("background");
				if(background != null && !background.equals("")){
					view.setBackgroundDrawable(new BitmapDrawable(ImageFactory.getImage(getActivity().getApplicationContext(), background)));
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
	public void setTitle(String title) {
		this.title = title;
	}

	
	
	
	@Override
	public void onPreExecute() {
		listView.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
	}

	@Override
	public void udpate(List<YoutTubeVideo> data) {
		
		// The adapter gets the activity itself as its context, not the application context.
		listView.setAdapter(new VideolistAdapter(getActivity(), data));
		progress.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		YoutTubeVideo item = (YoutTubeVideo)parent.getAdapter().getItem(position);
		// Items without a video URL are ignored on click.
		if(item != null && item.getVideoUrl()!= null){
			Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getVideoUrl()));
			getActivity().startActivity(videoIntent);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the fragment's identity hash under "HASH" before the framework saves its own
		// state.
		outState.putInt("HASH", this.hashCode());
		super.onSaveInstanceState(outState);
	}
}
