package de.renvivex.hotelframework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * YouTube channel source. The user's uploads are loaded when shown.
 */
public class Video extends IChild {
	private String mUsername;
	
	public String getUsername() {
		return mUsername;
	}
	public void setUsername(String username) {
		this.mUsername = username;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(mUsername);
	}
	@Override
	protected void readFromParcel(Parcel src) {
		super.readFromParcel(src);
		mUsername = src.readString();
	}
	
	public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
		public Video[] newArray(int size) {
			return new Video[size];
		}
		
		public Video createFromParcel(Parcel src) {
			return new Video(src);
		}
	};
	private Video(Parcel src){
		super(src);
	}
	public Video(){
		super();
		super.setContentType(ContentType.Video);
	}
}
