/*
 * Shows another user's profile: onCreate reads the logged-in id from the "uid" preferences and the
 * viewed id from the "vid" extra, then builds the three list adapters before any network call.
 * initHttp fetches an appid and access token, and its callback calls httpGzfs. httpGzfs fills the
 * header, the follow label and the avatar, toggles the empty-state images, and appends beans to
 * listb, listlj and listll, the lists given to the adapters. The follow button calls httpGuanzhu
 * with the appid, token and fid saved from those responses. The sticky layout's scroll position
 * recolors the three section tabs.
 */
package com.elmevex.czh.zhihesdcmly.activity.gractivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.activity.JindianJieShaoXXActivity;
import com.elmevex.czh.zhihesdcmly.activity.youjiactavity.NoScrollListView;
import com.elmevex.czh.zhihesdcmly.activity.youjiactavity.YoujiliandongActivity;
import com.elmevex.czh.zhihesdcmly.adapter.yonhuadapter.BijiyhAdapter;
import com.elmevex.czh.zhihesdcmly.adapter.yonhuadapter.YonhuljAdapter;
import com.elmevex.czh.zhihesdcmly.adapter.yonhuadapter.YonhullAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.Yonhu_Getset;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.elmevex.czh.zhihesdcmly.view.MyGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;
import com.vise.log.ViseLog;
import com.wkp.sticklayout_lib.widget.StickLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_yonhu)
public class YonhuActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.img_bake)
    private ImageView imgBake;
    @ViewInject(R.id.tv_bt)
    private TextView tvBt;
    @ViewInject(R.id.tv_yonhu_jdll)
    private TextView tvJdll;
    @ViewInject(R.id.grid_yonhu_grid)
    private MyGridView jdllding;
    private ArrayAdapter<String> mAdapter;
    @ViewInject(R.id.tv_yonhu_yj)
    private TextView tvYj;
    @ViewInject(R.id.tv_yonhu_ywjd)
    private TextView tvYwjd;
    @ViewInject(R.id.tv_yonhu_ywjdding)
    private TextView tvYwjdding;
    @ViewInject(R.id.tv_yonhu_jdllding)
    private TextView tvJdllding;
    @ViewInject(R.id.ll_yonhu_yj)
    private LinearLayout llYj;
    @ViewInject(R.id.sl_yh)
    private StickLayout mSl;
    @ViewInject(R.id.img_yonhu_tx)
    private CircleImageView img_tx;
    @ViewInject(R.id.tv_yonhu_fss)
    private TextView tv_fss;
    @ViewInject(R.id.tv_yonhu_gzs)
    private TextView tv_gzs;
    @ViewInject(R.id.tv_yonhu_gz)
    private TextView tv_gz;
    @ViewInject(R.id.tv_yonhu_nc)
    private TextView tv_nc;
    @ViewInject(R.id.tv_yonhu_qbyj)
    private TextView tv_qbyj;
    @ViewInject(R.id.tv_yonhu_qblljd)
    private TextView tv_yonhu_qblljd;
    @ViewInject(R.id.tv_yonhu_qbyhjd)
    private TextView tv_yonhu_qbyhjd;
    @ViewInject(R.id.tv_yonhu_fks)
    private TextView tv_yonhu_fks;
    @ViewInject(R.id.tv_yonhu_qianming)
    private TextView tv_qm;
    private List<String> mDatas = new ArrayList<>();
    @ViewInject(R.id.list_yonhu_yj)
    private NoScrollListView listView;
    /**
     * Renders listb in the NoScrollListView; it is created in initView, so it exists before the
     * profile callback calls notifyDataSetChanged on it.
     */
    private BijiyhAdapter bijiyhAdapter;
    private List<Yonhu_Getset.DataBean.ArticleInfoBean> listb = new ArrayList<>();
    /**
     * appid and token are set only by the initHttp response and reused by httpGuanzhu, so a follow
     * request sent before that response carries null values.
     */
    private String appid;
    private String token;
    /**
     * Id of the profile being viewed, taken from the "vid" extra; stays null when the extra is
     * absent.
     */
    private String vid;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    /**
     * Logged-in id from preferences; null when no "uid" key is stored, which onClick treats as not
     * logged in.
     */
    private String uid;
    /**
     * Set from the profile's "id" field and sent as "fid" in follow requests.
     */
    private String fid;
    /**
     * listlj feeds yonhuljAdapter on myGridView (spot_info), and listll feeds yonhullAdapter on
     * jdllding (spot_history).
     */
    private List<Yonhu_Getset.DataBean.SpotInfoBean> listlj = new ArrayList<>();
    private List<Yonhu_Getset.DataBean.SpotHistoryBean> listll = new ArrayList<>();
    private YonhuljAdapter yonhuljAdapter;
    @ViewInject(R.id.grid_shoye_grid)
    private MyGridView myGridView;
    private YonhullAdapter yonhullAdapter;
    @ViewInject(R.id.img_lljd_zwsj)
    private ImageView img_lljd_zwsj;
    @ViewInject(R.id.img_ywjd_zwsj)
    private ImageView img_ywjd_zwsj;
    @ViewInject(R.id.img_yj_zwsj)
    private ImageView img_yj_zwsj;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which calls methods on the injected views.
        x.view().inject(this);
        // Window.setNavigationBarColor exists only from API 21 (Lollipop), so older devices keep
        // the default bar.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor("#FFF8F8F9"));
        }
        sharedPreferences = getSharedPreferences("uid",MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // getString returns the null default when the key is missing, which makes uid the login
        // check used later.
        uid = sharedPreferences.getString("uid",null);
        Intent intent = getIntent();
        if (intent!=null){
            vid = intent.getStringExtra("vid");
        }
        // initView must come first: the network callbacks call notifyDataSetChanged on adapters
        // that initView creates.
        initView();
        initHttp();
    }
    /**
     * 获取个性签名等
     * */
    private void initHttp() {
        // Only onSuccess is overridden, so if this request fails, httpGzfs is never called and the
        // page stays unfilled.
        OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid", "YOUR_APP_ID")
                .params("token", "YOUR_TOKEN")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject01 = new JSONObject(response.body());
                            // optString returns "" for missing keys, so httpGzfs still runs with
                            // empty credentials instead of failing here.
                            appid = jsonObject01.optString("appid");
                            token = jsonObject01.optString("access_token");
                            // The profile request is started from this callback because it needs
                            // the appid and token parsed just above.
                            httpGzfs(appid, token, uid, vid);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts the profile request. As written, the "uid" parameter carries vid and the "vid"
     * parameter carries uid. The response's "data" object drives every part of the page.
     */
    private void httpGzfs(String appid, String token, String uid, String vid) {
        // The access token is masked in the log.
        ViseLog.d("\nappid=="+appid+"\naccesstoken==***"+"\nuid=="+uid+"\nvid=="+vid+"\nlimit==10");

        OkGo.<String>post(HttpUrl.YONHUGERENZHONGXING)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("uid",vid)
                .params("vid", uid)
                .params("limit","11")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());//解析
                            // getString throws JSONException when "data" is absent, which jumps to
                            // the catch and leaves the page empty; the string is parsed again with
                            // Gson below.
                            String data = jsonObject.getString("data");
                            JSONObject jsonObject02 =  jsonObject.optJSONObject("data");
                            tv_nc.setText(jsonObject02.optString("nickname"));
                            tv_qm.setText(jsonObject02.optString("sign"));
                            tv_gzs.setText(jsonObject02.optString("follow"));
                            tv_fss.setText(jsonObject02.optString("fans"));
                            tv_yonhu_fks.setText(jsonObject02.optString("viewer") + "");
                            fid = jsonObject02.optString("id");
                            // Maps is_follow to the button label: "2" gives 关注, "1" gives 已关注, "0"
                            // gives 未登录. Any other value leaves the label unchanged. onClick
                            // compares against these exact strings.
                            if (jsonObject02.optString("is_follow").equals("2")) {
                                tv_gz.setText("关注");
                            } else {
                                if (jsonObject02.optString("is_follow").equals("1")) {
                                    tv_gz.setText("已关注");
                                }else {
                                    if (jsonObject02.optString("is_follow").equals("0")){
                                        tv_gz.setText("未登录");
                                    }
                                }
                            }
                            // getJSONArray throws if any of the three arrays is missing,
                            // abandoning all list updates below.
                            JSONArray articleInfo = jsonObject02.getJSONArray("article_info");
                            JSONArray spotInfo = jsonObject02.getJSONArray("spot_info");
                            JSONArray spotHistory = jsonObject02.getJSONArray("spot_history");
                            // An empty array shows the empty-state image and hides the "all" link;
                            // any non-empty array hides both. For example, length 3 fails the
                            // first test, passes ">= 1", and sets both views to GONE.
                            if(articleInfo.length()<=0){
                                img_yj_zwsj.setVisibility(View.VISIBLE);
                                tv_qbyj.setVisibility(View.GONE);
                            }else {
                                if (articleInfo.length()>=1){
                                    tv_qbyj.setVisibility(View.GONE);
                                    img_yj_zwsj.setVisibility(View.GONE);
                                }else {
                                    if (articleInfo.length()>=10){
                                        tv_qbyj.setVisibility(View.VISIBLE);
                                        img_yj_zwsj.setVisibility(View.GONE);
                                    }
                                }
                            }

                            // Same visibility rule for the spot_info section.
                            if (spotInfo.length()<=0){
                                img_ywjd_zwsj.setVisibility(View.VISIBLE);
                                tv_yonhu_qbyhjd.setVisibility(View.GONE);
                            }else {
                                if (spotInfo.length()>=1){
                                    tv_yonhu_qbyhjd.setVisibility(View.GONE);
                                    img_ywjd_zwsj.setVisibility(View.GONE);
                                }else{
                                    if (spotInfo.length()>=10){
                                        tv_yonhu_qbyhjd.setVisibility(View.VISIBLE);
                                        img_ywjd_zwsj.setVisibility(View.GONE);
                                    }
                                }
                            }

                            // Same visibility rule for the spot_history section.
                            if (spotHistory.length()<=0){
                                img_lljd_zwsj.setVisibility(View.VISIBLE);
                                tv_yonhu_qblljd.setVisibility(View.GONE);
                            }else {
                                if (spotHistory.length()>=1){
                                    tv_yonhu_qblljd.setVisibility(View.GONE);
                                    img_lljd_zwsj.setVisibility(View.GONE);
                                }else {
                                    if (spotHistory.length()>=10){
                                        tv_yonhu_qblljd.setVisibility(View.VISIBLE);
                                        img_lljd_zwsj.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // Picasso loads the avatar URL asynchronously into the circular view
                            // and falls back to R.drawable.logos if the load fails.
                            Picasso.get().load(jsonObject02.optString("avatar"))
                                    .error(R.drawable.logos)
                                    .into(img_tx);
                            // The raw "data" string is re-parsed into a Gson tree so each
                            // spot_info element can be mapped onto SpotInfoBean by field name.
                            JsonParser parser = new JsonParser();
                            JsonElement el = parser.parse(data);//解析json数据为jsonElement，
                            JsonObject rootobj = el.getAsJsonObject();
                            JsonArray jarray = rootobj.getAsJsonArray("spot_info");//获取节点为spot_info的jsonArray
                            Gson gson = new Gson();
                            //遍历json
                            for (JsonElement element : jarray) {
                                //这里就用到了Gson
                                Yonhu_Getset.DataBean.SpotInfoBean bean = gson.fromJson(element, new TypeToken<Yonhu_Getset.DataBean.SpotInfoBean>() {
                                }.getType());
                                // Beans are appended to listlj, the list handed to yonhuljAdapter
                                // in initView, and nothing here clears entries from an earlier
                                // call.
                                listlj.add(bean);
                            }
                            // Tells the grid to redraw from listlj now that it holds the parsed
                            // items.
                            yonhuljAdapter.notifyDataSetChanged();

                            JsonParser parser1 = new JsonParser();
                            JsonElement el1 = parser1.parse(data);//解析json数据为jsonElement，
                            JsonObject rootobj1 = el1.getAsJsonObject();
                            // getAsJsonArray returns null when the key is absent, but the org.json
                            // check above has already required spot_history.
                            JsonArray jarray1 = rootobj1.getAsJsonArray("spot_history");//获取节点为spot_history的jsonArray
                            Gson gson1 = new Gson();
                            //遍历json
                            for (JsonElement element : jarray1) {
                                //这里就用到了Gson
                                Yonhu_Getset.DataBean.SpotHistoryBean spotHistoryBean = gson1.fromJson(element, new TypeToken<Yonhu_Getset.DataBean.SpotHistoryBean>() {
                                }.getType());
                                listll.add(spotHistoryBean);
                            }
                            yonhullAdapter.notifyDataSetChanged();
                            // Article beans are built field by field with optString, so any
                            // missing field becomes "" rather than null.
                            JSONArray articel = jsonObject02.getJSONArray("article_info");
                            for (int i = 0; i < articel.length(); i++) {
                                JSONObject jsonObject3 = articel.getJSONObject(i);
                                Yonhu_Getset.DataBean.ArticleInfoBean articleInfoBean = new Yonhu_Getset.DataBean.ArticleInfoBean();
                                articleInfoBean.setCreate_time(jsonObject3.optString("create_time"));
                                articleInfoBean.setDesc(jsonObject3.optString("desc"));
                                articleInfoBean.setId(jsonObject3.optString("id"));
                                articleInfoBean.setImg1(jsonObject3.optString("img1"));
                                articleInfoBean.setImg2(jsonObject3.optString("img2"));
                                articleInfoBean.setImg3(jsonObject3.optString("img3"));
                                articleInfoBean.setTitle(jsonObject3.optString("title"));
                                articleInfoBean.setView_time(jsonObject3.optString("view_time"));
                                articleInfoBean.setType(jsonObject3.optString("type"));
                                listb.add(articleInfoBean);
                            }

                            // Redraws the article list from listb, whose positions match the
                            // list's click indexes.
                            bijiyhAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sets the title, wires every click target to onClick, binds each list to its backing list,
     * and installs the scroll listener that recolors the tabs.
     */
    private void initView() {
        tvBt.setText("用户资料");
        imgBake.setOnClickListener(this);
        tvJdll.setOnClickListener(this);
        tvYj.setOnClickListener(this);
        tvYwjd.setOnClickListener(this);
        tv_qbyj.setOnClickListener(this);
        tv_yonhu_qbyhjd.setOnClickListener(this);
        tv_yonhu_qblljd.setOnClickListener(this);
        tv_gz.setOnClickListener(this);
        bijiyhAdapter = new BijiyhAdapter(YonhuActivity.this, listb);
        listView.setAdapter(bijiyhAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position indexes listb directly, and the article id is passed as the
                // "sid" extra.
                Intent intent = new Intent(YonhuActivity.this, YoujiliandongActivity.class);
                intent.putExtra("sid",listb.get(i).getId());
                startActivity(intent);
            }
        });
        yonhuljAdapter = new YonhuljAdapter(YonhuActivity.this, listlj);
        myGridView.setAdapter(yonhuljAdapter);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the spot detail screen with the spot's id as "sid", started for a result
                // with request code 199.
                Intent intent = new Intent(YonhuActivity.this, JindianJieShaoXXActivity.class);
                intent.putExtra("sid",listlj.get(i).getId());
                startActivityForResult(intent,199);
            }
        });
        yonhullAdapter = new YonhullAdapter(YonhuActivity.this, listll);
        jdllding.setAdapter(yonhullAdapter);
        jdllding.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same detail screen for the history grid, indexed into listll.
                Intent intent = new Intent(YonhuActivity.this, JindianJieShaoXXActivity.class);
                intent.putExtra("sid",listll.get(i).getId());
                startActivityForResult(intent,199);
            }
        });
        // Position 2 highlights tvYj, 3 highlights tvYwjd, and 6 or more highlights tvJdll. Each
        // highlight uses "#009944" for the chosen tab and "#666666" for the other two. Positions
        // 0, 1, 4 and 5 leave the colors as they were.
        mSl.setOnScrollChangeListener(new StickLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChange(StickLayout stickLayout, View mHeaderView, final int position, int dx, int dy, int totalX, int totalY) {

                ViseLog.d(position);

                // runOnUiThread runs the block at once when already on the UI thread and otherwise
                // posts it there, so the view updates happen on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (position == 2) {
                            tvYj.setTextColor(Color.parseColor("#009944"));
                            tvYwjd.setTextColor(Color.parseColor("#666666"));
                            tvJdll.setTextColor(Color.parseColor("#666666"));
                        } else {
                            if (position == 3) {
                                tvYj.setTextColor(Color.parseColor("#666666"));
                                tvYwjd.setTextColor(Color.parseColor("#009944"));
                                tvJdll.setTextColor(Color.parseColor("#666666"));
                            } else {
                                if (position >= 6) {
                                    tvYj.setTextColor(Color.parseColor("#666666"));
                                    tvYwjd.setTextColor(Color.parseColor("#666666"));
                                    tvJdll.setTextColor(Color.parseColor("#009944"));
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The three tab labels scroll the StickLayout to their section's anchor view, and the
        // follow label starts a follow or unfollow request.
        switch (view.getId()) {
            case R.id.img_bake:
                finish();
                break;
            case R.id.tv_yonhu_jdll:
                mSl.scrollToView(tvJdllding);
                break;
            case R.id.tv_yonhu_yj:
                mSl.scrollToView(llYj);
                break;
            case R.id.tv_yonhu_ywjd:
                mSl.scrollToView(tvYwjdding);
                break;
            case R.id.tv_yonhu_gz:
                //关注
                if(uid==null){
                    Utils.getDialog(this,"请登录","点击关注需要登陆过后才可以使用\n是否进行登录");
                return;}
                // The label text decides the request: 关注 sends type "2", 已关注 sends type "1", and
                // 未登录 shows the login dialog. Any other text, such as the label before the profile
                // has loaded, shows the failure toast.
                if (tv_gz.getText().toString().equals("关注")) {
                    httpGuanzhu("2");
                } else {
                    if (tv_gz.getText().toString().equals("未登录")){
                        Utils.getDialog(this,"请登录","点击关注需要登陆过后才可以使用\n是否进行登录");
                        return;
                    }else {
                        if (tv_gz.getText().toString().equals("已关注")) {
                            //取消关注
                            httpGuanzhu("1");
                        } else {
                            Utils.getShowToast(this, "关注失败，请稍后重试");
                        }
                    }

                }
                break;
        }
    }

    /**
     * Sends the follow change for fid with ftype fixed at "2". The label flips only when the
     * response code is "1", so it keeps matching the server state that onClick reads back. Code
     * "5" shows 不能关注自己, and any other code shows the generic failure toast.
     */
    private void httpGuanzhu(final String type) {
        OkGo.<String>post(HttpUrl.YONHUGUANGZHU)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("uid", uid)
                .params("fid", fid)
                .params("type", type)  //1 取消关注，2 关注
                .params("ftype", "2")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.optString("code");
                            if (code.equals("1")) {
                                if (type.equals("1")) {
                                    // Unfollow succeeded, so the next tap will send a follow
                                    // request.
                                    tv_gz.setText("关注");
                                } else {
                                    if (type.equals("2")) {
                                        tv_gz.setText("已关注");
                                    }
                                }
                            } else {
                                if (code.equals("5")){
                                    Utils.getShowToast(YonhuActivity.this,"不能关注自己");
                                }else{
                                    Utils.getShowToast(YonhuActivity.this, "关注失败，请稍后重试");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
