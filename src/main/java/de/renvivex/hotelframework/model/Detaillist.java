/*
 * A DetailListBase tagged with the Detaillist content type. It adds no fields, so parceling is
 * left to the base class and CREATOR only rebuilds it from a Parcel.
 */
package de.renvivex.hotelframework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Detaillist extends DetailListBase {
	public static final Parcelable.Creator<Detaillist> CREATOR = new Parcelable.Creator<Detaillist>() {  
	    public Detaillist createFromParcel(Parcel src) {  
	        return new Detaillist(src);  
	    }  
	  
	    public Detaillist[] newArray(int size) {  
	        return new Detaillist[size];  
	    }  
	}; 
	private Detaillist(Parcel src){
		super(src);
	}
	public Detaillist(){
		super();
		super.setContentType(ContentType.Detaillist);
	}
}
