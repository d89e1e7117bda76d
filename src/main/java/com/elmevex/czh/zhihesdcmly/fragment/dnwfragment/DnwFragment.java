/*
 * Builds a route-planning screen where the user picks a start and a destination and filters by
 * ticket budget, total distance, sight count, average sight spacing, guide rating and sight tags.
 * It can then open a route search or one of the featured routes. On view creation it reads stored
 * values, wires the listeners and range bars, and then requests an appid and access token; that
 * response starts the sight-tag, city-info and featured-route requests. Start and destination are
 * kept both in the "qd" and "zd" SharedPreferences files and in fields: onResume reloads them, and
 * qhqdzd swaps them in both places. Range-bar listeners write readable text into TextViews, and
 * qinruDitu copies those texts, the selected label ids and the coordinates into the search Intent.
 */
package com.elmevex.czh.zhihesdcmly.fragment.dnwfragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.activity.dnwactivity.DainiwanXzweiziActivity;
import com.elmevex.czh.zhihesdcmly.activity.dnwactivity.DainiwanxsxlActivity;
import com.elmevex.czh.zhihesdcmly.activity.xlbxxactivity.XlbXxActiivty;
import com.elmevex.czh.zhihesdcmly.adapter.DnwFragmentXlAdapter;
import com.elmevex.czh.zhihesdcmly.adapter.dainiwanadapter.DnwjxxlAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.JxxlGetset;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.elmevex.czh.zhihesdcmly.view.RangeSeekBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.vise.log.ViseLog;
import com.wkp.sticklayout_lib.widget.StickLayout;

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

/**
 * xUtils inflates the layout named in ContentView and fills every ViewInject field inside
 * onCreateView, so none of these view fields can be used before that call.
 */
@ContentView(R.layout.fragment_bnw)
public class DnwFragment extends Fragment implements View.OnClickListener {
    @ViewInject(R.id.tv_dnw_jxxl)
    private TextView tv_dnw_jxxl;
    @ViewInject(R.id.tv_ndw_sx)
    private TextView tv_ndw_sx;
    @ViewInject(R.id.tv_xlb_lucen)
    private TextView tvLucen;
    @ViewInject(R.id.range_dnw_jdt_jg)
    private RangeSeekBar ranJg;
    @ViewInject(R.id.range_dnw_jdju)
    private RangeSeekBar range_dnw_jdju;
    @ViewInject(R.id.tv_dnw_jgq)
    private TextView tvJgq;
    @ViewInject(R.id.range_dnw_lucen_jl)
    private RangeSeekBar ranLc;
    @ViewInject(R.id.range_dnw_jd_gs)
    private RangeSeekBar ranJd;
    @ViewInject(R.id.tv_dnw_jd)
    private TextView tvJd;
    @ViewInject(R.id.tv_dnw_jdju)
    private TextView tv_dnw_jdju;
    @ViewInject(R.id.ll_dnw_xs)
    private LinearLayout llXs;
    @ViewInject(R.id.sl_dnw)
    private StickLayout sl_dnw;
    @ViewInject(R.id.ll_dnw_sx)
    private LinearLayout ll_dnw_sx;
    @ViewInject(R.id.ll_dnw_ms1)
    private LinearLayout ll_dnw_ms1;
    @ViewInject(R.id.ll_dnw_ms2)
    private LinearLayout ll_dnw_ms2;
    @ViewInject(R.id.check_dnw_ms1)
    private CheckBox check_dnw_ms1;
    @ViewInject(R.id.check_dnw_ms2)
    private CheckBox check_dnw_ms2;
    @ViewInject(R.id.labels_dnw_jqpj)
    private LabelsView labels_dnw_jqpj;
    @ViewInject(R.id.img_dnw_qhqdzd)
    private ImageView img_dnw_qhqdzd;
    @ViewInject(R.id.ll_dnw_qd)
    private LinearLayout ll_dnw_qd;
    @ViewInject(R.id.tv_dnw_xzqd)
    private TextView tv_dnw_xzqd;
    @ViewInject(R.id.ll_dnw_zd)
    private LinearLayout ll_dnw_zd;
    @ViewInject(R.id.tv_dnw_xzmdd)
    private TextView tv_dnw_xzmdd;
    @ViewInject(R.id.et_dnw_cfd)
    private EditText et_dnw_cfd;
    private List<String> listts = new ArrayList<>();//起点 目的地
    private List<String> listbq = new ArrayList<>();//景点标签
    /**
     * listbq and listbqid are filled together by httpJdbq, so index i of the tag names matches
     * index i of the tag ids; qinruDitu relies on this to turn selected label positions into ids.
     */
    private List<String> listbqid = new ArrayList<>();//景点标签id
    private List<String> listcunbqid = new ArrayList<>();//景点标签id  存储选择的景点标签
    @ViewInject(R.id.labels_dainiwan_bq)
    private LabelsView labels_dainiwan_bq;
    @ViewInject(R.id.ll_dnw_zk)
    private LinearLayout ll_dnw_zk;
    @ViewInject(R.id.tv_dnw_zk)
    private TextView tv_dnw_zk;
    @ViewInject(R.id.img_dnw_zk)
    private ImageView img_dnw_zk;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String caty;
    private int screenWidth;//屏幕宽度
    private int screenHeight;//屏幕高度
    private String uid;
    private String appid;
    private String token;
    private List<String> listjqpj = new ArrayList<>();//锦囊评价
    /**
     * The names and ids are parallel lists built once in initView; listjqpjcunid is cleared and
     * rebuilt from the current selection on each search.
     */
    private List<String> listjqpjid = new ArrayList<>();//锦囊评价id
    private List<String> listjqpjcunid = new ArrayList<>();//锦囊评价id  存储id
    @ViewInject(R.id.list_dnw_xl)
    private ListView list_dnw_xl;//间选线路list
    private DnwFragmentXlAdapter adapter;

    /**
     * Holds the featured-route ids in the same order as listjxxl, because httpJxll clears both
     * lists and appends to both in the same loop.
     */
    private List<String> listxlbxx = new ArrayList<>();

    /**
     * Raw body of the city-info response, passed unparsed to the location picker; it stays null
     * until that response arrives.
     */
    private String cSxx;
    private String zdcity;
    private String qdcity;

    /**
     * Coordinates are kept as the strings read from SharedPreferences and are null when nothing
     * has been stored yet.
     */
    private String qdlatitude;
    private String qdlongitude;
    private String zdlatitude;
    private String zdlongitude;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the root view that xUtils inflated; field injection happens here, before
        // onViewCreated runs.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same sharedPreferences and editor fields are reused for each file. After these lines
        // they point at "uid".
        sharedPreferences = getActivity().getSharedPreferences("dycdw", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // caty is read once here from the "dycdw" file.
        caty = sharedPreferences.getString("caty", null);
        sharedPreferences = getActivity().getSharedPreferences("uid", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null);
        // screenHeight is used later to size the sight-tag panel when it is expanded or collapsed.
        DisplayMetrics dm = new DisplayMetrics(); //获取屏幕观
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;// 屏幕宽（像素，如：480px）
        screenHeight = dm.heightPixels;// 屏幕高（像素，如：800p）
        // initView must run before initHttp, because the featured-route callback calls
        // notifyDataSetChanged on the adapter that initView creates.
        initView();
        initHttp();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and destination are reloaded on every resume, so values written to these files
        // while another screen was open, including by qhqdzd, show up when the user returns.
        sharedPreferences = getActivity().getSharedPreferences("qd", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        qdcity = sharedPreferences.getString("city", null);
        qdlatitude = sharedPreferences.getString("latitude", null);
        qdlongitude = sharedPreferences.getString("longitude", null);

        sharedPreferences = getActivity().getSharedPreferences("zd", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        zdcity = sharedPreferences.getString("zdcity", null);
        zdlatitude = sharedPreferences.getString("zdlatitude", null);
        zdlongitude = sharedPreferences.getString("zdlongitude", null);
        // Each resume scrolls the sticky layout back to the filter section.
        sl_dnw.scrollToView(ll_dnw_sx);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A missing stored city makes the label show its placeholder text; qhqdzd and
                // qinruDitu treat that placeholder as "not chosen".
                if (qdcity == null) {
                    tv_dnw_xzqd.setText("选择起点");
                } else {
                    tv_dnw_xzqd.setText("" + qdcity);
                }
                if (zdcity == null) {
                    tv_dnw_xzmdd.setText("选择目的地");
                } else {
                    tv_dnw_xzmdd.setText("" + zdcity);
                }

                // 起点与目的地相同时需重新选择目的地
                if (qdcity != null && qdcity.equals(zdcity)) {
                    tv_dnw_xzmdd.setText("选择目的地");
                }

            }
        });

    }

    private void initHttp() {
        // The token request comes first because the other three requests need the appid and access
        // token it returns.
        OkGo.<String>get(HttpUrl.SHOQUANXX)//
                .params("appid", "YOUR_APP_ID")
                .params("token", "YOUR_TOKEN")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            appid = jsonObject.optString("appid");//获取appid和token

                            token = jsonObject.optString("access_token");
                            // The three requests are sent one after another without waiting, so
                            // their responses can arrive in any order; each one depends only on
                            // appid and token.
                            httpJdbq(appid, token, uid);

                            httpHqcs(appid, token);

                            httpJxll(appid, token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //获取精选线路
    private void httpJxll(String appId, String accessToken) {
        OkGo.<String>post(HttpUrl.JINXUNAXIANLU)//
                .params("appid", appId)
                .params("accesstoken", accessToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Any code other than "1" leaves the current list and its ids
                            // unchanged.
                            if (jsonObject.optString("code").equals("1")) {
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                // Clearing both lists before the loop keeps listxlbxx
                                // index-aligned with listjxxl for the item click handler.
                                listxlbxx.clear();
                                listjxxl.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JxxlGetset.DataBean getset = new JxxlGetset.DataBean();
                                    JSONObject object = jsonArray.optJSONObject(i);

                                    getset.setCreate_time(object.optString("create_time"));
                                    getset.setDestr(object.optString("destr"));
                                    getset.setDistance(object.optString("distance"));
                                    getset.setId(object.optString("id"));
                                    getset.setDuration(object.optString("duration"));
                                    getset.setOrstr(object.optString("orstr"));
                                    getset.setSid(object.optString("sid"));
                                    getset.setType(object.optString("type"));
                                    listxlbxx.add(object.optString("id"));
                                    listjxxl.add(getset);
                                }
                                // Each successful call replaces the rows shown.
                                dnwjxxlAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //获取城市信息
    private void httpHqcs(String appId, String accessToken) {
        OkGo.<String>post(HttpUrl.HUOQUCHENGSHIXINXI)//
                .params("appid", appId)
                .params("accesstoken", accessToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only success is handled here; cSxx keeps its previous value, null at
                        // first, when no successful response arrives.
                        cSxx = response.body();
                    }
                });
    }

    //获取景点标签
    private void httpJdbq(String appId, String accessToken, String userId) {
        OkGo.<String>post(HttpUrl.HUOQUJINDIANBQ)//
                .params("appid", appId)
                .params("accesstoken", accessToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // getJSONArray throws when "data" is absent, and the catch below then
                            // leaves the previously shown labels in place.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            listbq.clear();
                            listbqid.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                listbq.add(object.optString("label_name"));
                                listbqid.add(object.optString("id"));
                            }
                            // The labels are shown in response order, and a selected label's
                            // position indexes into listbqid.
                            labels_dainiwan_bq.setLabels(listbq);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Wires the click targets, fills the fixed rating labels, sets up the four range bars and the
     * featured-route list, and links scroll position to tab colours.
     */
    private void initView() {
        tv_dnw_jxxl.setOnClickListener(this);
        tv_ndw_sx.setOnClickListener(this);
        llXs.setOnClickListener(this);
        ll_dnw_ms1.setOnClickListener(this);
        ll_dnw_ms2.setOnClickListener(this);
        // The first mode box starts checked and the second unchecked.
        check_dnw_ms1.setChecked(true);//默认子查看模式
        check_dnw_ms2.setChecked(false);
        ll_dnw_qd.setOnClickListener(this);
        ll_dnw_zd.setOnClickListener(this);

        img_dnw_qhqdzd.setOnClickListener(this);
        ll_dnw_zk.setOnClickListener(this);
        sl_dnw.scrollToView(ll_dnw_sx);

        // Created here so that qhqdzd and qinruDitu can show warnings; both null-check it before
        // use.
        promptDialog = new PromptDialog(getActivity());
        //锦囊评价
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
        // The filter tab starts highlighted, matching the initial scroll to the filter section.
        tv_ndw_sx.setTextColor(Color.parseColor("#ffffff"));
        getranJg();
        getranLucen();
        getranJd();
        getranJdju();
        // The adapter wraps listjxxl itself, so httpJxll only has to refill that list and call
        // notifyDataSetChanged.
        dnwjxxlAdapter = new DnwjxxlAdapter(getContext(), listjxxl);
        list_dnw_xl.setAdapter(dnwjxxlAdapter);

        list_dnw_xl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), XlbXxActiivty.class);
                intent.putExtra("lid", listjxxl.get(i).getId());//线路id
                intent.putExtra("lb", "2");
                intent.putExtra("listxlbxx", listxlbxx.toString());//线路id
                intent.putExtra("index", "");//下标
                startActivity(intent);
            }
        });

        sl_dnw.setOnScrollChangeListener(new StickLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChange(final StickLayout source, View child, final int status, int l, int t, int oldl, int oldt) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Status 1 highlights the filter tab and status 2 highlights the
                        // featured-route tab; other statuses leave the colours as they are.
                        switch (status) {
                            case 1:
                                tv_ndw_sx.setTextColor(Color.parseColor("#ffffff"));
                                tv_dnw_jxxl.setTextColor(Color.parseColor("#666666"));


                                break;
                            case 2:
                                tv_ndw_sx.setTextColor(Color.parseColor("#666666"));
                                tv_dnw_jxxl.setTextColor(Color.parseColor("#ffffff"));


                                break;
                            default:
                                break;
                        }

                    }
                });
            }
        });
    }


    private PromptDialog promptDialog;//提示对话框

    @Override
    public void onClick(View view) {
        // The two tabs scroll the sticky layout to their section, and the other cases open
        // pickers, swap endpoints, start a search or toggle the tag panel.
        switch (view.getId()) {
            case R.id.tv_ndw_sx:
                sl_dnw.scrollToView(ll_dnw_sx);
                break;
            case R.id.tv_dnw_jxxl:
                sl_dnw.scrollToView(list_dnw_xl);
                break;
            case R.id.ll_dnw_xs:
                //跳转到地图上进行选点进行搜索路线
                qinruDitu();
                break;
            case R.id.ll_dnw_qd://选择起点
                // The picker gets lb "1" and request code 100 for the start, or lb "2" and 200 for
                // the destination, along with the raw city data (null if it has not loaded yet).
                Intent intent = new Intent(getActivity(), DainiwanXzweiziActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("lb", "1");
                bundle.putString("cSxx", cSxx);
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
                break;
            case R.id.ll_dnw_zd://选择终点
                Intent intent1 = new Intent(getActivity(), DainiwanXzweiziActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("lb", "2");
                bundle1.putString("cSxx", cSxx);

                intent1.putExtras(bundle1);
                startActivityForResult(intent1, 200);
                break;
            case R.id.img_dnw_qhqdzd://切换起点终点
                qhqdzd();

                break;
            case R.id.ll_dnw_zk://展开标签
                // The current button text decides the direction; any other text makes the click do
                // nothing.
                if (tv_dnw_zk.getText().toString().equals("展开")) {
                    tv_dnw_zk.setText("收起");
                    img_dnw_zk.setImageResource(R.drawable.icon_sq);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) labels_dainiwan_bq.getLayoutParams();
                    // With an 800 px tall screen the panel becomes 266 px when expanded and 100 px
                    // when collapsed, because integer division gives 800 / 3 = 266 and 800 / 8 =
                    // 100.
                    params.height = screenHeight / 3;
                    labels_dainiwan_bq.setLayoutParams(params);
                } else if (tv_dnw_zk.getText().toString().equals("收起")) {
                    tv_dnw_zk.setText("展开");
                    img_dnw_zk.setImageResource(R.drawable.icon_zk);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) labels_dainiwan_bq.getLayoutParams();
                    params.height = screenHeight / 8;
                    labels_dainiwan_bq.setLayoutParams(params);
                }

                break;
            default:
                break;
        }
    }


    private int qhqzd = 0;//切换起点目的地标志

    /**
     * 获取目的地和起点 然后把他们互换
     * 然后替换数据
     */
    private void qhqdzd() {
        // Reads the city names from the displayed text rather than from the fields, so placeholder
        // text means the endpoint was never chosen.
        String qd = tv_dnw_xzqd.getText().toString();
        String zd = tv_dnw_xzmdd.getText().toString();

        if (qd.equals("选择起点")) {
            if (promptDialog != null) {
                promptDialog.showWarn("你还未选择起点");
            }
        } else if (zd.equals("选择目的地")) {
            if (promptDialog != null) {
                promptDialog.showWarn("你还未选择目的地");
            }
        } else {
            // Copies both coordinate pairs into locals before anything is overwritten, so each
            // side receives the other's original values.
            String latitude1 = zdlatitude;
            String longitude2 = zdlongitude;

            String latitude3 = qdlatitude;
            String longitude4 = qdlongitude;
            sharedPreferences = getActivity().getSharedPreferences("qd", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            // commit writes synchronously, so the swapped values are already stored when onResume
            // next reads them.
            editor.putString("city", zd);
            editor.putString("latitude", latitude1);
            editor.putString("longitude", longitude2);
            editor.commit();

            sharedPreferences = getActivity().getSharedPreferences("zd", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            editor.putString("zdcity", qd);
            editor.putString("zdlatitude", latitude3);
            editor.putString("zdlongitude", longitude4);
            editor.commit();



            // The coordinate fields are swapped here, but qdcity and zdcity keep their old values
            // until onResume reloads them from the files.
            qdlatitude = latitude1;
            qdlongitude = longitude2;
            zdlatitude = latitude3;
            zdlongitude = longitude4;
            tv_dnw_xzqd.setText(zd + "");
            tv_dnw_xzmdd.setText(qd + "");


        }
    }


    /**
     * 跳转到地图上进行路线搜索
     */
    private void qinruDitu() {
        // Uses the same placeholder checks as qhqdzd, so a search starts only when both endpoints
        // have been chosen.
        String qd = tv_dnw_xzqd.getText().toString();
        String zd = tv_dnw_xzmdd.getText().toString();
        if (qd.equals("选择起点")) {
            if (promptDialog != null) {
                promptDialog.showWarn("你还未选择起点");
            }
        } else if (zd.equals("选择目的地")) {
            if (promptDialog != null) {
                promptDialog.showWarn("你还未选择目的地");
            }
        } else {
            listcunbqid.clear();
            // getSelectLabels yields label positions, which are mapped through listbqid to tag
            // ids; selecting the first and third tags, for example, adds listbqid[0] and
            // listbqid[2].
            for (int i = 0; i < labels_dainiwan_bq.getSelectLabels().size(); i++) {
                listcunbqid.add(listbqid.get(((int) labels_dainiwan_bq.getSelectLabels().get(i))));//景点标签

            }
            listjqpjcunid.clear();
            for (int i = 0; i < labels_dnw_jqpj.getSelectLabels().size(); i++) {
                // Selecting "5A" and "3A" gives positions 0 and 2, which become ids "5" and "3";
                // the Intent then carries the string "[5, 3]".
                listjqpjcunid.add(listjqpjid.get(((int) labels_dnw_jqpj.getSelectLabels().get(i))));//锦囊评价

            }

            // Logs every value that is about to go into the search Intent.
            ViseLog.d("zdcity"+zdcity+"\nqdcity=="+qdcity+"\nqdlatitude=="+qdlatitude+"\nqdlongitude=="+qdlongitude+"\nzdlatitude=="+zdlatitude+"\nzdlongitude=="+zdlongitude+"\nlistjqpjcunid=="+listjqpjcunid+"\nlistcunbqid=="+listcunbqid);


            Intent intent = new Intent(getContext(), DainiwanxsxlActivity.class);
            intent.putExtra("qdlatitude", qdlatitude);//起点纬度
            intent.putExtra("qdlongitude", qdlongitude);//起点经度
            intent.putExtra("zdlatitude", zdlatitude);//目的地纬度
            intent.putExtra("zdlongitude", zdlongitude);//目的地经度
            // Budget, spacing, distance and sight count are sent as the display strings produced
            // by the range-bar listeners, not as numbers.
            intent.putExtra("mpys", tvJgq.getText().toString());//门票预算
            intent.putExtra("jdju", tv_dnw_jdju.getText().toString());//景点均距
            intent.putExtra("zlc", tvLucen.getText().toString());//总路程
            intent.putExtra("jds", tvJd.getText().toString());//景点
            // Both id lists are sent in their List toString form, for example "[5, 3]", not as
            // string arrays.
            intent.putExtra("jqpj", listjqpjcunid + "");//锦囊评价
            intent.putExtra("jdbq", listcunbqid + "");//景点标签
            intent.putExtra("xzqd", tv_dnw_xzqd.getText().toString());//选择起点
            intent.putExtra("xzzd", tv_dnw_xzmdd.getText().toString());//选择终点

            startActivity(intent);
        }
    }


    //门票预算
    public void getranJg() {
        // The bar starts at 0 to 200, and the text shows each bound multiplied by 10.
        ranJg.setRules(0, 200, 10, 20);
        ranJg.setValue(0, 200);
        ranJg.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, final float min, final float max) {
                // TimerTask implements Runnable, so runOnUiThread just calls its run method.
                getActivity().runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        ViseLog.d("min=" + min + "\n" + "max=" + max);
                        // For example, min 0 and max 12.34 give round(123.4) = 123 and the text
                        // "123元以下"; min 3 and max 8 fail the first test and match max <= 10, which
                        // gives the fixed text "100元以上".
                        if (min == 0.0f && max <= 200.0f) {
                            tvJgq.setText(Math.round(max * 10) + "元以下");
                        } else if (max <= 10.0f) {
                            tvJgq.setText("100元以上");
                        } else if (min >= 10.0f && max == 200.0f) {
                            tvJgq.setText(Math.round(min * 10) + "元以上");
                        } else if (min >= 10.0f && max <= 200.0f) {
                            tvJgq.setText(Math.round(min * 10) + "元--"+ Math.round(max * 10) + "元");
                        }
                    }
                });
            }
        });
    }

    //总路程
    public void getranLucen() {
        // Distance values are also multiplied by 10 for display, so a bar at 0 to 200 reads as up
        // to 2000 KM.
        ranLc.setValue(0, 200);
        ranLc.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, final float min, final float max) {
                getActivity().runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        // For example, min 0 and max 35 give "350KM以下", min 8 and max 200 give
                        // "80KM以上", and min 8 and max 50 give "80K--500KM".
                        if (min == 0.0f && max <= 200.0f) {
                            tvLucen.setText(Math.round(max * 10) + "KM以下");
                        } else if (min >= 5.0f && max == 200.0f) {
                            tvLucen.setText(Math.round(min * 10) + "KM以上");
                        } else if (min >= 5.0f && max <= 200.0f) {
                            tvLucen.setText(Math.round(min * 10) + "K--"+ Math.round(max * 10) + "KM");
                        } else {
                            tvLucen.setText("2000KM以上");
                        }
                    }
                });

            }
        });

    }

    //景点个数
    public void getranJd() {
        // Sight counts are shown unscaled and rounded to whole numbers; the bar starts at 0 to 4.
        ranJd.setValue(0, 4);

        ranJd.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, final float min, final float max) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViseLog.d("min=" + min + "\n" + "max=" + max);

                        // For example, min 0 and max 3.6 round to "4个景点以下", and min 2 and max 10
                        // give "2个景点以上"; a min strictly between 0 and 1 falls to the fixed text.
                        if (min == 0.0f && max <= 10.0f) {
                            tvJd.setText(Math.round(max) + "个景点以下");
                        } else if (min >= 1.0f && max == 10.0f) {
                            tvJd.setText(Math.round(min) + "个景点以上");
                        } else if (min >= 1.0f && max <= 10.0f) {
                            tvJd.setText(Math.round(min) + "个景点--"+ Math.round(max) + "个景点");
                        } else {
                            tvJd.setText("10个景点以上");
                        }
                    }
                });
            }
        });
    }

    //景点均距
    public void getranJdju() {
        // Spacing values are shown unscaled, and this listener sets the text directly without
        // going through runOnUiThread.
        range_dnw_jdju.setValue(0, 500);
        range_dnw_jdju.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, final float min, final float max) {
                // For example, min 12.5 and max 300 give round(12.5) = 13 and the text
                // "13KM--300KM"; a min strictly between 0 and 10 falls through to the fixed text.
                if (min == 0.0f && max <= 500.0f) {

                    tv_dnw_jdju.setText(Math.round(max) + "KM以下");
                } else if (min >= 10.0f && max == 500.0f) {
                    tv_dnw_jdju.setText(Math.round(min) + "KM以上");
                } else if (min >= 10.0f && max <= 500.0f) {
                    tv_dnw_jdju.setText(Math.round(min) + "KM--" + Math.round(max) + "KM");
                } else {
                    tv_dnw_jdju.setText("500以上KM");
                }
            }
        });
    }

    /**
     * Created in initView and refreshed by httpJxll after each successful featured-route response.
     */
    private DnwjxxlAdapter dnwjxxlAdapter;
    /**
     * Filled only by httpJxll, in step with listxlbxx; item clicks read route ids from it by list
     * position.
     */
    private List<JxxlGetset.DataBean> listjxxl = new ArrayList<>();//间先线路
}
