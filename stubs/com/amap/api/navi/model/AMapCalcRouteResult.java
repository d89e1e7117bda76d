// Stand-in for AMap navigation SDK (com.amap.api.navi.model.AMapCalcRouteResult): listener payload type, no data here.
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
}
