// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of Google Play services, which
// is not available as a jar here. Nothing is drawn, so it holds no bitmap.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
