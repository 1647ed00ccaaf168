package de.renvivex.hotelframework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * One uploaded video of a YouTube user, with the URLs of the video and its thumbnail.
 */
public class YoutTubeVideo extends IChild {
	private String mName;
	private Date mPublished;
	private String mVideoUrl;
	private String mThumbUrl;
	
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		this.mName = name;
	}
	public Date getPublished() {
		return mPublished;
	}
	public void setPublished(Date published) {
		this.mPublished = published;
	}
	public String getVideoUrl() {
		return mVideoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.mVideoUrl = videoUrl;
	}
	public String getThumbUrl() {
		return mThumbUrl;
	}
	public void setThumbUrl(String thumbUrl) {
		this.mThumbUrl = thumbUrl;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(mName);
		// 0 stands for "no date", as in NetPicture.
		dest.writeLong(mPublished != null ? mPublished.getTime() : 0);
		dest.writeString(mVideoUrl);
		dest.writeString(mThumbUrl);
	}
	@Override
	protected void readFromParcel(Parcel src) {
		super.readFromParcel(src);
		mName = src.readString();
		long published = src.readLong();
		mPublished = published != 0 ? new Date(published) : null;
		mVideoUrl = src.readString();
		mThumbUrl = src.readString();
	}
	
	public static final Parcelable.Creator<YoutTubeVideo> CREATOR = new Parcelable.Creator<YoutTubeVideo>() {
		public YoutTubeVideo[] newArray(int size) {
			return new YoutTubeVideo[size];
		}
		
		public YoutTubeVideo createFromParcel(Parcel src) {
			return new YoutTubeVideo(src);
		}
	};
	private YoutTubeVideo(Parcel src){
		super(src);
	}
	public YoutTubeVideo(){
		super();
		super.setContentType(ContentType.YTVideo);
	}
}
