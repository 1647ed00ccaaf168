package de.renvivex.hotelframework.model.facebook;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.Date;

/**
 * Plain post without a picture.
 */
public class FacebookStatusItem extends FacebookBaseItem {
	
	/**
	 * The read order must match writeToParcel: link, message, time.
	 */
	public FacebookStatusItem(Parcel parcel) {
		this(parcel.readString(), parcel.readString(), new Date(parcel.readLong()));
	}
	
	public FacebookStatusItem(String link, String message, Date creation) {
		super(FacebookType.Status, link, message, creation);
	}

	@Override
	public void fillHolder(FatHolder holder) {
		super.fillHolder(holder);
		// no picture, also not the one of a reused row
		holder.Image.setVisibility(View.GONE);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getLink());
		dest.writeString(getMessage());
		dest.writeLong(getCreationTime().getTime());
	}
	
	public static final Parcelable.Creator<FacebookStatusItem> CREATOR = new Parcelable.Creator<FacebookStatusItem>() {
		public FacebookStatusItem[] newArray(int size) {
			return new FacebookStatusItem[size];
		}
		
		public FacebookStatusItem createFromParcel(Parcel source) {
			return new FacebookStatusItem(source);
		}
	};
}
