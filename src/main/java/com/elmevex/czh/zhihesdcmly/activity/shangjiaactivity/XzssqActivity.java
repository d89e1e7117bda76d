/*
 * Lets the user pick one area from a list the server returns. onCreate reads lbssq and aid from
 * the intent, sets the title from lbssq, binds an ArrayAdapter to listname and calls httpSsq.
 * httpSsq posts only aid to HttpUrl.HUOQUCHENGSHIXINXI and appends each entry's id and shortName.
 * Tapping a row returns that row's id as "aid" and its name with RESULT_OK.
 */
package com.elmevex.czh.zhihesdcmly.activity.shangjiaactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.StatusBarUtils;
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
 * 选择省市区：lbssq 1 省 2 市 3 区，aid 上一级id。选中后返回 aid 和 name。
 */
@ContentView(R.layout.activity_xzssq)
public class XzssqActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.tv_fanhui)
    private TextView tv_fanhui;
    @ViewInject(R.id.tv_bt)
    private TextView tv_bt;
    @ViewInject(R.id.list_xzssq)
    private ListView list_xzssq;
    private String lbssq;
    private String aid;
    /**
     * listid and listname are parallel lists: entry i of each comes from the same JSON object, so
     * one row position indexes both.
     */
    private List<String> listid = new ArrayList<>();
    private List<String> listname = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.xbjys_color);
        Intent intent = getIntent();
        if (intent != null) {
            lbssq = intent.getStringExtra("lbssq");
            aid = intent.getStringExtra("aid");
        }
        // Only "2" and "3" pick their own titles. "1", any other value and null all fall to the
        // default.
        tv_bt.setText("2".equals(lbssq) ? "选择市" : "3".equals(lbssq) ? "选择区" : "选择省");
        tv_fanhui.setOnClickListener(this);
        // The adapter wraps listname itself, so appending to that list and calling
        // notifyDataSetChanged is enough to refresh the rows.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, listname);
        list_xzssq.setAdapter(adapter);
        list_xzssq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("aid", listid.get(position));
                data.putExtra("name", listname.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        httpSsq();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fanhui:
                // Finishing without setResult gives the caller RESULT_CANCELED and no extras.
                finish();
                break;
        }
    }

    private void httpSsq() {
        OkGo.<String>post(HttpUrl.HUOQUCHENGSHIXINXI)
                .params("aid", aid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d("HUOQUCHENGSHIXINXI==" + response.body());
                        try {
                            JSONArray array = new JSONObject(response.body()).optJSONArray("data");
                            // A reply without a data array leaves both lists empty, but the
                            // adapter is still refreshed.
                            for (int i = 0; array != null && i < array.length(); i++) {
                                listid.add(array.optJSONObject(i).optString("id"));
                                listname.add(array.optJSONObject(i).optString("shortName"));
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
