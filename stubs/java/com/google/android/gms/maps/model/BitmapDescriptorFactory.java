// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (Google Maps; not served
// by any registry): marker icons from a bitmap or as the default pin in a hue (degrees).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) {
            throw new NullPointerException("image");
        }
        return new BitmapDescriptor("bitmap " + image.getWidth() + "x" + image.getHeight());
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        if (hue < 0.0f || hue >= 360.0f) {
            throw new IllegalArgumentException("hue must be in [0, 360): " + hue);
        }
        return new BitmapDescriptor("default marker, hue " + hue);
    }
}
