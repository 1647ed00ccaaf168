package de.renvivex.hotelframework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Flickr source: a single album when the album ID is set, otherwise all albums of the user.
 */
public class Flickr extends IChild {
	private String mAlbumID;
	private String mApiKey;
	private String mUserID;
	
	public String getAlbumID() {
		return mAlbumID;
	}
	public void setAlbumID(String albumID) {
		this.mAlbumID = albumID;
	}
	public String getApiKey() {
		return mApiKey;
	}
	public void setApiKey(String apiKey) {
		this.mApiKey = apiKey;
	}
	public String getUserID() {
		return mUserID;
	}
	public void setUserID(String userID) {
		this.mUserID = userID;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(mAlbumID);
		dest.writeString(mApiKey);
		dest.writeString(mUserID);
	}
	@Override
	protected void readFromParcel(Parcel src) {
		super.readFromParcel(src);
		mAlbumID = src.readString();
		mApiKey = src.readString();
		mUserID = src.readString();
	}
	
	public static final Parcelable.Creator<Flickr> CREATOR = new Parcelable.Creator<Flickr>() {
		public Flickr[] newArray(int size) {
			return new Flickr[size];
		}
		
		public Flickr createFromParcel(Parcel src) {
			return new Flickr(src);
		}
	};
	private Flickr(Parcel src){
		super(src);
	}
	public Flickr(){
		super();
		super.setContentType(ContentType.Flickr);
	}
}
