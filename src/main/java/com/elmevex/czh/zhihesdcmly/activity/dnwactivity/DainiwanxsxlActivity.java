/*
 * Shows a map that plans a sightseeing drive between a start and an end point taken from the
 * launching Intent, marks scenic spots along it, and lets the user page through batches of spots,
 * filter them and save a route. Every reload goes through initHttp, which first fetches an appid
 * and access token and then posts to one of two route endpoints. The whole JSON reply is kept in
 * qjxl, and the element of its data array picked by the batch index ye is parsed into listmaker
 * and listids. setShuju then asks AMapNavi for a drive route, drawn later by the
 * onCalculateRouteSuccess callback, and places one marker per spot whose alpha holds its list
 * position. httpQjxl only appends to listmaker and listids, so they must be emptied before a new
 * request or batch, or spots from earlier batches pile up.
 */
package com.elmevex.czh.zhihesdcmly.activity.dnwactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.bumptech.glide.Glide;
import com.donkingliang.labels.LabelsView;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.MobileInfoUtil;
import com.elmevex.czh.zhihesdcmly.Utils.StatusBarUtils;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.activity.HomeActivity;
import com.elmevex.czh.zhihesdcmly.activity.JindianJieShaoXXActivity;
import com.elmevex.czh.zhihesdcmly.getsetutils.GaodeMarker;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.elmevex.czh.zhihesdcmly.view.MyDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the AMapNaviListener methods, only onCalculateRouteSuccess(int[]) and
 * onCalculateRouteFailure(int) have bodies; every other callback is empty. Implementing
 * View.OnClickListener lets the single switch in onClick serve most buttons registered in initwz.
 */
public class DainiwanxsxlActivity extends Activity implements AMapNaviListener, View.OnClickListener {

    public static LatLng position_ZHENGZHOU;
    private AlertDialog alertDialog1;
    private RelativeLayout rl_dj;
    /**
     * Coordinates arrive as strings and are parsed with Double.parseDouble wherever a LatLng or
     * NaviLatLng is built. initHttp refreshes appid and token before every route request, and the
     * spot-detail, package and route-generation calls reuse them. qjxl keeps the last raw route
     * response so paging can parse it again without a new request. distance, time and do_of_ld
     * come from the batch on screen and are sent by qhjjusz.
     */
    private String qdlatitude, qdlongitude, zdlatitude, zdlongitude, qbjk, mpys, jdju, zlc, jds, jqpj, jdbq, qjxl, xzqd, xzzd,
            appid, token, uid, distance, time, do_of_ld, sid1, sid2;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private LinearLayout ll_xsjd, ll_xsxq, ll_dnw_zx, ll_dnw_ms1, ll_dnw_ms2, ll_scxl_xldz, ll_xsjdqb, ll_xldz_xssxp, ll_xldz_xsjdju, ll_xldz_xsqbjd, ll_ndwdt_ms;
    private LinearLayout ll_qbjd_xs, ll_qbjd_qhldjj, ll_qbjd_jqpj, ll_qbjd_jdbq, ll_qbjd_fh;
    private ImageView img_bake, img_dnw_dt_jd;
    private CheckBox check_dnw_ms1, check_dnw_ms2;
    private TextView tv_dnw_jrxlb, tv_bt, tvjishu, tv_dnw_dhlc, tv_qbjd_qhjdjj, tv_qbjd_jjpjid, tv_qbjd_jqdj;
    private TextView tv_dnw_dt_ms, tv_dnw_jrxlbjd, tv_dnw_qhldjl, tv_dnw_xljrxlb, tv_dnw_dt_bt, tv_dnw_dt_zlc, tv_dnw_dt_zjg, tv_dnw_dt_zys, tv_dnwdt_syp, tv_dnwdt_xyp, tv_dnw_dhys;
    private MarkerOptions markerOption;
    private MapView mRouteMapView;
    private AMapNavi mAMapNavi;
    /**
     * Argument lists for calculateDriveRoute. Start and end are cleared and refilled with one
     * point each before every calculation. wayList is never filled, so the drive route is asked
     * for with no waypoints.
     */
    private List<NaviLatLng> startList = new ArrayList<>();
    private List<NaviLatLng> wayList = new ArrayList<>();
    private List<NaviLatLng> endList = new ArrayList<>();
    List<LatLng> latLngs = new ArrayList<>();
    private NaviLatLng startLatlng, endLatlng;
    private AMap mAmap;
    private Marker marker;
    private int routeIndex;
    /**
     * Overlays from the latest route calculation, keyed by AMapNavi route id.
     * onCalculateRouteSuccess clears it first, and drawRoutes reads it back to restyle route id 1.
     */
    private SparseArray<RouteOverLay> routeOverlays;
    private boolean calculateSuccess = false;// 算路成功标识位
    private boolean chooseRouteSuccess = false;// 选路成功标识位
    /**
     * Spots of the batch on screen, in server order. Position i matches the marker whose alpha is
     * i+1 and the id at listids index i, so the two lists must be cleared and refilled together.
     */
    private List<GaodeMarker> listmaker = new ArrayList<>();
    private Dialog bottomDialog;
    /**
     * Index into the response's data array for the batch on screen. It is reset to 0 for each new
     * response. dianjixyp and dianjisyp move it one step before they check the bounds.
     */
    private int ye = 0;
    private ArrayList<Marker> list = new ArrayList<>();
    /**
     * Tap counter shared by all marker header views. An odd count shows ll_xsxq and an even count
     * hides it.
     */
    private int yc = 0;
    private PromptDialog promptDialog;
    /**
     * True while the all-spots panel is open: tv_dnw_jrxlb sets it and ll_qbjd_fh clears it. While
     * it is true, xzldju sends is_all "1" and no spot spacing.
     */
    private boolean SHIFUSHIQB = false;

    /**
     * Ids of the spots in listmaker, in the same order. qhjjusz sends the List.toString form, so
     * ids "12" and "15" go out as "[12, 15]".
     */
    private List<String> listids = new ArrayList<>();
    private MyDialog dialog;

    /**
     * pjlist and pjlistid hold the rating labels and the ids sent for them at the same index;
     * listbq and listbqid do the same for labels from the server. pjlistids and listjqbqid collect
     * the chosen ids, and their toString form becomes jqpj and jdbq.
     */
    private List<String> pjlist, pjlist1, pjlistid, pjlistids, listbq, listbq1, listbqid, listjqbqid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rest_calculate);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.xbjys_color);
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        pjlist = new ArrayList<>();
        pjlist1 = new ArrayList<>();
        pjlistid = new ArrayList<>();
        pjlistids = new ArrayList<>();
        listbq = new ArrayList<>();
        listbq1 = new ArrayList<>();
        listbqid = new ArrayList<>();
        listjqbqid = new ArrayList<>();
        // Every route input comes from the Intent as a string. If a coordinate extra is missing,
        // Double.parseDouble below gets null and throws NullPointerException, so the screen does
        // not open.
        Intent intent = getIntent();
        if (intent != null){
            qdlatitude = intent.getStringExtra("qdlatitude");
            qdlongitude = intent.getStringExtra("qdlongitude");
            zdlatitude = intent.getStringExtra("zdlatitude");
            zdlongitude = intent.getStringExtra("zdlongitude");
            qbjk = intent.getStringExtra("qbjk");
            mpys = intent.getStringExtra("mpys");
            jdju = intent.getStringExtra("jdju");
            zlc = intent.getStringExtra("zlc");
            jds = intent.getStringExtra("jds");
            jqpj = intent.getStringExtra("jqpj");
            jdbq = intent.getStringExtra("jdbq");
            xzqd = intent.getStringExtra("xzqd");
            xzzd = intent.getStringExtra("xzzd");
            sid1 = intent.getStringExtra("sid1");
            sid2 = intent.getStringExtra("sid2");
        }
        // uid stays null when no user id is stored. httpJrxl and the generate-route button test
        // for null and show a login prompt instead of calling the server.
        sharedPreferences = getSharedPreferences("uid", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null);

        latLngs.add(new LatLng(Double.parseDouble(qdlatitude), Double.parseDouble(qdlongitude)));
        latLngs.add(new LatLng(Double.parseDouble(zdlatitude), Double.parseDouble(zdlongitude)));

        // The order matters: initAmap creates mAmap and mAMapNavi, and initwz uses both at once
        // for the first route request and the marker click listener.
        initAmap(savedInstanceState);
        initwz();
    }

    /**
     * Binds the MapView and passes it the lifecycle onCreate that the AMap SDK needs before
     * getMap. It registers this activity for navigation callbacks and frames the start and end
     * points on screen.
     */
    private void initAmap(Bundle savedInstanceState) {
        // 加载地图控件
        mRouteMapView = (MapView) findViewById(R.id.navi_view);
        markerOption = new MarkerOptions();

        // 此方法需声明
        mRouteMapView.onCreate(savedInstanceState);
        // 获得amap对象
        mAmap = mRouteMapView.getMap();
        // Filled by drawRoutes as routes arrive; it must exist before any route calculation can
        // call back.
        routeOverlays = new SparseArray<>();// 存储路线覆盖物
        // 获得navi对象
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        // 添加监听回调，用于处理算路成功
        mAMapNavi.addAMapNaviListener(this);

        mAmap.getUiSettings().setZoomControlsEnabled(false);

        // Removes any overlays left on the map before the first camera move.
        mAmap.clear();
        LatLng qidian = new LatLng(Double.parseDouble(qdlatitude), Double.parseDouble(qdlongitude));
        LatLng zhongdian = new LatLng(Double.parseDouble(zdlatitude), Double.parseDouble(zdlongitude));
        // The bounds hold only the two endpoints, so the camera fits start and end with 80 pixels
        // of padding. Spot markers added later can lie outside this first view.
        LatLngBounds.Builder builder1 = new LatLngBounds.Builder();
        builder1.include(qidian);
        builder1.include(zhongdian);
        LatLngBounds bounds = builder1.build();
        mAmap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 80));
    }

    // 获取授权后请求线路
    private void initHttp(String lb, String jdju, String gsjl, String is_all) {
        // jdju here is the parameter and hides the field read from the Intent. Callers pass an
        // empty string when no spacing is chosen. gsjl carries the segment distance and is_all the
        // all-spots flag, both also empty when unset.
        ViseLog.d("\nqdlatitude==" + qdlatitude + "\nqdlongitude==" + qdlongitude + "\nzdlatitude==" + zdlatitude + "\nzdlongitude==" + zdlongitude);
        // Markers and route lines are dropped before the token round trip, so the map stays empty
        // until the new reply is drawn.
        mAmap.clear(true);
        OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid", "YOUR_APP_ID")
                .params("token", "YOUR_APP_TOKEN")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // If the token reply is not JSON, the exception is only printed and no
                            // route request follows, which leaves the map cleared.
                            JSONObject object = new JSONObject(response.body());
                            appid = object.optString("appid");
                            token = object.optString("access_token");
                            ViseLog.d("LB=================" + lb + "\njdju===========" + jdju);
                            // lb "1" picks the recommended-route request, and any other value the
                            // segment-distance request. Every caller in this class passes "1" or
                            // "2".
                            if (lb.equals("1")) {
                                httpQinqiuXL(appid, token, qdlatitude, qdlongitude, zdlatitude, zdlongitude, jdju, gsjl, is_all, sid1, sid2);
                            } else {
                                httpQinqiuXL2(appid, token, qdlatitude, qdlongitude, zdlatitude, zdlongitude, jdju, gsjl);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 按路段距离请求线路
    private void httpQinqiuXL2(final String appid, final String token, final String qdlatitude, final String qdlongitude, final String zdlatitude,
                               final String zdlongitude, final String jdju, final String gsjl) {
        // The loading dialog is kept in the shared dialog field so both callbacks can dismiss it.
        dialog = MyDialog.showDialog(this);
        dialog.show();
        ViseLog.d("\nnum:" + jds);
        // Segment mode sends jds as num, the Intent rating and label values as starid and lid,
        // gsjl as sdis and jdju as spacing. Each endpoint is given longitude first and latitude
        // second.
        OkGo.<String>post(HttpUrl.DAINIWANXLJLJS)
                        .params("appid", appid)
                        .params("accesstoken", token)
                        .params("origin_lng", qdlongitude)
                        .params("origin_lat", qdlatitude)
                        .params("destination_lng", zdlongitude)
                        .params("destination_lat", zdlatitude)
                        .params("num", jds)
                        .params("starid", jqpj)
                        .params("lid", jdbq)
                        .params("sdis", gsjl)
                        .params("spacing", jdju)
                        .params("uid", uid)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                dialog.dismiss();
                                ViseLog.d(response.getRawResponse());
                                ViseLog.d(response.body() +"\nqdlatitude==" + qdlatitude + "\nqdlongitude==" + qdlongitude + "\nldyjqjj==" + gsjl + "\njdju==" + jdju);
                                // The whole body is kept so that paging can parse it again. ye
                                // restarts at 0 and batch 0 is drawn at once.
                                qjxl = response.body();
                                ye = 0;
                                httpQjxl(0);
                            }

                            @Override
                            public void onError(Response<String> response) {
                                // On failure there is no response to page through, so both batch
                                // buttons are disabled and greyed with edit_bg8.
                                super.onError(response);
                                dialog.dismiss();
                                ViseLog.d(response.getRawResponse());
                                ViseLog.d("线路规划错误");
                                DainiwanxsxlActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_dnwdt_xyp.setClickable(false);
                                        tv_dnwdt_syp.setClickable(false);
                                        Drawable drawable = getResources().getDrawable(R.drawable.edit_bg8);
                                        tv_dnwdt_xyp.setBackgroundDrawable(drawable);
                                        tv_dnwdt_syp.setBackgroundDrawable(drawable);
                                    }
                                });
                            }
                        });

    }

    // 推荐路线
    private void httpQinqiuXL(final String appid, final String token, final String qdlatitude, final String qdlongitude, final String zdlatitude,
                              final String zdlongitude, final String jdju, final String gsjl, final String is_all, final String sid1, final String sid2) {
        ViseLog.d("appid=" + appid +"\norigin_lng=" + qdlongitude +"\norigin_lat=" + qdlatitude+
                "\ndestination_lng=" + zdlongitude +"\ndestination_lat=" + zdlatitude +"\nmoney=" + mpys +"\ngapLen=" + jdju +
                "\nnum=" + jds +"\nrating=" + jqpj +"\nlabel=" + jdbq +"\nuid=" + uid +"\nsdis=" + gsjl +
                "\nis_all=" + is_all +"\nsid1=" + sid1 +"\nsid2=" + sid2);
        dialog = MyDialog.showDialog(this);
        dialog.show();
        // Recommended mode sends mpys as money, jdju as gapLen, the rating and label filters, sid1
        // and sid2, gsjl as sdis and the is_all flag. Unset values go out as empty strings.
        OkGo.<String>post(HttpUrl.DAINIWANXIANLUGUIHUA)
                        .params("appid", appid)
                        .params("accesstoken", token)
                        .params("origin_lng", qdlongitude)
                        .params("origin_lat", qdlatitude)
                        .params("destination_lng", zdlongitude)
                        .params("destination_lat", zdlatitude)
                        .params("money", mpys)
                        .params("gapLen", jdju)
                        .params("num", jds)
                        .params("rating", jqpj)
                        .params("label", jdbq)
                        .params("uid", uid)
                        .params("sid1", sid1)
                        .params("sid2", sid2)
                        .params("sdis", gsjl)
                        .params("is_all", is_all)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ViseLog.d("=====" + response.body());
                                DainiwanxsxlActivity.this.dialog.dismiss();
                                // Same hand-off as the segment request: store the body, reset ye
                                // and draw batch 0.
                                qjxl = response.body();
                                ye = 0;
                                httpQjxl(0);
                            }

                            @Override
                            public void onError(Response<String> response) {
                                // The error path matches the segment request: the dialog is
                                // dismissed and both batch buttons are disabled.
                                super.onError(response);
                                ViseLog.d("线路规划错误");
                                dialog.dismiss();
                                DainiwanxsxlActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_dnwdt_xyp.setClickable(false);
                                        tv_dnwdt_syp.setClickable(false);
                                        Drawable drawable = getResources().getDrawable(R.drawable.edit_bg8);
                                        tv_dnwdt_xyp.setBackgroundDrawable(drawable);
                                        tv_dnwdt_syp.setBackgroundDrawable(drawable);
                                    }
                                });
                            }
                        });
    }

    //解析网络数据接口
    private void httpQjxl(int c){
        // Parses the stored response, not a fresh one, so c must be a valid index into data. The
        // bound checks in dianjixyp and dianjisyp keep ye between 0 and one less than the data
        // length before it is passed here.
        try {
            JSONObject object = new JSONObject(qjxl);
            // Code "1" means batches are available. The batch buttons are enabled again, and each
            // spot of data[c].line is appended to listmaker and listids in order.
            if (object.optString("code").equals("1")) {
                tv_dnwdt_xyp.setClickable(true);
                tv_dnwdt_syp.setClickable(true);
                Drawable drawable2 = getResources().getDrawable(R.drawable.edit_bgdt);
                tv_dnwdt_xyp.setBackgroundDrawable(drawable2);
                tv_dnwdt_syp.setBackgroundDrawable(drawable2);
                // With three batches in data and c = 1, only the second batch's line array is
                // read, and that batch's dis, time and price fill the summary row.
                final JSONObject object1 = object.optJSONArray("data").optJSONObject(c);
                JSONArray listarray = object1.optJSONArray("line");
                for (int i = 0; i < listarray.length(); i++) {
                    JSONObject listobject1 = listarray.getJSONObject(i);
                    GaodeMarker gaodeMarker = new GaodeMarker();
                    NaviLatLng latLongbd = new NaviLatLng();
                    gaodeMarker.setId(listobject1.optString("id"));
                    gaodeMarker.setImgUrl(listobject1.optString("img"));
                    gaodeMarker.setShortName(listobject1.optString("spotname"));
                    gaodeMarker.setLatitude(listobject1.optString("latitude"));
                    gaodeMarker.setLongitude(listobject1.optString("longitude"));
                    // The id is stored twice, in listids for route generation and inside the
                    // GaodeMarker for the marker click lookup.
                    listids.add(listobject1.optString("id"));
                    listmaker.add(gaodeMarker);
                }
                DainiwanxsxlActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_dnw_dt_zlc.setText(object1.optString("dis") + "");
                        tv_dnw_dt_zys.setText(object1.optString("time") + "");
                        tv_dnw_dt_zjg.setText(object1.optString("price") + "");
                        // do_of_ld is assigned inside the posted Runnable, while distance and time
                        // are assigned below; qhjjusz sends all three for the batch last shown.
                        do_of_ld = object1.optString("do_of_ld");
                        // isAdd picks which label the generate button shows for this batch.
                        if (object1.optBoolean("isAdd")){
                            tv_dnw_xljrxlb.setText("已生成线路");
                        }else {
                            tv_dnw_xljrxlb.setText("生成线路");
                        }
                    }
                });
                distance = object1.optString("udis");
                time = object1.optString("utime");
                // Runs after the lists are filled, so one marker is placed for each spot just
                // parsed.
                setShuju();
            } else {
                // Any other code shows the server msg, empties the spot lists and still calls
                // setShuju, which asks for the drive route again with no spot markers. Paging is
                // then disabled.
                promptDialog.showWarn(object.optString("msg") + "");
                listmaker.clear();
                listids.clear();
                setShuju();
                DainiwanxsxlActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_dnwdt_xyp.setClickable(false);
                        tv_dnwdt_syp.setClickable(false);
                        Drawable drawable2 = getResources().getDrawable(R.drawable.edit_bg8);
                        tv_dnwdt_xyp.setBackgroundDrawable(drawable2);
                        tv_dnwdt_syp.setBackgroundDrawable(drawable2);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //添加数据到地图
    private void setShuju() {
        // The start and end lists are shared with initwz, so each call rebuilds them from the
        // Intent coordinates before asking for a new calculation.
        startLatlng = new NaviLatLng(Double.parseDouble(qdlatitude), Double.parseDouble(qdlongitude));
        startList.clear();// 清除起点的集合，将上次未完成算路的脏数据清除
        startList.add(startLatlng);
        endLatlng = new NaviLatLng(Double.parseDouble(zdlatitude), Double.parseDouble(zdlongitude));
        endList.clear();// 清除终点的集合，将上次未完成算路的脏数据清除
        endList.add(endLatlng);
        // 最后一个参数为true时代表多路径，否则代表单路径
        int strategy = mAMapNavi.strategyConvert(false, false, false, true,
                false);
        // Calculation is only asked for when the converted strategy is above 1. The result arrives
        // later in onCalculateRouteSuccess, not here.
        ViseLog.d("strategy123===" + strategy);
        // 调用驾车路径，异步回调onCalculateRouteSuccess()
        if (strategy > 1) {
            mAMapNavi.calculateDriveRoute(startList, endList, wayList, strategy);
        }
        /**
         * 添加标点
         */
        for (int i = 0; i < listmaker.size(); i++) {
            // Spot coordinates pass through Utils.baidu2AMap. Element 0 of its result is used as
            // latitude and element 1 as longitude, and the conversion is run once for each.
            markerOption.position(new LatLng(Utils.baidu2AMap(Double.parseDouble(listmaker.get(i).getLatitude()), Double.parseDouble(listmaker.get(i).getLongitude()))[0],
                    Utils.baidu2AMap(Double.parseDouble(listmaker.get(i).getLatitude()), Double.parseDouble(listmaker.get(i).getLongitude()))[1]));
            markerOption.draggable(false);
            // alpha 记录标点序号（从1开始），点击时据此找回景点
            markerOption.alpha(i+1);
            // The icon is a bitmap made from the view getMyView returns for this spot.
            // markerOption is a single shared instance whose position, alpha and icon are
            // overwritten for each spot.
            markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(listmaker.get(i).getShortName(), listmaker.get(i).getImgUrl(), i)));
            marker = mAmap.addMarker(markerOption);
            // marker ends up holding the last marker added, and list gathers the markers in order.
            list.add(marker);
            mAmap.addMarker(markerOption);
        }
    }

    //添加标点的view
    protected View getMyView(String name, String url, int i) {
        // Inflated with a null parent, so the view stands alone and is only used to build the
        // marker bitmap.
        View inflate = getLayoutInflater().inflate(R.layout.mymarker, null);
        TextView tv_name = (TextView) inflate.findViewById(R.id.marker_tv_val);
        ImageView img = (ImageView) inflate.findViewById(R.id.img_tupian);
        LinearLayout ll_tou = (LinearLayout) inflate.findViewById(R.id.ll_tou);
        tv_name.setText(name);
        // An empty url keeps the layout's own image. Any other url goes to Picasso, which crops it
        // to 60 by 60 and uses zwsj as both placeholder and error image.
        if (!url.equals("")){
            Picasso.get().load(url).centerCrop().placeholder(R.drawable.zwsj).error(R.drawable.zwsj).resize(60, 60).into(img);
        }
        // All header views share the yc counter: the first tap anywhere sets yc to 1 and shows
        // ll_xsxq, and the second sets it to 2 and hides it.
        ll_tou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yc++;
                if (yc % 2 == 0) {
                    ll_xsxq.setVisibility(View.GONE);
                } else {
                    ll_xsxq.setVisibility(View.VISIBLE);
                }
                ViseLog.d("456789");

            }
        });
        return inflate;
    }

    private void initwz() {
        // Same start and end setup and route request as setShuju, issued once at startup before
        // any spots are known.
        startLatlng = new NaviLatLng(Double.parseDouble(qdlatitude), Double.parseDouble(qdlongitude));
        startList.clear();// 清除起点的集合，将上次未完成算路的脏数据清除
        startList.add(startLatlng);
        endLatlng = new NaviLatLng(Double.parseDouble(zdlatitude), Double.parseDouble(zdlongitude));
        endList.clear();// 清除终点的集合，将上次未完成算路的脏数据清除
        endList.add(endLatlng);
        // 最后一个参数为true时代表多路径，否则代表单路径
        int strategy = mAMapNavi.strategyConvert(false, false, false, true,
                false);
        ViseLog.d("strategy===" + strategy);
        // 调用驾车路径，异步回调onCalculateRouteSuccess()
        if (strategy > 1) {
            mAMapNavi.calculateDriveRoute(startList, endList, wayList, strategy);
        }
        // Views are bound after the route request is made. drawRoutes later writes tv_dnw_dhlc,
        // and httpQjxl writes the summary and batch buttons, so all of them are bound here before
        // the first response is handled.
        tv_dnwdt_syp = (TextView) findViewById(R.id.tv_dnwdt_syp);
        tv_dnwdt_xyp = (TextView) findViewById(R.id.tv_dnwdt_xyp);
        tv_dnw_dt_zlc = (TextView) findViewById(R.id.tv_dnw_dt_zlc);
        tv_dnw_dt_zjg = (TextView) findViewById(R.id.tv_dnw_dt_zjg);
        tv_dnw_dt_zys = (TextView) findViewById(R.id.tv_dnw_dt_zys);
        img_dnw_dt_jd = (ImageView) findViewById(R.id.img_dnw_dt_jd);
        tv_dnw_dt_bt = (TextView) findViewById(R.id.tv_dnw_dt_bt);
        tv_dnw_dt_ms = (TextView) findViewById(R.id.tv_dnw_dt_ms);
        tv_dnw_jrxlb = (TextView) findViewById(R.id.tv_dnw_jrxlb);
        rl_dj = (RelativeLayout) findViewById(R.id.rl_dj);
        ll_xsjd = (LinearLayout) findViewById(R.id.ll_xsjd);
        ll_xsxq = (LinearLayout) findViewById(R.id.ll_xsxq);
        img_bake = (ImageView) findViewById(R.id.img_bake);
        tv_bt = (TextView) findViewById(R.id.tv_bt);
        tvjishu = (TextView) findViewById(R.id.tv_jisu);
        ll_ndwdt_ms = (LinearLayout) findViewById(R.id.ll_ndwdt_ms);
        ll_dnw_zx = (LinearLayout) findViewById(R.id.ll_dnw_zx);
        tv_dnw_dhlc = (TextView) findViewById(R.id.tv_dnw_dhlc);
        ll_dnw_ms1 = (LinearLayout) findViewById(R.id.ll_dnw_ms1);
        ll_dnw_ms2 = (LinearLayout) findViewById(R.id.ll_dnw_ms2);
        check_dnw_ms1 = (CheckBox) findViewById(R.id.check_dnw_ms1);
        check_dnw_ms2 = (CheckBox) findViewById(R.id.check_dnw_ms2);
        tv_dnw_jrxlbjd = (TextView) findViewById(R.id.tv_dnw_jrxlbjd);
        tv_dnw_qhldjl = (TextView) findViewById(R.id.tv_dnw_qhldjl);
        tv_dnw_xljrxlb = (TextView) findViewById(R.id.tv_dnw_xljrxlb);
        ll_scxl_xldz = (LinearLayout) findViewById(R.id.ll_scxl_xldz);
        ll_xsjdqb = (LinearLayout) findViewById(R.id.ll_xsjdqb);
        ll_xldz_xssxp = (LinearLayout) findViewById(R.id.ll_xldz_xssxp);
        ll_xldz_xsjdju = (LinearLayout) findViewById(R.id.ll_xldz_xsjdju);
        ll_xldz_xsqbjd = (LinearLayout) findViewById(R.id.ll_xldz_xsqbjd);
        ll_qbjd_xs = (LinearLayout) findViewById(R.id.ll_qbjd_xs);
        ll_qbjd_fh = (LinearLayout) findViewById(R.id.ll_qbjd_fh);
        ll_qbjd_qhldjj = (LinearLayout) findViewById(R.id.ll_qbjd_qhldjj);
        ll_qbjd_jqpj = (LinearLayout) findViewById(R.id.ll_qbjd_jqpj);
        ll_qbjd_jdbq = (LinearLayout) findViewById(R.id.ll_qbjd_jdbq);
        tv_qbjd_qhjdjj = (TextView) findViewById(R.id.tv_qbjd_qhjdjj);
        tv_qbjd_jjpjid = (TextView) findViewById(R.id.tv_qbjd_jjpjid);
        tv_qbjd_jqdj = (TextView) findViewById(R.id.tv_qbjd_jqdj);

        ll_qbjd_fh.setOnClickListener(this);
        ll_qbjd_qhldjj.setOnClickListener(this);
        ll_qbjd_jqpj.setOnClickListener(this);
        ll_qbjd_jdbq.setOnClickListener(this);
        tv_qbjd_qhjdjj.setOnClickListener(this);
        // promptDialog is created before initHttp below, because httpQjxl shows server warnings
        // through it.
        promptDialog = new PromptDialog(this);
        tv_dnwdt_xyp.setOnClickListener(this);
        tv_dnwdt_syp.setOnClickListener(this);
        tv_dnw_qhldjl.setOnClickListener(this);
        img_bake.setOnClickListener(this);
        tv_dnw_jrxlb.setOnClickListener(this);
        ll_dnw_ms2.setOnClickListener(this);
        ll_dnw_ms1.setOnClickListener(this);
        tv_dnw_jrxlbjd.setOnClickListener(this);
        ll_scxl_xldz.setOnClickListener(this);
        rl_dj.setOnClickListener(this);
        // Mode 1 is checked just above, so the first request below always uses lb "1" and the else
        // branch cannot run on this pass.
        check_dnw_ms1.setChecked(true);
        check_dnw_ms2.setChecked(false);
        mRouteMapView.setOnClickListener(this);
        // bringToFront lifts these panels above the MapView so they stay visible and receive
        // touches.
        rl_dj.bringToFront();
        ll_xsxq.bringToFront();
        ll_xsjd.bringToFront();
        ll_dnw_zx.bringToFront();
        tv_dnw_qhldjl.bringToFront();
        tv_dnw_jrxlb.bringToFront();
        ll_ndwdt_ms.bringToFront();
        tv_dnwdt_syp.bringToFront();
        tv_dnwdt_xyp.bringToFront();
        tv_bt.setText("地图线路");


        if (check_dnw_ms1.isChecked()) {
            initHttp("1", "", "", "");
        } else {
            initHttp("2", "", "", "");
        }

        // Opens the spot detail screen with the id held in tvjishu, which the marker click handler
        // fills.
        ll_xsjd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(DainiwanxsxlActivity.this, JindianJieShaoXXActivity.class);
                intent1.putExtra("sid", tvjishu.getText().toString());
                startActivity(intent1);
            }
        });

        // A marker's alpha carries the 1-based position set in setShuju, so alpha 3 maps to
        // listmaker index 2. The id is both fetched into the detail card and kept in tvjishu for
        // the detail and add-to-package buttons. Returning true consumes the tap, so the map does
        // not run its own marker handling.
        mAmap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                marker.showInfoWindow();
                ll_xsjd.setVisibility(View.VISIBLE);
                ll_xsxq.setVisibility(View.GONE);
                httpxsJd(listmaker.get((int) marker.getAlpha() - 1).getId());
                tvjishu.setText(listmaker.get((int) marker.getAlpha() - 1).getId());
                return true;
            }
        });
    }

    @Override
    protected void onRestart() {
        // Runs when this screen comes back from another one. It reads uid again, so a login made
        // elsewhere takes effect, then reloads batch 0 in the current mode with no spacing or
        // filters.
        super.onRestart();
        sharedPreferences = getSharedPreferences("uid", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null);
        listmaker.clear();
        listids.clear();
        if (check_dnw_ms1.isChecked()) {
            initHttp("1", "", "", "");
        } else {
            initHttp("2", "", "", "");
        }
    }

    //详情页面
    private void httpxsJd(String sid) {
        // Asks whether spot sid is already in the user's route package. Code "1" shows the added
        // state with edit_bg8, while code "0" or any other code shows the add state with
        // edit_bgdt.
        OkGo.<String>post(HttpUrl.JDSHIFENJIARUXLB)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("sid", sid)
                .params("uid", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            if (object.optString("code").equals("0")) {
                                Drawable drawable = getResources().getDrawable(R.drawable.edit_bgdt);
                                tv_dnw_jrxlbjd.setBackgroundDrawable(drawable);
                                tv_dnw_jrxlbjd.setText("加入线路包");
                            } else if (object.optString("code").equals("1")) {
                                Drawable drawable = getResources().getDrawable(R.drawable.edit_bg8);
                                tv_dnw_jrxlbjd.setBackgroundDrawable(drawable);
                                tv_dnw_jrxlbjd.setText("已加入线路包");
                            } else {
                                Drawable drawable = getResources().getDrawable(R.drawable.edit_bgdt);
                                tv_dnw_jrxlbjd.setBackgroundDrawable(drawable);
                                tv_dnw_jrxlbjd.setText("加入线路包");
                            }
                            // Title, description and image of the detail card come from data,
                            // whatever the code was. Glide loads the image with zwsj as
                            // placeholder and error image.
                            JSONObject object1 = object.optJSONObject("data");
                            tv_dnw_dt_bt.setText(object1.optString("spotname"));
                            tv_dnw_dt_ms.setText(object1.optString("description"));
                            Glide.with(DainiwanxsxlActivity.this).load(object1.optString("spotimg"))
                                    .error(R.drawable.zwsj).placeholder(R.drawable.zwsj).centerCrop().into(img_dnw_dt_jd);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView lifecycle calls are forwarded so the map pauses and resumes along with the
        // activity.
        mRouteMapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mRouteMapView.onPause();
    }

    /**
     * 保存地图状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView saves its own state into the same bundle that onCreate later passes to
        // mRouteMapView.onCreate.
        mRouteMapView.onSaveInstanceState(outState);
    }

    /**
     * 销毁地图
     */
    @Override
    protected void onDestroy() {
        // The route lists are cleared before the MapView is destroyed. The AMapNavi listener is
        // removed, as the navigation object outlives this screen.
        super.onDestroy();
        mAMapNavi.removeAMapNaviListener(this);
        startList.clear();
        wayList.clear();
        endList.clear();
        routeOverlays.clear();
        mRouteMapView.onDestroy();
    }


    /**
     * 导航回调相关
     */
    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
        // Clearing first means only overlays from this calculation are kept by route id. An id
        // with no entry in getNaviPaths is skipped.
        routeOverlays.clear();//清空路线的集合
        HashMap<Integer, AMapNaviPath> paths = mAMapNavi.getNaviPaths();
        for (int i = 0; i < routeIds.length; i++) {
            AMapNaviPath aMapNaviPath = paths.get(routeIds[i]);
            if (aMapNaviPath != null) {
                drawRoutes(routeIds[i], aMapNaviPath);
            }
        }
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }


    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        // Marks the calculation as failed and shows the numeric error code in a short toast.
        calculateSuccess = false;
        Toast.makeText(getApplicationContext(), "计算路线失败，errorcode＝"
                + errorInfo, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {/**收起转弯提示*/

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    //画路线，计算成功之后
    private void drawRoutes(int routeId, AMapNaviPath path) {
        // The first path to draw marks the calculation as successful.
        calculateSuccess = true;
        mAmap.moveCamera(CameraUpdateFactory.changeTilt(0));
        // Each path gets its own overlay with traffic colouring turned off, stored by route id so
        // it can be restyled below.
        RouteOverLay routeOverLay = new RouteOverLay(mAmap, path, this);
        routeOverLay.setTrafficLine(false);
        routeOverLay.addToMap();
        routeOverlays.put(routeId, routeOverLay);
        // getAllLength is in meters: 2500 shows as "2.5KM", while exactly 1000 fails the > test
        // and shows as "1000M".
        double lc =  path.getAllLength();
        double lc1 = lc / 1000;
        if (path.getAllLength() > 1000){
            tv_dnw_dhlc.setText(lc1 +"KM");
        }else {
            tv_dnw_dhlc.setText(path.getAllLength() +"M");
        }

        //为了区别起见，我们把规划路线的反馈颜色设为不同的
        ViseLog.d("数===========" + routeOverlays.size());
        // Route id 1, when drawn, gets transparency 1 and z-index 1.
        if (routeOverlays.get(1) != null) {
            routeOverlays.get(1).setTransparency(1);
            routeOverlays.get(1).setZindex(1);
        }
        // Makes route id 1 the navigator's selected path after each drawn route.
        mAMapNavi.selectRouteId(1);
    }

    @Override
    public void onClick(View v) {
        // Every branch that loads new spots clears listmaker and listids first, because httpQjxl
        // appends to them.
        switch (v.getId()) {
            case R.id.tv_dnw_qhldjl:          //切换路段间距
                // The segment-distance choice starts again from the first batch.
                ye = 0;
                listmaker.clear();
                listids.clear();
                xzldju();
                break;
            case R.id.tv_dnw_jrxlb:          //全部景点
                SHIFUSHIQB = true;
                listmaker.clear();
                listids.clear();
                xsqbjd();
                break;
            case R.id.ll_dnw_ms2:
                // A mode switch resets the batch to 0, swaps the two check boxes, reloads with no
                // filters and puts the all-spots label back on tv_dnw_jrxlb.
                ye = 0;
                listmaker.clear();
                listids.clear();
                check_dnw_ms1.setChecked(false);
                check_dnw_ms2.setChecked(true);
                initHttp("2", "", "", "");
                tv_dnw_jrxlb.setText("全部景点");
                break;
            case R.id.ll_dnw_ms1:
                ye = 0;
                listmaker.clear();
                listids.clear();
                check_dnw_ms1.setChecked(true);
                check_dnw_ms2.setChecked(false);
                initHttp("1", "", "", "");
                tv_dnw_jrxlb.setText("全部景点");
                break;
            case R.id.img_bake:                //返回键
                finish();
                break;
            case R.id.tv_dnwdt_syp:                //上一批
                // The map is cleared before paging. dianjisyp and dianjixyp then draw the new
                // batch, or, at either end, redraw the current one through setShuju, since
                // listmaker still holds it.
                mAmap.clear(true);
                dianjisyp();
                ll_xsjd.setVisibility(View.GONE);
                ll_xsxq.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_dnwdt_xyp:                //下一批
                mAmap.clear(true);
                dianjixyp();
                ll_xsjd.setVisibility(View.GONE);
                ll_xsxq.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_dnw_jrxlbjd:             //加入线路包
                // tvjishu holds the id of the last tapped marker, so the action applies to that
                // spot.
                httpJrxl(tvjishu.getText().toString());
                break;
            case R.id.ll_scxl_xldz:               //生成线路
                // Generating a route needs a logged-in uid; without one, a login prompt is shown
                // instead.
                if (uid == null) {
                    Utils.getDialog(this, "请登录", "点击加入线路需要登陆过后才可以使用\n是否进行登录");
                } else {
                    qhjjusz();
                }
                break;
            case R.id.tv_qbjd_qhjdjj:             //切换景点间距
                ye = 0;
                listmaker.clear();
                listids.clear();
                xzldju();
                break;
            case R.id.ll_qbjd_fh:                 //全部景点返回
                // Leaving the all-spots panel turns the flag off, brings the route panels back,
                // hides the spot card and reloads with is_all "0".
                SHIFUSHIQB = false;
                listmaker.clear();
                listids.clear();
                ll_xsjd.setVisibility(View.GONE);
                ll_xldz_xssxp.setVisibility(View.VISIBLE);
                ll_xsxq.setVisibility(View.VISIBLE);
                ll_qbjd_xs.setVisibility(View.GONE);
                ll_xldz_xsjdju.setVisibility(View.VISIBLE);
                ll_xldz_xsqbjd.setVisibility(View.VISIBLE);
                ll_xsjdqb.setVisibility(View.VISIBLE);
                initHttp("1", "", "", "0");
                tv_dnw_jrxlb.setText("全部景点");
                break;
            case R.id.ll_qbjd_jqpj:                //景区评级
                // The rating label is reset before the dialog opens; the confirm handler sets the
                // final text.
                tv_qbjd_jqdj.setText("景区等级");
                showPj();
                break;
            case R.id.ll_qbjd_jdbq:                //景点标签
                showBq();
                break;
            default:
                break;
        }
    }

    //展示评级列表
    private void showPj() {
        // Rating labels and ids are rebuilt together so that a selected index picks the same place
        // in both. Choosing 1A and 3A, indices 0 and 2, gives pjlistids ["1", "3"] and jqpj "[1,
        // 3]".
        pjlist.clear();
        pjlistid.clear();
        pjlist1.clear();
        pjlistids.clear();
        pjlist.add("1A");
        pjlistid.add("1");
        pjlist.add("2A");
        pjlistid.add("2");
        pjlist.add("3A");
        pjlistid.add("3");
        pjlist.add("4A");
        pjlistid.add("4");
        pjlist.add("5A");
        pjlistid.add("5");
        pjlist.add("其他");
        pjlistid.add("6");
        // A new bottom dialog is built on each open and kept in bottomDialog so the confirm
        // handler can dismiss it.
        bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dlg_layout_qpbq, null, false);
        final LabelsView labels_qbjd_pj_list = (LabelsView) contentView.findViewById(R.id.labels_qbjd_pj_list);
        TextView tv_qbjd_pj_qr = (TextView) contentView.findViewById(R.id.tv_qbjd_pj_qr);
        labels_qbjd_pj_list.setLabels(pjlist);
        tv_qbjd_pj_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getSelectLabels returns positions, which index pjlist and pjlistid alike.
                for (int j = 0; j < labels_qbjd_pj_list.getSelectLabels().size(); j++) {
                    pjlist1.add(pjlist.get(labels_qbjd_pj_list.getSelectLabels().get(j)));
                    pjlistids.add(pjlistid.get(labels_qbjd_pj_list.getSelectLabels().get(j)));
                }
                // With nothing chosen the label goes back to its default, but jqpj still becomes
                // "[]" and the request is still sent.
                if (pjlist1.size() == 0) {
                    tv_qbjd_jqdj.setText("景区等级");
                } else {
                    tv_qbjd_jqdj.setText(pjlist1.toString());
                }
                jqpj = pjlistids.toString();
                listmaker.clear();
                listids.clear();
                // Reloads in recommended mode with the spacing text shown on tv_qbjd_qhjdjj and
                // is_all "1".
                initHttp("1", tv_qbjd_qhjdjj.getText().toString(), "", "1");
                bottomDialog.dismiss();
            }
        });
        bottomDialog.setContentView(contentView);
        // The width is set to the screen width so the bottom sheet spans the display.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    //获取标签列表
    private void showBq() {
        // Uses the same layout and confirm button as showPj; only the label source and the field
        // written differ.
        bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dlg_layout_qpbq, null, false);
        final LabelsView labels_qbjd_pj_list = (LabelsView) contentView.findViewById(R.id.labels_qbjd_pj_list);
        TextView tv_qbjd_pj_qr = (TextView) contentView.findViewById(R.id.tv_qbjd_pj_qr);
        listbq.clear();
        listbqid.clear();
        listjqbqid.clear();
        // Labels are fetched each time the dialog opens, so the LabelsView stays empty until the
        // reply arrives. A reply that is not JSON leaves it empty.
        OkGo.<String>post(HttpUrl.HUOQUJINDIANBQ)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            JSONArray array = object.optJSONArray("data");
                            // label_name and id are appended in the same order, which keeps listbq
                            // and listbqid aligned for the selected positions.
                            for (int i =0;i < array.length();i++){
                                JSONObject object1 = array.optJSONObject(i);
                                listbq.add(object1.optString("label_name"));
                                listbqid.add(object1.optString("id"));
                            }
                            labels_qbjd_pj_list.setLabels(listbq);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        tv_qbjd_pj_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selected positions index listbq and listbqid alike. Picking the labels whose ids
                // are "2" and "7" gives jdbq "[2, 7]".
                for (int j = 0; j < labels_qbjd_pj_list.getSelectLabels().size(); j++) {
                    listbq1.add(listbq.get(labels_qbjd_pj_list.getSelectLabels().get(j)));
                    listjqbqid.add(listbqid.get(labels_qbjd_pj_list.getSelectLabels().get(j)));
                }
                // The new label filter is sent with is_all "1", along with the spacing shown on
                // tv_qbjd_qhjdjj.
                jdbq = listjqbqid.toString();
                bottomDialog.dismiss();
                listmaker.clear();
                listids.clear();
                initHttp("1", tv_qbjd_qhjdjj.getText().toString(), "", "1");
            }
        });

        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    private void xsqbjd() {
        // Swaps to the all-spots panel, hides the route-mode panels and the spot card, then asks
        // for all spots with is_all "1".
        ll_xldz_xsjdju.setVisibility(View.GONE);
        ll_xldz_xsqbjd.setVisibility(View.GONE);
        ll_xldz_xssxp.setVisibility(View.GONE);
        ll_qbjd_xs.setVisibility(View.VISIBLE);
        ll_xsjdqb.setVisibility(View.GONE);
        ll_xsjd.setVisibility(View.GONE);
        initHttp("1", "", "", "1");
    }

    //选择路段间距
    private void xzldju() {
        // The chosen text, such as "10KM", is sent as is as the segment distance.
        final String[] items = {"5KM", "10KM", "15KM", "20KM"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择路段距离");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(DainiwanxsxlActivity.this, items[which], Toast.LENGTH_SHORT).show();
                // Both spacing labels show the choice so either panel reflects it.
                tv_dnw_qhldjl.setText(items[which]);
                tv_qbjd_qhjdjj.setText(items[which]);
                // In all-spots mode no spot spacing is sent, only the segment distance and is_all
                // "1".
                if (SHIFUSHIQB) {
                    initHttp("1", "", items[which], "1");
                } else {
                    // The text of tv_dnw_jrxlb is sent as jdju only when it holds a spot spacing;
                    // its default "全部景点" sends none.
                    if (tv_dnw_jrxlb.getText().toString().equals("全部景点")) {
                        if (tv_dnw_jrxlb.getText().toString().equals("筛选景点")) {
                            initHttp("1", "", items[which], "1");
                        } else {
                            initHttp("1", "", items[which], "");
                        }
                    } else {
                        if (tv_dnw_jrxlb.getText().toString().equals("筛选景点")) {
                            initHttp("1", tv_dnw_jrxlb.getText().toString(), items[which], "1");
                        } else {
                            initHttp("1", tv_dnw_jrxlb.getText().toString(), items[which], "");
                        }
                    }
                }
                // alertDialog1 is assigned below before show, so it is set by the time an item is
                // clicked.
                alertDialog1.dismiss();
            }
        });
        alertDialog1 = builder.create();
        alertDialog1.show();
    }

    //加入线路包的访问网络
    private void httpJrxl(String sid) {
        // Without a uid a login prompt is shown. Otherwise the button text picks the action: the
        // add label sends type "1", and any other text sends type "2".
        if (uid == null) {
            Utils.getDialog(this, "请登录", "点击加入线路需要登陆过后才可以使用\n是否进行登录");
        }else if (tv_dnw_jrxlbjd.getText().toString().equals("加入线路包")) {
            httpTj1(appid, token, sid, "1");
        } else {
            httpTj1(appid, token, sid, "2");
        }
    }

    //加入或解除线路包
    private void httpTj1(String appid, String token, String id, final String lx) {
        // Sends uid and the value from MobileInfoUtil.getIMEI as uniquec. On code "1" the button
        // switches to the opposite state with a message; any other code leaves it as it was.
        OkGo.<String>post(HttpUrl.TIANJIAXIANLU)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("sid", id)
                .params("uid", uid)
                .params("uniquec", MobileInfoUtil.getIMEI(DainiwanxsxlActivity.this))
                .params("type", lx)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            if (object.optString("code").equals("1")) {
                                if (lx.equals("1")) {
                                    promptDialog.showWarn("加入线路包成功");
                                    Drawable drawable = getResources().getDrawable(R.drawable.edit_bg8);
                                    tv_dnw_jrxlbjd.setBackgroundDrawable(drawable);
                                    tv_dnw_jrxlbjd.setText("已加入线路包");
                                } else {
                                    promptDialog.showWarn("解除线路包成功");
                                    Drawable drawable = getResources().getDrawable(R.drawable.edit_bgdt);
                                    tv_dnw_jrxlbjd.setBackgroundDrawable(drawable);
                                    tv_dnw_jrxlbjd.setText("加入线路包");
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //选项景点间距
    private void xzjdju() {
        // Offers spot spacings. The choice is written to tv_dnw_jrxlb, whose text xzldju later
        // sends as the spacing. The reload uses the checked mode and adds the segment distance
        // only once tv_dnw_qhldjl no longer shows its default label.
        final String[] items2 = {"50KM", "100KM", "150KM", "200KM", "300KM", "500KM", "800KM"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择景点间距");
        builder.setItems(items2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(DainiwanxsxlActivity.this, items2[which], Toast.LENGTH_SHORT).show();
                tv_dnw_jrxlb.setText(items2[which]);
                if (check_dnw_ms1.isChecked()) {
                    if (tv_dnw_qhldjl.getText().toString().equals("切换路段间距")) {
                        initHttp("1", items2[which], "", "");
                    } else {
                        initHttp("1", items2[which], tv_dnw_qhldjl.getText().toString(), "");
                    }
                } else {
                    if (tv_dnw_qhldjl.getText().toString().equals("切换路段间距")) {
                        initHttp("2", items2[which], "", "");
                    } else {
                        initHttp("2", items2[which], tv_dnw_qhldjl.getText().toString(), "");
                    }
                }
                alertDialog1.dismiss();
            }
        });
        alertDialog1 = builder.create();
        alertDialog1.show();
    }

    //生成线路
    private void qhjjusz() {
        // Posts the spot ids of the batch on screen and the start and end names from the Intent.
        // Each point is sent as "lng,lat", so longitude 113.6 with latitude 34.7 becomes
        // "113.6,34.7". distance, time and do_of_ld come from the last httpQjxl parse.
        ViseLog.d(listids.toString());
        dialog = MyDialog.showDialog(this);
        dialog.show();
        OkGo.<String>post(HttpUrl.SHENGCHENGXIANGLU)
                        .params("appid", appid)
                        .params("accesstoken", token)
                        .params("uid", uid)
                        .params("uniquec", MobileInfoUtil.getIMEI(DainiwanxsxlActivity.this))
                        .params("ids", listids.toString())
                        .params("type", "2")
                        .params("num", "")
                        .params("or", xzqd)
                        .params("de", xzzd)
                        .params("orlnglat", qdlongitude + "," + qdlatitude)
                        .params("delnglat", zdlongitude + "," + zdlatitude)
                        .params("distance", distance)
                        .params("time", time)
                        .params("lid", "[3]")
                        .params("kind", "0")
                        .params("do_of_ld", do_of_ld)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    // The dialog is dismissed before parsing so a body that is not
                                    // JSON does not leave it on screen.
                                    dialog.dismiss();
                                    JSONObject object = new JSONObject(response.body());
                                    // On success it opens HomeActivity with QDJM "3" and closes
                                    // this screen; otherwise it shows the server msg.
                                    if (object.optString("code").equals("1")) {
                                        promptDialog.showWarn("生成线路成功");
                                        Intent intent = new Intent(DainiwanxsxlActivity.this, HomeActivity.class);
                                        intent.putExtra("QDJM", "3");
                                        startActivity(intent);
                                        DainiwanxsxlActivity.this.finish();
                                    } else {
                                        promptDialog.showWarn(object.optString("msg") + "");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
    }

    //下一批
    private void dianjixyp() {
        // ye moves before the bound check. With three batches and ye at 2, it becomes 3, 3 <= 3
        // holds, and the end branch runs.
        ye++;
        ViseLog.d(qjxl);
        try {
            JSONObject object = new JSONObject(qjxl);
            if (object.optString("code").equals("1")) {
                JSONArray array = object.optJSONArray("data");
                // At the end, next is disabled and setShuju redraws the batch still held in
                // listmaker, since onClick has just cleared the map.
                if (array.length() <= ye) {
                    DainiwanxsxlActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_dnwdt_xyp.setClickable(false);
                            Drawable drawable = getResources().getDrawable(R.drawable.edit_bg8);
                            tv_dnwdt_xyp.setBackgroundDrawable(drawable);
                        }
                    });
                    promptDialog.showWarn("客官已经没有了");
                    setShuju();
                } else {
                    DainiwanxsxlActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_dnwdt_syp.setClickable(true);
                            Drawable drawable = getResources().getDrawable(R.drawable.edit_bgdt);
                            tv_dnwdt_syp.setBackgroundDrawable(drawable);
                        }
                    });
                    // Otherwise previous is enabled again and batch ye replaces the lists.
                    listmaker.clear();
                    listids.clear();
                    httpQjxl(ye);
                }
            } else {
                DainiwanxsxlActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_dnwdt_xyp.setClickable(false);
                        Drawable drawable = getResources().getDrawable(R.drawable.edit_bg8);
                        tv_dnwdt_xyp.setBackgroundDrawable(drawable);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //上一批
    private void dianjisyp() {
        // ye moves before the check: from 0 it becomes -1, which disables previous and redraws the
        // current batch; the next forward step brings ye back to 0.
        ye--;
        ViseLog.d("页数=============" + ye);
        try {
            JSONObject object = new JSONObject(qjxl);
            if (object.optString("code").equals("1")) {
                JSONArray array = object.optJSONArray("data");

                if (ye < 0) {
                    DainiwanxsxlActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Drawable drawable = getResources().getDrawable(R.drawable.edit_bg8);
                            tv_dnwdt_syp.setBackgroundDrawable(drawable);
                            tv_dnwdt_syp.setClickable(false);
                        }
                    });
                    promptDialog.showWarn("没有上一批了");
                    setShuju();
                } else {
                    DainiwanxsxlActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Drawable drawable = getResources().getDrawable(R.drawable.edit_bgdt);
                            tv_dnwdt_xyp.setBackgroundDrawable(drawable);
                            tv_dnwdt_xyp.setClickable(true);
                        }
                    });
                    // Otherwise next is enabled again and batch ye is parsed into the cleared
                    // lists.
                    listmaker.clear();
                    listids.clear();
                    httpQjxl(ye);
                }
            } else {
                // A stored response with any code other than "1" has nothing to page through, so
                // previous stays disabled.
                DainiwanxsxlActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Drawable drawable = getResources().getDrawable(R.drawable.edit_bg8);
                        tv_dnwdt_syp.setBackgroundDrawable(drawable);
                        tv_dnwdt_syp.setClickable(false);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }


    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }
}
