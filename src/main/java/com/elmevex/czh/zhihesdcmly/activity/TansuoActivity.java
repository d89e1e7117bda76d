/*
 * Shows an AMap map centred on a single location fix and lets the user pick a radius with the seek
 * bar. It then fetches nearby scenic spots page by page, drawing each one as a custom marker and
 * listing it in the adapter. Startup fetches an appid and access token, which the nearby, detail
 * and join requests all send. It also reads the stored uid and starts a one-shot location request
 * that fills userLat and userLng; until that fix exists, searching only shows a settings prompt.
 * Tapping a spot marker maps it back to listmaker through its alpha, loads that spot's detail into
 * the bottom panel and records its id in tv_jisu, which the panel click and the join button then
 * read.
 */
package com.elmevex.czh.zhihesdcmly.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.Glide;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.MobileInfoUtil;
import com.elmevex.czh.zhihesdcmly.Utils.StatusBarUtils;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.adapter.dainiwanadapter.TansuoAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.GaodeMarker;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.elmevex.czh.zhihesdcmly.view.MyDialogdt;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

@ContentView(R.layout.activity_tansuo)
public class TansuoActivity extends Activity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {


    @ViewInject(R.id.tv_bt)                 //标题
    private TextView tvbt;
    @ViewInject(R.id.img_bake)
    private ImageView imgBake;                      //返回
    /**
     * Made visible in place of the paging bar when a spot marker is tapped; tapping it opens the
     * spot description screen for the id held in tv_jisu.
     */
    @ViewInject(R.id.ll_xsjd)
    private LinearLayout ll_xsjd;                    //详情显示景点的

    @ViewInject(R.id.img_dnw_dt_jd)
    private ImageView img_dnw_dt_jd;                    //底图的图片
    @ViewInject(R.id.tv_dnw_dt_bt)
    private TextView tv_dnw_dt_bt;                      //底图的标题
    @ViewInject(R.id.tv_dnw_dt_ms)
    private TextView tv_dnw_dt_ms;                      //底图的内容
    /**
     * Its text doubles as the join state: httpxsJd and httpTj1 set it, and httpJrxl reads it to
     * choose between adding and removing.
     */
    @ViewInject(R.id.tv_dnw_jrxlbjd)
    private TextView tv_dnw_jrxlbjd;                    //加入线路包景点按钮

    @ViewInject(R.id.tv_tansuo_sosuo)
    private TextView tvSosuo;                    //搜索按钮
    @ViewInject(R.id.list_tansuo_list)
    private ListView list_tansuo_list;
    private PromptDialog promptDialog;

    @ViewInject(R.id.ll_sxy)
    private LinearLayout ll_sxy;                    //上、下一页

    @ViewInject(R.id.tv_tansuo_syy)
    private TextView tv_tansuo_syy;                 //上一页
    @ViewInject(R.id.tv_tansuo_xyy)
    private TextView tv_tansuo_xyy;                 //下一页
    /**
     * Must receive every Activity lifecycle call the AMap SDK expects; the onCreate, onResume,
     * onPause, onSaveInstanceState and onDestroy overrides forward them.
     */
    MapView mMapView = null;

    AMap aMap;                             //高德地图
    private TansuoAdapter tansuoAdapter;

    @ViewInject(R.id.tv_tansuo_xianshi)
    private TextView tvXianshi;                    //显示扫描的范围
    @ViewInject(R.id.seekbar_tansuo)
    private SeekBar seekBar;                        //扫描的圈套
    /**
     * Read once in onCreate; null means no stored login, and httpJrxl then shows a login dialog
     * instead of sending a request.
     */
    private String uid;              //用户的uid
    public AMapLocationClient mlocationClient;
    MyLocationStyle myLocationStyle;

    /**
     * Created in initView, started there, stopped after the first good fix and released in
     * onDestroy.
     */
    public AMapLocationClient mLocationClient = null;

    private String range;
    /**
     * userLat and userLng stay null until the first successful fix, and httpKaishi uses that null
     * check to decide whether a search may run.
     */
    private String userLng;
    private String userLat;
    String mPackName = "com.elmevex.czh.zhihesdcmly";
    /**
     * Request code passed when the no-location prompt opens the system location settings.
     */
    private int GPS_REQUEST_CODE = 10;

    public AMapLocationClientOption mLocationOption = null;

    /**
     * Spots of the current page in server order; a spot marker's alpha is its index here plus one,
     * and httpKaishi empties the list before each request.
     */
    private List<GaodeMarker> listmaker = new ArrayList<>();
    /**
     * Its text holds the id of the last tapped spot; the detail panel click and the join button
     * both read the sid from here.
     */
    @ViewInject(R.id.tv_jisu)
    private TextView tv_jisu;

    /**
     * One options object reused for every marker, so a setting such as alpha carries over to the
     * next addMarker call unless it is overwritten first.
     */
    MarkerOptions markerOption = new MarkerOptions();

    private String appid;
    private String token;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Page number sent with each nearby request; each new search resets it to 1, and the previous
     * and next buttons move it down and up.
     */
    private int ye = 1;
    private Marker marker;
    MyDialogdt dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.xbjys_color);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // The uid is kept under key uid in the private prefs file of the same name; a missing
        // entry leaves uid null.
        sharedPreferences = getSharedPreferences("uid", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null);
        initView();
        initHttp();
    }


    /**
     * Fills appid and token from the SHOQUANXX response; requests fired before it arrives send
     * null values, and a missing key becomes an empty string through optString, while a body that
     * is not JSON only prints the stack trace.
     */
    private void initHttp() {
        OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid", "YOUR_APP_ID")
                .params("token", "YOUR_APP_TOKEN")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            appid = jsonObject.optString("appid");
                            token = jsonObject.optString("access_token");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Wires the buttons, seek bar, list adapter and map listeners, then starts the location
     * request whose result arrives in mLocationListener.
     */
    private void initView() {
        imgBake.setOnClickListener(this);
        tvbt.setText("探索");
        tvSosuo.setOnClickListener(this);
        tv_tansuo_syy.setOnClickListener(this);
        tv_tansuo_xyy.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(this);

        promptDialog = new PromptDialog(this);
        tv_dnw_jrxlbjd.setOnClickListener(this);
        // Moves the panel to the end of its parent's drawing order so it is drawn over its
        // siblings rather than under them.
        ll_xsjd.bringToFront();

        tansuoAdapter = new TansuoAdapter(TansuoActivity.this, listmaker);

        list_tansuo_list.setAdapter(tansuoAdapter);
        mLocationClient = new AMapLocationClient(getApplicationContext());


        mLocationClient.setLocationListener(mLocationListener);
        mLocationClient.startLocation();

        // The camera and map-loaded listeners only log the current zoom level.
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
                ViseLog.d("当前地图的缩放级别为: ==" + aMap.getCameraPosition().zoom);
            }
        });

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                marker.showInfoWindow();
                // Before any search only the user's own marker is on the map.
                if (listmaker.isEmpty()) {
                    Toast.makeText(TansuoActivity.this, "当前位置位置", Toast.LENGTH_LONG).show();
                    return true;
                }

                // A spot marker's alpha was set to its list index plus one, so alpha minus one
                // recovers it; for example, the third spot (j = 2) carries alpha 3 and maps back
                // to listmaker.get(2).
                ViseLog.d("marker==" + listmaker.get((int) marker.getAlpha() - 1).getId() + "\n对比id==" + listmaker.get(0).getId());
                // The id is compared with the first and the last entry of the page: a match with
                // either shows the same toast as the user's marker, and only the spots in between
                // open the detail panel.
                if (listmaker.get((int) marker.getAlpha() - 1).getId().equals(listmaker.get(0).getId())) {
                    Toast.makeText(TansuoActivity.this, "当前位置位置", Toast.LENGTH_LONG).show();
                } else if (!listmaker.get((int) marker.getAlpha() - 1).getId().equals(listmaker.get(listmaker.size() - 1).getId())) {
                    // Swaps the paging bar for the detail panel, requests the spot's detail and
                    // stores its id for the panel click and the join button.
                    ll_xsjd.setVisibility(View.VISIBLE);
                    ll_sxy.setVisibility(View.GONE);
                    httpxsJd(listmaker.get((int) marker.getAlpha() - 1).getId());
                    tv_jisu.setText(listmaker.get((int) marker.getAlpha() - 1).getId());
                } else {
                    Toast.makeText(TansuoActivity.this, "当前位置位置", Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });


        // Opens the spot description screen, passing the id kept in tv_jisu as the sid extra.
        ll_xsjd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TansuoActivity.this, JindianJieShaoXXActivity.class);
                intent.putExtra("sid", tv_jisu.getText().toString());
                startActivity(intent);
            }
        });

    }


    /**
     * Error code 0 means a fix was obtained; any other code is only logged and leaves userLat and
     * userLng as they were.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    // The coordinates are kept as strings, the form sent in httpKaishi's params,
                    // and are parsed back to double whenever the map needs them.
                    userLat = String.valueOf(aMapLocation.getLatitude());//获取纬度
                    userLng = String.valueOf(aMapLocation.getLongitude());//获取经度
                    markerOption.position(new LatLng(Double.parseDouble(userLat), Double.parseDouble(userLng)));
                    markerOption.draggable(false);
                    // The user's marker gets a label and no picture, because getMyView skips image
                    // loading for an empty URL.
                    markerOption.icon(BitmapDescriptorFactory.fromView(getMyView("我的位置", "", 1)));
                    aMap.addMarker(markerOption);
                    LatLng ll = new LatLng(Double.parseDouble(userLat), Double.parseDouble(userLng));
                    // Two separate camera moves: first zoom to level 12, then centre on the fix.
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(12));

                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(ll));
                    // Stops after the first good fix, so the user's position stays as it was at
                    // that moment for the rest of this activity.
                    mLocationClient.stopLocation();
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }


    };

    /**
     * Loads one spot's detail together with its route-pack state: code 1 shows the joined text and
     * grey background, while code 0 or any other code shows the join text.
     */
    private void httpxsJd(String sid) {
        OkGo.<String>post(HttpUrl.JDSHIFENJIARUXLB)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("sid", sid)
                .params("uid", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optString("code").equals("0")) {
                                Drawable dingwe = getResources().getDrawable(R.drawable.edit_bgdt);
                                tv_dnw_jrxlbjd.setBackgroundDrawable(dingwe);
                                tv_dnw_jrxlbjd.setText("加入线路包");
                            } else if (jsonObject.optString("code").equals("1")) {
                                Drawable dingwe = getResources().getDrawable(R.drawable.edit_bg8);
                                tv_dnw_jrxlbjd.setBackgroundDrawable(dingwe);
                                tv_dnw_jrxlbjd.setText("已加入线路包");
                            } else {
                                Drawable dingwe = getResources().getDrawable(R.drawable.edit_bgdt);
                                tv_dnw_jrxlbjd.setBackgroundDrawable(dingwe);
                                tv_dnw_jrxlbjd.setText("加入线路包");
                            }

                            JSONObject data = jsonObject.optJSONObject("data");
                            tv_dnw_dt_bt.setText(data.optString("spotname"));
                            tv_dnw_dt_ms.setText(data.optString("description"));
                            // Glide shows the zwsj drawable while the spot image loads and also if
                            // it fails.
                            Glide.with(TansuoActivity.this).load(data.optString("spotimg")).error(R.drawable.zwsj).placeholder(R.drawable.zwsj).centerCrop().into(img_dnw_dt_jd);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 自定义的marker样式
     *
     * @return view
     */
    protected View getMyView(String val, String imgUrl, int i) {
        View inflate = getLayoutInflater().inflate(R.layout.mymarker, null);
        TextView tv = (TextView) inflate.findViewById(R.id.marker_tv_val);
        ImageView img_tupian = (ImageView) inflate.findViewById(R.id.img_tupian);
        tv.setText(val);
        if (!imgUrl.equals("")) {
            Picasso.get().load(imgUrl).centerCrop().placeholder(R.drawable.zwsj).error(R.drawable.logincx).resize(60, 60).into(img_tupian);
        }
        return inflate;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        mLocationClient.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Shows the radius as progress plus KM, so progress 5 gives 5KM; this label text is
        // exactly what a search later sends as range.
        tvXianshi.setText(i + "KM");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View view) {
        // Dispatches the back, join, search, previous-page and next-page buttons by view id.
        switch (view.getId()) {
            case R.id.img_bake:
                finish();
                break;
            case R.id.tv_dnw_jrxlbjd:                  //加入线路包景点
                httpJrxl(tv_jisu.getText().toString());
                break;
            case R.id.tv_tansuo_sosuo:                  //搜索景点
                // A new search clears every marker and restarts from page 1.
                aMap.clear(true);
                ye = 1;
                httpKaishi(tvXianshi.getText().toString(), 1);
                break;
            case R.id.tv_tansuo_syy:                  //上一页
                // The page is decremented first, and the previous button is greyed and disabled
                // only once it drops below zero; otherwise the next button is re-enabled and that
                // page is reloaded, so from page 3 a tap requests page 2.
                ye--;
                if (ye < 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Drawable yiwc = getResources().getDrawable(R.drawable.edit_bg8);
                            tv_tansuo_syy.setBackgroundDrawable(yiwc);
                            tv_tansuo_syy.setClickable(false);
                        }

                    });
                    Utils.getShowToast(TansuoActivity.this, "没有上一页了");
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Drawable yiwc = getResources().getDrawable(R.drawable.edit_bgdt);
                            tv_tansuo_xyy.setBackgroundDrawable(yiwc);
                            tv_tansuo_xyy.setClickable(true);
                        }

                    });

                    httpKaishi(tvXianshi.getText().toString(), ye);
                }
                break;
            case R.id.tv_tansuo_xyy:                  //下一页
                // Requests the following page and re-enables the previous button; ye keeps the
                // higher value even when httpKaishi then reports code 4.
                ye++;
                httpKaishi(tvXianshi.getText().toString(), ye);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Drawable yiwc = getResources().getDrawable(R.drawable.edit_bgdt);
                        tv_tansuo_syy.setBackgroundDrawable(yiwc);
                        tv_tansuo_syy.setClickable(true);
                    }
                });
                break;
        }
    }

    /**
     * Without a stored uid, shows a login dialog; otherwise the button's current text picks the
     * type, so the join text sends type 1 and any other text sends type 2.
     */
    private void httpJrxl(String sid) {
        if (uid == null) {
            Utils.getDialog(TansuoActivity.this, "请登录", "点击加入线路需要登陆过后才可以使用\n是否进行登录");
        } else {
            if (tv_dnw_jrxlbjd.getText().toString().equals("加入线路包")) {
                httpTj1(appid, token, sid, "1");
            } else {
                httpTj1(appid, token, sid, "2");
            }
        }
    }


    /**
     * Sends the add or remove request with the device IMEI from MobileInfoUtil as uniquec. Only
     * code 1 flips the button to the opposite state and shows a prompt; any other code or a body
     * that is not JSON leaves the button unchanged.
     */
    private void httpTj1(String appid, String token, String sid, String type) {
        OkGo.<String>post(HttpUrl.TIANJIAXIANLU)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("sid", sid)
                .params("uid", uid)
                .params("uniquec", MobileInfoUtil.getIMEI(this))
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optString("code").equals("1")) {
                                if (type.equals("1")) {
                                    promptDialog.showWarn("加入线路包成功");
                                    Drawable dingwe = getResources().getDrawable(R.drawable.edit_bg8);
                                    tv_dnw_jrxlbjd.setBackgroundDrawable(dingwe);
                                    tv_dnw_jrxlbjd.setText("已加入线路包");
                                } else {
                                    promptDialog.showWarn("解除线路包成功");
                                    Drawable dingwe = getResources().getDrawable(R.drawable.edit_bgdt);
                                    tv_dnw_jrxlbjd.setBackgroundDrawable(dingwe);
                                    tv_dnw_jrxlbjd.setText("加入线路包");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


    }


    /**
     * Searches for spots within range on page i, but only once a location fix exists; without one
     * it shows an alert that leads to the permission or location settings.
     */
    private void httpKaishi(String range, int i) {

        ViseLog.d("userLng==" + userLng + "\nuserLat==" + userLat + "\nrange==" + range + "\npage==" + i);
        if (userLng != null && userLat != null) {
            // Clears old markers and entries before the request is sent, then re-adds the user's
            // marker so it appears on every page.
            aMap.clear(true);
            listmaker.clear();
            markerOption.position(new LatLng(Double.parseDouble(userLat), Double.parseDouble(userLng)));
            markerOption.draggable(false);
            markerOption.icon(BitmapDescriptorFactory.fromView(getMyView("我的位置", "", 1)));
            aMap.addMarker(markerOption);
            OkGo.<String>post(HttpUrl.ZHOUBIANJINDIAN)
                    .params("appid", appid)
                    .params("accesstoken", token)
                    .params("userLng", userLng)
                    .params("userLat", userLat)
                    .params("range", range)
                    .params("page", i)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ViseLog.d("结果+=============" + response.body());

                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                // Code 1 carries a data array of spots; each entry becomes a
                                // GaodeMarker in listmaker and then a marker on the map.
                                if (jsonObject.optString("code").equals("1")) {
                                    JSONArray data = jsonObject.optJSONArray("data");
                                    for (int i = 0; i < data.length(); i++) {
                                        GaodeMarker gaodeMarker = new GaodeMarker();
                                        JSONObject jsonObject1 = data.optJSONObject(i);
                                        gaodeMarker.setId(jsonObject1.optString("id"));
                                        gaodeMarker.setImgUrl(jsonObject1.optString("img"));
                                        gaodeMarker.setShortName(jsonObject1.optString("spotname"));
                                        gaodeMarker.setLatitude(jsonObject1.optString("latitude"));
                                        gaodeMarker.setLongitude(jsonObject1.optString("longitude"));
                                        listmaker.add(gaodeMarker);
                                    }
                                    for (int j = 0; j < listmaker.size(); j++) {
                                        // Each spot's coordinates pass through Utils.baidu2AMap,
                                        // using index 0 of the result as latitude and index 1 as
                                        // longitude; the call runs twice on the same input, once
                                        // for each component.
                                        markerOption.position(new LatLng(Utils.baidu2AMap(Double.parseDouble(listmaker.get(j).getLatitude()), Double.parseDouble(listmaker.get(j).getLongitude()))[0], Utils.baidu2AMap(Double.parseDouble(listmaker.get(j).getLatitude()), Double.parseDouble(listmaker.get(j).getLongitude()))[1]));
                                        markerOption.draggable(false);//Marker不可拖动
                                        markerOption.alpha(j + 1);//用alpha记录Marker在列表中的序号
                                        // The icon shows the spot's short name and its image URL.
                                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(listmaker.get(j).getShortName(), listmaker.get(j).getImgUrl(), j)));
                                        marker = aMap.addMarker(markerOption);
                                        aMap.addMarker(markerOption);
                                    }

                                    // Refreshes the list view after listmaker has been refilled.
                                    tansuoAdapter.notifyDataSetChanged();

                                    // The camera is fitted to a box spanning the user's position
                                    // and the response entry at index 1, using its raw latitude
                                    // and longitude, with 400 pixels of padding.
                                    JSONObject jsonObject1 = data.optJSONObject(1);
                                    LatLng northeastLatLng = new LatLng(Double.parseDouble(userLat), Double.parseDouble(userLng));//用户位置
                                    LatLng southeastLatLng = new LatLng(Double.parseDouble(jsonObject1.optString("latitude")), Double.parseDouble(jsonObject1.optString("longitude")));//景点位置
                                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                    builder.include(northeastLatLng);
                                    builder.include(southeastLatLng);
                                    LatLngBounds latLngBounds = builder.build();
                                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 400));
                                } else if (jsonObject.optString("code").equals("4")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Drawable yiwc = getResources().getDrawable(R.drawable.edit_bg8);
                                            tv_tansuo_xyy.setBackgroundDrawable(yiwc);
                                        }
                                    });
                                    tv_tansuo_xyy.setClickable(false);
                                    Utils.getShowToast(TansuoActivity.this, "客官已经没有了");
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tv_tansuo_xyy.setClickable(false);
                                            Drawable yiwc = getResources().getDrawable(R.drawable.edit_bg8);
                                            tv_tansuo_xyy.setBackgroundDrawable(yiwc);
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            ViseLog.d("结果1=======" + response.body() + "\nuserLng=" + userLng + "\nuserLat=" + userLat);
                        }
                    });
        } else {
            // Confirm: without fine-location permission it opens this package's app detail
            // settings; with permission it opens the system location settings using
            // GPS_REQUEST_CODE.
            PromptButton cancel = new PromptButton("确定", new PromptButtonListener() {
                @Override
                public void onClick(PromptButton button) {

                    if (ActivityCompat.checkSelfPermission(TansuoActivity.this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        Uri packageURI = Uri.parse("package:" + mPackName);
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, GPS_REQUEST_CODE);
                    }

                }
            });
            cancel.setFocusBacColor(Color.parseColor("#FAFAD2"));
            // The cancel button has an empty handler, so choosing it changes nothing in this
            // activity.
            promptDialog.showWarnAlert("你还没用打开定位权限或定位服务\n您需要打开吗？", new PromptButton("取消", new PromptButtonListener() {
                @Override
                public void onClick(PromptButton button) {

                }
            }), cancel);
        }
    }
}
