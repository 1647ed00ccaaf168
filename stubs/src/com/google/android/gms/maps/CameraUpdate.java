// Stand-in for com.google.android.gms.maps.CameraUpdate of Google Play services, which is not
// available as a jar here. It only carries the members this app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * An optional zoom level and an optional target; GoogleMap applies whichever is set.
 */
public final class CameraUpdate {

    final Float zoom;
    final LatLng target;

    CameraUpdate(Float zoom, LatLng target) {
        this.zoom = zoom;
        this.target = target;
    }
}
