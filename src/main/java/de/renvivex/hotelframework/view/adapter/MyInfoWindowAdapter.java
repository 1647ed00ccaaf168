/*
 * Supplies Google Maps with a custom info window for a marker, built from the map_info_window
 * layout with the marker's title as the header and its snippet as the content.
 */
package de.renvivex.hotelframework.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import de.renvivex.hotelframework.R;

public class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	private final LayoutInflater mInflater;
	
	public MyInfoWindowAdapter(Context con) {
		mInflater = LayoutInflater.from(con);
	}

	@Override
	public View getInfoContents(Marker marker) {

		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View v=null;
		String snippet = marker.getSnippet();
		String title = marker.getTitle();		
		// When both title and snippet are empty, this returns null, so the map calls
		// getInfoContents, which also returns null, and the map shows its default window.
		if ((snippet != null && snippet.length() > 0) || (title != null && title.length() > 0)) {
			v = mInflater.inflate(R.layout.map_info_window, null);
			
			((TextView)v.findViewById(R.id.tvHeader)).setText(marker.getTitle());
			((TextView)v.findViewById(R.id.tvContent)).setText(marker.getSnippet());
		}
		
		return v;
	}
}
