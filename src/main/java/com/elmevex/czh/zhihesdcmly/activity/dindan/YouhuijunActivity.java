/*
 * Lists the user's coupons and opens a detail screen for the one tapped. onCreate binds the
 * adapter to the shared list first. initHttp then fetches an appid and access token and, only on
 * success, chains into httpYhj for page 1 of type "1". httpYhj appends the parsed coupons to the
 * list and refreshes the adapter. Tapping a row starts JindianJieShaoXXActivity with that coupon's
 * sid, using request code 199.
 */
package com.elmevex.czh.zhihesdcmly.activity.dindan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.activity.JindianJieShaoXXActivity;
import com.elmevex.czh.zhihesdcmly.adapter.YhjAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.Yhj_Getset;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_youhuijun)
public class YouhuijunActivity  extends Activity implements View.OnClickListener {
    @ViewInject(R.id.img_bake)
    private  ImageView imgBake;
    @ViewInject(R.id.tv_bt)
    private TextView tvBt;
    @ViewInject(R.id.list_yhj)
    private  ListView listView;
    private YhjAdapter yhjAdapter;
    private String appid,token;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Passed to YhjAdapter at creation; the response callback adds coupons to this same list and
     * then calls notifyDataSetChanged.
     */
    List<Yhj_Getset.DataBean> list=new ArrayList<>();
    private String uid;
    /**
     * Coupon type sent with the request; nothing here changes it from its initial value.
     */
    private String type="1";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置导航栏颜色
            getWindow().setNavigationBarColor(Color.parseColor("#FFFFFF"));
        }
        // initView runs before initHttp so that yhjAdapter exists when the response callback calls
        // notifyDataSetChanged.
        initView();
        initHttp();
    }
    private void initHttp() {
        sharedPreferences=  getSharedPreferences("uid", Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();
        // The uid is null if the key was never stored, and it is sent as the uid param of the
        // coupon request.
        uid=sharedPreferences.getString("uid",null);
        OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid","YOUR_APP_ID")
                .params("token","YOUR_TOKEN")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            // optString yields an empty string for a missing key, so a response
                            // without these fields still leads to a coupon request with empty
                            // credentials.
                            appid=jsonObject.optString("appid");
                            token=jsonObject.optString("access_token");
                            httpYhj(appid,token,1,type);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Requests one page of up to 20 coupons. Results are appended, so a call with the next page
     * would extend the list rather than replace it.
     */
    private void httpYhj(String appid,String token,int page,String  type){
        OkGo.<String>post(HttpUrl.YONHUSHUOYOUYOUHUIJUAN)
                .params("appid",appid)
                .params("accesstoken",token)
                .params("uid",uid)
                .params("type",type)
                .params("page",page)
                .params("size","20")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            // Any code other than "1", including a missing one, leaves the list
                            // unchanged without notice.
                            if(jsonObject.optString("code").equals("1")){
                                // The body is parsed a second time with Gson so that each element
                                // of the data array maps to a DataBean; for example, a data array
                                // of three objects adds three rows.
                                JsonArray  array = new JsonParser().parse(response.body()).getAsJsonObject().getAsJsonArray("data");
                                Gson gson = new Gson();
                                for (JsonElement element : array) {
                                    Yhj_Getset.DataBean coupon = gson.fromJson(element, new TypeToken<Yhj_Getset.DataBean>() {}.getType());
                                    list.add(coupon);
                                }
                                yhjAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    private void initView() {
        tvBt.setText("优惠卷");
        imgBake.setOnClickListener(this);
        yhjAdapter=new YhjAdapter(this,list);
        listView.setAdapter(yhjAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(YouhuijunActivity.this, JindianJieShaoXXActivity.class);
                // position is used directly as an index into list to pick the sid of the tapped
                // row.
                intent.putExtra("sid",list.get(position).getSid());
                startActivityForResult(intent,199);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_bake:
                finish();
                break;
        }
    }
}
