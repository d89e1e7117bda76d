/*
 * Shows the user's footprints as markers on an AMap map, with the user's own position marked as
 * well. onCreate binds the MapView to the activity lifecycle and obtains the AMap. initView starts
 * a location request, which is stopped after the first successful fix. initHttp fetches an appid
 * and token, and httpQinjiu then posts the uid and draws one marker per returned spot. The
 * location callback and the footprint response both write into the single markerOption field and
 * both move the camera, so the final view depends on which arrives last.
 */
package com.elmevex.czh.zhihesdcmly.activity.gractivity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.Glide;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.StatusBarUtils;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.getsetutils.GaodeMarker;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.elmevex.czh.zhihesdcmly.view.MyDialogdt;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_yonhuzhuji)
public class YonhuzhujiActivity extends Activity implements View.OnClickListener {

    @ViewInject(R.id.img_bake)
    private ImageView img_bake;//返回

    @ViewInject(R.id.map_yhzj)
    private com.amap.api.maps.MapView mapView;

    @ViewInject(R.id.tv_bt)
    private TextView tv_bt;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private String uid;
    MyDialogdt dialog;
    AMap aMap;
    private String appid;
    private String token;

    @ViewInject(R.id.tv_zj_sx)
    private TextView tv_zj_sx;//刷新

    public AMapLocationClient mlocationClient;
    // 声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    // 声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    //定位蓝点
    MyLocationStyle myLocationStyle;

    /**
     * Stored as strings from the first successful fix; they stay null until then, which the
     * camera-fitting step in httpQinjiu checks.
     */
    private String userLng;//自己的经纬度
    private String userLat;
    private Marker marker;
    private List<GaodeMarker> listmaker = new ArrayList<>();
    /**
     * A single MarkerOptions reused for the user's marker and every spot marker; each use
     * overwrites its position, draggable flag and icon before addMarker.
     */
    MarkerOptions markerOption = new MarkerOptions();
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // An error code of 0 means the fix succeeded; any other code is only logged.
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    userLat = String.valueOf(aMapLocation.getLatitude());
                    userLng = String.valueOf(aMapLocation.getLongitude());


                    // The coordinates are parsed back from the strings just stored, so the marker
                    // and the camera use the same values.
                    markerOption.position(new LatLng(Double.parseDouble(userLat), Double.parseDouble(userLng)));
                    markerOption.draggable(false);//不可拖动
                    // The user's marker uses a fixed avatar image under HttpUrl.SHOURL, labelled
                    // with its own caption.
                    markerOption.icon(BitmapDescriptorFactory.fromView(getMyView("我的位置", HttpUrl.SHOURL + "img/avatar1.png", 1)));
                    aMap.addMarker(markerOption);


                    final LatLng dingwei = new LatLng(Double.parseDouble(userLat), Double.parseDouble(userLng));
                    // Zoom level 12 is set first, then the camera is centred on the fix; both
                    // moves are immediate, not animated.
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(dingwei));

                    // The client is stopped only on success, so a good fix places the user's
                    // marker and moves the camera once; the error branch just logs.
                    mLocationClient.stopLocation();

                } else {
                    String errText = "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo();
                    Log.e("AmapError", errText);
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: it sets the layout and fills mapView, which is used right after.
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setNavigationBarColor(Color.parseColor("#FFF8F8F9"));
        }
        StatusBarUtils.setWindowStatusBarColor(this, R.color.xbjys_color);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        sharedPreferences = getSharedPreferences("uid", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null);

        // The MapView must receive onCreate with the saved state before getMap is used. The
        // overrides below forward onResume, onPause, onSaveInstanceState and onDestroy the same
        // way.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        // Hides the map's built-in zoom buttons.
        aMap.getUiSettings().setZoomControlsEnabled(false);

        // initView runs after aMap is assigned because it registers camera and load listeners on
        // it.
        initView();

        initHttp();
    }

    private void initView() {
        img_bake.setOnClickListener(this);
        tv_zj_sx.setOnClickListener(this);
        // Raises the refresh text above its siblings so the map view does not cover it.
        tv_zj_sx.bringToFront();

        //当前详情
        runOnUiThread(new Runnable() {
            public void run() {
                if (tv_bt != null) {
                    tv_bt.setText("足迹");
                }
            }
        });


        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //启动定位
        mLocationClient.startLocation();

        //地图缩放比例
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                ViseLog.d("当前地图的缩放级别为:== " + cameraPosition.zoom);
            }
        });

        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                ViseLog.d("当前地图的缩放级别为:==" + aMap.getCameraPosition().zoom);
            }
        });

    }


    /**
     * Same credential fetch as on the list screen. On success it draws the footprints; on invalid
     * JSON it prints the exception and draws nothing.
     */
    private void initHttp() {
        OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid", "YOUR_APP_ID")
                .params("token", "YOUR_TOKEN")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsbj = new JSONObject(response.body());
                            appid = jsbj.optString("appid");
                            token = jsbj.optString("access_token");

                            // The values are also kept in the fields so the refresh button can
                            // resend them later.
                            httpQinjiu(appid, token);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 足迹标注
     */
    private void httpQinjiu(String appid, String token) {
        // Unlike the list screen, no page or pageSize is sent, so every spot the server returns
        // for this uid is drawn.
        OkGo.<String>post(HttpUrl.YONHUZHUJI)//
                .params("appid", appid)
                .params("accesstoken", token)
                .params("uid", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        try {
                            JSONObject jsbj = new JSONObject(response.body());
                            if (jsbj.optString("code").equals("1")) {
                                JSONArray dataarray = jsbj.optJSONArray("data");

                                for (int i = 0; i < dataarray.length(); i++) {
                                    // For each spot, fills a GaodeMarker from its fields. The
                                    // marker position comes from Utils.baidu2AMap applied to the
                                    // spot's latitude and longitude, with index 0 used as latitude
                                    // and index 1 as longitude; the conversion is called twice per
                                    // spot.
                                    GaodeMarker gaodeMarker = new GaodeMarker();
                                    JSONObject ver = dataarray.optJSONObject(i);
                                    gaodeMarker.setId(ver.optString("id"));
                                    gaodeMarker.setImgUrl(ver.optString("spotimg"));
                                    gaodeMarker.setShortName(ver.optString("spotname"));
                                    gaodeMarker.setLatitude(ver.optString("latitude"));
                                    gaodeMarker.setLongitude(ver.optString("longitude"));
                                    gaodeMarker.setIntroduce(ver.optString("introduce"));

                                    //高德坐标
                                    markerOption.position(new LatLng(Utils.baidu2AMap(Double.parseDouble(ver.optString("latitude")), Double.parseDouble(ver.optString("longitude")))[0], Utils.baidu2AMap(Double.parseDouble(ver.optString("latitude")), Double.parseDouble(ver.optString("longitude")))[1]));
                                    markerOption.draggable(false);//不可拖动

                                    markerOption.alpha(i + 1);


                                    // The icon is rendered from a view built from the spot's name
                                    // and image URL, with the loop index passed as recId.
                                    markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(ver.optString("spotname"), ver.optString("spotimg"), i)));
                                    // The marker field ends up holding the marker added for the
                                    // last spot.
                                    marker = aMap.addMarker(markerOption);

                                    aMap.addMarker(markerOption);

                                    listmaker.add(gaodeMarker);
                                }


                                // The camera is fitted only if a fix arrived before this response
                                // and it lists a spot. Otherwise it stays where the location
                                // callback put it.
                                if (userLat != null && userLng != null && dataarray.length() > 0) {

                                    // The first spot in the response is the one framed together
                                    // with the user's position.
                                    JSONObject ver2 = dataarray.optJSONObject(0);

                                    LatLng latLngaf = new LatLng(Double.parseDouble(userLat), Double.parseDouble(userLng));
                                    LatLng latLngst = new LatLng(Double.parseDouble(ver2.optString("latitude")), Double.parseDouble(ver2.optString("longitude")));


                                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                    builder.include(latLngaf);
                                    builder.include(latLngst);

                                    LatLngBounds bounds = builder.build();
                                    // The bounds cover both points, and the camera fits them with
                                    // 400 pixels of padding from the map's edges.
                                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 400));

                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Inflates the mymarker layout and sets the caption. It loads the image with Glide, which
     * shows zwsj while loading or on failure and center-crops the result, then returns the view
     * for BitmapDescriptorFactory.fromView.
     */
    protected View getMyView(String name, String imgurl, int recId) {
        View marker_root_view = getLayoutInflater().inflate(R.layout.mymarker, null);
        TextView tvName = (TextView) marker_root_view.findViewById(R.id.marker_tv_val);
        ImageView img_tupian = (ImageView) marker_root_view.findViewById(R.id.img_tupian);
        tvName.setText(name);
        ViseLog.d(imgurl);
        Glide.with(this).load(imgurl).error(R.drawable.zwsj).placeholder(R.drawable.zwsj).centerCrop().into(img_tupian);
        return marker_root_view;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client created in initView, then destroys the map view.
        mLocationClient.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The AMap MapView needs onResume and onPause forwarded from the activity to follow its
        // lifecycle.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view store its state, which the next onCreate passes back through
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_bake:
                finish();
                break;
            case R.id.tv_zj_sx:
                // Reissues the footprint request with the stored appid and token; the new markers
                // are added to the map alongside any already drawn.
                httpQinjiu(appid, token);
                break;
        }
    }
}
