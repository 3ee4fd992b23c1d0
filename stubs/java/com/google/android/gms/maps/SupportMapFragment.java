// Stand-in for com.google.android.gms.maps.SupportMapFragment (Google Maps; not served by any
// registry): a support Fragment whose view is a plain light-green area in place of the map tiles
// (MapView's placeholder), and whose GoogleMap is handed out on the main thread.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View area = new MapView(inflater.getContext());
        area.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return area;
    }

    /** Calls back on the main thread, after the current message, with this fragment's one map. */
    public void getMapAsync(OnMapReadyCallback callback) {
        map = MapView.handOut(map, callback);
    }
}
