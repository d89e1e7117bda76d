/*
 * Shows a route screen that combines an AMap map with a page loaded in a WebView. onCreate injects
 * the views, hands savedInstanceState to the MapView, obtains the map and hides its zoom controls,
 * then initView configures the location marker and the WebView. The MapView is driven by
 * forwarding each activity lifecycle callback to it, and the back image closes the screen.
 */
package com.elmevex.czh.zhihesdcmly.activity.dnwactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_dainiwanluxian)
public class DainiwanluxianActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.img_you)
    private ImageView imgYou;
    @ViewInject(R.id.map_dnw)
    private MapView mMapView;
    @ViewInject(R.id.img_bake)
    private ImageView imgBake;
    @ViewInject(R.id.tv_bt)
    private TextView tvBt;
    @ViewInject(R.id.webView_dnw)
    private WebView webView;
    @ViewInject(R.id.progressbar_dnw_jd)
    private ProgressBar progressBar;
    @ViewInject(R.id.gride_dnw_xl)
    private GridView gride_dnw_xl;
    /**
     * Taken from mMapView once in onCreate; every later map call goes through it.
     */
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        org.xutils.x.view().inject(this);
        // The MapView must receive the activity's onCreate, with the saved state, before the map
        // is read from it; the injected field is only set after inject above.
        mMapView.onCreate(savedInstanceState);
        // 显示地图
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        UiSettings mapSettings = aMap.getUiSettings();
        mapSettings.setZoomControlsEnabled(false);
        initView();
    }
    @SuppressLint("JavascriptInterface")
    private void initView() {
        tvBt.setText("精选线路");
        imgBake.setOnClickListener(this);
        myLocationStyle = new MyLocationStyle();
        // Location updates are requested every 2000 ms.
        myLocationStyle.interval(2000);
        //隐藏定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        //设置我的位置是否显示,设置为false是把定位图标去掉
        aMap.setMyLocationEnabled(true);
        myLocationStyle.myLocationType(5);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_launcher)); //可以是一个资源id 也可以是一个BitmapDescriptor
        myLocationStyle.showMyLocation(true);
        // The style is applied to the map here, carrying the icon, type and visibility set on it
        // above.
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMapType(4);
        myLocationStyle.strokeColor(ContextCompat.getColor(this, R.color.beijin));
        //WebView加载web资源
        webView.loadUrl(HttpUrl.SHOURL + "ceshi/index2.html");
        // The JavaScript bridge is registered only on API 17 and later, under the name "android"
        // in page scripts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(this, "android");
        }

        // LOAD_NO_CACHE makes each load fetch the page from the network instead of a stored copy.
        WebSettings webSettings = webView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle override forwards to the MapView after the superclass call, so the map
        // pauses, resumes, saves state and releases resources together with the activity.
        mMapView.onDestroy();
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
        // Lets the map restore its own state through the bundle later handed to mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }
    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.img_bake:
                finish();
                break;

        }
    }

}
