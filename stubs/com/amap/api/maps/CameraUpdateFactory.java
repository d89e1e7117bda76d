// Stand-in for AMap 3D map SDK (com.amap.api.maps.CameraUpdateFactory): builds camera changes.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c) {
                return new CameraPosition(c.target, clampZoom(zoom), c.tilt);
            }
        };
    }

    public static CameraUpdate changeLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c) {
                return new CameraPosition(latLng, c.zoom, c.tilt);
            }
        };
    }

    public static CameraUpdate changeTilt(final float tilt) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c) {
                return new CameraPosition(c.target, c.zoom, tilt);
            }
        };
    }

    /** Centres on the bounds, with the zoom at which their larger span fits a screen-wide view. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, int padding) {
        // Padding is ignored and no view size is used: zoom is log2(360 / span), so a 0.5-degree
        // span gives about 9.5. The SDK fits the bounds to the map view with the padding.
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c) {
                LatLng sw = bounds.southwest;
                LatLng ne = bounds.northeast;
                LatLng center = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
                double span = Math.max(ne.latitude - sw.latitude, ne.longitude - sw.longitude);
                float zoom = span <= 0 ? 19 : (float) (Math.log(360 / span) / Math.log(2));
                return new CameraPosition(center, clampZoom(zoom), c.tilt);
            }
        };
    }

    static float clampZoom(float zoom) {
        return Math.max(3, Math.min(19, zoom));
    }
}
