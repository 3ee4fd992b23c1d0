// Stand-in for com.google.android.gms.maps.model.Marker (Google Maps; not served by any registry):
// a marker on a GoogleMap, made by GoogleMap.addMarker(). Not draggable until setDraggable(true).
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;
    /**
     * Title and icon are final here: this stub has no setTitle or setIcon, both of which the
     * library's Marker offers.
     */
    private final String title;
    private final BitmapDescriptor icon;
    private boolean draggable;

    /** Used by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("MarkerOptions needs a position");
        }
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("position");
        }
        this.position = position;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "Marker{" + title + " at " + position + ", " + icon + (draggable ? ", draggable}" : "}");
    }
}
