/*
 * Lists favorites grouped under category headers, built from a flat list of Detail items where
 * ContentType.Category entries are headers and ContentType.Detail entries are selectable rows. In
 * delete mode each row shows a delete icon; confirming the yes/no dialog removes the favorite from
 * the Model and from the list, also drops its header when no detail is left next to it, and tells
 * the callback once the list is empty. Data access goes through a static instance that every
 * constructor overwrites, so the list read is that of the most recently created adapter.
 */
package de.renvivex.hotelframework.view.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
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
import de.renvivex.hotelframework.model.Model;
import de.renvivex.hotelframework.util.DialogHelper;
import de.renvivex.hotelframework.util.ImageFactory;

import java.util.List;

public class CategoryAdapter extends BaseAdapter
{

	/**
	 * getCount, getItem, isEnabled, getView and the delete handler all read the list through this
	 * field, not through this.
	 */
	private static CategoryAdapter mInstance;
	private final List<Detail> details;
	private boolean isInDeleteMode;
	private final Context context;
	private final DeleteCallback mCallback;
	
	private static CategoryAdapter getInstance()
	{
		return mInstance;
	}
	
	private static void setInstance(CategoryAdapter instance)
	{
		mInstance = instance;
	}
	
	/**
	 * The caller's list is stored as is, so deletions also change the list the caller passed in.
	 */
	public CategoryAdapter(Context c, List<Detail> d, DeleteCallback callback)
	{
		context = c;
		details = d;
		isInDeleteMode = false;
		this.mCallback = callback;
		setInstance(this);
	}
	
	/**
	 * Without a callback, deleting the last item notifies nobody.
	 */
	public CategoryAdapter(Context c, List<Detail> d)
	{
		context = c;
		details = d;
		isInDeleteMode = false;
		this.mCallback = null;
		setInstance(this);
	}
	
	public boolean isInDeleteMode() 
	{
		return isInDeleteMode;
	}

	/**
	 * Takes effect only when rows are bound again.
	 */
	public void setInDeleteMode(boolean isInDeleteMode) 
	{
		this.isInDeleteMode = isInDeleteMode;
	}

	@Override
	public int getCount() 
	{
		return getInstance().details.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return getInstance().details.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public boolean isEnabled(int position)
	{
		// The bounds check lets the delete handler probe pos-1 and pos+1 at either end of the list
		// without an exception.
		if(position>= getInstance().details.size() || position <0 )
		{
			return false;
		}
		return getInstance().details.get(position).getContentType() == ContentType.Detail;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(this.context);
			convertView = inflater.inflate(R.layout.fav_list_item, parent, false);
			
			holder = new ViewHolder();
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			
			convertView.setTag(holder);
		}
		if (holder == null)
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Final so the click listeners below can capture it.
		final Detail detail = getInstance().details.get(position);
		
		if(detail.getContentType() == ContentType.Category)
		{
			//For header show only the title with a dark background
			recycleBitmap(holder.image);
			holder.image.setVisibility(View.GONE);
			holder.delete.setVisibility(View.GONE);
			holder.title.setText(Html.fromHtml(detail.getLabel())); 
			((View) holder.title.getParent()).setBackgroundResource(R.drawable.header_background);
		}
		else
		{
			holder.image.setVisibility(View.VISIBLE);
			holder.image.setImageBitmap(ImageFactory.getImage(this.context,detail.getHeaderImage()));
			holder.title.setText(Html.fromHtml(detail.getLabel()));
			((View) holder.title.getParent()).setBackgroundResource(R.drawable.selector);
			if(isInDeleteMode)
			{
				holder.delete.setVisibility(View.VISIBLE);
				// The listener is set again on every bind so it refers to the detail now shown in
				// this reused row.
				holder.delete.setOnClickListener(new View.OnClickListener() 
				{
					
					@Override
					public void onClick(View v) 
					{
						//Delete favorite
						String title = CategoryAdapter.this.context.getString(R.string.del_fav_title);
						String msg = String.format(CategoryAdapter.this.context.getString(R.string.del_fav_msg), Html.fromHtml(detail.getLabel()));
						android.content.DialogInterface.OnClickListener clickListener = new android.content.DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								Model.getInstance().removeFavorite(detail);
								// Example: in [H1, A, H2, B], deleting B gives pos 3; index 2 is a
								// header and index 4 is out of range, so H2 at pos-1 is removed,
								// then B, leaving [H1, A]. The header goes first by index; B is
								// then removed as an object, so the shifted indices do not matter.
								int pos = getInstance().details.indexOf(detail);
								
								if(!getInstance().isEnabled(pos-1) && !getInstance().isEnabled(pos+1) && pos>=1)
								{
									//Delete also header
									getInstance().details.remove(pos-1);
								}
								getInstance().details.remove(detail);
								getInstance().notifyDataSetChanged();
								
								// The callback fires only once nothing, not even a header, is
								// left.
								if(getInstance().details.size() <= 0 && CategoryAdapter.this.mCallback != null)
								{
									CategoryAdapter.this.mCallback.allItemsDeleted();
								}
							}
						};

						DialogHelper.createYesNoDialog(CategoryAdapter.this.context, title, msg, clickListener, null).show();
					}
				});
			}
			else
			{
				holder.delete.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
	
	/**
	 * Only bitmaps held by a BitmapDrawable are recycled; other drawables are left alone.
	 */
	private void recycleBitmap(ImageView image)
	{
		if(image != null && image.getDrawable() != null && image.getDrawable() instanceof BitmapDrawable)
		{
			BitmapDrawable content = (BitmapDrawable)image.getDrawable();
			if(content != null && content.getBitmap() != null)
			{
				content.getBitmap().recycle();
			}
		}
	}
public interface DeleteCallback
	{
		public void allItemsDeleted();
	}
	
	/**
	 * Cached child views, stored as the row's tag so findViewById runs only when a row is
	 * inflated.
	 */
	private class ViewHolder
	{
		public ImageView delete;
		public ImageView image;
		public TextView title;
	}
}
