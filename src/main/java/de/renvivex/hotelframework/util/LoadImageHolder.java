package de.renvivex.hotelframework.util;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * The views one LoadFlickrImage task fills: the image and the progress bar shown while it loads.
 * Either may be null.
 */
public class LoadImageHolder {
	public ImageView imageView;
	public ProgressBar progressbar;
}
