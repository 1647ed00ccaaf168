/*
 * Loads the status entries of one Facebook model object in the background through FacebookManager
 * and passes them to the container. Exactly one parameter is expected; with none or several, the
 * fetch is skipped and an empty list is delivered.
 */
package de.renvivex.hotelframework.tasks;

import android.content.Context;

import de.renvivex.hotelframework.model.Facebook;
import de.renvivex.hotelframework.model.facebook.FacebookBaseItem;
import de.renvivex.hotelframework.util.FacebookManager;

import java.util.LinkedList;
import java.util.List;

public class LoadFacebookTask extends BaseAsyncTask<Facebook, List<FacebookBaseItem>>{

	private final Context mContext;
	
	public LoadFacebookTask(AsyncUpdateable<List<FacebookBaseItem>> container, Context app) {
		super(container);
		mContext = app;
	}

	@Override
	protected List<FacebookBaseItem> doInBackground(Facebook... params) {
		List<FacebookBaseItem> retValue;
		if (params.length == 1) {
			retValue = new FacebookManager(mContext).getFacebookStatus(params[0]);
		}
		else retValue = new LinkedList<FacebookBaseItem>();
		return retValue;
	}

}
