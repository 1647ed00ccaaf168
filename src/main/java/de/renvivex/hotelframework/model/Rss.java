package de.renvivex.hotelframework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * RSS feed source. Only the feed URL is kept; the items are loaded when shown.
 */
public class Rss extends IChild {
	private String mLink;
	
	public String getLink() {
		return mLink;
	}
	public void setLink(String link) {
		this.mLink = link;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(mLink);
	}
	@Override
	protected void readFromParcel(Parcel src) {
		super.readFromParcel(src);
		mLink = src.readString();
	}
	
	public static final Parcelable.Creator<Rss> CREATOR = new Parcelable.Creator<Rss>() {
		public Rss[] newArray(int size) {
			return new Rss[size];
		}
		
		public Rss createFromParcel(Parcel src) {
			return new Rss(src);
		}
	};
	private Rss(Parcel src){
		super(src);
	}
	public Rss(){
		super();
		super.setContentType(ContentType.Rss);
	}
}
