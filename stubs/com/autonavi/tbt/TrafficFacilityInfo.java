// Stand-in for AMap navigation SDK (com.autonavi.tbt.TrafficFacilityInfo): listener payload type, no data here.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
