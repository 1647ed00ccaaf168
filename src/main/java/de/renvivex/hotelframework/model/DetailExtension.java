/*
 * An IChild node that adds a URL and tags itself with its own content type; the URL is parceled
 * after the IChild fields.
 */
package de.renvivex.hotelframework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailExtension extends IChild {
	private String mUrl;
	
	public String getUrl() {
		return mUrl;
	}
	
	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}
	/**
	 * Must keep the same order as readFromParcel: base fields first, then the URL.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(mUrl);
	}
	@Override
	protected void readFromParcel(Parcel src) {
		super.readFromParcel(src);
		mUrl = src.readString();
	}
	/**
	 * IChild's parcel constructor calls readFromParcel, which dispatches to the override here, so
	 * mUrl is already read when super(src) returns.
	 */
	private DetailExtension(Parcel src){
		super(src);
	}
	public DetailExtension(){
		super();
		super.setContentType(ContentType.DetailExtension);
	}
	
	public static final Parcelable.Creator<DetailExtension> CREATOR = new Parcelable.Creator<DetailExtension>() {  
	    public DetailExtension createFromParcel(Parcel src) {  
	        return new DetailExtension(src);  
	    }  
	  
	    public DetailExtension[] newArray(int size) {  
	        return new DetailExtension[size];  
	    }  
	};
}
