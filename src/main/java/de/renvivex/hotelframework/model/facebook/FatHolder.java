package de.renvivex.hotelframework.model.facebook;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of a fat feed row, filled by FacebookBaseItem.fillHolder.
 */
public class FatHolder {
	public TextView Message;
	public ImageView Image;
}
