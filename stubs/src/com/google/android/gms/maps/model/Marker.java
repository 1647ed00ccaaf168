// Stand-in for com.google.android.gms.maps.model.Marker of Google Play services, which is not
// available as a jar here. It only carries the members this app calls.
package com.google.android.gms.maps.model;

/**
 * A marker on the map. It copies the options it was added with, so later changes to those
 * options do not move it; setPosition does.
 */
public final class Marker {

    private LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;

    public Marker(MarkerOptions options) {
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }
}
