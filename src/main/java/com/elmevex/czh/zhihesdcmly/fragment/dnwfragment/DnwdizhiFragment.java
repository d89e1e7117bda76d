/*
 * Lets the user pick a start point or a destination, storing the chosen name, latitude and
 * longitude in the "qd" or "zd" preferences and then finishing the host activity. The choice comes
 * from three sources: a grid of hot cities fetched from the server, a three-level province, city
 * and county drill-down, and the device's current fix. The drill-down's first level is parsed from
 * a JSON string in the launching intent, and its deeper levels are fetched on each tap.
 * onViewCreated runs the steps in a fixed order: fetch the app credentials, build the views and
 * adapters, fetch the hot cities, then start location updates. The credentials, the cached fix in
 * jd and wd, the shared preference and editor fields, and the list-backed adapters are state
 * shared between these steps and their asynchronous callbacks.
 */
package com.elmevex.czh.zhihesdcmly.fragment.dnwfragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.MyLocationStyle;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.MobileInfoUtil;
import com.elmevex.czh.zhihesdcmly.adapter.CsAdapter2;
import com.elmevex.czh.zhihesdcmly.adapter.CsAdapter3;
import com.elmevex.czh.zhihesdcmly.adapter.dainiwanadapter.RecsAdapter;
import com.elmevex.czh.zhihesdcmly.adapter.dainiwanadapter.SycsAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.CsGetset;
import com.elmevex.czh.zhihesdcmly.getsetutils.CsGetset1;
import com.elmevex.czh.zhihesdcmly.getsetutils.CsGetset2;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.vise.log.ViseLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

/**
 * 选择出发位置和选择目的地
 * 刷新热门城市和省市县列表
 * 点击定位按钮 使用当前位置并关闭页面
 */
@ContentView(R.layout.fragment_dnwdz)
public class DnwdizhiFragment extends Fragment implements View.OnClickListener {
    /**
     * Grid of hot cities, backed by rmcslist through recsAdapter; tapping a cell saves that city
     * and closes the page.
     */
    @ViewInject(R.id.grid_dnwxzwz_cs)
    private GridView grid_dnwxzwz_cs;
    /**
     * Label that also acts as the locate button: it shows the latest fix's district, or "点击定位"
     * when there is none, and onClick branches on that exact text.
     */
    @ViewInject(R.id.tv_dnwwz_dwwz)
    private TextView tv_dnwwz_dwwz;
    /**
     * First level of the drill-down, backed by sycslist, the provinces parsed from the intent's
     * JSON.
     */
    @ViewInject(R.id.list_censhi)
    private ListView list_censhi;
    /**
     * Second level; its adapter is rebuilt on every province tap around the same listcs2.
     */
    @ViewInject(R.id.list_censhi2)
    private ListView list_censhi2;
    /**
     * Third level; its adapter is rebuilt on every city tap around listcs3, and a tap here saves
     * the county and closes the page.
     */
    @ViewInject(R.id.list_censhi3)
    private ListView list_censhi3;
    /**
     * Reassigned to whichever preferences file was last touched (dycdw, uid, qd or zd), so each
     * write first fetches its own file and editor.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private SycsAdapter sycsAdapter;
    private RecsAdapter recsAdapter;
    private PromptDialog promptDialog;//定位弹窗
    private String lb;//等于1是出发地 1不是等于目的地
    private String JSShu;//省市县json串
    /**
     * Provinces, filled once in initView from JSShu.
     */
    private List<CsGetset.DataBean> sycslist = new ArrayList<>();
    /**
     * Hot cities, refilled by initRmcs; recsAdapter holds this same list, so it is mutated in
     * place rather than replaced.
     */
    private List<CsGetset.DataBean> rmcslist = new ArrayList<>();
    private CsAdapter2 adapter2;
    private CsAdapter3 adapter3;

    /**
     * Cities of the tapped province and counties of the tapped city; both are cleared and refilled
     * in place on each tap, and each new CsAdapter2 or CsAdapter3 wraps the same instance.
     */
    private ArrayList<CsGetset1.DataBean> listcs2 = new ArrayList<>();
    private ArrayList<CsGetset2.DataBean> listcs3 = new ArrayList<>();
    /**
     * Cached fix read from the dycdw preferences in initView; jd and wd are then overwritten by
     * each successful fix and are what the "我的位置" choice saves.
     */
    private String caty,jd,wd,qu=null;
    private String index;
    /**
     * Chaining setter that returns this, so a caller can write new DnwdizhiFragment().setIndex(v).
     */
    public DnwdizhiFragment setIndex(String v){
        this.index=v;
        return  this;
    }
    /**
     * Package name put into the package: URI that opens this app's system details page when fine
     * location permission is missing.
     */
    private String mPackName = "com.elmevex.czh.zhihesdcmly";

    /**
     * Request code sent with the location source settings screen.
     */
    private int GPS_REQUEST_CODE = 10;
    //高德地图
    public AMapLocationClientOption mLocationOption = null;
    //声明mLocationClient对象
    public AMapLocationClient mLocationClient = null;

    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(final AMapLocation amapLocation) {
            if (amapLocation != null) {
                // Error code 0 is success; any other code is only logged, leaving the label, jd,
                // wd and the cached values as they were.
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    amapLocation.getLocationType();
                    amapLocation.getLatitude();//获取纬度
                    amapLocation.getLongitude();//获取经度
                    amapLocation.getAccuracy();//获取精度信息
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(amapLocation.getTime());
                    df.format(date);//定位时间
                    amapLocation.getAddress();//地址
                    amapLocation.getCountry();//国家信息
                    amapLocation.getProvince();//省信息
                    amapLocation.getCity();//城市信息
                    amapLocation.getDistrict();//城区信息
                    amapLocation.getStreet();//街道信息
                    amapLocation.getStreetNum();//街道门牌号信息
                    amapLocation.getCityCode();//城市编码
                    amapLocation.getAdCode();//地区编码
                    // The fix is persisted so the next opening of this page starts with it; each
                    // coordinate's text gets a "0" appended, so a longitude of 116.397 is stored,
                    // and kept in jd, as "116.3970".
                    sharedPreferences = getActivity().getSharedPreferences("dycdw", Context.MODE_PRIVATE);//读取
                    editor = sharedPreferences.edit();
                    editor.putString("jd", amapLocation.getLongitude()+"0");//jd
                    editor.putString("wd", amapLocation.getLatitude()+"0");//wd
                    editor.putString("caty", amapLocation.getCity());//caty
                    editor.putString("qu", amapLocation.getDistrict());//qu
                    editor.commit();
                    jd=amapLocation.getLongitude()+"0";//我的位置用最新定位
                    wd=amapLocation.getLatitude()+"0";

                    // The label change is posted through runOnUiThread so the view is touched on
                    // the main thread whatever thread delivers the fix.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null or empty district leaves the label at "点击定位", which sends the
                            // next tap to the permission dialog instead of saving 我的位置.
                            if(amapLocation.getDistrict()!=null&&!amapLocation.getDistrict().equals("")){
                                tv_dnwwz_dwwz.setText(""+amapLocation.getDistrict());
                            }else{
                                tv_dnwwz_dwwz.setText("点击定位");
                            }
                        }
                    });

                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView and fills the @ViewInject fields, so
        // those views exist before onViewCreated runs.
        return x.view().inject(this,inflater,container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // lb and JSShu come from the host activity's intent, not from fragment arguments; with no
        // extras both stay null.
        Intent intent=getActivity().getIntent();
        if(intent!=null){
            JSShu=intent.getStringExtra("cSxx");//取值省市县信息
            lb=intent.getStringExtra("lb");//取值 1 是出发地2是目的地
        }
        try {
            // The order matters: initView creates recsAdapter and reads uid, which initRmcs and
            // its callback use, and it wires the label that dinwei's listener writes to. A
            // JSONException from parsing JSShu in initView skips initRmcs and dinwei.
            initHttp();
            initView();
            initRmcs();
            dinwei();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private String appid,token;
    /**
     * Fetches appid and access_token from SHOQUANXX asynchronously; the province and city taps
     * send whatever these fields hold at the moment of the tap, and a body that is not a JSON
     * object is only printed.
     */
    private void initHttp() {
        OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid","YOUR_APP_ID")
                .params("token","YOUR_TOKEN")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            appid=object.optString("appid");
                            token=object.optString("access_token");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    private String uid;
    /**
     * Posts the stored uid and the device IMEI to REMENCHENSHI and, on success, rebuilds rmcslist
     * from the data array, mapping cityName to shortName along with id, longitude and latitude.
     */
    private void initRmcs() {
        OkGo.<String>post(HttpUrl.REMENCHENSHI)
                .params("uid",uid)
                .params("uniquec",MobileInfoUtil.getIMEI(getActivity()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // Only code "1" fills the hot-city grid, replacing what it showed.
                            if(object.optString("code").equals("1")){
                                JSONArray array = object.optJSONArray("data");
                                rmcslist.clear();
                                for (int i = 0; i <array.length(); i++) {
                                    JSONObject object1 = array.optJSONObject(i);
                                    CsGetset.DataBean bean = new CsGetset.DataBean();
                                    bean.setShortName(object1.optString("cityName"));
                                    bean.setId(object1.optString("id"));
                                    bean.setLongitude(object1.optString("longitude"));
                                    bean.setLatitude(object1.optString("latitude"));
                                    rmcslist.add(bean);
                                }
                                // recsAdapter wraps rmcslist itself, so this notify is all the
                                // grid needs to show the new cities.
                                recsAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Loads the cached fix and uid, binds the hot-city and province adapters, parses JSShu into
     * the province list, and nests the click handlers of the three-level drill-down.
     */
    private void initView() throws JSONException {

        sharedPreferences =getActivity().getSharedPreferences("dycdw", Context.MODE_PRIVATE);//读取
        editor = sharedPreferences.edit();
        caty=sharedPreferences.getString("caty",null);
        jd=sharedPreferences.getString("jd",null);
        wd=sharedPreferences.getString("wd",null);
        qu=sharedPreferences.getString("qu",null);
        tv_dnwwz_dwwz.setOnClickListener(this);
        //定位弹窗
        promptDialog=new PromptDialog(getActivity());
        // The fields now point at the uid file; the dycdw values were already copied into caty,
        // jd, wd and qu above.
        sharedPreferences = getActivity().getSharedPreferences("uid", Context.MODE_PRIVATE );//读取
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null );
        //热门城市
        recsAdapter = new RecsAdapter(getActivity(), rmcslist);
        grid_dnwxzwz_cs.setAdapter(recsAdapter);
        //省级列表
        sycsAdapter = new SycsAdapter(getActivity(), sycslist);
        list_censhi.setAdapter(sycsAdapter);
        grid_dnwxzwz_cs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // lb "1" writes the start keys to qd; any other value writes the destination keys,
                // prefixed with zd, to zd.
                if(lb.equals("1")){
                    //出发地
                    sharedPreferences = getActivity().getSharedPreferences("qd",Context.MODE_PRIVATE);//读取
                    editor = sharedPreferences.edit();
                    editor.putString("city",rmcslist.get(position).getShortName());//选择出发城市
                    editor.putString("latitude",rmcslist.get(position).getLatitude());//选择出发城市的wd
                    editor.putString("longitude",rmcslist.get(position).getLongitude());//选择出发城市的jd
                    editor.putString("qsid","");//清空qsid

                    // commit writes synchronously, so the choice is stored before finish() closes
                    // the host activity.
                    editor.commit();//提交
                    getActivity().finish();
                }else{
                    //目的地
                    sharedPreferences = getActivity().getSharedPreferences("zd",Context.MODE_PRIVATE);//读取
                    editor = sharedPreferences.edit();
                    editor.putString("zdcity",rmcslist.get(position).getShortName());//选择目的地城市
                    editor.putString("zdlatitude",rmcslist.get(position).getLatitude());//选择目的地城市的wd
                    editor.putString("zdlongitude",rmcslist.get(position).getLongitude());//选择目的地城市的jd
                    editor.putString("zsid","");//清空zsid
                    editor.commit();//提交
                    getActivity().finish();
                }
            }
        });
        //刷新省级列表
        if(JSShu!=null){
            JSONObject object = new JSONObject(JSShu);
            JSONArray array = object.getJSONArray("data");
            sycslist.clear();
            for (int i = 0; i <array.length(); i++) {
                CsGetset.DataBean bean = new CsGetset.DataBean();
                JSONObject object1 = array.optJSONObject(i);
                bean.setId(object1.optString("id"));
                bean.setShortName(object1.optString("shortName"));
                sycslist.add(bean);
            }
        }
        sycsAdapter.notifyDataSetChanged();
        list_censhi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击省级获取市
                listcs2.clear();listcs3.clear();
                if(adapter3!=null){
                    adapter3.notifyDataSetChanged();
                }
                // Asks HUOQUCHENGSHIXINXI for the children of the tapped province, passing its id
                // as aid together with the appid and token from initHttp; the entries in the
                // reply's data array are appended to listcs2.
                OkGo.<String>post(HttpUrl.HUOQUCHENGSHIXINXI)
                        .params("appid",appid)
                        .params("accesstoken",token)
                        .params("aid",sycslist.get(position).getId())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    JSONObject object = new JSONObject(response.body());
                                    JSONArray array = object.getJSONArray("data");
                                    for (int i = 0; i <array.length(); i++) {
                                        CsGetset1.DataBean bean = new CsGetset1.DataBean();
                                        JSONObject object1 = array.optJSONObject(i);
                                        bean.setId(object1.optString("id"));
                                        bean.setShortName(object1.optString("shortName"));
                                        listcs2.add(bean);

                                    }
                                    adapter2.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                // The adapter is bound in the same click handler that sent the request, and it
                // wraps listcs2, which the reply fills in place.
                adapter2 = new CsAdapter2(getActivity(), listcs2);

                list_censhi2.setAdapter(adapter2);

                adapter2.notifyDataSetChanged();
                // Registered anew on each province tap; it reuses the same endpoint one level
                // down, passing the tapped city's id as aid.
                list_censhi2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //再获取县级
                        listcs3.clear();
                        OkGo.<String>post(HttpUrl.HUOQUCHENGSHIXINXI)
                                .params("appid",appid)
                                .params("accesstoken",token)
                                .params("aid",listcs2.get(position).getId())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        try {
                                            JSONObject object = new JSONObject(response.body());
                                            JSONArray array = object.getJSONArray("data");
                                            for (int i = 0; i <array.length(); i++) {
                                                CsGetset2.DataBean bean = new CsGetset2.DataBean();
                                                JSONObject object1 = array.optJSONObject(i);
                                                bean.setId(object1.optString("id"));
                                                bean.setShortName(object1.optString("shortName"));
                                                // Unlike the city level, counties carry latitude and
                                                // longitude, since a county tap is what gets saved
                                                // as the chosen place.
                                                bean.setLatitude(object1.optString("latitude"));
                                                bean.setLongitude(object1.optString("longitude"));
                                                listcs3.add(bean);
                                            }
                                            adapter3.notifyDataSetChanged();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });

                        adapter3 = new CsAdapter3(getActivity(), listcs3);
                        list_censhi3.setAdapter(adapter3);
                        adapter3.notifyDataSetChanged();
                        list_censhi3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // Saves the tapped county's name and coordinates to qd or zd
                                // according to lb, exactly as a hot-city tap does, logs the name,
                                // and closes the host activity.
                                if(lb.equals("1")){
                                    //出发地
                                    sharedPreferences = getActivity().getSharedPreferences("qd",Context.MODE_PRIVATE);//读取
                                    editor = sharedPreferences.edit();
                                    editor.putString("city",listcs3.get(position).getShortName());//选择出发城市
                                    editor.putString("latitude",listcs3.get(position).getLatitude());//选择出发城市的wd
                                    editor.putString("longitude",listcs3.get(position).getLongitude());//选择出发城市的jd

                                    editor.putString("qsid","");//清空qsid
                                    editor.commit();//提交
                                    ViseLog.d("city1=="+listcs3.get(position).getShortName());
                                    getActivity().finish();
                                }else{
                                    //目的地
                                    sharedPreferences = getActivity().getSharedPreferences("zd",Context.MODE_PRIVATE);//读取
                                    editor = sharedPreferences.edit();
                                    editor.putString("zdcity",listcs3.get(position).getShortName());//选择目的地城市
                                    editor.putString("zdlatitude",listcs3.get(position).getLatitude());//选择目的地城市的wd
                                    editor.putString("zdlongitude",listcs3.get(position).getLongitude());//选择目的地城市的jd
                                    editor.putString("zsid","");//清空zsid
                                    editor.commit();//提交
                                    ViseLog.d("city2=="+listcs3.get(position).getShortName());
                                    getActivity().finish();
                                }
                            }
                        });

                    }
                });
            }
        });
    }

    /**
     * Starts continuous high-accuracy updates once per second, with address lookup and an 8000 ms
     * network timeout. Updates keep coming until onClick stops the client or the view is destroyed,
     * and each fix is written to dycdw.
     */
    private void dinwei() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(1000);
        //初始化定位
        mLocationClient = new AMapLocationClient(getActivity());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位监听的时间间隔为毫秒。
        mLocationOption.setInterval(1000);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置请求超时时间为毫秒。
        mLocationOption.setHttpTimeOut(8000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before dinwei ran, for example when initView
        // threw.
        if(mLocationClient!=null){
            mLocationClient.onDestroy();//销毁高德定位
        }
    }

    @Override
    public void onClick(View v) {
        // Only the location label is handled; other ids fall through to default.
        switch (v.getId()){
            case R.id.tv_dnwwz_dwwz:
                //弹窗确认后带权限弹出开启GPS模块
                if(tv_dnwwz_dwwz.getText().toString().equals("点击定位")){
                    PromptButton button = new PromptButton("确定", new PromptButtonListener() {
                        @Override
                        public void onClick(PromptButton button) {
                            // Without fine location permission it opens this app's details page in
                            // system settings; with the permission, the location source settings
                            // open instead.
                            if(ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
                                Uri uri = Uri.parse("package:" + mPackName);
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                                startActivity(intent);
                            }else {
                                //跳到开打GPS模块
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, GPS_REQUEST_CODE);
                            }
                        }
                    });
                    // Only the confirm button gets the highlight colour; the cancel button's
                    // listener is empty.
                    button.setFocusBacColor(Color.parseColor("#FAFAD2"));
                    promptDialog.showWarnAlert("你还没用打开定位权限或定位服务\n您需要打开吗？",new PromptButton("取消", new PromptButtonListener() {
                        @Override
                        public void onClick(PromptButton button) {

                        }
                    }),button);
                }else {
                    // jd and wd were read from the dycdw preferences when the view was set up, and
                    // each fix that arrives while this page is open updates them, so "我的位置"
                    // carries the latest fix.
                    ViseLog.d("lb==" +lb+
                            "\nlatitude==" + wd +
                            "\nlongitude==" +jd);
                    // Updates are stopped before the choice is saved and the page closes.
                    mLocationClient.stopLocation();//停止高德定位
                    if(lb.equals("1")){
                        //出发地
                        sharedPreferences = getActivity().getSharedPreferences("qd",Context.MODE_PRIVATE);//读取
                        editor = sharedPreferences.edit();
                        // The start is saved with the label "我的位置" instead of a city name, using
                        // wd as latitude and jd as longitude.
                        editor.putString("city","我的位置");//选择出发城市
                        editor.putString("latitude",wd);//选择出发城市的wd
                        editor.putString("longitude",jd);//选择出发城市的jd
                        editor.putString("qsid","");//清空qsid
                        editor.commit();//提交
                        getActivity().finish();
                    }else {
                        //目的地
                        sharedPreferences = getActivity().getSharedPreferences("zd",Context.MODE_PRIVATE);//读取
                        editor = sharedPreferences.edit();
                        // Same save for the destination, under the zd-prefixed keys in the zd
                        // file.
                        editor.putString("zdcity","我的位置");//选择目的地城市
                        editor.putString("zdlatitude",wd);//选择目的地城市的wd
                        editor.putString("zdlongitude",jd);//选择目的地城市的jd
                        editor.putString("zsid","");//清空zsid
                        editor.commit();//提交
                        getActivity().finish();
                    }
                }
                break;
            default:
                break;
        }
    }
}
