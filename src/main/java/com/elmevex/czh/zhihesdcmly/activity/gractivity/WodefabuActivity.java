/*
 * Lists the current user's own published entries, opens a tapped entry in YoujiliandongActivity
 * only when its status is "2", and deletes an entry through MyDeleteListView's delete callback.
 * Data follows a two-step chain: initHttp gets appid and access_token, then httpZjfb posts them
 * with the uid for page 1 and appends each parsed Wdfbgetset.DataBean to the list shared with
 * WdfbAdapter. The appid and token saved by the first step are reused later by httpDelete, so a
 * delete made before they arrive sends them while they are still null. A successful delete removes
 * the row locally instead of reloading the list.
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
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.StatusBarUtils;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.activity.youjiactavity.YoujiliandongActivity;
import com.elmevex.czh.zhihesdcmly.adapter.WdfbAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.Wdfbgetset;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.elmevex.czh.zhihesdcmly.view.MyDeleteListView;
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

@ContentView(R.layout.activity_wodefabu)
public class WodefabuActivity extends Activity implements View.OnClickListener{

    @ViewInject(R.id.img_bake)
    private ImageView imgBake;
    @ViewInject(R.id.list_wdfblist_list)
    private MyDeleteListView listView;
    @ViewInject(R.id.tv_bt)
    private TextView tvBt;
    /**
     * Shared with WdfbAdapter and read by position in both the click and the delete callbacks.
     */
    private List<Wdfbgetset.DataBean> list = new ArrayList<>();
    private WdfbAdapter adapter;
    private String appid, token;
    private String uid;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private MyDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.xbjys_color);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // initView runs before uid is read; that works because the click listener reads the uid
        // field only when a row is tapped, after onCreate has set it.
        initView();
        sharedPreferences = getSharedPreferences("uid", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Null when nothing has been stored under the "uid" key.
        uid = sharedPreferences.getString("uid", null);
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
                    // The list request starts only after this succeeds; a failed or unparsable
                    // first response leaves the screen empty and never shows the dialog.
                    httpZjfb(appid, token, uid, 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 自己发布的游记接口
     * @param appid
     * @param token
     * @param uid
     * @param page
     */
    private void httpZjfb(String appid, String token, String uid, int page) {
        dialog = MyDialog.showDialog(this);
        dialog.show();
        // Asks for page 1 with size 20; no further pages are requested from this screen.
        OkGo.<String>post(HttpUrl.HUOQUZIJIFABU).params("appid",appid).params("accesstoken",token).
                params("uid",uid).params("page",page).params("size","20").execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        // Dismissed before parsing, so a JSONException below cannot leave the
                        // dialog showing.
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // getJSONArray throws when "data" is missing or not an array, leaving
                            // the list unchanged; a failure inside the loop keeps earlier rows but
                            // skips the notify call.
                            JSONArray data = object.getJSONArray("data");
                            for (int i = 0; i <data.length(); i++) {
                                JSONObject jsonObject = data.getJSONObject(i);
                                Wdfbgetset.DataBean dataBean = new Wdfbgetset.DataBean();
                                dataBean.setCreate_time(jsonObject.optString("create_time"));
                                dataBean.setDesc(jsonObject.optString("desc"));
                                dataBean.setId(jsonObject.optString("id"));
                                dataBean.setImg1(jsonObject.optString("img1"));
                                dataBean.setImg2(jsonObject.optString("img2"));
                                dataBean.setImg3(jsonObject.optString("img3"));
                                dataBean.setTitle(jsonObject.optString("title"));
                                // status decides in initView whether a row may be opened;
                                // optString gives an empty string when the key is absent, so
                                // parsed rows never hold a null status.
                                dataBean.setStatus(jsonObject.optString("status"));
                                dataBean.setStatus_text(jsonObject.optString("status_text"));
                                dataBean.setPtotal(jsonObject.optString("ptotal"));
                                dataBean.setCtotal(jsonObject.optString("ctotal"));
                                list.add(dataBean);
                            }
                            // The list was changed in place, so notifying the adapter is enough to
                            // redraw it.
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
        tvBt.setText("我的发布");
        imgBake.setOnClickListener(this);
        adapter = new WdfbAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only status "2" opens the detail screen; any other value, including an empty
                // string from a missing field, shows a toast instead.
                if (list.get(i).getStatus().equals("2")) {
                    Intent intent = new Intent(WodefabuActivity.this, YoujiliandongActivity.class);
                    intent.putExtra("sid", list.get(i).getId());
                    // Unlike the liked list, this screen also passes the user's uid, as the "vid"
                    // extra.
                    intent.putExtra("vid",uid);
                    startActivity(intent);
                }else {
                    Utils.getShowToast(WodefabuActivity.this,"还未审核或者未通过");
                }
            }
        });

        listView.setOnDeleteListener(new MyDeleteListView.OnDeleteListener() {
            @Override
            public void onDelete(int i) {
                // Passes the row's id for the server request and its position so httpDelete can
                // find the row locally.
                httpDelete(list.get(i).getId(), i);
            }
        });
    }

    /**
     * 删除接口
     * @param id
     * @param i
     */
    private void httpDelete(String id, final int i) {
        // The row itself is kept, as its index shifts when an earlier delete comes back first.
        final Wdfbgetset.DataBean row = list.get(i);
        // Sends the appid and token stored by initHttp rather than fetching new ones.
        OkGo.<String>post(HttpUrl.SHANCHUWENZHANG).params("appid", appid).params("accesstoken", token).
                params("uid", uid).params("aid", id).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    // Only code "1" counts as success; any other code, a non-JSON body or a failed
                    // request leaves the row in place with no message.
                    if (object.optString("code").equals("1")) {
                        Utils.getShowToast(WodefabuActivity.this,"删除成功");
                        // remove(Object) drops the first element equal to row; if it is already
                        // gone, nothing changes and the notify call just redraws.
                        list.remove(row);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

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
