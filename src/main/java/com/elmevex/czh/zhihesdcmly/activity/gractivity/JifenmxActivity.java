/*
 * Shows the user's points detail: a balance passed in the "sz" extra and a list of point records.
 * onCreate reads the extra, colours the status bar, then binds the adapter before starting
 * requests. initHttp reads uid from preferences, fetches an appid and token from
 * HttpUrl.SHOQUANXX, then posts to HttpUrl.YONHUJIFENXQ. Each "data" entry becomes a
 * JifenGetSet.DataBean appended to list. list is shared with YueAdapter, so it is filled in place
 * and the adapter is notified.
 */
package com.elmevex.czh.zhihesdcmly.activity.gractivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.StatusBarUtils;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.adapter.gerenadapter.YueAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.JifenGetSet;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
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
 * 作用：积分明细Activity
 */
@ContentView(R.layout.activity_jifenmx)
public class JifenmxActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.img_bake)
    private ImageView imgBake;
    @ViewInject(R.id.tv_bt)
    private TextView tvBt;
    @ViewInject(R.id.img_jf_ye)
    private ImageView img_jf_ye;//图片
    @ViewInject(R.id.tv_jf_ye)
    private TextView tv_jf_ye;//积分余额
    @ViewInject(R.id.tv_jf_cz)
    private TextView tv_jf_cz;//充值
    @ViewInject(R.id.list_jf)
    private ListView list_jf;//展示
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    /**
     * Balance text from the "sz" extra, displayed as received without parsing.
     */
    private String sz;
    private String lb;
    private String qfsl;
    /**
     * Never assigned in this class, so YueAdapter receives null for this argument.
     */
    private String lx;
    private String uid;
    /**
     * The same instance is held by the adapter. Rows are appended and never cleared, so each
     * successful load adds to what is already shown.
     */
    private List<JifenGetSet.DataBean> list = new ArrayList<>();
    private YueAdapter adapter;
    private String appid;
    private String token;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        Intent intent = getIntent();
        if (intent != null) {
            sz = intent.getStringExtra("sz");
        }
        StatusBarUtils.setWindowStatusBarColor(this, R.color.xbjys_color);
        View decor = getWindow().getDecorView();
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this call clears any system UI flags set on the decor
        // view.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // The adapter must exist before the response callback calls notifyDataSetChanged, so
        // initView runs before initHttp.
        initView();
        initHttp();


    }

    private void initHttp() {
        // uid comes from the private "uid" preferences file and is null if it was never saved.
        sharedPreferences = getSharedPreferences("uid", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null);

        GetRequest<String> getRequest = OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid", "YOUR_APP_ID")
                .params("token", "YOUR_APP_TOKEN");
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    appid = jsonObject.optString("appid");
                    token = jsonObject.optString("access_token");
                    httpYejf(appid, token, uid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Loads the user's point records. Code "1" maps every "data" element into a bean, and any
     * other code shows the server's "msg" as a toast.
     */
    private void httpYejf(String appid, String token, String uid) {
        PostRequest<String> postRequest = OkGo.<String>post(HttpUrl.YONHUJIFENXQ)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("uid", uid);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ViseLog.d(response.body());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.optString("code").equals("1")) {
                        {
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // optString gives "" for any field a record lacks, so beans never
                                // hold null strings.
                                JSONObject obj = jsonArray.optJSONObject(i);
                                JifenGetSet.DataBean dataBean = new JifenGetSet.DataBean();
                                dataBean.setCreate_time(obj.optString("create_time"));
                                dataBean.setCreate_time_str(obj.optString("create_time_str"));
                                dataBean.setId(obj.optString("id"));
                                dataBean.setImg(obj.optString("img"));
                                dataBean.setNickname(obj.optString("nickname"));
                                dataBean.setNumber(obj.optString("number"));
                                dataBean.setType(obj.optString("type"));
                                dataBean.setType_text(obj.optString("type_text"));
                                dataBean.setUser_id(obj.optString("user_id"));
                                list.add(dataBean);

                            }
                            // Notified once after the whole batch is added, so the list redraws a
                            // single time.
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // The "" + prefix makes the message argument a String built from the "msg"
                        // field.
                        Utils.getShowToast(JifenmxActivity.this,""+jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Binds the balance text and connects the shared list to the adapter; the rows arrive later
     * from httpYejf.
     */
    private void initView() {
        imgBake.setOnClickListener(this);
        tv_jf_ye.setText(sz);
        adapter = new YueAdapter(this, list, lx);
        list_jf.setAdapter(adapter);

    }


    @Override
    public void onClick(View view) {
        // Only the back image is registered as a click source, and it closes the screen.
        switch (view.getId()) {
            case R.id.img_bake:
                finish();
                break;
        }

    }
}
