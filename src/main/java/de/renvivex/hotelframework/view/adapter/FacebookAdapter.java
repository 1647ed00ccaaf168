/*
 * Base for list adapters over FacebookBaseItem entries: it keeps the items, the context, a
 * LayoutInflater created once from that context and the row layout id chosen by the subclass. It
 * answers count, item and id lookups, with the position serving as the id, and leaves getView to
 * subclasses, which use the getters below.
 */
package de.renvivex.hotelframework.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import de.renvivex.hotelframework.model.facebook.FacebookBaseItem;

import java.util.List;

public abstract class FacebookAdapter extends BaseAdapter
{
	private final Context mContext;
	private final LayoutInflater mInflater;
	private final int mItemLayout;
	private final List<FacebookBaseItem> mItems;
	
	/**
	 * The item list is kept by reference, not copied.
	 */
	public FacebookAdapter(List<FacebookBaseItem> items, Context context, int itemLayout)
	{
		mContext = context;
		mItems = items;
		mItemLayout = itemLayout;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() 
	{
		return mItems.size();
	}
	
	@Override
	public FacebookBaseItem getItem(int position)
	{
		return mItems.get(position);
	}
	
	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	public Context getContext()
	{
		return mContext;
	}
	
	public int getItemLayoutID()
	{
		return mItemLayout;
	}
	
	public LayoutInflater getInflater()
	{
		return mInflater;
	}
}
