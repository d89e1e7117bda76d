// Stand-in for AMap 3D map SDK (com.amap.api.maps.model.Marker): a marker added to the map.
package com.amap.api.maps.model;

public final class Marker {
    private final LatLng position;
    private final float alpha;

    /** Copies the options: the caller may reuse and change them for the next marker. */
    public Marker(MarkerOptions options) {
        position = options.getPosition();
        alpha = options.getAlpha();
    }

    public LatLng getPosition() {
        return position;
    }

    public float getAlpha() {
        return alpha;
    }

    public void showInfoWindow() {
    }
}
