/*
 * Hosts a LocationFragment full-screen, hands it the locations passed in the launching intent, and
 * forwards menu actions and location updates to it. onCreate builds the fragment arguments and
 * registers with the shared LocationChangeListener, and onDestroy unregisters, so the registration
 * lasts exactly as long as the activity. The route menu item appears only when routing is enabled
 * in settings and the fragment shows exactly one location; the locate item depends on the
 * my-location setting.
 */
package de.renvivex.hotelframework.view.activities;

import android.os.Bundle;
import android.os.Parcelable;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.MapContainer;
import de.renvivex.hotelframework.util.LocationChangeListener;
import de.renvivex.hotelframework.util.SettingsHelper;
import de.renvivex.hotelframework.view.fragments.LocationFragment;

public class MapFragmentActivity extends SherlockFragmentActivity implements LocationChangeListener.ChangeListener 
{
	private LocationFragment mFragment;
	private Menu mMenu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        mFragment = new LocationFragment();
        Bundle args = new Bundle();
        setTitle(getIntent().getStringExtra("title"));
        // The "data" extra comes either as a Parcelable array or as a single MapContainer; when
        // the array lookup yields null, the container's children are used, so this fallback
        // expects a MapContainer under the same key.
        Parcelable[] locs = getIntent().getParcelableArrayExtra("data");
        if (null ==locs)
        {
        	MapContainer container =  getIntent().getParcelableExtra("data");
        	locs = container.getChilds();
        }
        args.putParcelableArray("data", locs);
        mFragment.setArguments(args);
        // Replacing into android.R.id.content lets the fragment fill the window without a layout
        // file of its own.
        getSupportFragmentManager()
        .beginTransaction()
        .replace(android.R.id.content, mFragment)
        .commit();
        
        //Show back button on applicationicon
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Paired with the unregister call in onDestroy.
        LocationChangeListener.getInstance(null).registerListener(this);
	}

	@Override
	protected void onDestroy()
	{
		// Unregistering first stops the shared listener from calling back into this activity once
		// it is destroyed.
		LocationChangeListener.getInstance(null).unregisterListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getSupportMenuInflater().inflate(R.menu.map_menu, menu);
		mMenu = menu;

		// mFragment is checked because the menu may be built before the fragment exists.
		if (SettingsHelper.isRouteEnabled() && mFragment != null && mFragment.getDataLenght() == 1)
		{
			mMenu.findItem(R.id.map_menu_route).setVisible(true);
		}

		if (SettingsHelper.isMyLocationEnabled()) 
		{
			mMenu.findItem(R.id.map_menu_locate).setVisible(true);
		}
		
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		// The home arrow enabled in onCreate closes the map; the checks are independent and every
		// branch still falls through to the superclass.
		if (item.getItemId() == android.R.id.home)  
		{
			finish();
		}
		
		if (item.getItemId() == R.id.map_menu_locate)
		{
			mFragment.forceMyLocation();
		}
		
		if (item.getItemId() == R.id.map_menu_route)
		{
			mFragment.startRouting();
		}

		
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public void locationChanged(double longitude, double latitude)
	{
		if(mFragment != null)
		{
			mFragment.setMyLocation(longitude, latitude);
		}
	}
}
