// Stand-in for com.google.android.gms.location.places.ui.PlaceSelectionListener (Google Places;
// not served by any registry): told the place chosen in PlaceAutocompleteFragment, or why none was.
package com.google.android.gms.location.places.ui;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;

public interface PlaceSelectionListener {
    void onPlaceSelected(Place place);

    void onError(Status status);
}
