/*
 * Shows a list of RssItem objects, held by the caller, in detail_item rows with the image hidden.
 * The title is rendered as HTML into the headline. The teaser shows the description, also rendered
 * as HTML, and is hidden when the description is null or empty.
 */
package de.renvivex.hotelframework.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.RssItem;

import java.util.List;

/**
 * One row per feed item: its title as headline and its description, if any, as teaser.
 */
public class RssAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<RssItem> mItems;

	public RssAdapter(Context context, List<RssItem> items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.detail_item, parent, false);
			// Hidden once at inflation; rows recycled into this adapter were inflated here, so
			// their image is already gone.
			convertView.findViewById(R.id.image).setVisibility(View.GONE);
		}
		RssItem item = mItems.get(position);
		((TextView) convertView.findViewById(R.id.headline)).setText(Html.fromHtml(item.getTitle()));
		TextView teaser = (TextView) convertView.findViewById(R.id.teaser);
		String description = item.getDescription();
		// Visibility is set in both branches because a recycled row may still carry the previous
		// item's teaser. An item whose description is "" gets no empty teaser gap.
		if (description == null || description.length() == 0) {
			teaser.setVisibility(View.GONE);
		} else {
			teaser.setVisibility(View.VISIBLE);
			teaser.setText(Html.fromHtml(description));
		}
		return convertView;
	}
}
