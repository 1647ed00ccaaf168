// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of Google Play services, which
// is not available as a jar here. It only carries the members this app calls, plus a getter for
// tests. It describes a default marker of the given hue; no bitmap is made.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final float mHue;

    BitmapDescriptor(float hue) {
        mHue = hue;
    }

    public float getHue() {
        return mHue;
    }
}
