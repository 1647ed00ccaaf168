/*
 * Map screen on top of DummieMapFragment that shows locations as markers, marks the last known own
 * position in orange, and can draw a walking route to the first location. makeMarker fills a
 * title-to-Location map, which onInfoWindowClick uses to open a detail activity for the tapped
 * marker. startRouting hands the work to a RoutingTask, which reports back through udpate. A
 * polyline makes udpate redraw the markers from the arguments, re-add the own marker and draw the
 * route; null makes it show a "no route" dialog. myLocation holds the own marker and is reset
 * whenever the map is cleared.
 */
package de.renvivex.hotelframework.view.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Detail;
import de.renvivex.hotelframework.model.Location;
import de.renvivex.hotelframework.model.Model;
import de.renvivex.hotelframework.tasks.AsyncUpdateable;
import de.renvivex.hotelframework.tasks.RoutingTask;
import de.renvivex.hotelframework.util.ModelHelper;
import de.renvivex.hotelframework.util.RouteDrawHelper;
import de.renvivex.hotelframework.util.SettingsHelper;
import de.renvivex.hotelframework.view.adapter.MyInfoWindowAdapter;

import java.util.HashMap;

public class LocationFragment extends DummieMapFragment implements GoogleMap.OnInfoWindowClickListener, AsyncUpdateable<PolylineOptions>{

	/**
	 * Marker for the own position; while it is null the next call adds a marker instead of moving
	 * one.
	 */
	private Marker myLocation;
	private HashMap<String, Location> mTitleLocationMapping = new HashMap<String, Location>();
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Hides the inherited mLayer view once the activity exists.
		mLayer.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void SetMapOptions(GoogleMap map) {
		map.getUiSettings().setCompassEnabled(true);
		map.getUiSettings().setRotateGesturesEnabled(true);
		map.getUiSettings().setScrollGesturesEnabled(true);
		map.getUiSettings().setTiltGesturesEnabled(true);
		map.getUiSettings().setZoomControlsEnabled(true);
		map.getUiSettings().setZoomGesturesEnabled(true);
		map.setOnInfoWindowClickListener(this);
	}

	@Override
	protected MarkerOptions makeMarker(Location loc) {
		// Sets the custom info window adapter each time a marker is made, before the superclass
		// builds the options.
		getMap().setInfoWindowAdapter(new MyInfoWindowAdapter(getActivity().getApplicationContext()));
		MarkerOptions retValue = super.makeMarker(loc);
      if(loc.getTitle() != null && loc.getTitle().length() > 0)
      	retValue.title(Html.fromHtml(loc.getTitle()).toString());
      if(loc.getSubtitle() != null && loc.getSubtitle().length() > 0)
      	retValue.snippet(Html.fromHtml(loc.getSubtitle()).toString());
      // Only titled locations are entered, keyed by the marker's title (markup removed), which
      // onInfoWindowClick looks up. A later location with the same title replaces the earlier one.
      if(loc.getTitle() != null && loc.getTitle().length() > 0)
      	mTitleLocationMapping.put(retValue.getTitle(), loc);
      return retValue;
	}

    @Override
    public void onInfoWindowClick(Marker marker) {
    	StartDetailActivityForMarkerTitle(marker.getTitle());
    }

	private void StartDetailActivityForMarkerTitle(String title) {
		Location loc = mTitleLocationMapping.get(title);
		if(loc != null){
			Detail detail = null;
			// A location with an ID opens its stored detail from Model. Without an ID, a detail is
			// built only when the description, header image or headline is non-empty; with none of
			// these, nothing opens.
			if(loc.getID() != null && loc.getID().length() > 0){
			   detail = Model.getInstance().getDetailById(loc.getID());
			}else if((loc.getDescription() != null && loc.getDescription().length() > 0) || (loc.getHeaderImage() != null && loc.getHeaderImage().length() > 0) || (loc.getHeadline() != null && loc.getHeadline().length()>0)) {
				detail = new Detail();
				// A detail built from a bare location is marked as not clickable.
				detail.setClickable(false);
				detail.setDescription(loc.getDescription());
				detail.setHeaderImage(loc.getHeaderImage());
				detail.setLabel(loc.getHeadline());
			}
			if(detail != null){
				Intent i = new ModelHelper().getActivityIntentForChild(getActivity(), detail);
		        // Falls back to the activity's title when no fragment title is set.
		        i.putExtra("title", mTitle == null ? getActivity().getTitle() : mTitle);
				getActivity().startActivity(i);
			}
		}
	}
	
	/**
	 * Unlike setMyLocation, this also centres and zooms the map on the position, and it ignores a
	 * stored position whose coordinates are NaN.
	 */
	public void forceMyLocation(){
		PointF fLoc = SettingsHelper.getLastLocation();
		if (fLoc != null && !Float.isNaN(fLoc.x) && !Float.isNaN(fLoc.y)) {
			if(myLocation == null){
				setLocationToMap(fLoc);
			}else{
				// PointF holds the longitude in x and the latitude in y, so LatLng takes y first.
				myLocation.setPosition(new LatLng(fLoc.y, fLoc.x));
			}
			super.setZoomAndCenterToMap(getMap(), fLoc.y, fLoc.x, false, true);
		}
	}
	
	private void setLocationToMap(PointF fLoc){
		Location loc = new Location();
		loc.setLatitude(fLoc.y);
		loc.setLongitude(fLoc.x);
		MarkerOptions options = super.makeMarker(loc);
		// Orange marks the own position apart from the other markers.
		options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
		myLocation = getMap().addMarker(options);
	}
	
	public void setMyLocation(){
		PointF fLoc = SettingsHelper.getLastLocation();
		// Without a stored location the map is left unchanged.
		if(fLoc != null){
			setMyLocation(fLoc.x, fLoc.y);
		}
	}
	/**
	 * Adds the own marker on the first call and only moves it on later calls.
	 */
	public void setMyLocation(double longitude, double latitude){
		if(myLocation != null){
			myLocation.setPosition(new LatLng(latitude, longitude));
		}else{
			setLocationToMap(new PointF((float)longitude, (float) latitude));
		}
	}
	@SuppressLint("NewApi")
	public void startRouting() {
		PointF fLoc = SettingsHelper.getLastLocation();
		if (fLoc != null) {
				// The route runs from the last known position to the first entry of mData, so
				// mData must hold at least one location.
				RoutingTask rt = new RoutingTask(getActivity(),
						new LatLng(fLoc.y, fLoc.x), // von
						new LatLng(mData[0].getLatitude(), mData[0].getLongitude()), // nach
						this);
				if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.HONEYCOMB){
					// From Honeycomb on, the serial executor is named explicitly so routing tasks
					// run one after another; the walking mode is passed as its ordinal.
					rt.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, RouteDrawHelper.Mode.Walking.ordinal());
				}else{
					rt.execute(RouteDrawHelper.Mode.Walking.ordinal());
				}
		}
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void udpate(PolylineOptions data) {
		if (data != null) {
			// Überschreibe die Daten
			getMap().clear();
			// clear also removed the own marker, so the field is reset and setMyLocation adds a
			// new marker instead of moving the removed one.
			myLocation = null;
			setLocationsToMap(getMap(), readLocationsFromArguments());
			setMyLocation();
			getMap().addPolyline(data);
		} else {
			AlertDialog.Builder dia = new AlertDialog.Builder(getActivity());
			dia.setMessage(R.string.noRoute);
			dia.setNeutralButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dia.create().show();
		}
	}
	
	/**
	 * Number of locations in the inherited mData.
	 */
	public int getDataLenght() {
		return mData.length;
	}
}
