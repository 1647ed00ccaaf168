package de.renvivex.hotelframework.model;

import android.annotation.SuppressLint;
import android.os.Parcel;

/**
 * Common base of the entries a detail list shows: a header image and a description. Each
 * concrete subclass supplies its own CREATOR.
 */
@SuppressLint("ParcelCreator")
public abstract class DetailListBase extends IChild {
	private String mHeaderImage;
	private String mDescription;
	
	public String getHeaderImage() {
		return mHeaderImage;
	}
	public void setHeaderImage(String headerImage) {
		this.mHeaderImage = headerImage;
	}
	public String getDescription() {
		return mDescription;
	}
	public void setDescription(String description) {
		this.mDescription = description;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(mHeaderImage);
		dest.writeString(mDescription);
	}
	@Override
	protected void readFromParcel(Parcel src) {
		super.readFromParcel(src);
		mHeaderImage = src.readString();
		mDescription = src.readString();
	}
	protected DetailListBase(Parcel src){
		super(src);
	}
	public DetailListBase(){
		super();
	}
}
