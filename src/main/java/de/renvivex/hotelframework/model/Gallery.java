/*
 * An IChild with no fields of its own. The no-argument constructor tags it with the Gallery
 * content type, and the parcel constructor restores the label, type and children through IChild.
 */
package de.renvivex.hotelframework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Gallery extends IChild {

	public static final Parcelable.Creator<Gallery> CREATOR = new Parcelable.Creator<Gallery>(){
		

		@Override
		public Gallery[] newArray(int size) {
			return new Gallery[size];
		}

		@Override
		public Gallery createFromParcel(Parcel source) {
			return new Gallery(source);
		}
	};
	public Gallery(){
		super();
		this.setContentType(ContentType.Gallery);
	}
	public Gallery(Parcel src){
		super(src);
	}
}
