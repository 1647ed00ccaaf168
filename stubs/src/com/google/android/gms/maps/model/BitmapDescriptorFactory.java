// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory of Google Play services,
// which is not available as a jar here. It only carries the members this app calls.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static final float HUE_ORANGE = 30.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor();
    }
}
