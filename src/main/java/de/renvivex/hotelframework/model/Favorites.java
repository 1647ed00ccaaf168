package de.renvivex.hotelframework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Marker node for the favorites screen. The favorites themselves are kept in settings.
 */
public class Favorites extends IChild {
	public static final Parcelable.Creator<Favorites> CREATOR = new Parcelable.Creator<Favorites>() {
		public Favorites[] newArray(int size) {
			return new Favorites[size];
		}
		
		public Favorites createFromParcel(Parcel src) {
			return new Favorites(src);
		}
	};
	private Favorites(Parcel src){
		super(src);
	}
	public Favorites(){
		super();
		super.setContentType(ContentType.Favorites);
	}
}
