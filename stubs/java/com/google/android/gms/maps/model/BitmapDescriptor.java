// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Maps; not served by any
// registry): a marker's icon, made by BitmapDescriptorFactory. toString() tells which icon it is.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final String description;

    BitmapDescriptor(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
