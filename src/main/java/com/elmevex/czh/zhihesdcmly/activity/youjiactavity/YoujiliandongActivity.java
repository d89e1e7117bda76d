/*
 * Loads one travel note's details by POSTing sid, uid and vid, then fills the title, author line,
 * body, picture, comment list and recommended list from the response. onCreate reads the stored
 * uid and the intent extras, binds the views and attaches both adapters to the activity's own
 * lists. Only then does it start the request, because the callback refills those same list objects
 * and notifies the adapters. Tapping the report label opens YonhuJbActivity with sid as yjid, and
 * the back label finishes the activity.
 */
package com.elmevex.czh.zhihesdcmly.activity.youjiactavity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.StatusBarUtils;
import com.elmevex.czh.zhihesdcmly.adapter.PenLunAdapter;
import com.elmevex.czh.zhihesdcmly.adapter.YoujitijianAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.YoujipinlunGetset;
import com.elmevex.czh.zhihesdcmly.getsetutils.Youjituijiangetset;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 游记详情：sid 游记id，vid 传入的用户id。显示正文、评论和推荐游记，可进入举报。
 */
@ContentView(R.layout.activity_youjiliandong)
public class YoujiliandongActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.tv_fanhui)
    private TextView tv_fanhui;
    @ViewInject(R.id.tv_bt)
    private TextView tv_bt;
    @ViewInject(R.id.tv_youji_jb)
    private TextView tv_youji_jb;
    @ViewInject(R.id.tv_youji_bt)
    private TextView tv_youji_bt;
    @ViewInject(R.id.tv_youji_zz)
    private TextView tv_youji_zz;
    @ViewInject(R.id.img_youji_tp)
    private ImageView img_youji_tp;
    @ViewInject(R.id.tv_youji_nr)
    private TextView tv_youji_nr;
    @ViewInject(R.id.list_youji_pl)
    private NoScrollListView list_youji_pl;
    @ViewInject(R.id.list_youji_tj)
    private NoScrollListView list_youji_tj;
    /**
     * sid and vid come from the launching intent, stay null if it lacks them, and are both sent as
     * request params.
     */
    private String sid;
    private String vid;
    /**
     * Stored user id from the "uid" preferences file, null when none was saved.
     */
    private String uid;
    /**
     * These lists are owned by this activity and handed to the adapters once. The callback must
     * clear and refill these same objects, since replacing them would leave the adapters showing
     * the old lists.
     */
    private List<YoujipinlunGetset.DataBean> listpl = new ArrayList<>();
    private List<Youjituijiangetset.DataBean.RecommendArticleBean> listtj = new ArrayList<>();
    private PenLunAdapter penLunAdapter;
    private YoujitijianAdapter youjitijianAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run first: it sets the content view from @ContentView and fills the
        // @ViewInject fields used below.
        x.view().inject(this);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.xbjys_color);
        SharedPreferences sharedPreferences = getSharedPreferences("uid", MODE_PRIVATE);
        uid = sharedPreferences.getString("uid", null);
        Intent intent = getIntent();
        if (intent != null) {
            sid = intent.getStringExtra("sid");
            vid = intent.getStringExtra("vid");
        }
        tv_bt.setText("游记详情");
        tv_fanhui.setOnClickListener(this);
        tv_youji_jb.setOnClickListener(this);
        penLunAdapter = new PenLunAdapter(this, listpl);
        list_youji_pl.setAdapter(penLunAdapter);
        youjitijianAdapter = new YoujitijianAdapter(this, listtj);
        list_youji_tj.setAdapter(youjitijianAdapter);
        // Started last so that both adapters exist when the response arrives.
        httpYjxq();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fanhui:
                finish();
                break;
            case R.id.tv_youji_jb://举报
                Intent intent = new Intent(this, YonhuJbActivity.class);
                intent.putExtra("yjid", sid);
                startActivity(intent);
                break;
        }
    }

    private void httpYjxq() {
        OkGo.<String>post(HttpUrl.YOUJIXIANGQING)
                .params("sid", sid)
                .params("uid", uid)
                .params("vid", vid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d("YOUJIXIANGQING==" + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Any code other than "1" leaves the screen as laid out, with both
                            // lists empty.
                            if (!jsonObject.optString("code").equals("1")) {
                                return;
                            }
                            JSONObject data = jsonObject.optJSONObject("data");
                            tv_youji_bt.setText(data.optString("title"));
                            tv_youji_zz.setText(data.optString("author") + "    " + data.optString("create_time"));
                            tv_youji_nr.setText(data.optString("content"));
                            String img1 = data.optString("img1");
                            // optString turns a JSON null into the text "null", so both that and
                            // an absent value hide the picture. Otherwise Picasso loads it and
                            // shows the zwsj drawable if the load fails.
                            if (img1.isEmpty() || img1.equals("null")) {
                                img_youji_tp.setVisibility(View.GONE);
                            } else {
                                Picasso.get().load(img1).error(R.drawable.zwsj).into(img_youji_tp);
                            }
                            Gson gson = new Gson();
                            listpl.clear();
                            // optString returns the comment array as JSON text, which Gson parses
                            // into beans. A missing key falls back to "[]" and gives an empty
                            // list.
                            listpl.addAll(gson.<List<YoujipinlunGetset.DataBean>>fromJson(data.optString("comment", "[]"),
                                    new TypeToken<List<YoujipinlunGetset.DataBean>>() {}.getType()));
                            listtj.clear();
                            listtj.addAll(gson.<List<Youjituijiangetset.DataBean.RecommendArticleBean>>fromJson(data.optString("recommend_article", "[]"),
                                    new TypeToken<List<Youjituijiangetset.DataBean.RecommendArticleBean>>() {}.getType()));
                            // Notifying after the refill makes each list redraw and be laid out
                            // again for its new row count.
                            penLunAdapter.notifyDataSetChanged();
                            youjitijianAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
