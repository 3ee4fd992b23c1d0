// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Maps; not served by any
// registry): told the GoogleMap of a SupportMapFragment or MapView once it can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
