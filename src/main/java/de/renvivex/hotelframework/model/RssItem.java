package de.renvivex.hotelframework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a loaded RSS feed. It shares ContentType.Rss with the feed itself.
 */
public class RssItem extends IChild {
	private String mTitle;
	private String mLink;
	private String mDescription;
	
	public String getTitle() {
		return mTitle;
	}
	public void setTitle(String title) {
		this.mTitle = title;
	}
	public String getLink() {
		return mLink;
	}
	public void setLink(String link) {
		this.mLink = link;
	}
	public String getDescription() {
		return mDescription;
	}
	public void setDescription(String description) {
		this.mDescription = description;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(mTitle);
		dest.writeString(mLink);
		dest.writeString(mDescription);
	}
	@Override
	protected void readFromParcel(Parcel src) {
		super.readFromParcel(src);
		mTitle = src.readString();
		mLink = src.readString();
		mDescription = src.readString();
	}
	
	public static final Parcelable.Creator<RssItem> CREATOR = new Parcelable.Creator<RssItem>() {
		public RssItem[] newArray(int size) {
			return new RssItem[size];
		}
		
		public RssItem createFromParcel(Parcel src) {
			return new RssItem(src);
		}
	};
	private RssItem(Parcel src){
		super(src);
	}
	public RssItem(){
		super();
		super.setContentType(ContentType.Rss);
	}
}
