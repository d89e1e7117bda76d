// Stand-in for AMap location SDK (com.amap.api.location.AMapLocationClient): one fix per startLocation, read from system properties (zhihe.location.*).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is ignored here; the SDK applies its mode, interval and address settings.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    /**
     * Posts one fix to the main looper, read from system properties, whereas the SDK by default
     * keeps reporting fixes at the option's interval until stopped.
     */
    public void startLocation() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(currentFix());
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
    }

    private static AMapLocation currentFix() {
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(Double.parseDouble(System.getProperty("zhihe.location.lat", "30.2741")));
        fix.setLongitude(Double.parseDouble(System.getProperty("zhihe.location.lng", "120.1551")));
        fix.setAccuracy(10f);
        fix.setTime(System.currentTimeMillis());
        fix.country = "中国";
        fix.province = System.getProperty("zhihe.location.province", "浙江省");
        fix.city = System.getProperty("zhihe.location.city", "杭州市");
        fix.district = System.getProperty("zhihe.location.district", "西湖区");
        fix.street = System.getProperty("zhihe.location.street", "北山街");
        fix.streetNum = "";
        fix.cityCode = System.getProperty("zhihe.location.cityCode", "0571");
        fix.adCode = System.getProperty("zhihe.location.adCode", "330106");
        fix.address = System.getProperty("zhihe.location.address", fix.province + fix.city + fix.district + fix.street);
        return fix;
    }
}
