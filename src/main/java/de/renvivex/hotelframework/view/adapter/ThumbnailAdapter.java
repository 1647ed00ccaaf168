/*
 * Backs a list or grid of thumbnails from an array of image names. Each cell is inflated from
 * each_image, and its ImageView is filled asynchronously by ImageSetTask.
 */
package de.renvivex.hotelframework.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.tasks.ImageSetTask;
import de.renvivex.hotelframework.util.ImageFactory;

public class ThumbnailAdapter extends BaseAdapter {
    private final String[] mPicNames;
    private final LayoutInflater mInflater;
    private final int mLayoutResource;
    private final Context mContext;

    public ThumbnailAdapter(Context context, String[] Images) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mPicNames = Images;
        mLayoutResource = R.layout.each_image;
    }

    public int getCount() {
        return mPicNames.length;
    }

    public Object getItem(int position) {
        // Returns the image loaded through ImageFactory for that name, not the name itself.
        return ImageFactory.getImage(mContext, mPicNames[position]);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView,
            ViewGroup parent) {
        Holder holder = null;
        // Only a freshly inflated view gets a new Holder. The root of each_image is cast straight
        // to ImageView, so that layout's root must be an ImageView.
        if (convertView == null) {
            convertView = mInflater.inflate(mLayoutResource, null);
            holder = new Holder();
            holder.imageView = (ImageView) convertView;
            convertView.setTag(holder);
        }
        if (holder == null) {
            holder = (Holder) convertView.getTag();
        }
        // Every bind, whether the view is new or recycled, starts its own ImageSetTask with the
        // application context and the name at this position.
        new ImageSetTask(mContext.getApplicationContext(), mPicNames[position], holder.imageView).execute();
        return convertView;
    }

    private class Holder {
        public ImageView imageView;
    }
}
