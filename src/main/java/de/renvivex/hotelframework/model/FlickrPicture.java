package de.renvivex.hotelframework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Picture from Flickr. An album cover carries a single Flickr child pointing at that album; IChild
 * parcels it along.
 */
public class FlickrPicture extends NetPicture {
	public static final Parcelable.Creator<FlickrPicture> CREATOR = new Parcelable.Creator<FlickrPicture>() {
		public FlickrPicture[] newArray(int size) {
			return new FlickrPicture[size];
		}
		
		public FlickrPicture createFromParcel(Parcel src) {
			return new FlickrPicture(src);
		}
	};
	
	public FlickrPicture(Parcel src){
		super(src);
	}
	public FlickrPicture(){
		super();
	}
}
