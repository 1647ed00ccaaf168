/*
 * A photo entry of the Facebook feed that adds a picture URL to the base fields. In a fat holder
 * it starts a background download of that picture into the image view. It parcels link, message,
 * picture and creation time in that order, and the Parcel constructor reads them back in the same
 * order. The protected constructor lets subclasses pass their own type, while the public one
 * passes AddedPhoto.
 */
package de.renvivex.hotelframework.model.facebook;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import de.renvivex.hotelframework.tasks.DownloadImageTask;

import java.util.Date;

public class FacebookPhotoItem extends FacebookBaseItem {
	
	private final String mPicture;
	
	public FacebookPhotoItem(Parcel parcel) {
		this(parcel.readString(), parcel.readString(), parcel.readString(), new Date(parcel.readLong()));
	}
	
	public FacebookPhotoItem(String link, String message, String picture, Date CreationTime) {
		this(FacebookType.AddedPhoto, link, message, CreationTime, picture);
	}
	
	protected FacebookPhotoItem(FacebookType type, String link, String message, Date CreationTime, String picture) {
		super(type, link, message, CreationTime);
		mPicture = picture;
	}	
	
	public String getPicture() {
		return mPicture;
	}

	@Override
	@SuppressLint("NewApi")
	public void fillHolder(FatHolder holder) {
		super.fillHolder(holder);
		// INVISIBLE keeps the image's layout space while it stays hidden before the download
		// starts.
		holder.Image.setVisibility(View.INVISIBLE);
		var task = new DownloadImageTask(holder.Image);
		// From Honeycomb on, the serial executor is named explicitly, so these downloads run one
		// at a time; older versions use plain execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, getPicture());
		}
		else {
			task.execute(getPicture());
		}
		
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
	}
	
    public static final Parcelable.Creator<FacebookPhotoItem> CREATOR = new Parcelable.Creator<FacebookPhotoItem>() {
	        public FacebookPhotoItem[] newArray(int size) {
	            return new FacebookPhotoItem[size];
	        }
	        
	        public FacebookPhotoItem createFromParcel(Parcel source) {
	        	return new FacebookPhotoItem(source); 
	        }
    };	

}
