package de.renvivex.hotelframework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Facebook page or album source with the app credentials used to query it. The type decides
 * which screen shows it.
 */
public class Facebook extends IChild {
	public enum Type {
		Slim,
		Fat,
		Album
	}
	
	private String mFacebookId;
	private String mClientId;
	private String mClientSecret;
	private Type mType;
	
	public String getFacebookId() {
		return mFacebookId;
	}
	public void setFacebookId(String facebookId) {
		this.mFacebookId = facebookId;
	}
	public String getClientId() {
		return mClientId;
	}
	public void setClientId(String clientId) {
		this.mClientId = clientId;
	}
	public String getClientSecret() {
		return mClientSecret;
	}
	public void setClientSecret(String clientSecret) {
		this.mClientSecret = clientSecret;
	}
	public Type getType() {
		return mType;
	}
	/**
	 * Also sets the matching content type (Slim to Facebook_Slim, Fat to Facebook, Album to
	 * Facebook_Album), which ModelHelper uses to pick the screen. A null type leaves the content
	 * type as it is.
	 */
	public void setType(Type type) {
		this.mType = type;
		if (type != null) {
			switch (type) {
			case Slim:
				super.setContentType(ContentType.Facebook_Slim);
				break;
			case Fat:
				super.setContentType(ContentType.Facebook);
				break;
			case Album:
				super.setContentType(ContentType.Facebook_Album);
				break;
			}
		}
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(mFacebookId);
		dest.writeString(mClientId);
		dest.writeString(mClientSecret);
		// The type goes by ordinal, -1 for none.
		dest.writeInt(mType != null ? mType.ordinal() : -1);
	}
	@Override
	protected void readFromParcel(Parcel src) {
		super.readFromParcel(src);
		mFacebookId = src.readString();
		mClientId = src.readString();
		mClientSecret = src.readString();
		int type = src.readInt();
		// Assigned directly, the content type was already read by IChild.
		mType = type >= 0 ? Type.values()[type] : null;
	}
	
	public static final Parcelable.Creator<Facebook> CREATOR = new Parcelable.Creator<Facebook>() {
		public Facebook[] newArray(int size) {
			return new Facebook[size];
		}
		
		public Facebook createFromParcel(Parcel src) {
			return new Facebook(src);
		}
	};
	private Facebook(Parcel src){
		super(src);
	}
	public Facebook(){
		super();
		super.setContentType(ContentType.Facebook);
	}
}
