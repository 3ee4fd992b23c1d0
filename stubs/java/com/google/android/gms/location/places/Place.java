// Stand-in for com.google.android.gms.location.places.Place (Google Places; not served by any
// registry): a place chosen in PlaceAutocompleteFragment.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    LatLng getLatLng();

    CharSequence getAddress();
}
