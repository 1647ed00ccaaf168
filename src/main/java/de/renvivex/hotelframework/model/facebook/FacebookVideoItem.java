package de.renvivex.hotelframework.model.facebook;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Added video, shown like a photo item with its preview picture. It also keeps the video source
 * URL.
 */
public class FacebookVideoItem extends FacebookPhotoItem {
	
	private final String mSource;
	
	/**
	 * The read order must match writeToParcel: link, message, picture, time, source. This is also
	 * the parameter order of the public constructor.
	 */
	public FacebookVideoItem(Parcel parcel) {
		this(parcel.readString(), parcel.readString(), parcel.readString(), new Date(parcel.readLong()), parcel.readString());
	}
	
	public FacebookVideoItem(String link, String message, String picture, Date creation, String source) {
		super(FacebookType.AddedVideo, link, message, creation, picture);
		mSource = source;
	}
	
	public String getSource() {
		return mSource;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getLink());
		dest.writeString(getMessage());
		dest.writeString(getPicture());
		dest.writeLong(getCreationTime().getTime());
		dest.writeString(mSource);
	}
	
	public static final Parcelable.Creator<FacebookVideoItem> CREATOR = new Parcelable.Creator<FacebookVideoItem>() {
		public FacebookVideoItem[] newArray(int size) {
			return new FacebookVideoItem[size];
		}
		
		public FacebookVideoItem createFromParcel(Parcel source) {
			return new FacebookVideoItem(source);
		}
	};
}
