/*
 * Lists a list of YoutTubeVideo, held by the caller, in detail_item rows. The name goes in the
 * headline and the publishing date in the teaser, using the default locale's date format. The
 * thumbnail is loaded by the Universal Image Loader singleton with ImageFactory's cache options,
 * so the loader must be initialised before the first row is bound.
 */
package de.renvivex.hotelframework.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.YoutTubeVideo;
import de.renvivex.hotelframework.util.ImageFactory;

import java.text.DateFormat;
import java.util.List;

/**
 * One row per video: its name, its publishing date and its thumbnail.
 */
public class VideolistAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<YoutTubeVideo> mVideos;

	public VideolistAdapter(Context context, List<YoutTubeVideo> videos) {
		mContext = context;
		mVideos = videos;
	}

	@Override
	public int getCount() {
		return mVideos.size();
	}

	@Override
	public Object getItem(int position) {
		return mVideos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.detail_item, parent, false);
		}
		YoutTubeVideo video = mVideos.get(position);
		((TextView) convertView.findViewById(R.id.headline)).setText(video.getName());
		((TextView) convertView.findViewById(R.id.teaser)).setText(video.getPublished() != null
				? DateFormat.getDateInstance().format(video.getPublished()) : "");
		// The loader tracks its request per ImageView, so rebinding a recycled row to another
		// video replaces the earlier request for that view.
		ImageLoader.getInstance().displayImage(video.getThumbUrl(), (ImageView) convertView.findViewById(R.id.image),
				ImageFactory.CACHE_IMAGE_OPTIONS);
		return convertView;
	}
}
