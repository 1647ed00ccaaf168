/*
 * An error entry in the Facebook feed that keeps the error type, code and subcode beside the base
 * fields and shows them as a header. getMessage and the slim holder title both lead with that
 * header, and the fat holder hides its image. The parcel holds link, raw message, time in
 * milliseconds, type, code and subcode, in that order.
 */
package de.renvivex.hotelframework.model.facebook;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.Date;

public class FacebookError extends FacebookBaseItem {

	private final String mType;
	private final int mCode;
	private final int mSubCode;
	
	@Override
	@SuppressLint("DefaultLocale")
	public String getMessage() {
		// Header, line break, then the base message: type E, code 1, subcode 2 and message m give
		// "E (1/2)", and m follows on the next line.
		return String.format("%1$s (%2$d/%3$d) %4$s%5$s", mType, mCode, mSubCode, System.getProperty("line.separator"), super.getMessage());
	}

	
	public FacebookError(Parcel parcel) {
		// Java evaluates arguments left to right, so these reads follow the order writeToParcel
		// writes in; changing only one of the two orders mixes up the fields.
		this(parcel.readString(), parcel.readString(), new Date(parcel.readLong()), parcel.readString(), parcel.readInt(), parcel.readInt());		
	}
	
	public FacebookError(String link, String message, Date CreationTime, String type, int code, int subcode) {
		super(FacebookType.Error, link, message, CreationTime);
		mType = type;
		mCode = code;
		mSubCode = subcode;
	}
	
	public String getErrorType() {
		return mType;
	}
	
	public int getCode() {
		return mCode;
	}

	public int getSubCode() {
		return mSubCode;
	}	
	
	@SuppressLint("DefaultLocale")
	public String getHeader() {
		return String.format("%1$s (%2$d/%3$d)", mType, mCode, mSubCode);
	}
	
	@Override
	public void fillHolder(SlimHolder holder) {
		super.fillHolder(holder);
		// Runs after super so the header replaces the creation time the base class put into Title.
		holder.Title.setText(getHeader());
	}

	@Override
	public void fillHolder(FatHolder holder) {
		super.fillHolder(holder);
		// nicht anzeigen
		holder.Image.setVisibility(View.GONE);
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getLink());
		// raw message, the constructor reading it back adds the header again
		dest.writeString(super.getMessage());
		dest.writeLong(getCreationTime().getTime());
		dest.writeString(mType);
		dest.writeInt(mCode);
		dest.writeInt(mSubCode);		
	}
	
    public static final Parcelable.Creator<FacebookError> CREATOR = new Parcelable.Creator<FacebookError>() {
	        public FacebookError[] newArray(int size) {
	            return new FacebookError[size];
	        }
	        
	        public FacebookError createFromParcel(Parcel source) {
	        	return new FacebookError(source); 
	        }
    };	
}
