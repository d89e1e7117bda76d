// Stand-in for AMap 3D map SDK (com.amap.api.maps.model.BitmapDescriptor): a marker image (nothing is drawn here).
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
