// Stand-in for AMap navigation SDK (com.amap.api.navi.AMapNavi): drive routes computed by straight-line (haversine) distance through the points.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AMapNavi {
    private static final int ROUTE_ID = 1;
    private static AMapNavi instance;
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private final HashMap<Integer, AMapNaviPath> naviPaths = new HashMap<>();

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** Multi-route strategy codes 10-20 of PathPlanningStrategy. */
    public int strategyConvert(boolean congestion, boolean avoidSpeed, boolean cost, boolean highSpeed, boolean multipleRoute) {
        if (highSpeed) {
            return congestion ? 20 : 19;
        }
        if (congestion) {
            return avoidSpeed ? (cost ? 18 : 15) : (cost ? 17 : 12);
        }
        return avoidSpeed ? (cost ? 16 : 13) : (cost ? 14 : 10);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        final boolean ok = from != null && !from.isEmpty() && to != null && !to.isEmpty();
        if (ok) {
            List<NaviLatLng> points = new ArrayList<>();
            points.add(from.get(0));
            if (wayPoints != null) {
                points.addAll(wayPoints);
            }
            points.add(to.get(0));
            double metres = 0;
            for (int i = 1; i < points.size(); i++) {
                metres += haversine(points.get(i - 1), points.get(i));
            }
            naviPaths.clear();
            naviPaths.put(ROUTE_ID, new AMapNaviPath((int) Math.round(metres)));
        }
        final List<AMapNaviListener> targets = new ArrayList<>(listeners);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : targets) {
                    if (ok) {
                        l.onCalculateRouteSuccess(new int[]{ROUTE_ID});
                        l.onCalculateRouteSuccess(new AMapCalcRouteResult());
                    } else {
                        l.onCalculateRouteFailure(3);
                        l.onCalculateRouteFailure(new AMapCalcRouteResult());
                    }
                }
            }
        });
        return ok;
    }

    public HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return naviPaths;
    }

    public boolean selectRouteId(int id) {
        return naviPaths.containsKey(id);
    }

    private static double haversine(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
