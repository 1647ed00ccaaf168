package de.renvivex.hotelframework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Map location with marker title and subtitle. It either points at a Detail through its ID or
 * carries its own headline, description and header image.
 */
public class Location extends DetailListBase {
	private String mTitle;
	private String mSubtitle;
	private double mLongitude;
	private double mLatitude;
	private String mHeadline;
	private String mID;
	
	public String getTitle() {
		return mTitle;
	}
	public void setTitle(String title) {
		this.mTitle = title;
	}
	public String getSubtitle() {
		return mSubtitle;
	}
	public void setSubtitle(String subtitle) {
		this.mSubtitle = subtitle;
	}
	public double getLongitude() {
		return mLongitude;
	}
	public void setLongitude(double longitude) {
		this.mLongitude = longitude;
	}
	public double getLatitude() {
		return mLatitude;
	}
	public void setLatitude(double latitude) {
		this.mLatitude = latitude;
	}
	public String getHeadline() {
		return mHeadline;
	}
	public void setHeadline(String headline) {
		this.mHeadline = headline;
	}
	/**
	 * @return the id of the Detail this location belongs to, or null
	 */
	public String getID() {
		return mID;
	}
	public void setID(String id) {
		this.mID = id;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(mTitle);
		dest.writeString(mSubtitle);
		dest.writeDouble(mLongitude);
		dest.writeDouble(mLatitude);
		dest.writeString(mHeadline);
		dest.writeString(mID);
	}
	@Override
	protected void readFromParcel(Parcel src) {
		super.readFromParcel(src);
		mTitle = src.readString();
		mSubtitle = src.readString();
		mLongitude = src.readDouble();
		mLatitude = src.readDouble();
		mHeadline = src.readString();
		mID = src.readString();
	}
	
	public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
		public Location[] newArray(int size) {
			return new Location[size];
		}
		
		public Location createFromParcel(Parcel src) {
			return new Location(src);
		}
	};
	private Location(Parcel src){
		super(src);
	}
	public Location(){
		super();
		super.setContentType(ContentType.Location);
	}
}
