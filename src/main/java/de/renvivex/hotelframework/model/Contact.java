package de.renvivex.hotelframework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Postal and online contact data plus a map coordinate.
 */
public class Contact extends IChild {
	private String mHeadline;
	private String mName;
	private String[] mStreet;
	private String mZipcode;
	private String mCity;
	private String mState;
	private String mCountry;
	private String mWebsite;
	private String mPhone;
	private String mFax;
	private String mMail;
	private double mLongitude;
	private double mLatitude;
	private String mFacebook;
	private String mTwitter;
	
	public String getHeadline() {
		return mHeadline;
	}
	public void setHeadline(String headline) {
		this.mHeadline = headline;
	}
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		this.mName = name;
	}
	/**
	 * @return the street lines, one entry per line
	 */
	public String[] getStreet() {
		return mStreet;
	}
	public void setStreet(String[] street) {
		this.mStreet = street;
	}
	public String getZipcode() {
		return mZipcode;
	}
	public void setZipcode(String zipcode) {
		this.mZipcode = zipcode;
	}
	public String getCity() {
		return mCity;
	}
	public void setCity(String city) {
		this.mCity = city;
	}
	public String getState() {
		return mState;
	}
	public void setState(String state) {
		this.mState = state;
	}
	public String getCountry() {
		return mCountry;
	}
	public void setCountry(String country) {
		this.mCountry = country;
	}
	public String getWebsite() {
		return mWebsite;
	}
	public void setWebsite(String website) {
		this.mWebsite = website;
	}
	public String getPhone() {
		return mPhone;
	}
	public void setPhone(String phone) {
		this.mPhone = phone;
	}
	public String getFax() {
		return mFax;
	}
	public void setFax(String fax) {
		this.mFax = fax;
	}
	public String getMail() {
		return mMail;
	}
	public void setMail(String mail) {
		this.mMail = mail;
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
	public String getFacebook() {
		return mFacebook;
	}
	public void setFacebook(String facebook) {
		this.mFacebook = facebook;
	}
	public String getTwitter() {
		return mTwitter;
	}
	public void setTwitter(String twitter) {
		this.mTwitter = twitter;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(mHeadline);
		dest.writeString(mName);
		dest.writeStringArray(mStreet);
		dest.writeString(mZipcode);
		dest.writeString(mCity);
		dest.writeString(mState);
		dest.writeString(mCountry);
		dest.writeString(mWebsite);
		dest.writeString(mPhone);
		dest.writeString(mFax);
		dest.writeString(mMail);
		dest.writeDouble(mLongitude);
		dest.writeDouble(mLatitude);
		dest.writeString(mFacebook);
		dest.writeString(mTwitter);
	}
	@Override
	protected void readFromParcel(Parcel src) {
		super.readFromParcel(src);
		mHeadline = src.readString();
		mName = src.readString();
		// A null array was written as length -1 and reads back as null.
		mStreet = src.createStringArray();
		mZipcode = src.readString();
		mCity = src.readString();
		mState = src.readString();
		mCountry = src.readString();
		mWebsite = src.readString();
		mPhone = src.readString();
		mFax = src.readString();
		mMail = src.readString();
		mLongitude = src.readDouble();
		mLatitude = src.readDouble();
		mFacebook = src.readString();
		mTwitter = src.readString();
	}
	
	public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
		public Contact[] newArray(int size) {
			return new Contact[size];
		}
		
		public Contact createFromParcel(Parcel src) {
			return new Contact(src);
		}
	};
	private Contact(Parcel src){
		super(src);
	}
	public Contact(){
		super();
		super.setContentType(ContentType.Contact);
	}
}
