/*
 * Shows a thumbnail row for each NetPicture and loads its image with a LoadFlickrImage task.
 * Because rows are recycled, the task started for a row view is kept in a Hashtable keyed by that
 * view's hashCode; binding the view again asks the previous task to cancel before a task for the
 * new position starts. Entries stay in the table until their view is bound again.
 */
package de.renvivex.hotelframework.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.NetPicture;
import de.renvivex.hotelframework.tasks.LoadFlickrImage;
import de.renvivex.hotelframework.util.LoadImageHolder;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

public class FlickrThumbnailAdapter extends BaseAdapter {

	private final List<NetPicture> mData;
	private final LayoutInflater mInflater;
	/**
	 * Maps a row view's hashCode to the last load task started for that view.
	 */
	private final Dictionary<Integer, LoadFlickrImage> runningTasks;
	
	public FlickrThumbnailAdapter(Context context, List<NetPicture> data)
	{
		mInflater = LayoutInflater.from(context);
		mData = data;
		runningTasks = new Hashtable<Integer, LoadFlickrImage>();
	}
	
	@Override
	public int getCount() 
	{
		return mData.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@SuppressLint("NewApi") @Override
	public View getView(int position, View convertView, ViewGroup parent) 
		{
		LoadImageHolder holder = null;
		if(convertView == null)
		{
			// Inflated without a parent, so layout params from the parent are not applied.
			convertView = mInflater.inflate(R.layout.flickr_thumbnail, null);
			holder = new LoadImageHolder();
			holder.imageView = (ImageView)convertView.findViewById(R.id.imageView);
			holder.progressbar = (ProgressBar)convertView.findViewById(R.id.progressBar1);
			
			convertView.setTag(holder);
		}
		
		if(holder == null)
		{
			holder = (LoadImageHolder) convertView.getTag();
		}
		
		// remove returns the task still registered for this view, if any; cancel(false) does not
		// interrupt a running load but marks the task cancelled.
		LoadFlickrImage temp = runningTasks.remove(convertView.hashCode());
		if(temp != null)
		{
			temp.cancel(false);
		}
		// Every bind starts a new load, even when the row shows the same picture again.
		LoadFlickrImage task = new LoadFlickrImage(mData.get(position),LoadFlickrImage.PictureType.Thumbnail,holder);
		runningTasks.put(convertView.hashCode(), task);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
		}
		else
		{
			task.execute();
		}
			
		return convertView;
	}

}
