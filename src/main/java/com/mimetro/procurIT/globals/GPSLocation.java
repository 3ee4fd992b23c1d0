/*
 * Each getter asks the system LocationManager afresh, so latitude and longitude come from two
 * separate lookups and can belong to different fixes if the position changes between the calls.
 * ultimaUbicacion tries GPS first and moves to the network provider only when GPS has no fix or
 * fails with something other than a SecurityException. getGps only reports whether the GPS
 * provider is enabled and does not read a fix.
 */
package com.mimetro.procurIT.globals;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * The device's last known position, from the GPS provider or else the network provider. Without
 * a fix, or without the location permission, both coordinates are 0.
 */
public class GPSLocation {
    private final Context context;

    public GPSLocation(Context context) {
        this.context = context;
    }

    public double getLatitude() {
        Location location = ultimaUbicacion();
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        Location location = ultimaUbicacion();
        return location == null ? 0 : location.getLongitude();
    }

    /**
     * True when the GPS provider is switched on.
     */
    public boolean getGps() {
        LocationManager manager = locationManager();
        try {
            // A missing manager, or a provider check that throws, both read as GPS off.
            return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            return false;
        }
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private Location ultimaUbicacion() {
        LocationManager manager = locationManager();
        if (manager == null) {
            return null;
        }
        // The first non-null fix wins, so a GPS fix is returned even when the network one is
        // newer.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (SecurityException e) {
                Log.e("GPSLocation", "sin permiso: " + e.getMessage());
                return null;
            } catch (Exception e) {
                // Other errors are logged with their provider, and the loop goes on to the next.
                Log.e("GPSLocation", provider + ": " + e.getMessage());
            }
        }
        return null;
    }
}
