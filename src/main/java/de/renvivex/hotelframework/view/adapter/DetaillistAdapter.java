/*
 * Adapts a list of DetailListBase entries to rows with a headline, an optional image and an
 * optional teaser. Three constructors fill a private LinkedList; the IChild variant keeps Detail
 * and Detaillist children as they are and turns every other kind into a non-clickable Detail that
 * shows only its label. isEnabled and getView then read each entry's content type to decide
 * whether it can be clicked, whether its teaser shows and how many lines the teaser may take.
 */
package de.renvivex.hotelframework.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.ContentType;
import de.renvivex.hotelframework.model.Detail;
import de.renvivex.hotelframework.model.DetailListBase;
import de.renvivex.hotelframework.model.IChild;
import de.renvivex.hotelframework.util.ImageFactory;

import java.util.LinkedList;
import java.util.List;

public class DetaillistAdapter extends BaseAdapter
{
	private final Context mContext;
	private final List<DetailListBase> mDetails;
	
	public DetaillistAdapter(Context context, IChild[] details)
	{	
		mContext = context;
		mDetails = new LinkedList<DetailListBase>();
		for (IChild child : details)
		{
			// Check if content can be used as is
			if (child.getContentType() == ContentType.Detail || child.getContentType() == ContentType.Detaillist)  
			{
				// The cast relies on both of these content types being DetailListBase subclasses.
				mDetails.add((DetailListBase) child);
			} 
			else // Map to detail item
			{
				Detail d = new Detail();
				d.setLabel(child.getLabel());
				d.setClickable(false);
				d.setShowDescription(false);
				mDetails.add(d);
			}
		}
	}
	
	public DetaillistAdapter(Context context, List<DetailListBase> details)
	{	
		mContext = context;
		mDetails = new LinkedList<DetailListBase>();
		// Copies the elements into this adapter's own list, so later changes to the caller's list
		// do not reach the adapter.
		for (int i = 0; i < details.size(); i++)
		{
			mDetails.add(details.get(i));
		}
	}
	
	public DetaillistAdapter(Context context, DetailListBase[] details)
	{	
		mContext = context;
		mDetails = new LinkedList<DetailListBase>();
		for (DetailListBase child : details)
		{
			mDetails.add(child);
		}
	}
	
	@Override
	public int getCount() 
	{
		return mDetails.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return mDetails.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public boolean isEnabled(int position)
	{
		// Detail entries follow their clickable flag and every other type is enabled; a child
		// mapped in the IChild constructor is therefore disabled.
		return mDetails.get(position).getContentType() == ContentType.Detail ? ((Detail)mDetails.get(position)).isClickable() : true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.detail_item, parent, false);
			
			holder = new ViewHolder();
			holder.headline = (TextView) convertView.findViewById(R.id.headline);
			holder.teaser = (TextView) convertView.findViewById(R.id.teaser);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			
			convertView.setTag(holder);
		}
		if (holder == null)
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		DetailListBase dlb = mDetails.get(position);
		// Only Detail entries can hide their description; other types show it whenever it is
		// non-empty.
		boolean showDescription = true;
		
		// Description could be hidden
		if (dlb.getContentType() == ContentType.Detail)
		{
			Detail detail = (Detail)dlb;
			showDescription = detail.isShowDescription();
		}
		
		holder.headline.setText(Html.fromHtml(dlb.getLabel()));
		
		// Image must not exists
		String image = dlb.getHeaderImage();
		// Both branches set the visibility because a reused row may have been hidden or shown for
		// an earlier entry.
		if (image == null || image.length() <= 0)
		{
			holder.image.setVisibility(View.GONE);
		}
		else
		{
			holder.image.setVisibility(View.VISIBLE);
			holder.image.setImageBitmap(ImageFactory.getImage(mContext, image));
		}
		
		// Description could be hidden or doesn't exists
		if (!showDescription || dlb.getDescription() == null || dlb.getDescription().length() <= 0)
		{
			holder.teaser.setVisibility(View.GONE);
		}
		else
		{
			// Detail teasers are capped by the MaxLines integer resource, other types at 100
			// lines.
			if (dlb.getContentType() == ContentType.Detail)
				holder.teaser.setMaxLines(mContext.getResources().getInteger(R.integer.MaxLines));
			else
				holder.teaser.setMaxLines(100);
			holder.teaser.setVisibility(View.VISIBLE);
			holder.teaser.setText(Html.fromHtml(dlb.getDescription()));
		}
		
		return convertView;
	}
	
	private class ViewHolder
	{
		public TextView headline;
		public TextView teaser;
		public ImageView image;
	}
}
