package de.renvivex.hotelframework.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.facebook.FacebookBaseItem;
import de.renvivex.hotelframework.model.facebook.SlimHolder;

import java.util.List;

/**
 * Rows show a title and a message, preceded by a spacer row at position 0.
 */
public class FacebookSlimAdapter extends FacebookAdapter
{
	public FacebookSlimAdapter(List<FacebookBaseItem> items, Context context)
	{
		super(items, context, R.layout.fb_slim_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = null;
		if (position == 0)
		{
			// The first position is an empty spacer with the height of the list header;
			// getItem() shifts the positions of the real items by one accordingly
			view = new View(getContext());
			// getDimension returns pixels as a float, which are truncated to int here.
			float dim = getContext().getResources().getDimension(R.dimen.list_header_size);
			view.setMinimumHeight((int)dim);
		}
		else
		{
			FacebookBaseItem baseItem;
			SlimHolder holder = null;
			// The spacer is a plain View rather than a ViewGroup. If one comes back for reuse, a
			// fresh row is inflated instead.
			if (convertView == null || !(convertView instanceof ViewGroup))
			{
				convertView = getInflater().inflate(getItemLayoutID(), parent, false);
				
				holder = new SlimHolder();
				holder.Title = (TextView) convertView.findViewById(R.id.headline);
				holder.Message = (TextView) convertView.findViewById(R.id.teaser);
				convertView.setTag(holder);
			}
			if (holder == null)
			{
				holder = (SlimHolder) convertView.getTag();
			}
			
			baseItem = getItem(position);
			baseItem.fillHolder(holder);
			view =convertView;
		}
		return view;
	}
	
	@Override
	public int getCount()
	{
		// the spacer at position 0 comes on top of the items
		return super.getCount() + 1;
	}

	@Override
	public FacebookBaseItem getItem(int position) 
	{
		// Position 0 has no item and returns null. Position n maps to item n-1.
		return position == 0 ? null : super.getItem(position - 1);
	}
}
