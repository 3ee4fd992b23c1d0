// Stand-in for com.google.android.gms.location.places.ui.PlaceAutocompleteFragment (Google Places;
// not served by any registry): a framework Fragment whose view is one text field. When the user
// sends the typed address (the keyboard's search action or Enter), it is located with
// android.location.Geocoder; when that finds nothing, the place is the centre of the activity's
// SupportMapFragment map, under the typed address; with no map either, the listener gets an error.
// The listener is called on the main thread.
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

/**
 * Unlike Google Places, where tapping the field opens the autocomplete overlay and the listener
 * gets a Place from the Places service with its id, name and other details, this fragment searches
 * only when typed text is sent, and its Place carries only a position and an address.
 */
public class PlaceAutocompleteFragment extends Fragment {
    private EditText input;
    private CharSequence hint;
    private PlaceSelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        input = new EditText(inflater.getContext());
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setHint(hint);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    search(v.getText().toString().trim());
                }
                return true;
            }
        });
        return input;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        if (input != null) {
            input.setHint(hint);
        }
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    private void search(final String text) {
        if (text.isEmpty() || listener == null || getActivity() == null) {
            return;
        }
        Geocoder geocoder = new Geocoder(getActivity());
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(text, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(final List<Address> addresses) {
                    onMainThread(text, addresses);
                }

                @Override
                public void onError(String message) {
                    onMainThread(text, null);
                }
            });
            return;
        }
        List<Address> found = null;
        try {
            found = geocoder.getFromLocationName(text, 1);
        } catch (IOException | IllegalArgumentException e) {
            // No geocoding service: the map's centre is used below.
        }
        located(text, found);
    }

    private void onMainThread(final String text, final List<Address> found) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                located(text, found);
            }
        });
    }

    private void located(final String text, List<Address> found) {
        if (listener == null) {
            return;
        }
        if (found != null && !found.isEmpty() && found.get(0).hasLatitude() && found.get(0).hasLongitude()) {
            Address address = found.get(0);
            String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
            listener.onPlaceSelected(new Located(new LatLng(address.getLatitude(), address.getLongitude()),
                    line != null ? line : text));
            return;
        }
        SupportMapFragment map = findMap();
        if (map == null) {
            listener.onError(new Status(CommonStatusCodes.ERROR, "No place found for \"" + text + "\""));
            return;
        }
        map.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                if (listener != null) {
                    listener.onPlaceSelected(new Located(googleMap.getCameraPosition().target, text));
                }
            }
        });
    }

    private SupportMapFragment findMap() {
        if (!(getActivity() instanceof FragmentActivity)) {
            return null;
        }
        for (android.support.v4.app.Fragment fragment
                : ((FragmentActivity) getActivity()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SupportMapFragment) {
                return (SupportMapFragment) fragment;
            }
        }
        return null;
    }

    private static final class Located implements Place {
        private final LatLng latLng;
        private final CharSequence address;

        Located(LatLng latLng, CharSequence address) {
            this.latLng = latLng;
            this.address = address;
        }

        @Override
        public LatLng getLatLng() {
            return latLng;
        }

        @Override
        public CharSequence getAddress() {
            return address;
        }

        @Override
        public String toString() {
            return "Place{" + address + " at " + latLng + "}";
        }
    }
}
