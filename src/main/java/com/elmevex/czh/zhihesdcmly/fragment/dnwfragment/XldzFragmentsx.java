/*
 * Builds a route request screen: the start and destination come from the "qd" and "zd" preference
 * files, and the filter choices are held as text in on-screen views. On creation it reads the user
 * id, binds the views, sets up the two distance sliders and the fixed grade labels, then fetches
 * credentials. Those credentials in turn request the label list and the raw city data. Each resume
 * reloads the start and destination from preferences. Pickers, popups and sliders write their
 * results into TextViews, and the confirm button reads those texts back into extras for
 * DainiwanxsxlActivity.
 */
package com.elmevex.czh.zhihesdcmly.fragment.dnwfragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.activity.dnwactivity.DainiwanXzweiziActivity;
import com.elmevex.czh.zhihesdcmly.activity.dnwactivity.DainiwanxsxlActivity;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.elmevex.czh.zhihesdcmly.view.ConfirmPopWindowJG;
import com.elmevex.czh.zhihesdcmly.view.ConfirmPopWindowJdgs;
import com.elmevex.czh.zhihesdcmly.view.ConfirmPopWindowjdbq;
import com.elmevex.czh.zhihesdcmly.view.ConfirmPopWindowjddj;
import com.elmevex.czh.zhihesdcmly.view.RangeSeekBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_xldzsx)
public class XldzFragmentsx extends Fragment implements View.OnClickListener {

    @ViewInject(R.id.tv_dnw_xzqd)
    private TextView tv_dnw_xzqd; //选择起点
    @ViewInject(R.id.tv_dnw_xzmdd)
    private TextView tv_dnw_xzmdd; //选择目的地
    @ViewInject(R.id.img_dnw_qhqdzd)
    private ImageView img_dnw_qhqdzd;
    @ViewInject(R.id.tv_dnw_zk)
    private TextView tv_dnw_zk;
    @ViewInject(R.id.img_dnw_zk)
    private ImageView img_dnw_zk;
    @ViewInject(R.id.ll_dnw_zk)
    private LinearLayout ll_dnw_zk;

    @ViewInject(R.id.tv_xldz_jdbq)
    private TextView tv_xldz_jdbq;//景点标签
    @ViewInject(R.id.tv_xldz_jddj)
    private TextView tv_xldz_jddj;//  景点等级
    /**
     * The field name differs from the bound id; its text is sent as the "jds" extra.
     */
    @ViewInject(R.id.tv_dnw_jd)
    private TextView tv_xldz_jdgs;//景点个数

    /**
     * Handed to ConfirmPopWindowJG, and its text is sent as the "mpys" extra.
     */
    @ViewInject(R.id.tv_dnw_jgq)
    private TextView tv_xldz_mpys;//景点门票
    @ViewInject(R.id.ll_dnw_qd)
    private LinearLayout ll_dnw_qd; //起点
    @ViewInject(R.id.ll_dnw_zd)
    private LinearLayout ll_dnw_zd; //终点

    @ViewInject(R.id.ll_xldz_jdbq)
    private LinearLayout ll_xldz_jdbq;
    @ViewInject(R.id.ll_xldz_jddj)
    private LinearLayout ll_xldz_jddj;
    @ViewInject(R.id.ll_xldz_jdgs)
    private LinearLayout ll_xldz_jdgs;
    @ViewInject(R.id.ll_xldz_mpys)
    private LinearLayout ll_xldz_mpys;
    @ViewInject(R.id.ll_xldz_ztbj)
    private LinearLayout ll_xldz_ztbj;
    @ViewInject(R.id.tv_xldz_qr)
    private TextView tv_xldz_qr;
    @ViewInject(R.id.tv_xlb_lucen)
    private TextView tvLucen;
    @ViewInject(R.id.tv_dnw_jdju)
    private TextView tv_dnw_jdju;

    @ViewInject(R.id.check_dnw_ms1)
    private CheckBox check_dnw_ms1;
    @ViewInject(R.id.check_dnw_ms2)
    private CheckBox check_dnw_ms2;
    @ViewInject(R.id.ll_dnw_ms1)
    private LinearLayout ll_dnw_ms1;
    @ViewInject(R.id.ll_dnw_ms2)
    private LinearLayout ll_dnw_ms2;
    @ViewInject(R.id.et_dnw_cfd)
    private EditText et_dnw_cfd;


    @ViewInject(R.id.ll_dnw_xs)
    private LinearLayout llXs;
    /**
     * Handed to ConfirmPopWindowjddj; its text is read back as the "jqpj" extra, so the popup and
     * the confirm step share state only through this view.
     */
    @ViewInject(R.id.listid1)
    private TextView listid1; //id
    /**
     * Handed to ConfirmPopWindowjdbq; its text becomes the "jdbq" extra.
     */
    @ViewInject(R.id.listibqid)
    private TextView listibqid; //标签id

    /**
     * Shows the label names that httpJdbq loads into listbq.
     */
    @ViewInject(R.id.labels_dainiwan_bq)
    private LabelsView labels_dainiwan_bq;
    /**
     * Shows the fixed grade names that initView builds.
     */
    @ViewInject(R.id.labels_dnw_jqpj)
    private LabelsView labels_dnw_jqpj;

    //标签数据
    private List<String> listbq = new ArrayList<>();
    /**
     * Parallel to listbq by index: listbqid.get(i) is the id of listbq.get(i).
     */
    private List<String> listbqid = new ArrayList<>();
    /**
     * listjqpj and listjqpjid are parallel in the same way and are filled in initView.
     */
    private List<String> listjqpj = new ArrayList<>();
    private List<String> listjqpjid = new ArrayList<>();

    //窗口宽度
    private int screenWidth;
    /**
     * Used only to size the label view when it is expanded or collapsed.
     */
    private int screenHeight;

    //存起点城市
    private String qdcity;
    /**
     * The start fields are loaded in onResume and swapped with the destination fields in qhqdzd;
     * each may be null if nothing was stored.
     */
    private String qdlatitude;
    private String qdlongitude;
    private String qsid;

    @ViewInject(R.id.range_dnw_jdt_jg)
    private RangeSeekBar ranJg;
    @ViewInject(R.id.range_dnw_jd_gs)
    private RangeSeekBar ranJd; //景点个数
    @ViewInject(R.id.range_dnw_lucen_jl)
    private RangeSeekBar ranLc;  //路程距离
    @ViewInject(R.id.range_dnw_jdju)
    private RangeSeekBar range_dnw_jdju; //相邻景点的距离


    //存终点城市
    private String zdcity;
    private String zdlatitude;
    private String zdlongitude;
    private String zsid;

    private String caty;
    /**
     * Both are reassigned to whichever preference file ("dycdw", "uid", "qd" or "zd") the running
     * method last opened, so their value depends on call order.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    //请求参数
    private String appid;
    private String token;
    private String cSxx;
    private String uid;

    //信息提示
    private PromptDialog promptDialog;
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the @ContentView layout, binds the annotated fields and returns the root view.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // caty comes from "dycdw"; the same variables are then reused for "uid". uid must be read
        // before initHttp, whose callback passes it on.
        sharedPreferences = getActivity().getSharedPreferences("dycdw", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        caty = sharedPreferences.getString("caty",null);
        sharedPreferences = getActivity().getSharedPreferences("uid", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid",null);
        //屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // initView runs first so the label views are bound before any network callback calls
        // setLabels on them.
        initView();
        initHttp();
    }

    @Override
    public void onResume() {
        // Runs on every return to this screen, so start and destination values stored under "qd"
        // and "zd" while another screen was open appear here.
        super.onResume();
        //起点城市
        sharedPreferences = getActivity().getSharedPreferences("qd", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        qdcity = sharedPreferences.getString("city",null);
        qdlatitude = sharedPreferences.getString("latitude",null);
        qdlongitude = sharedPreferences.getString("longitude",null);
        qsid = sharedPreferences.getString("qsid",null);
        //终点城市
        sharedPreferences = getActivity().getSharedPreferences("zd", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        zdcity = sharedPreferences.getString("zdcity",null);
        zdlatitude = sharedPreferences.getString("zdlatitude",null);
        zdlongitude = sharedPreferences.getString("zdlongitude",null);
        zsid = sharedPreferences.getString("zsid",null);
        // onResume is already on the main thread, so runOnUiThread runs this Runnable immediately.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (qdcity==null){
                    tv_dnw_xzqd.setText("选择起点");
                }else{
                    tv_dnw_xzqd.setText(qdcity+"");
                }
                if (zdcity==null){
                    tv_dnw_xzmdd.setText("选择目的地");
                }else{
                    tv_dnw_xzmdd.setText(zdcity+"");
                }
                // When both cities are equal, for example both "A", the destination is reset to
                // its placeholder, so qinruDitu will refuse to continue.
                if (qdcity==null && zdcity==null){
                    tv_dnw_xzqd.setText("选择起点");
                    tv_dnw_xzmdd.setText("选择目的地");
                }else if (qdcity != null && qdcity.equals(zdcity)) {
                    tv_dnw_xzmdd.setText("选择目的地");
                }else {
                    tv_dnw_xzmdd.setText(zdcity+"");

                }
                // With qdcity "A" and zdcity null, the else branch above writes "null" (null
                // concatenated with ""); this check restores the placeholder.
                if (tv_dnw_xzmdd.getText().toString().equals("null")){
                    tv_dnw_xzmdd.setText("选择目的地");
                }
            }
        });
    }

    /**
     * The two follow-up requests are issued only from this success callback, after the credentials
     * arrive. A JSON error, or a request that does not succeed, leaves appid, token and cSxx unset
     * and the label list empty.
     */
    private void initHttp() {
        //获取请求参数
        OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid", "YOUR_APP_ID")
                .params("token","YOUR_TOKEN")
                .execute(new StringCallback() {


                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // optString yields "" for a missing key, so the follow-up requests
                            // then go out with empty values rather than failing here.
                            appid = jsonObject.optString("appid");
                            token = jsonObject.optString("access_token");
                            httpJdbq(appid,token,uid);
                            httpHqcs(appid,token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    /**
     * Keeps the body unparsed; it is only forwarded to DainiwanXzweiziActivity as the "cSxx"
     * extra.
     */
    private void httpHqcs(String appid, String token) {
        //获取城市信息
        OkGo.<String>post(HttpUrl.HUOQUCHENGSHIXINXI)
                .params("appid", appid)
                .params("accesstoken",token)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        cSxx = response.body();
                    }
                });
    }

    /**
     * If "data" is absent, getJSONArray throws before the clears, so the lists and labels keep
     * their previous contents.
     */
    private void httpJdbq(String appid,String token, String uid) {
        //获取景点标签
        OkGo.<String>post(HttpUrl.HUOQUJINDIANBQ)
                .params("appid", appid)
                .params("accesstoken",token)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Both lists are cleared together and refilled in one loop, so their
                            // indices stay aligned.
                            listbq.clear();
                            listbqid.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                listbq.add(jsonObject1.optString("label_name"));
                                listbqid.add(jsonObject1.optString("id"));
                            }
                            labels_dainiwan_bq.setLabels(listbq);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }



    private void initView() {
        // Raises this layout above its siblings in its parent's drawing order.
        ll_xldz_ztbj.bringToFront();
        llXs.setOnClickListener(this);
        ll_dnw_ms1.setOnClickListener(this);
        ll_dnw_ms2.setOnClickListener(this);
        // The first mode starts checked and the second unchecked.
        check_dnw_ms1.setChecked(true);
        check_dnw_ms2.setChecked(false);
        ll_dnw_qd.setOnClickListener(this);
        ll_dnw_zd.setOnClickListener(this);
        img_dnw_qhqdzd.setOnClickListener(this);
        ll_dnw_zk.setOnClickListener(this);
        tv_xldz_qr.setOnClickListener(this);
        ll_xldz_mpys.setOnClickListener(this);
        ll_xldz_jddj.setOnClickListener(this);
        ll_xldz_jdgs.setOnClickListener(this);
        ll_xldz_jdbq.setOnClickListener(this);
        promptDialog = new PromptDialog(getActivity());
        //景点评级数据
        listjqpj.clear();
        listjqpjid.clear();
        listjqpj.add("5A");
        listjqpjid.add("5");
        listjqpj.add("4A");
        listjqpjid.add("4");
        listjqpj.add("3A");
        listjqpjid.add("3");
        listjqpj.add("2A");
        listjqpjid.add("2");
        listjqpj.add("1A");
        listjqpjid.add("1");
        listjqpj.add("其他");
        listjqpjid.add("6");
        labels_dnw_jqpj.setLabels(listjqpj);
        // Sets the initial slider ranges and attaches listeners that write the range text.
        getranLucen();
        getranJdju();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dnw_qd://起点
                // "lb" marks the picker's role ("1" for start, "2" for destination), and the
                // request codes 100 and 200 tell the two launches apart.
                Intent intent = new Intent(getActivity(), DainiwanXzweiziActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("lb", "1");
                bundle.putString("cSxx", cSxx);
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
                break;
            case R.id.ll_dnw_zd://终点
                Intent intent1 = new Intent(getActivity(), DainiwanXzweiziActivity.class);
                Bundle bund = new Bundle();
                bund.putString("lb", "2");
                bund.putString("cSxx", cSxx);
                intent1.putExtras(bund);
                startActivityForResult(intent1, 200);
                break;
            case R.id.img_dnw_qhqdzd:
                qhqdzd();
                break;
            case R.id.ll_dnw_zk:
                // The state is read from the button text. Expanded height is screenHeight/3 and
                // collapsed is screenHeight/8; on a 1920 px screen that is 640 px versus 240 px.
                // The cast requires the label view's parent to be a LinearLayout.
                if (tv_dnw_zk.getText().toString().equals("展开")) {
                    tv_dnw_zk.setText("收起");
                    img_dnw_zk.setImageResource(R.drawable.icon_sq);
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) labels_dainiwan_bq.getLayoutParams(); //取控件实际布局参数
                    linearParams.height = screenHeight / 3;
                    labels_dainiwan_bq.setLayoutParams(linearParams);
                } else if (tv_dnw_zk.getText().toString().equals("收起")) {
                    tv_dnw_zk.setText("展开");
                    img_dnw_zk.setImageResource(R.drawable.icon_zk);
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) labels_dainiwan_bq.getLayoutParams(); //取控件实际布局参数
                    linearParams.height = screenHeight / 8;
                    labels_dainiwan_bq.setLayoutParams(linearParams);
                }
                break;
            case R.id.tv_xldz_qr:
                qinruDitu();
                break;
            case R.id.ll_xldz_mpys://门票
                // A new popup is built on every click, with the TextView it fills, and is shown
                // anchored at the bottom of the clicked row.
                ConfirmPopWindowJG confirmPopWindowJG = new ConfirmPopWindowJG(getActivity(), tv_xldz_mpys);
                confirmPopWindowJG.showAtBottom(ll_xldz_mpys);
                break;
            case R.id.ll_xldz_jddj: //景点等级
                ConfirmPopWindowjddj confirmPopWindowjddj = new ConfirmPopWindowjddj(getActivity(), tv_xldz_jddj,listid1);
                confirmPopWindowjddj.showAtBottom(ll_xldz_jddj);
                break;
            case R.id.ll_xldz_jdgs: //景点个数
                ConfirmPopWindowJdgs confirmPopWindowJdgs = new ConfirmPopWindowJdgs(getActivity(), tv_xldz_jdgs);
                confirmPopWindowJdgs.showAtBottom(ll_xldz_jdgs);
                break;
            case R.id.ll_xldz_jdbq:
                ConfirmPopWindowjdbq confirmPopWindowjdbq = new ConfirmPopWindowjdbq(getActivity(),tv_xldz_jdbq,listibqid);
                confirmPopWindowjdbq.showAtBottom(ll_xldz_jdbq);
                break;
        }
    }

    /**
     * Validation goes by the displayed placeholders, with the start checked first. Every filter is
     * sent as its display text, and the coordinates and ids may still be null.
     */
    private void qinruDitu() {
        if (tv_dnw_xzqd.getText().toString().equals("选择起点")){
            if (promptDialog != null){
                promptDialog.showWarn("你还未选择起点");
            }
        } else if (tv_dnw_xzmdd.getText().toString().equals("选择目的地")){
            if (promptDialog != null){
                promptDialog.showWarn("你还未选择目的地");
            }
        }else {
            ViseLog.d("zdcity"+zdcity+"\nqdcity=="+qdcity+"\nqdlatitude=="+qdlatitude+"\nqdlongitude=="+qdlongitude+"\nzdlatitude=="+zdlatitude+"\nzdlongitude=="+zdlongitude+"\njqpj=="+listid1.getText().toString()+
                    "\nlistcunbqid=="+listibqid.getText().toString()+"\nmpys=="+ tv_xldz_mpys.getText().toString()+"\njdju=="+tv_dnw_jdju.getText().toString()
                    +"\nzlc=="+tvLucen.getText().toString()+"\njds=="+tv_xldz_jdgs.getText().toString()+"\nxzqd=="+tv_dnw_xzqd.getText().toString()
                    +"\nxzzd=="+tv_dnw_xzmdd.getText().toString()+"\nsid1="+qsid+"\nsid2=="+zsid);
            Intent intent = new Intent(getContext(), DainiwanxsxlActivity.class);
            intent.putExtra("qdlatitude",qdlatitude);
            intent.putExtra("qdlongitude",qdlongitude);
            intent.putExtra("zdlatitude",zdlatitude);
            intent.putExtra("zdlongitude",zdlongitude);
            intent.putExtra("mpys", tv_xldz_mpys.getText().toString());
            intent.putExtra("jdju",tv_dnw_jdju.getText().toString());
            intent.putExtra("jqpj",listid1.getText().toString());
            intent.putExtra("sid1",qsid);
            intent.putExtra("sid2",zsid);
            intent.putExtra("jdbq",listibqid.getText().toString());
            intent.putExtra("xzqd",tv_dnw_xzqd.getText().toString());
            intent.putExtra("xzzd",tv_dnw_xzmdd.getText().toString());
            intent.putExtra("zlc",tvLucen.getText().toString());
            intent.putExtra("jds",tv_xldz_jdgs.getText().toString());
            startActivity(intent);

        }
    }

    /**
     * Does nothing but warn unless both places are chosen. Otherwise it swaps the stored and
     * in-memory start and destination, so the next onResume shows the same swapped result.
     */
    private void qhqdzd() { //交换起点和终点
        String qd = tv_dnw_xzqd.getText().toString();
        String md = tv_dnw_xzmdd.getText().toString();
        //判断起点终点
        if (qd.equals("选择起点")) {
            if (promptDialog != null) {
                promptDialog.showWarn("你还未选择起点");
            }
        } else if (md.equals("选择目的地")) {
            if (promptDialog != null) {
                promptDialog.showWarn("你还未选择目的地");
            }
        } else {
            //终点坐标作为新起点
            String qdqd = zdlatitude;
            String qdd = zdlongitude;
            String zdz = qdlatitude;
            String zdzd = qdlongitude;
            String qdid = zsid;
            String zdid = qsid;

            sharedPreferences = getActivity().getSharedPreferences("qd", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            // The city key is written from the displayed text, not from zdcity.
            editor.putString("city", md);
            editor.putString("latitude", qdqd);
            editor.putString("longitude", qdd);
            editor.putString("qsid", qdid);
            // commit writes synchronously, so the swapped values are on disk before the next
            // onResume reads them.
            editor.commit();

            //存终点城市坐标
            sharedPreferences = getActivity().getSharedPreferences("zd", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            editor.putString("zdcity", qd);
            editor.putString("zdlatitude", zdz);
            editor.putString("zdlongitude", zdzd);
            editor.putString("zsid", zdid);
            editor.commit();
            //更新本地起终点坐标
            this.qdlatitude = qdqd;
            this.qdlongitude = qdd;
            this.zdlatitude = zdz;
            this.zdlongitude = zdzd;
            this.qsid = qdid;
            this.zsid = zdid;
            tv_dnw_xzqd.setText(md);
            tv_dnw_xzmdd.setText(qd);
        }
    }
    /**
     * 设置路程距离
     */
    public void getranLucen() {
        // The slider's 0–200 range is shown as ten times its value in KM. With min 0 and max 35
        // the text is "350KM以下"; with min 5 and max 200 it is "50KM以上"; with min 5 and max 50 it
        // is "50K--500KM". Any min strictly between 0 and 5, such as 3, falls to the last branch.
        ranLc.setValue(0, 200);
        ranLc.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, final float min, final float max) {
                // TimerTask implements Runnable, so it is used here only as the action posted to
                // the UI thread.
                getActivity().runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        if (min == 0 && max <= 200) {
                            tvLucen.setText(Math.round(max * 10) + "KM以下");
                        } else if (min >= 5 && max == 200) {
                            tvLucen.setText(Math.round(min * 10) + "KM以上");
                        } else if (min >= 5 && max <= 200) {
                            tvLucen.setText(Math.round(min * 10) + "K--"
                                    + Math.round(max * 10) + "KM");
                        } else {
                            tvLucen.setText("2000KM以上");
                        }
                    }
                });

            }
        });
    }

    /**
     * 设置相邻景点的距离
     */
    public void getranJdju() {
        // The 0–500 range is shown in KM without scaling. With min 0 and max 120.4 the text is
        // "120KM以下". Any min strictly between 0 and 10 falls to the last branch.
        range_dnw_jdju.setValue(0, 500);
        range_dnw_jdju.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, final float min, final float max) {
                // The text is set directly inside the listener, without posting to the UI thread
                // as getranLucen does.
                if (min == 0 && max <= 500) {
                    tv_dnw_jdju.setText(Math.round(max) + "KM以下");
                } else if (min >= 10 && max == 500) {
                    tv_dnw_jdju.setText(Math.round(min) + "KM以上");
                } else if (min >= 10 && max <= 500) {
                    tv_dnw_jdju.setText(Math.round(min) + "KM" + "--"
                            + Math.round(max) + "KM");
                } else {
                    tv_dnw_jdju.setText("500以上KM");
                }
            }

        });
    }

}
