// Stand-in for AMap 3D map SDK (com.amap.api.maps.model.MarkerOptions): settings for a new marker.
package com.amap.api.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private float alpha = 1;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * Draggable and icon are dropped here; the SDK keeps both for the marker.
     */
    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public float getAlpha() {
        return alpha;
    }
}
