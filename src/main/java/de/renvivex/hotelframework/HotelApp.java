/*
 * Starts the application: it prepares the settings helper and a shared image loader, then loads
 * settings in the background with this object as the finish listener. Once loading finishes and
 * the my-location setting is on, finished registers the location listener with the system location
 * service. The listener always goes on GPS, and also on the network provider when GPS is off.
 * statusChanged then adjusts those registrations when the GPS provider is switched, through the
 * location manager that finished stores in mLocationManager.
 */
package de.renvivex.hotelframework;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.renvivex.hotelframework.tasks.LoadSettingsTask;
import de.renvivex.hotelframework.util.LocationChangeListener;
import de.renvivex.hotelframework.util.SettingsHelper;

public class HotelApp extends Application implements LocationChangeListener.ProviderChangedListener, LoadSettingsTask.FinishListener {

	/**
	 * Set only in finished, and only when my-location is enabled; statusChanged works through it.
	 */
	private LocationManager mLocationManager;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate() {
		super.onCreate();
	    SettingsHelper.initialize(getApplicationContext());
		// The image loader gets one thread per available processor, so a four-core device gets 4
		// threads.
		int maxProc = Runtime.getRuntime().availableProcessors();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.threadPoolSize(maxProc)
		.build();
		ImageLoader.getInstance().init(config);
		
        LoadSettingsTask settingsTask = new LoadSettingsTask(getApplicationContext());
        // executeOnExecutor exists only from Honeycomb on, so older versions fall back to execute.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            settingsTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, this);    
        } else {
            settingsTask.execute(this);
        }
	}
	
	@Override
	public void statusChanged(String provider, boolean enabled) {
		if(provider.equals(LocationManager.GPS_PROVIDER)){
			if(enabled){
				// Dropping every registration of the listener first also removes the network one
				// added while GPS was off, so only GPS updates remain.
				mLocationManager.removeUpdates(LocationChangeListener.getInstance(null));
				// A minimum time of zero and a minimum distance of zero ask for every update the
				// provider delivers.
				mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0l, 0, LocationChangeListener.getInstance(null));
			} else {
				// The listener stays on GPS as well, so it hears GPS being switched on again.
				mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0l, 0, LocationChangeListener.getInstance(null));
			}
		}
	}
	
	@Override
	public void finished(){
		if(SettingsHelper.isMyLocationEnabled()){
			mLocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
			if(mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
				mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0l, 0, LocationChangeListener.getInstance(this));
			} else {
				// The listener goes on GPS as well, so it hears GPS being switched on.
				mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0l, 0, LocationChangeListener.getInstance(this));
				mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0l, 0, LocationChangeListener.getInstance(this));
			}
		}
	}
}
