/*
 * Shows each FacebookBaseItem in the fb_fat_item row layout, inflating a row only when none is
 * recycled and caching its message and image views in a FatHolder kept as the row's tag. What the
 * row displays is decided by the item itself through fillHolder.
 */
package de.renvivex.hotelframework.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.facebook.FacebookBaseItem;
import de.renvivex.hotelframework.model.facebook.FatHolder;

import java.util.List;

public class FacebookFatAdapter extends FacebookAdapter
{
	public FacebookFatAdapter(List<FacebookBaseItem> items, Context context)
	{
		super(items, context, R.layout.fb_fat_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		FatHolder holder = null;
		if (convertView == null)
		{
			convertView = getInflater().inflate(getItemLayoutID(), parent, false);
			
			holder = new FatHolder();
			holder.Message = (TextView) convertView.findViewById(R.id.teaser);
			holder.Image = (ImageView) convertView.findViewById(R.id.image);
			
			convertView.setTag(holder);
		}
		// A recycled row already carries its FatHolder as tag.
		if (holder == null)
		{
			holder = (FatHolder) convertView.getTag();
		}
		
		FacebookBaseItem baseItem = getItem(position);
		// The item writes its own content into the cached views.
		baseItem.fillHolder(holder);


		return convertView;
	}
}
