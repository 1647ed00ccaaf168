package de.renvivex.hotelframework.view.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.actionbarsherlock.app.SherlockActivity;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.tasks.AsyncUpdateable;
import de.renvivex.hotelframework.tasks.ParseXmlTask;
import de.renvivex.hotelframework.util.CustomTitleSetter;

import java.io.IOException;

public class SplashScreenActivity extends SherlockActivity implements AsyncUpdateable<Long> 
{

	private ParseXmlTask task;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.splash_screen_activity);
		CustomTitleSetter.setCustomTitle(getApplicationContext(), getSupportActionBar());
		
		//Launch data loader
		task = new ParseXmlTask(this);
		try 
		{
			// executeOnExecutor exists only from Honeycomb on, hence the version check and the
			// SuppressLint annotation.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,getAssets().open("hotel.xml"));
			}
			else
			{
				task.execute(getAssets().open("hotel.xml"));
			}
			 
		} 
		catch (IOException e) 
		{
			// If the asset cannot be opened, the failure is only logged and no task is started.
			e.printStackTrace();
		}
		
		//Set image format
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
	}

	@Override
	public void onPreExecute() 
	{
		//Nothing to implement
	}

	@Override
	public void udpate(Long data) 
	{
		// Example: data 500 waits 780 ms; data 2000 gives -720, which is clamped to 0 so the next
		// screen starts at once.
		long timeToWait = 1280 - data;
		if(timeToWait < 0)
		{
			timeToWait = 0;
		}
		
		//Schedule new intent with a delay
		Handler h = new Handler();
		h.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// SplashScreenActivity.this is needed because this code runs inside the anonymous
				// Runnable.
				Intent intent = new Intent(SplashScreenActivity.this,  getMainClass());
				SplashScreenActivity.this.startActivity(intent);
			}
		}, timeToWait);
	}
	
	/**
	 * Hook for subclasses to pick a different activity to start after the splash.
	 */
	protected Class<?> getMainClass()
	{
		return MainActivity.class;
	}

}
