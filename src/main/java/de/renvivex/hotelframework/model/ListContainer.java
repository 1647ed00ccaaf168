package de.renvivex.hotelframework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Container for a plain list. The entries are its children.
 */
public class ListContainer extends IChild {
	public static final Parcelable.Creator<ListContainer> CREATOR = new Parcelable.Creator<ListContainer>() {
		public ListContainer[] newArray(int size) {
			return new ListContainer[size];
		}
		
		public ListContainer createFromParcel(Parcel src) {
			return new ListContainer(src);
		}
	};
	private ListContainer(Parcel src){
		super(src);
	}
	public ListContainer(){
		super();
		super.setContentType(ContentType.List);
	}
}
