/*
 * Searches scenic spots by a keyword and lets the user pick one as a route's start or end. The
 * keyword arrives as extra "sousuojg" and also becomes the title; lb decides which end is being
 * picked. initHttp first fetches an appid and access token, and only its success callback calls
 * httpqqjd, so the search never runs without them. Results fill the list behind the grid's
 * adapter, and tapping one stores its name, coordinates and id in SharedPreferences and closes the
 * screen.
 */
package com.elmevex.czh.zhihesdcmly.activity.dnwactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.adapter.dainiwanadapter.JdxzAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.RenlinGetset;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_dnwjdss)
public class DnwjqssActivity extends Activity implements View.OnClickListener {
    /**
     * Search keyword from extra "sousuojg"; sent as "kw" and shown as the title.
     */
    private String sousuojg;
    private JdxzAdapter sosuoAdapter;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Backing list shared with sosuoAdapter; the search callback appends to it and the click
     * handler reads from it by grid position.
     */
    private List<RenlinGetset.DataBean> list = new ArrayList<>();
    @ViewInject(R.id.img_bake)
    private ImageView img_bake;
    @ViewInject(R.id.tv_bt)
    private TextView tv_bt;
    @ViewInject(R.id.grid_dnwss_list)
    private GridView grid_dnwss_list;
    /**
     * Filled by the credential response in initHttp and passed on to httpqqjd together with appid.
     */
    private String token;
    private String appid;
    /**
     * Pick target from extra "lb": "1" means the start point, anything else the end point.
     */
    private String lb;
    private String uid;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        org.xutils.x.view().inject(this);
        Intent intent = getIntent();
        if (intent != null) {
            sousuojg = intent.getStringExtra("sousuojg");
            lb = intent.getStringExtra("lb");
        }
        // initHttp runs before initView, yet its callback arrives asynchronously after onCreate
        // returns, so sosuoAdapter exists by the time results are added.
        initHttp();
        initView();
    }
    private void initHttp() {
        OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid", "YOUR_APP_ID")
                .params("token", "YOUR_TOKEN")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Fields are read with optString, so a missing one yields an empty
                            // string rather than an exception.
                            JSONObject jsonObject = new JSONObject(response.body());
                            appid = jsonObject.optString("appid");
                            token = jsonObject.optString("access_token");
                            // Calling the search from inside this callback is what orders the two
                            // requests.
                            httpqqjd(appid, token, sousuojg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    private void httpqqjd(String appid, String token, String kw) {
        OkGo.<String>post(HttpUrl.XIANHSIXUANZHEJINDIAN)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("kw", kw)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Code "1" marks success; any other code shows the server's "msg" as a
                            // toast and leaves the list unchanged.
                            if (jsonObject.optString("code").equals("1")) {
                                JSONArray array = jsonObject.optJSONArray("data");
                                // Results are appended to any earlier entries, and each "spotimg"
                                // value is stored as the bean's image.
                                for (int i = 0; i < array.length(); i++) {
                                    RenlinGetset.DataBean dataBean = new RenlinGetset.DataBean();
                                    JSONObject optJSONObject = array.optJSONObject(i);
                                    dataBean.setSpotname(optJSONObject.optString("spotname"));
                                    dataBean.setId(optJSONObject.optString("id"));
                                    dataBean.setImg(optJSONObject.optString("spotimg"));
                                    dataBean.setLatitude(optJSONObject.optString("latitude"));
                                    dataBean.setLongitude(optJSONObject.optString("longitude"));
                                    list.add(dataBean);
                                }
                                // One notify after the loop redraws the grid once for the whole
                                // batch.
                                sosuoAdapter.notifyDataSetChanged();
                            } else {
                                Utils.getShowToast(DnwjqssActivity.this, "" + jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    private void initView() {
        if (img_bake != null || tv_bt != null) {
            img_bake.setOnClickListener(this);
            tv_bt.setText(sousuojg);
        }
        // The adapter wraps the same list instance, so later additions appear after
        // notifyDataSetChanged.
        sosuoAdapter = new JdxzAdapter(DnwjqssActivity.this, list);
        grid_dnwss_list.setAdapter(sosuoAdapter);
        grid_dnwss_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Start and end use separate preference files and distinct key names: "qd" with
                // city, latitude, longitude and qsid versus "zd" with zdcity, zdlatitude,
                // zdlongitude and zsid; code reading them must use the matching set.
                if (lb.equals("1")) {  //为1表示选择完起点
                    sharedPreferences = getSharedPreferences("qd", MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putString("city", list.get(position).getSpotname());
                    editor.putString("latitude", list.get(position).getLatitude());
                    editor.putString("longitude", list.get(position).getLongitude());
                    editor.putString("qsid", list.get(position).getId());
                    // commit writes synchronously, so the values are saved before finish returns
                    // to the previous screen.
                    editor.commit();
                    finish();
                } else {
                    sharedPreferences = getSharedPreferences("zd", MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putString("zdcity", list.get(position).getSpotname());
                    editor.putString("zdlatitude", list.get(position).getLatitude());
                    editor.putString("zdlongitude", list.get(position).getLongitude());
                    editor.putString("zsid", list.get(position).getId());
                    editor.commit();
                    finish();
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.img_bake :
                finish();
                break;
        }
    }
}
