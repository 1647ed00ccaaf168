package de.renvivex.hotelframework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Picture with a full-size image and a thumbnail, both given as image names or URLs.
 */
public class Picture extends IChild {
	private String mImage;
	private String mThumbnail;
	
	public String getImage() {
		return mImage;
	}
	public void setImage(String image) {
		this.mImage = image;
	}
	public String getThumbnail() {
		return mThumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.mThumbnail = thumbnail;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(mImage);
		dest.writeString(mThumbnail);
	}
	/**
	 * Protected so NetPicture can call it after its no-arg super() in its parcel constructor.
	 */
	@Override
	protected void readFromParcel(Parcel src) {
		super.readFromParcel(src);
		mImage = src.readString();
		mThumbnail = src.readString();
	}
	
	public static final Parcelable.Creator<Picture> CREATOR = new Parcelable.Creator<Picture>() {
		public Picture[] newArray(int size) {
			return new Picture[size];
		}
		
		public Picture createFromParcel(Parcel src) {
			return new Picture(src);
		}
	};
	protected Picture(Parcel src){
		super(src);
	}
	/**
	 * Also runs for NetPicture subclasses, which therefore start out as ContentType.Picture.
	 */
	public Picture(){
		super();
		super.setContentType(ContentType.Picture);
	}
}
