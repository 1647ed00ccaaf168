/*
 * Common base for Facebook feed entries that keeps link, message and creation time unchanged after
 * construction. It fills a slim holder's Title with the localized creation time and its Message,
 * or a fat holder's Message alone. Subclasses add Parcelable writing and their own views.
 */
package de.renvivex.hotelframework.model.facebook;

import android.annotation.SuppressLint;
import android.os.Parcelable;

import java.util.Date;

@SuppressLint("ParcelCreator")
public abstract class FacebookBaseItem implements Parcelable {
	
	private final String mLink;
	private final String mMessage;
	private final Date mCreationTime;

	public FacebookBaseItem(FacebookType type, String link, String message, Date creation) {
		super();
		mLink = link;
		mMessage = message;
		mCreationTime = creation;
	}
	
	public String getLink() {
		return mLink;
	}

	public String getMessage() {
		return mMessage;
	}

	public Date getCreationTime() {
		return mCreationTime;
	}
	
	public void fillHolder(SlimHolder holder) {
		// The creation time must be non-null here, or toLocaleString throws.
		holder.Title.setText(mCreationTime.toLocaleString());
		// The message goes through getMessage, so a subclass override is what the holder shows.
		holder.Message.setText(getMessage());
	}

	public void fillHolder(FatHolder holder) {
		holder.Message.setText(getMessage());
	}
	
}
