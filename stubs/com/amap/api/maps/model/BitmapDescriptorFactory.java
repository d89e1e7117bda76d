// Stand-in for AMap 3D map SDK (com.amap.api.maps.model.BitmapDescriptorFactory): marker images from a view or a resource.
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
