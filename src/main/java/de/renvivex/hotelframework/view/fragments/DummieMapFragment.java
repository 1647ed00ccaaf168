/*
 * Turns a SupportMapFragment into a static map preview that opens a full map screen when tapped.
 * Once the activity exists, it checks Google Play services and switches off all map gestures and
 * controls. It then reads one or more Location objects from the "data" argument into mData, drops
 * a marker for each and centers the camera at zoom 11 on their average position. A layer from
 * click_me_layer is stacked over the map view. Any map or marker tap wraps mData in a MapContainer
 * and starts the activity that ModelHelper picks for it.
 */
package de.renvivex.hotelframework.view.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Location;
import de.renvivex.hotelframework.model.MapContainer;
import de.renvivex.hotelframework.util.ModelHelper;

import java.util.Arrays;

public class DummieMapFragment extends SupportMapFragment implements GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, TitleInterface {

	protected String mTitle;
	protected View mLayer;
	protected Location[] mData = null;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View superView  = super.onCreateView(inflater, container, savedInstanceState);
		FrameLayout superFrame = (FrameLayout)superView;
		
		// Inflating with the frame as parent but without attaching gives the layer FrameLayout
		// layout params; addView then places it above the map content.
		mLayer = inflater.inflate(R.layout.click_me_layer, superFrame, false);
		superFrame.addView(mLayer);
		
		return superView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// When Play services are unavailable, the error dialog is shown instead and no map setup
		// happens.
		int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
		if (result != ConnectionResult.SUCCESS) {
			Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(result, getActivity(), 123);
			errorDialog.show();
		} else {
			GoogleMap map = getMap();
			if (map != null) {
				SetMapOptions(map);
				
				Location[] locs = readLocationsFromArguments();
				// readLocationsFromArguments returns either null or a non-empty array, so
				// setLocationsToMap always yields a center in this branch.
				if (locs != null) {
					LatLng center = setLocationsToMap(map, locs);
					setZoomAndCenterToMap(map, center.latitude, center.longitude);					
				}

				map.setMapType(GoogleMap.MAP_TYPE_NORMAL);				
			}
		}
		
		super.onActivityCreated(savedInstanceState);
	}
	
	protected void SetMapOptions(GoogleMap map) {
		// With every gesture and control off, the user cannot move the map, and taps reach only
		// the click listeners set below.
		map.getUiSettings().setCompassEnabled(false);
		map.getUiSettings().setRotateGesturesEnabled(false);
		map.getUiSettings().setScrollGesturesEnabled(false);
		map.getUiSettings().setTiltGesturesEnabled(false);
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setZoomGesturesEnabled(false);
		
		map.setOnMapClickListener(this);
		map.setOnMarkerClickListener(this);
	}
	
	protected LatLng setLocationsToMap(GoogleMap map, Location[] locs) {
		LatLng retValue = null;
		
		// The center is the plain average of the coordinates: locations at (10, 20) and (30, 40)
		// give (20, 30). Null or empty input yields null.
		if (locs != null && locs.length > 0) {
			double latSum = 0;
			double lonSum = 0;
			for (Location loc : locs) {
				if (loc != null) {
					latSum += loc.getLatitude();
					lonSum += loc.getLongitude();
					
					map.addMarker(makeMarker(loc));
				}
			}
			
			retValue = new LatLng(latSum / locs.length, lonSum / locs.length);
		}
		return retValue;
	}

	protected MarkerOptions makeMarker(Location loc) {
		MarkerOptions retValue = new MarkerOptions();		
		retValue.position(new LatLng(loc.getLatitude(), loc.getLongitude()));
		return retValue;
	}
	
	protected void setZoomAndCenterToMap(GoogleMap map, double centerLat, double centerLon) {
		setZoomAndCenterToMap(map, centerLat, centerLon, true, false);
	}
	
	protected void setZoomAndCenterToMap(GoogleMap map, double centerLat, double centerLon, boolean bZoom, boolean animate) {
		if (bZoom) {
			// Zoom and centering are two separate camera updates; the zoom is applied first, so
			// the later newLatLng keeps level 11.
			CameraUpdate zoom = CameraUpdateFactory.zoomTo(11);
			if (animate)
				map.animateCamera(zoom);
			else
				map.moveCamera(zoom);
		}
		
		CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(centerLat, centerLon));
		if (animate)
			map.animateCamera(center);
		else 
			map.moveCamera(center);		
	}
	
	protected Location[] readLocationsFromArguments() {
		// The "data" argument is tried in this order: a MapContainer's children, then a single
		// Location wrapped in a one-element array, then, when getParcelable gives null, a
		// parcelable array. Arrays.copyOf into Location[] throws ArrayStoreException if an element
		// is not a Location.
		if (getArguments().containsKey("data")) {
			Parcelable parcelable = getArguments().getParcelable("data");
			if (parcelable != null) {
				if (parcelable instanceof MapContainer) {
					MapContainer container = (MapContainer)parcelable;
					if (container != null && container.getChilds() != null && container.getChilds().length > 0) {
						// An empty or missing child list leaves mData as it was.
						mData = Arrays.copyOf(container.getChilds(), container.getChilds().length, Location[].class);
					}
					return mData;
				} else if (parcelable instanceof Location) {
		            mData = new Location[1];
		            mData[0] = (Location)parcelable;					
				}
			} else {				
				Parcelable[] parcelables = getArguments().getParcelableArray("data");
				if (parcelables != null && parcelables.length > 0) {
					mData = Arrays.copyOf(parcelables, parcelables.length, Location[].class);
				}
			}
		}
		return mData;
	}
	
	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String value) {
		mTitle = value;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		showMapActivity();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		showMapActivity();
		// Returning true consumes the marker tap, so the map neither shows an info window nor
		// moves the camera.
		return true;
	}
	
	private void showMapActivity() {
		MapContainer mc = new MapContainer();
		// mData is null if no locations were read, and the container is started with it as it is.
		mc.setChilds(mData);
		final ModelHelper helper = new ModelHelper();
		Intent intent = helper.getActivityIntentForChild(getActivity(), mc);
		intent.putExtra("data", mc);
		intent.putExtra("title", mTitle != null ? mTitle : "");
		startActivity(intent);
	}
	
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("HASH", hashCode());
        super.onSaveInstanceState(outState);
    }
}
