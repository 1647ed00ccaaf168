/*
 * Extends Picture with a publish date that is written to a Parcel after the superclass fields, as
 * epoch milliseconds.
 */
package de.renvivex.hotelframework.model;

import android.os.Parcel;

import java.util.Date;

/**
 * Abstract superclass for network pictures
 */
public abstract class NetPicture extends Picture {

	private Date mPublished;

	public NetPicture() {
		super();
	}

    protected NetPicture(Parcel src) {
        super();
        readFromParcel(src);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null date is written as 0.
        dest.writeLong(mPublished != null ? mPublished.getTime() : 0);
    }

    @Override
    protected void readFromParcel(Parcel src) {
        super.readFromParcel(src);
        long creationTime = src.readLong();
        // Zero reads back as null, so a date at the epoch does too.
        mPublished = creationTime != 0 ? new Date(creationTime) : null;
    }

    public Date getPublished() {
		return mPublished;
	}
	
	public void setPublished(Date published) {
		mPublished = published;
	}
	
}
