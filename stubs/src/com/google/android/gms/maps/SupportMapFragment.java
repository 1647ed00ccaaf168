// Stand-in for com.google.android.gms.maps.SupportMapFragment of Google Play services, which is not
// available as a jar here. It only carries the members this app calls. No map is drawn: the view is
// an empty FrameLayout and getMap() returns an in-memory GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater != null ? inflater.getContext() : getActivity());
    }

    /**
     * The same map for the lifetime of this fragment, created on first call.
     */
    public GoogleMap getMap() {
        if (mMap == null) {
            mMap = new GoogleMap();
        }
        return mMap;
    }
}
