// Stand-in for AMap navigation SDK (com.amap.api.navi.model.AMapNaviInfo): listener payload type, no data here.
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
