/*
 * Shows a search page whose keyword suggestions come from two chained requests: an authorization
 * GET yields appid and access_token, which are then posted to fetch keywords into list (all of
 * them) and list1 (at most 20, shown as labels). Typing swaps the label ScrollView for a ListView
 * whose SosuoAdapter filters list, and the adapter's FilterListener hands back the filtered rows
 * so that row clicks index what is actually shown. Every pick, whether a label, a list row or the
 * search button, opens SosuotmActivity with the keyword in the extra "ssnr".
 */
package com.elmevex.czh.zhihesdcmly.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.MobileInfoUtil;
import com.elmevex.czh.zhihesdcmly.Utils.StatusBarUtils;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.adapter.SosuoAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.SoSuoGetSet;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.elmevex.czh.zhihesdcmly.myinterface.FilterListener;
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

@ContentView(R.layout.activity_suosuo)
public class SosuoActivity extends AppCompatActivity implements View.OnClickListener {

    @ViewInject(R.id.img_bake)
    private ImageView imgBake;
    @ViewInject(R.id.tv_bt)
    private TextView tvBt;
    @ViewInject(R.id.list_ss_list)
    private ListView list_ss_list;
    @ViewInject(R.id.tv_ss_ss)
    private TextView tv_ss_ss;
    @ViewInject(R.id.et_ss_sosuo)
    private EditText et_ss_sosuo;

    @ViewInject(R.id.labe_ss)
    private LabelsView labelsView;

    /**
     * Holds the suggestion labels; textWatcher toggles it against list_ss_list so only one of the
     * two is visible.
     */
    @ViewInject(R.id.scroll_ss)
    private ScrollView scroll_ss;


    /**
     * Built in initView over list, so it displays and filters the same list that the suggestion
     * callback appends to.
     */
    private SosuoAdapter sosuoAdapter;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Read from the "uid" preferences file; null when nothing is stored there. It is only passed
     * on as a request parameter in httpSosuo.
     */
    private String uid;

    //请求网络需要的参数
    private String appid;
    /**
     * Both stay null until initHttp's callback sets them; optString makes them empty strings
     * rather than null when the response lacks the key.
     */
    private String token;
    /**
     * Written only by httpSosuo, which creates a fresh bean for each result row and appends it to
     * dataBeanList.
     */
    private SoSuoGetSet.DataBean dataBean;
    private List<String> itemClick;

    /**
     * Every suggestion keyword in server order; label positions and the unfiltered list rows index
     * into it.
     */
    private List<String> list = new ArrayList<>();
    /**
     * The first min(20, n) keywords of the same response in the same order, so label i always
     * equals list.get(i).
     */
    private List<String> list1 = new ArrayList<>();
    private List<SoSuoGetSet.DataBean> dataBeanList = new ArrayList<>();

    /**
     * Branches on the length captured in beforeTextChanged, that is, the text as it was before
     * this edit. At length 1 or more it also clears the hint, so a keyword left there by a label
     * tap no longer wins over typed text in onClick.
     */
    TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            if (temp.length() >= 1) {
                et_ss_sosuo.setHint("");
                scroll_ss.setVisibility(View.GONE);
                list_ss_list.setVisibility(View.VISIBLE);
            } else {
                scroll_ss.setVisibility(View.VISIBLE);
                list_ss_list.setVisibility(View.GONE);


            }

        }
    };

    /**
     * Order matters: views are injected before any field use, and initView creates the adapter
     * before initHttp's asynchronous callback calls notifyDataSetChanged on it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        x.view().inject(this);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.xbjys_color);
        // SYSTEM_UI_FLAG_VISIBLE clears any hide or low-profile system UI flags, so the recoloured
        // status bar stays shown.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        sharedPreferences = getSharedPreferences("uid", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null);
        initView();
        //请求网络
        initHttp();

        //listener
        setListeners();




    }

    private void setListeners() {
        // The first click handler indexes the full list; it is replaced whenever the adapter
        // publishes filtered results.
        setItemClick(list);

        //让输入框和列表框对应
        et_ss_sosuo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each keystroke passes the whole current text to the adapter's filter; matching
                // rows come back through the FilterListener given in initView.
                if (sosuoAdapter != null) {

                    sosuoAdapter.getFilter().filter(s);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Gets the authorization data, then chains httpSsc with it, so suggestions load only after the
     * token arrives. Only onSuccess is handled: a failed request does nothing, and a malformed
     * body is printed and leaves the labels empty.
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

                            httpSsc(appid, token);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });

    }

    /**
     * Posts for suggestion keywords and fills both list and list1 from one response, then
     * refreshes the adapter and the label view.
     */
    private void httpSsc(String appid, String token) {
        OkGo.<String>post(HttpUrl.SOSUOTISHI)
                .params("appid", appid)
                .params("accesstoken", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        try {
                            JSONObject json = new JSONObject(response.body());
                            // getJSONArray throws when "data" is missing or is not an array; the
                            // catch then skips everything below, including the refreshes.
                            JSONArray data = json.getJSONArray("data");


                            for (int i = 0; i < data.length(); i++) {
                                JSONObject o = data.optJSONObject(i);
                                list.add(o.optString("keyword"));


                            }

                            // With 35 entries, list gets 35 and list1 gets 20 labels; with 8
                            // entries, both get 8. Both branches end with the same two refresh
                            // calls.
                            if (data.length() >= 20) {
                                for (int i = 0; i < 20; i++) {
                                    JSONObject o = data.optJSONObject(i);
                                    list1.add(o.optString("keyword"));

                                }
                                // Required because list was changed in place underneath the
                                // adapter.
                                sosuoAdapter.notifyDataSetChanged();
                                labelsView.setLabels(list1);
                            } else {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject o = data.optJSONObject(i);
                                    list1.add(o.optString("keyword"));

                                }
                                sosuoAdapter.notifyDataSetChanged();
                                labelsView.setLabels(list1);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initView() {
        tvBt.setText("搜索");

        imgBake.setOnClickListener(this);
        tv_ss_ss.setOnClickListener(this);

        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {

                // The tapped keyword is put into the hint so that a later tap on the search button
                // submits it again. Indexing list by a label position works because list1 is a
                // prefix of list.
                et_ss_sosuo.setHint("");
                et_ss_sosuo.setHint(list.get(position));

                Intent intent = new Intent(SosuoActivity.this, SosuotmActivity.class);
                intent.putExtra("ssnr", list.get(position));
                startActivity(intent);

            }
        });


        // Passing the filtered rows to setItemClick keeps click positions aligned with the visible
        // rows; otherwise row 0 of a filtered view would open list.get(0).
        sosuoAdapter = new SosuoAdapter(this, list, new FilterListener() {

            @Override
            public void getFilterData(List<String> list) {
                setItemClick(list);
            }
        });
        list_ss_list.setAdapter(sosuoAdapter);


        // setListeners adds a second watcher later, so every edit triggers both the visibility
        // switch and the filtering.
        et_ss_sosuo.addTextChangedListener(textWatcher);


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_bake:

                finish();
                break;

            case R.id.tv_ss_ss:
                //点击跳转到搜索详情页面
                if (!et_ss_sosuo.getHint().toString().isEmpty()) {

                    Intent intent = new Intent(SosuoActivity.this, SosuotmActivity.class);
                    intent.putExtra("ssnr", et_ss_sosuo.getHint().toString());
                    startActivity(intent);

                } else if (!et_ss_sosuo.getText().toString().isEmpty()) {

                    Intent intent = new Intent(SosuoActivity.this, SosuotmActivity.class);
                    intent.putExtra("ssnr", et_ss_sosuo.getText().toString());
                    startActivity(intent);

                } else {

                    Utils.getShowToast(SosuoActivity.this,"请输入搜索内容");
                }
                break;

        }
    }

    /**
     * Posts a search with the token pair, the stored uid (possibly null), the keyword, the device
     * IMEI as "uniquec" and page "1", and maps each result row onto a DataBean.
     */
    private void httpSosuo(String appid, String token, String uid, String text) {
        ViseLog.d("\nappid==" + appid + "\nuid==" + uid + "\nhint==" + MobileInfoUtil.getIMEI(SosuoActivity.this) + "\ntext==" + text);
        OkGo.<String>post(HttpUrl.SHUOSUOXIANSHI)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("uid", uid)
                .params("keyword", text)
                .params("uniquec", MobileInfoUtil.getIMEI(SosuoActivity.this))
                .params("page", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        try {
                            JSONObject json = new JSONObject(response.body());

                            // A missing "data" array throws here, before any row is parsed; the
                            // exception is only printed.
                            JSONArray data = json.getJSONArray("data");

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject = data.optJSONObject(i);
                                // The field is reassigned on each pass, so after the loop it
                                // refers to the last row.
                                dataBean = new SoSuoGetSet.DataBean();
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
                                dataBeanList.add(dataBean);


                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });

    }

    /**
     * Replaces the single click listener on each call. The final parameter is captured, so a click
     * indexes whichever list was passed most recently.
     */
    public void setItemClick(final List<String> itemClick) {

        list_ss_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(SosuoActivity.this, SosuotmActivity.class);
                intent.putExtra("ssnr", itemClick.get(position));
                startActivity(intent);
            }
        });


    }
}
