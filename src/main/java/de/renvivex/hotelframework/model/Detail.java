/*
 * Holds one detail entry of the content tree and carries it between components as a Parcel. On top
 * of the base class it keeps an id, a category, three flags, an optional extension and an optional
 * map coordinate. The public constructor tags the object with the Detail content type.
 * writeToParcel appends these values after the base fields, and readFromParcel reads them back in
 * the same order, so the two methods must stay in step.
 */
package de.renvivex.hotelframework.model;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

public class Detail extends DetailListBase {
	private String id;
	private String category;
	private boolean mClickable, mShowDescription, mFavoriable;
	private DetailExtension extension;
	private PointF mCoord;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public DetailExtension getExtension() {
		return extension;
	}
	public void setExtension(DetailExtension extension) {
		this.extension = extension;
	}
	public boolean isClickable() {
		return mClickable;
	}
	public void setClickable(boolean mClickable) {
		this.mClickable = mClickable;
	}
	public boolean isShowDescription() {
		return mShowDescription;
	}
	public void setShowDescription(boolean mShowDescription) {
		this.mShowDescription = mShowDescription;
	}
	/**
	 * @return the mFavoriable
	 */
	public boolean isFavoriable() {
		return mFavoriable;
	}
	/**
	 * @param fav the mFavoriable to set
	 */
	public void setFavoriable(boolean fav) {
		this.mFavoriable = fav;
	}
	/**
	 * @return the mCoord
	 */
	public PointF getCoord() {
		return mCoord;
	}
	/**
	 * @param coord the mCoord to set
	 */
	public void setCoord(PointF coord) {
		this.mCoord = coord;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(id);
		dest.writeString(category);
		// Written with flags 0 and read back with the DetailExtension class loader; a null
		// extension comes back as null.
		dest.writeParcelable(extension, 0);
		// Booleans travel as ints, 1 for true and 0 for false, and the reader treats only 1 as
		// true.
		dest.writeInt(mClickable ? 1 : 0);
		dest.writeInt(mShowDescription ? 1 : 0);
		dest.writeInt(mFavoriable ? 1 : 0);
		// A missing coordinate is written as 0,0, so the parcel always holds two floats here.
		dest.writeFloat(mCoord != null ? mCoord.x : 0f);
		dest.writeFloat(mCoord != null ? mCoord.y : 0f);
	}
	@Override
	protected void readFromParcel(Parcel src) {
		super.readFromParcel(src);
		id = src.readString();
		category = src.readString();
		extension = src.readParcelable(DetailExtension.class.getClassLoader());
		mClickable = (src.readInt() == 1);
		mShowDescription = (src.readInt() == 1);
		mFavoriable = (src.readInt() == 1);
		float x = src.readFloat();
		float y = src.readFloat();
		// If both floats are zero, mCoord stays null, so a null coordinate and a real 0,0
		// coordinate both come back as null. A pair such as 0 and 3.5 gives a PointF.
		if(Float.compare(x, 0f) != 0 || Float.compare(y, 0f) != 0 ){
			mCoord = new PointF(x, y);
		}
	}
	
	public static final Parcelable.Creator<Detail> CREATOR = new Parcelable.Creator<Detail>() {  
	    public Detail createFromParcel(Parcel src) {  
	        return new Detail(src);  
	    }  
	  
	    public Detail[] newArray(int size) {  
	        return new Detail[size];  
	    }  
	}; 
	/**
	 * Used by CREATOR; the parcel is handed to the base class.
	 */
	private Detail(Parcel src){
		super(src);
	}
	public Detail(){
		super();
		super.setContentType(ContentType.Detail);
	}
}
