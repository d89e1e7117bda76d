/*
 * Shows a list of report reasons fetched from the server and posts a report tied to the "yjid"
 * extra, either by tapping a reason and giving a phone number in a dialog, or by typing content
 * and phone into a free-text panel. onCreate injects the views and reads the stored uid. It then
 * wires the listeners and creates the adapter in initView before starting the fetch, so the fetch
 * callback always has an adapter to notify. Both ways of reporting end in httptjju, which sends
 * uid, yjid and a fixed type "1" with every request. The shared list backs the adapter, and its
 * indices are the ListView positions used when a reason is tapped.
 */
package com.elmevex.czh.zhihesdcmly.activity.youjiactavity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.StatusBarUtils;
import com.elmevex.czh.zhihesdcmly.adapter.yonhuadapter.YonhujbAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.JbGetset;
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

@ContentView(R.layout.activity_yonhujubao)
public class YonhuJbActivity extends Activity implements View.OnClickListener {
    /**
     * Replaced with a newly inflated dialog layout on every list item click.
     */
    private View dialogView;
    @ViewInject(R.id.img_jb_bake)
    private ImageView img_jb_bake;
    @ViewInject(R.id.ll_jb_qt)
    private LinearLayout ll_jb_qt;
    @ViewInject(R.id.tv_jb_bt)
    private TextView tv_jb_bt;
    @ViewInject(R.id.tv_jbtj)
    private TextView tv_jbtj;
    @ViewInject(R.id.lits_jb)
    private ListView lits_jb;
    private YonhujbAdapter adapter;
    private AlertDialog.Builder alertDialog;
    private String uid;
    /**
     * Read from the launching intent and sent as "rid"; stays null if the intent has no "yjid"
     * extra.
     */
    private String yjid;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    /**
     * Owned by this activity and handed to the adapter by reference, so appending here and then
     * notifying the adapter is how rows appear.
     */
    private List<JbGetset.DataBean> list=new ArrayList<>();
    @ViewInject(R.id.et_jb_nr)
    private EditText et_jb_nr;
    @ViewInject(R.id.et_jb_dh)
    private EditText et_jb_dh;
    @ViewInject(R.id.ll_jbtx)
    private LinearLayout ll_jbtx;
    /**
     * Parity decides the panel's visibility: the first tap makes it 1 (odd), so the panel is
     * hidden, and the second makes it 2 (even), so it is shown again.
     */
    private int clickCount=0;//点击的次数
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because every @ViewInject field is null until the injection
        // fills it.
        x.view().inject(this);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.xbjys_color);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        Intent intent=getIntent();
        if (null!=intent){
            yjid = intent.getStringExtra("yjid");
        }
        sharedPreferences = getSharedPreferences("uid", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Null when no uid has been stored; the null is still passed as the "uid" parameter.
        uid= sharedPreferences.getString("uid", null);
        initView();
        httpqjju();
    }

    /**
     * Posts with no parameters and, when the reply's code is "1", appends one entry per element of
     * "data", keeping only id and rename. Entries are appended without clearing the list, so a
     * second call would add duplicates. Any other code is ignored without feedback. A body that is
     * not JSON raises JSONException, which is printed and otherwise ignored.
     */
    private void httpqjju() {
        OkGo.<String>post(HttpUrl.HUOQUJUBAOXX)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            // optString turns a numeric code into text too, so both 1 and "1" from
                            // the server pass this check.
                            if (jsonObject.optString("code").equals("1")){
                                JSONArray jsonArray=jsonObject.optJSONArray("data");
                                for (int i = 0; i <jsonArray.length() ; i++) {
                                    JSONObject jsonData= jsonArray.optJSONObject(i);
                                    JbGetset.DataBean dataBean=new JbGetset.DataBean();
                                    dataBean.setId(jsonData.optString("id"));
                                    dataBean.setRename(jsonData.optString("rename"));
                                    list.add(dataBean);
                                }
                                adapter.notifyDataSetChanged();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initView() {
        img_jb_bake.setOnClickListener(this);
        tv_jbtj.setOnClickListener(this);
        ll_jb_qt.setOnClickListener(this);
        tv_jb_bt.setText("我要举报");
        adapter = new YonhujbAdapter(YonhuJbActivity.this,list);
        lits_jb.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        lits_jb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new builder and dialog view are made for every tap, so each dialog has its own
                // EditText and button.
                alertDialog = new AlertDialog.Builder(YonhuJbActivity.this);
                dialogView = View.inflate(YonhuJbActivity.this, R.layout.dialog_setview, null);
                final EditText et = (EditText) dialogView.findViewById(R.id.et_dialog_shuru);
                Button button= (Button) dialogView.findViewById(R.id.bt_dialog_quding);
                et.setHint("请输入手机号");
                alertDialog.setTitle("漫游助手").setIcon(R.drawable.logincs).setView(dialogView).create();
                // show() builds and displays the dialog; its handle is kept so the confirm button
                // can dismiss it.
                final AlertDialog show = alertDialog.show();
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // An empty phone number keeps the dialog open and only shows a toast.
                            if (et.getText().toString().isEmpty()){
                                Toast.makeText(YonhuJbActivity.this,"请填写手机号", Toast.LENGTH_LONG).show();
                            }else {
                                // tid is always empty here, and the tapped reason's rename is sent
                                // as the report content; position indexes the same list the
                                // adapter shows.
                                httptjju("", et.getText().toString(), list.get(position).getRename());
                              show.dismiss();
                            }
                    }
                });
            }
        });
    }

    /**
     * Posts a report with a fixed type "1", an empty img, the activity's uid and yjid, and the
     * given phone and content. A reply with code "1" shows a thank-you toast. Any other code shows
     * the server's "msg" text. Only onSuccess is overridden, so a failed request shows nothing.
     */
    private void httptjju(String tid,final String phone,final String name) {
        ViseLog.d(tid+"==="+phone+"==="+name+"==="+uid+"==="+yjid);
        OkGo.<String>post(HttpUrl.JUBAOXINGXI)
                .params("uid",uid)
                .params("tid",tid)
                .params("content",name)
                .params("type","1")
                .params("rid",yjid)//游记的id
                .params("img","")
                .params("mobile",phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            if (jsonObject.optString("code").equals("1")){
                                Toast.makeText(YonhuJbActivity.this,"举报成功，我们将尽快解决,感谢您的支持", Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(YonhuJbActivity.this,jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_jb_bake:
                finish();
                break;
            case R.id.ll_jb_qt:
              // The counter only grows, so the show and hide toggling keeps alternating for as
              // long as the activity lives.
              clickCount++;
                    if (clickCount%2==0){
                        ll_jbtx.setVisibility(View.VISIBLE);
                    }else {
                        ll_jbtx.setVisibility(View.GONE);
                    }
                break;
            case R.id.tv_jbtj:
                  httpjbtj();
                break;
        }
    }

    /**
     * Checks the content before the phone, so when both are empty only the content message is
     * shown; the request is sent only when both are filled.
     */
    private void httpjbtj() {
        if (et_jb_nr.getText().toString().isEmpty()){
            Toast.makeText(YonhuJbActivity.this,"内容不能为空", Toast.LENGTH_LONG).show();
        }else if (et_jb_dh.getText().toString().isEmpty()){
            Toast.makeText(YonhuJbActivity.this,"电话不能为空", Toast.LENGTH_LONG).show();
        }else {
            httptjju("", et_jb_dh.getText().toString(), et_jb_nr.getText().toString());
        }
    }
}
