package de.renvivex.hotelframework.model.facebook;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Shared story, shown like a photo item. It also keeps the name of the shared object.
 */
public class FacebookStoryItem extends FacebookPhotoItem {
	
	private final String mName;
	
	/**
	 * The read order must match writeToParcel: link, message, picture, time, name. This is also
	 * the parameter order of the public constructor.
	 */
	public FacebookStoryItem(Parcel parcel) {
		this(parcel.readString(), parcel.readString(), parcel.readString(), new Date(parcel.readLong()), parcel.readString());
	}
	
	public FacebookStoryItem(String link, String message, String picture, Date creation, String name) {
		super(FacebookType.SharedStory, link, message, creation, picture);
		mName = name;
	}
	
	public String getName() {
		return mName;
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
		dest.writeString(mName);
	}
	
	public static final Parcelable.Creator<FacebookStoryItem> CREATOR = new Parcelable.Creator<FacebookStoryItem>() {
		public FacebookStoryItem[] newArray(int size) {
			return new FacebookStoryItem[size];
		}
		
		public FacebookStoryItem createFromParcel(Parcel source) {
			return new FacebookStoryItem(source);
		}
	};
}
