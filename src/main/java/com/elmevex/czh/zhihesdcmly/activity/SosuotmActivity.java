/*
 * Shows search results for the keyword passed in the "ssnr" extra. onCreate reads that extra and
 * the stored uid; initHttp then fetches appid and access_token and chains httpSosuo, which posts
 * the keyword with the uid, the device IMEI and page 1. Parsed rows are appended to dataBeanList,
 * which SosuoXsAdapter displays, while a code of "2" or a missing data array shows the empty-state
 * image instead. Tapping a row opens a detail screen chosen by that row's type field.
 */
package com.elmevex.czh.zhihesdcmly.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.MobileInfoUtil;
import com.elmevex.czh.zhihesdcmly.Utils.StatusBarUtils;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.activity.youjiactavity.YoujiliandongActivity;
import com.elmevex.czh.zhihesdcmly.adapter.SosuoXsAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.SoSuoGetSet;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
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

/**
 * 功能模块: 搜索关键词相应详情列表
 */
@ContentView(R.layout.activity_sosuotm)
public class SosuotmActivity extends Activity implements View.OnClickListener {

    /**
     * Filled by x.view().inject(this) in onCreate and null before it.
     */
    @ViewInject(R.id.img_bake)
    private ImageView imgBake;
    @ViewInject(R.id.tv_bt)
    private TextView tvBt;
    @ViewInject(R.id.list_sosuo_tm)
    private ListView listView;

    /**
     * Empty-state image, made visible when the search returns no usable data.
     */
    @ViewInject(R.id.img_zwsj)
    private ImageView img_zwsj;
    private SosuoXsAdapter adapter;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Read from the "uid" preferences file, null when absent, and sent unchanged as the "uid"
     * parameter.
     */
    private String uid;

    private String appid;
    private String token;
    /**
     * Stays null when the intent carries no "ssnr" extra.
     */
    private String ssnr; //搜索内容

    /**
     * Created once and given to the adapter in initView; httpSosuo appends to it in place, so the
     * adapter must be notified afterwards.
     */
    private List<SoSuoGetSet.DataBean> dataBeanList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // ssnr must be read before initView, which puts it in the title, and before the request
        // chain, which sends it as the keyword.
        Intent intent = getIntent();
        if (intent!=null){
            ssnr = intent.getStringExtra("ssnr");
        }
        StatusBarUtils.setWindowStatusBarColor(this, R.color.xbjys_color);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        sharedPreferences = getSharedPreferences("uid", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null);
        // initView must run first, because the search callback calls notifyDataSetChanged on the
        // adapter it creates.
        initView();
        //请求网络
        initHttp();
    }

    /**
     * Only onSuccess is handled: a failed request shows nothing, and a malformed body is printed,
     * so the search is never sent.
     */
    private void initHttp() {
        OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid", "YOUR_APP_ID")
                .params("token", "YOUR_APP_TOKEN")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        try {
                            JSONObject object = new JSONObject(response.body());
                            appid = object.optString("appid");
                            token = object.optString("access_token");

                            httpSosuo(appid,token,uid,ssnr);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });

    }

    private void httpSosuo(String appid, String token, String uid, String text) {
        // The debug line labels the IMEI as "hint"; the same IMEI is sent below as "uniquec".
        ViseLog.d("\nappid=="+appid+"\nuid=="+uid+"\nhint=="+ MobileInfoUtil.getIMEI(SosuotmActivity.this)+"\ntext=="+text);
        // page is fixed at "1", so only the first page of results is ever requested.
        OkGo.<String>post(HttpUrl.SHUOSUOXIANSHI)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("uid", uid)
                .params("keyword", text)
                .params("uniquec", MobileInfoUtil.getIMEI(SosuotmActivity.this))
                .params("page", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        try {
                            JSONObject object = new JSONObject(response.body());

                            //这里记得返回的codde码值
                            if (object.optString("code").equals("2") || object.optJSONArray("data") == null){
                                // optJSONArray returns null when "data" is absent or is not an
                                // array, so either case lands here; the toast shows the server's
                                // "msg", or an empty string when there is none.
                                Utils.getShowToast(SosuotmActivity.this,object.optString("msg"));
                                img_zwsj.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }else {
                                listView.setVisibility(View.VISIBLE);


                                JSONArray data = object.optJSONArray("data");

                                for (int i = 0; i <data.length() ; i++) {

                                    JSONObject jsonObject = data.optJSONObject(i);

                                    // A new bean per row, so each list entry keeps its own fields;
                                    // atype is also copied here.
                                    SoSuoGetSet.DataBean dataBean = new SoSuoGetSet.DataBean();
                                    dataBean.setId(jsonObject.optString("id"));
                                    dataBean.setSpotname(jsonObject.optString("spotname"));
                                    dataBean.setAuthor(jsonObject.optString("author"));
                                    dataBean.setAvatar(jsonObject.optString("avatar"));
                                    dataBean.setCreate_time(jsonObject.optString("create_time"));
                                    dataBean.setDesc(jsonObject.optString("desc"));
                                    dataBean.setImg1(jsonObject.optString("img1"));
                                    dataBean.setImg2(jsonObject.optString("img2"));
                                    dataBean.setImg3(jsonObject.optString("img3"));
                                    dataBean.setIntroduce(jsonObject.optString("introduce"));
                                    dataBean.setLatitude(jsonObject.optString("latitude"));
                                    dataBean.setLongitude(jsonObject.optString("longitude"));
                                    dataBean.setSpotimg(jsonObject.optString("spotimg"));
                                    dataBean.setTitle(jsonObject.optString("title"));
                                    dataBean.setType(jsonObject.optString("type"));
                                    dataBean.setUid(jsonObject.optString("uid"));
                                    dataBean.setAtype(jsonObject.optString("atype"));


                                    dataBeanList.add(dataBean);


                                }
                            }
                            // This runs in both branches. Without results the list is unchanged, so
                            // only the rows added in the else branch need to appear.
                            adapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });


    }

    private void initView() {

        // String concatenation turns a null ssnr into the text "null" instead of throwing.
        tvBt.setText(""+ssnr);

        imgBake.setOnClickListener(this);

        adapter = new SosuoXsAdapter(this, dataBeanList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getType holds an optString result, which is never null ("" when absent), so
                // equals cannot throw here. Type "1" opens JindianJieShaoXXActivity with the id;
                // any other value, including "", opens YoujiliandongActivity with the id and the
                // row's uid as "vid".
                if (dataBeanList.get(position).getType().equals("1")){
                    Intent intent=new Intent(SosuotmActivity.this,JindianJieShaoXXActivity.class);
                    intent.putExtra("sid",dataBeanList.get(position).getId());
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(SosuotmActivity.this,YoujiliandongActivity.class);
                    intent.putExtra("sid",dataBeanList.get(position).getId());
                    intent.putExtra("vid",dataBeanList.get(position).getUid());
                    startActivity(intent);

                }

            }
        });



    }

    @Override
    public void onClick(View v) {

        // Only the back image registers this listener, so that is the only case.
        switch (v.getId()){

            case R.id.img_bake:

                finish();

                break;
        }
    }
}
