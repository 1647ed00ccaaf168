/*
 * Ties an AsyncTask to an AsyncUpdateable: the container hears onPreExecute before the background
 * work and receives the result through udpate afterwards, both on the UI thread. Subclasses that
 * override either method must call super to keep the container informed.
 */
package de.renvivex.hotelframework.tasks;

import android.os.AsyncTask;

public abstract class BaseAsyncTask<Params, Result> extends AsyncTask<Params, Void, Result>{
	 
	private final AsyncUpdateable<Result> container;
	
	public BaseAsyncTask(AsyncUpdateable<Result> container) {
		this.container = container;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		container.onPreExecute();
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		container.udpate(result);
	}	
	
}
