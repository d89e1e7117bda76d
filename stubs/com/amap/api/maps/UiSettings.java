// Stand-in for AMap 3D map SDK (com.amap.api.maps.UiSettings): map controls (none are drawn here).
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
