/*
 * Backs a ListView with the non-null children it was given, copied into a list of its own. Rows
 * use the detail_item layout with the teaser hidden and the label rendered as HTML, or "" when the
 * label is null. A row's image shows only for a DetailListBase whose header image name is
 * non-empty, and the bitmap is read through ImageFactory.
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
import de.renvivex.hotelframework.model.DetailListBase;
import de.renvivex.hotelframework.model.IChild;
import de.renvivex.hotelframework.util.ImageFactory;

import java.util.LinkedList;
import java.util.List;

/**
 * One row per child with its label, and its header image where it has one. Null entries, which
 * the parser leaves for unknown types, are skipped.
 */
public class ChildAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * The filtered copy that getCount, getItem and getView all index. Because nulls are dropped,
	 * input [a, null, b] gives a count of 2, and position 1 is b.
	 */
	private final List<IChild> mChilds = new LinkedList<IChild>();

	public ChildAdapter(Context context, IChild[] childs) {
		mContext = context;
		if (childs != null) {
			for (IChild child : childs) {
				if (child != null) {
					mChilds.add(child);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return mChilds.size();
	}

	@Override
	public Object getItem(int position) {
		return mChilds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.detail_item, parent, false);
			// Hidden once at inflation; a recycled row was inflated here, so its teaser is already
			// gone.
			convertView.findViewById(R.id.teaser).setVisibility(View.GONE);
		}
		IChild child = mChilds.get(position);
		String label = child.getLabel();
		((TextView) convertView.findViewById(R.id.headline)).setText(label != null ? Html.fromHtml(label) : "");

		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		String header = child instanceof DetailListBase ? ((DetailListBase) child).getHeaderImage() : null;
		// Visibility is set in both branches because a recycled row may still show the image of
		// the child it held before.
		if (header == null || header.length() == 0) {
			image.setVisibility(View.GONE);
		} else {
			image.setVisibility(View.VISIBLE);
			image.setImageBitmap(ImageFactory.getImage(mContext, header));
		}
		return convertView;
	}
}
