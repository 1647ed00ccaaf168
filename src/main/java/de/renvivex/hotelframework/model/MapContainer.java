package de.renvivex.hotelframework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Container for the locations of a map. The locations are its children.
 */
public class MapContainer extends IChild {
	public static final Parcelable.Creator<MapContainer> CREATOR = new Parcelable.Creator<MapContainer>() {
		public MapContainer[] newArray(int size) {
			return new MapContainer[size];
		}
		
		public MapContainer createFromParcel(Parcel src) {
			return new MapContainer(src);
		}
	};
	private MapContainer(Parcel src){
		super(src);
	}
	public MapContainer(){
		super();
		super.setContentType(ContentType.Map);
	}
}
