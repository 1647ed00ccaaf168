/*
 * Lists NetPicture objects from a list the caller keeps. Each row uses flickr_list_item and shows
 * the picture's label. The row's image view and progress bar sit in a LoadImageHolder stored as
 * the view's tag. Every bind starts a LoadFlickrImage for the thumbnail and hands it that holder,
 * so the task fills the row it was started for.
 */
package de.renvivex.hotelframework.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.NetPicture;
import de.renvivex.hotelframework.tasks.LoadFlickrImage;
import de.renvivex.hotelframework.util.LoadImageHolder;

import java.util.List;

/**
 * One row per picture: its label and its thumbnail, loaded by LoadFlickrImage.
 */
public class FlickrListAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<NetPicture> mData;

	public FlickrListAdapter(Context context, List<NetPicture> data) {
		mContext = context;
		// The list is held, not copied; changes to it show once notifyDataSetChanged is called.
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LoadImageHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.flickr_list_item, parent, false);
			holder = new LoadImageHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			holder.progressbar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
			// The tag lets a recycled row reach its image view and progress bar without looking
			// them up again.
			convertView.setTag(holder);
		} else {
			holder = (LoadImageHolder) convertView.getTag();
		}
		NetPicture picture = mData.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(picture.getLabel());
		// A task starts on every bind, rebinds of a recycled row included. SERIAL_EXECUTOR runs
		// the tasks' background work one at a time, in the order they started. executeOnExecutor
		// needs API 11, which is the case the NewApi suppression covers.
		new LoadFlickrImage(picture, LoadFlickrImage.PictureType.Thumbnail, holder).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
		return convertView;
	}
}
