/*
 * A NetPicture that adds only a Parcel CREATOR, so instances can be rebuilt from a Parcel through
 * the base class's parcel constructor.
 */
package de.renvivex.hotelframework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FacebookPicture extends NetPicture {
	public static final Parcelable.Creator<FacebookPicture> CREATOR = new Parcelable.Creator<FacebookPicture>() {
		public FacebookPicture[] newArray(int size) {
			return new FacebookPicture[size];
		}
		
		public FacebookPicture createFromParcel(Parcel src) {
			return new FacebookPicture(src);
		}
	};
	
	public FacebookPicture(Parcel src){
		super(src);
	}
}
