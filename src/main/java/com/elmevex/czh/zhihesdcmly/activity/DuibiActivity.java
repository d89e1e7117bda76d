/*
 * Shows a comparison table of spots in a VHTableView, filled from two chained network calls.
 * onCreate injects the views, wires the back image and starts httpInit. httpInit sends a GET to
 * HttpUrl.SHOQUANXX, reads an appid and access token from the reply, and passes them with the
 * stored uid to httpLibiao. httpLibiao posts these values, the saved coordinates and a device code
 * to HttpUrl.JINDIANLIBIAO. It parses the returned spots into list, builds one row per column
 * title, and hands both to a VHTableAdapter.
 */
package com.elmevex.czh.zhihesdcmly.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.MobileInfoUtil;
import com.elmevex.czh.zhihesdcmly.adapter.VHTableAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.ShoyeFragmentLibiaogetset;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.elmevex.czh.zhihesdcmly.vhtableview.VHTableView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout comes from this annotation, so x.view().inject in onCreate must run before any
 * injected view is used.
 */
@ContentView(R.layout.activity_duibi)
public class DuibiActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.vht_table)
    private VHTableView vhTableView;
    @ViewInject(R.id.img_db_bake)
    private ImageView imgBake;
    /**
     * Filled only inside the POST success callback. Nothing clears it, so it holds the thirteen
     * titles once per successful parse.
     */
    private List<String> columnTitles = new ArrayList<>();
    private List<String> unusedTitles = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String uid;
    private String appid;
    private String token;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // The navigation bar colour is set only on API 21 and above, because setNavigationBarColor
        // does not exist below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)   //底部导航栏颜色
        {
            getWindow().setNavigationBarColor(Color.parseColor("#FFF8F8F9"));
        }
        // initView runs before the requests start, so the back button works while the data is
        // still loading.
        initView();
        initDuibi();
    }

    private String TAG = "DuibiActivity";

    private List<ShoyeFragmentLibiaogetset.DataBean> list = new ArrayList<>();
    private String longitude;
    private String latitude;

    private void initDuibi() {
        httpInit();
    }

    private void httpInit() {
        // The uid is read from the "uid" preferences file and may be null if it was never saved.
        // It is then passed on to httpLibiao unchanged.
        sharedPreferences = getSharedPreferences("uid", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null);
        GetRequest getRequest = OkGo.get(HttpUrl.SHOQUANXX);
        getRequest.params("appid", "YOUR_APP_ID");
        getRequest.params("token", "YOUR_TOKEN");
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                //解析
                try {
                    // optString returns an empty string for a missing key, so a reply without
                    // appid or access_token still triggers httpLibiao. A body that is not JSON
                    // goes to the catch block, and the second request is never sent.
                    JSONObject jsonObject = new JSONObject(response.body());
                    appid = jsonObject.optString("appid");
                    token = jsonObject.optString("access_token");
                    httpLibiao(appid, token, uid);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void httpLibiao(String appid, String accesstoken, String uid) {
        // The coordinates come from a different preferences file than the uid. Keys "jd" and "wd"
        // fill longitude and latitude, and either may be null.
        sharedPreferences = getSharedPreferences("dycdw", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        longitude = sharedPreferences.getString("jd", null);
        latitude = sharedPreferences.getString("wd", null);
        // The access token is written as "***" in this log line, while the other request values
        // are logged as they are.
        ViseLog.d(TAG + "手机识别码=" + MobileInfoUtil.getIMEI(this) + "\n" + "appid=" + appid + "\n" +
                "accesstoken==" + "***" + "\n" + "uid=" + uid + "\n" + "slongitude=" + longitude +
                "\n" + "slatitude" + latitude);
        PostRequest postRequest = OkGo.post(HttpUrl.JINDIANLIBIAO);
        postRequest.params("appid", appid);
        postRequest.params("accesstoken", accesstoken);
        postRequest.params("uid", uid);
        postRequest.params("slongitude", longitude);
        postRequest.params("slatitude", latitude);
        postRequest.params("uniquec", MobileInfoUtil.getIMEI(this));
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ViseLog.d(TAG + response.body());

                //解析
                try {
                    JSONObject jsonObject = new JSONObject(response.body());

                    // getJSONArray and the getString calls below throw if a key is missing. That
                    // skips the rest of the parse, so the table is never given an adapter. Only id
                    // and distance use optString and tolerate absence.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        ShoyeFragmentLibiaogetset.DataBean dataBean = new ShoyeFragmentLibiaogetset.DataBean();
                        dataBean.setId(object.optString("id"));
                        dataBean.setDistance(object.optString("distance"));
                        dataBean.setIntroduce(object.getString("introduce"));
                        dataBean.setLatitude(object.getString("latitude"));
                        dataBean.setLongitude(object.getString("longitude"));
                        dataBean.setSpotimg(object.getString("spotimg"));
                        dataBean.setSpotname(object.getString("spotname"));
                        list.add(dataBean);
                    }

                    // Each inner list is one table row: the title first, then one cell per parsed
                    // spot. For example, two spots give 13 rows of 3 strings each.
                    ArrayList<ArrayList<String>> rowList = new ArrayList<>();
                    columnTitles.add("时间");
                    columnTitles.add("路程");
                    columnTitles.add("周边景点");
                    columnTitles.add("特产");
                    columnTitles.add("景区评级");
                    columnTitles.add("门票");
                    columnTitles.add("区域");
                    columnTitles.add("景点类型");
                    columnTitles.add("建设时间");
                    columnTitles.add("开放时间");
                    columnTitles.add("闭园时间");
                    columnTitles.add("游玩季节");
                    columnTitles.add("游玩时间");
                    for (int i = 0; i < columnTitles.size(); i++) {
                        ArrayList<String> columnList = new ArrayList<>();
                        columnList.add(columnTitles.get(i));
                        for (int j = 0; j < list.size(); j++) {
                            // Every cell is a text built from the spot's name. The same text
                            // repeats in all 13 rows for a given spot.
                            columnList.add("第" + list.get(j).getSpotname() + "行第一列");
                        }

                        rowList.add(columnList);
                    }

                    // 填充列表数据
                    VHTableAdapter adapter = new VHTableAdapter(
                            DuibiActivity.this,
                            list,
                            rowList
                    );
                    // The adapter is set last, after the first-column and title flags, so the
                    // table is built with these settings already in place.
                    vhTableView.setFirstColumnIsMove(false);
                    vhTableView.setShowTitle(true);
                    vhTableView.setAdapter(adapter);

                } catch (JSONException e) {
                    ViseLog.d(TAG + "解错误");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed POST only logs the body. The table stays empty and no retry is made.
                super.onError(response);
                ViseLog.d(TAG + response.body());
            }
        });


    }

    private void initView() {
        imgBake.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back image is the only view registered with this listener. Tapping it closes the
            // activity.
            case R.id.img_db_bake:
                finish();
                break;
        }
    }
}
