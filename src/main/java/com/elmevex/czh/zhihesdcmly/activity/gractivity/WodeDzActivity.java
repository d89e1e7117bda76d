/*
 * Lists the entries the stored user has liked in a ListView, and opens YoujiliandongActivity for a
 * tapped entry. Loading is a two-step chain: initHttp fetches appid and access_token with a GET,
 * and only on its success does httpWddz post those, with the uid, for page 1. Each object in the
 * response's data array becomes a YoujiGetset.DataBean appended to the list that initView handed
 * to the adapter, after which the adapter is told to refresh. A MyDialog stays up for the length
 * of the second request.
 */
package com.elmevex.czh.zhihesdcmly.activity.gractivity;

import android.app.Activity;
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
import com.elmevex.czh.zhihesdcmly.Utils.StatusBarUtils;
import com.elmevex.czh.zhihesdcmly.activity.youjiactavity.YoujiliandongActivity;
import com.elmevex.czh.zhihesdcmly.adapter.YoujiFragment_adapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.YoujiGetset;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.elmevex.czh.zhihesdcmly.view.MyDialog;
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

@ContentView(R.layout.activity_wodedz)
public class WodeDzActivity extends Activity implements View.OnClickListener{

    @ViewInject(R.id.img_bake)
    private ImageView imgBake;
    @ViewInject(R.id.list_wodedz_list)
    private ListView listView;
    @ViewInject(R.id.tv_bt)
    private TextView tvBt;
    /**
     * Backing list shared with the adapter; rows are only ever appended, so the adapter must be
     * notified after each batch.
     */
    private List<YoujiGetset.DataBean> list = new ArrayList<>();
    private YoujiFragment_adapter adapter;
    /**
     * Set in initHttp's callback; optString yields an empty string when a key is missing from the
     * response.
     */
    private String appid, token;
    private String uid;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private MyDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        StatusBarUtils.setWindowStatusBarColor(this,R.color.xbjys_color);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        sharedPreferences = getSharedPreferences("uid", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Null when nothing has been stored under the "uid" key.
        uid = sharedPreferences.getString("uid", null);
        // initView must come before initHttp: it creates the adapter that the request callback
        // later notifies.
        initView();

        initHttp(uid);
    }

    private void initHttp(final String uid) {
        OkGo.<String>get(HttpUrl.SHOQUANXX).params("appid","YOUR_APP_ID").params("token","YOUR_TOKEN").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.body());
                    appid = jsonObject.optString("appid");
                    token = jsonObject.optString("access_token");
                    // The second request starts only from here, so a failed first request or a
                    // non-JSON body leaves the list empty and never shows the dialog.
                    httpWddz(appid, token, uid, 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 我的点赞接口
     * @param appid
     * @param token
     * @param uid
     * @param page
     */
    private void httpWddz(String appid, String token, String uid, int page) {
// The dialog is kept in a field so the callbacks below can dismiss it on success as well as on
// error.
dialog = MyDialog.showDialog(this);
        dialog.show();
        // Asks for page 1 with size 20; no other page is requested from this screen.
        OkGo.<String>post(HttpUrl.HUIOQUYIZANWENZHANG).params("appid",appid).params("accesstoken",token).
                params("uid",uid).params("page",page).params("size","20").execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Dismissed before parsing, so a JSONException below cannot leave the
                        // dialog showing.
                        dialog.dismiss();
                        ViseLog.d(response.body());
                        try {
                            JSONObject object= new JSONObject(response.body());
                            // getJSONArray throws when "data" is absent or not an array, and the
                            // catch then leaves the list unchanged; a failure partway through the
                            // loop keeps the rows already added but skips the notify call.
                            JSONArray data = object.getJSONArray("data");
                            for (int i = 0; i <data.length(); i++) {
                                JSONObject jsonObject = data.getJSONObject(i);
                                YoujiGetset.DataBean dataBean = new YoujiGetset.DataBean();
                                // optString turns missing fields into empty strings, so these
                                // beans never hold null from the response.
                                dataBean.setAuthor(jsonObject.optString("author"));
                                dataBean.setCreate_time(jsonObject.optString("create_time"));
                                dataBean.setAvatar(jsonObject.optString("avatar"));
                                dataBean.setDesc(jsonObject.optString("desc"));
                                dataBean.setId(jsonObject.optString("id"));
                                dataBean.setImg1(jsonObject.optString("img1"));
                                dataBean.setImg2(jsonObject.optString("img2"));
                                dataBean.setImg3(jsonObject.optString("img3"));
                                dataBean.setTitle(jsonObject.optString("title"));
                                dataBean.setUid(jsonObject.optString("uid"));
                                dataBean.setView_time(jsonObject.optString("view_time"));
                                dataBean.setType(jsonObject.optString("type"));
                                dataBean.setPtotal(jsonObject.optString("ptotal"));
                                dataBean.setCtotal(jsonObject.optString("ctotal"));
                                list.add(dataBean);
                            }
                            // The list was changed in place, so a notify is all the ListView needs
                            // to show the new rows.
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Without this the dialog would stay up after a failed request, since
                        // onSuccess never runs.
                        dialog.dismiss();
                    }
                });
    }

    private void initView() {
        imgBake.setOnClickListener(this);
        tvBt.setText("我的点赞");
        adapter = new YoujiFragment_adapter(this, list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(WodeDzActivity.this, YoujiliandongActivity.class);
                // Position i indexes the same list the adapter displays, so it always picks the
                // tapped entry's id.
                intent.putExtra("sid", list.get(i).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back image is handled; other ids fall through.
        switch (view.getId()) {
            case R.id.img_bake:
                finish();
                break;
        }
    }
}
