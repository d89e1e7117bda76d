/*
 * Shows the detail of one route, lid, and lets the user step to the previous or next id in listid,
 * which is parsed from the listxlbxx text the caller passes. httpXlxq is the single refresh path:
 * it sets the title and an i/n counter, then posts lid, lb, the stored uid and
 * MobileInfoUtil.getIMEI to HttpUrl.XIANSHILUXIANBIANJI. On success it rebuilds list for
 * XlbxxAdapter. qiehuan only changes lid and clears index before calling it again.
 */
package com.elmevex.czh.zhihesdcmly.activity.xlbxxactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.MobileInfoUtil;
import com.elmevex.czh.zhihesdcmly.Utils.StatusBarUtils;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.adapter.XlbxxAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.XlbxxGetSet;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.google.gson.Gson;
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
 * 线路详情：lid 线路id，lb 1 我的线路 2 精选线路，listxlbxx 全部线路id（List.toString 文本），index 线路序号。
 */
@ContentView(R.layout.activity_xlbxx)
public class XlbXxActiivty extends Activity implements View.OnClickListener {
    @ViewInject(R.id.tv_fanhui)
    private TextView tv_fanhui;
    @ViewInject(R.id.tv_bt)
    private TextView tv_bt;
    @ViewInject(R.id.tv_xlbxx_syt)
    private TextView tv_xlbxx_syt;
    @ViewInject(R.id.tv_xlbxx_ys)
    private TextView tv_xlbxx_ys;
    @ViewInject(R.id.tv_xlbxx_xyt)
    private TextView tv_xlbxx_xyt;
    @ViewInject(R.id.tv_xlbxx_zlc)
    private TextView tv_xlbxx_zlc;
    @ViewInject(R.id.list_xlbxx)
    private ListView list_xlbxx;
    /**
     * lid is the id currently shown and changes on every step. index is used only for the title
     * and is dropped after the first step.
     */
    private String lid;
    private String lb;
    private String index;
    private String uid;
    private List<String> listid = new ArrayList<>();
    private List<XlbxxGetSet.DataBean.LineBean> list = new ArrayList<>();
    private XlbxxAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.xbjys_color);
        SharedPreferences sharedPreferences = getSharedPreferences("uid", MODE_PRIVATE);
        // uid is null when nothing is stored under "uid", and it is sent as is.
        uid = sharedPreferences.getString("uid", null);
        Intent intent = getIntent();
        if (intent != null) {
            lid = intent.getStringExtra("lid");
            lb = intent.getStringExtra("lb");
            index = intent.getStringExtra("index");
            String listxlbxx = intent.getStringExtra("listxlbxx");
            if (listxlbxx != null) {
                // Parses List.toString text. "[12, 34]" loses its brackets and spaces, becomes
                // "12,34" and yields two ids. "[]" becomes "", and its single empty piece is
                // skipped.
                for (String id : listxlbxx.replace("[", "").replace("]", "").replace(" ", "").split(",")) {
                    if (!id.isEmpty()) {
                        listid.add(id);
                    }
                }
            }
        }
        tv_fanhui.setOnClickListener(this);
        tv_xlbxx_syt.setOnClickListener(this);
        tv_xlbxx_xyt.setOnClickListener(this);
        adapter = new XlbxxAdapter(this, list);
        list_xlbxx.setAdapter(adapter);
        httpXlxq();
    }

    @Override
    public void onClick(View v) {
        // indexOf returns -1 when lid is not in listid, and then neither step button does
        // anything.
        int i = listid.indexOf(lid);
        switch (v.getId()) {
            case R.id.tv_fanhui:
                finish();
                break;
            case R.id.tv_xlbxx_syt://上一条
                if (i > 0) {
                    qiehuan(listid.get(i - 1));
                }
                break;
            case R.id.tv_xlbxx_xyt://下一条
                // The upper bound stops at the last id. With i at -1 the first test fails.
                if (i >= 0 && i < listid.size() - 1) {
                    qiehuan(listid.get(i + 1));
                }
                break;
        }
    }

    private void qiehuan(String id) {
        lid = id;
        // index labels only the route opened by the caller, so it is cleared here and the title
        // falls back to the lb-based text after a step.
        index = null;
        httpXlxq();
    }

    private void httpXlxq() {
        // Only lb "1" with a non-empty index shows the numbered title. Otherwise "2" has its own
        // title, and every other value gets the default.
        if ("1".equals(lb) && index != null && !index.isEmpty()) {
            tv_bt.setText("线路:" + index);
        } else {
            tv_bt.setText("2".equals(lb) ? "精选线路" : "线路详情");
        }
        int i = listid.indexOf(lid);
        // Shows the 1-based position: i = 1 in a list of three gives 2/3. An id outside the list
        // leaves the counter blank.
        tv_xlbxx_ys.setText(i >= 0 ? (i + 1) + "/" + listid.size() : "");
        OkGo.<String>post(HttpUrl.XIANSHILUXIANBIANJI)
                .params("lid", lid)
                .params("lb", lb)
                .params("uid", uid)
                .params("uniquec", MobileInfoUtil.getIMEI(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d("XIANSHILUXIANBIANJI==" + response.body());
                        // Cleared before parsing, so an error code or bad JSON leaves an empty
                        // list and not the previous route's entries.
                        list.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optString("code").equals("1")) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                JSONArray line = data.optJSONArray("line");
                                Gson gson = new Gson();
                                for (int i = 0; line != null && i < line.length(); i++) {
                                    JSONObject o = line.optJSONObject(i);
                                    // 天气是数组时转成文本，适配器自己解析
                                    if (o.optJSONArray("weather") != null) {
                                        o.put("weather", o.optJSONArray("weather").toString());
                                    }
                                    list.add(gson.fromJson(o.toString(), XlbxxGetSet.DataBean.LineBean.class));
                                }
                                // distance and total_price are shown as the server sends them;
                                // missing keys show as empty strings.
                                tv_xlbxx_zlc.setText("总里程：" + data.optString("distance") + "    总计：" + data.optString("total_price"));
                            } else {
                                Utils.getShowToast(XlbXxActiivty.this, jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try in every outcome, so the list view always reflects
                        // the cleared or rebuilt list.
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
