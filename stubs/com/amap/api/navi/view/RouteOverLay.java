// Stand-in for AMap navigation SDK (com.amap.api.navi.view.RouteOverLay): route drawing, a no-op here (no map renderer).
package com.amap.api.navi.view;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.navi.model.AMapNaviPath;

public class RouteOverLay {
    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
    }

    public void setTrafficLine(boolean enabled) {
    }

    public void addToMap() {
    }

    public void setTransparency(float transparency) {
    }

    public void setZindex(int zIndex) {
    }
}
