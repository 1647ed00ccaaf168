/*
 * Loads bitmaps bundled under the assets "res" folder through the shared Universal Image Loader
 * instance, which must be initialised first. Both option sets decode in RGB_565 (two bytes per
 * pixel, no alpha) and downsample by whole-number factors; only CACHE_IMAGE_OPTIONS adds disk
 * caching.
 */
package de.renvivex.hotelframework.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class ImageFactory
{
    public static final DisplayImageOptions DISPLAY_IMAGE_OPTIONS =
            new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

    public static final DisplayImageOptions CACHE_IMAGE_OPTIONS =
            new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheOnDisc(true)
                    .build();

    /**
     * The call blocks the caller until the image is decoded.
     */
    public static Bitmap getImage(final Context context, final String imageName)
    {
        final String s = "assets://res/" + imageName;
        return ImageLoader.getInstance().loadImageSync(s, DISPLAY_IMAGE_OPTIONS);
    }

    public static Bitmap getImage(final Context context, final String imageName, final int requestedWidth)
    {
        final String s = "assets://res/" + imageName;
        // The width is used for both sides of the target size, so 200 gives a 200 by 200 target
        // from which the loader picks its subsampling factor.
        return ImageLoader.getInstance().loadImageSync(s, new ImageSize(requestedWidth, requestedWidth), DISPLAY_IMAGE_OPTIONS);
    }
}
