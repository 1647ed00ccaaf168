package de.renvivex.hotelframework.model.facebook;

import android.widget.TextView;

/**
 * Views of a slim feed row, filled by FacebookBaseItem.fillHolder.
 */
public class SlimHolder {
	public TextView Title;
	public TextView Message;
}
