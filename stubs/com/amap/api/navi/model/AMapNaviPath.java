// Stand-in for AMap navigation SDK (com.amap.api.navi.model.AMapNaviPath): a calculated route.
package com.amap.api.navi.model;

public class AMapNaviPath {
    private final int allLength;

    public AMapNaviPath(int allLength) {
        this.allLength = allLength;
    }

    /** Route length in metres. */
    public int getAllLength() {
        return allLength;
    }
}
