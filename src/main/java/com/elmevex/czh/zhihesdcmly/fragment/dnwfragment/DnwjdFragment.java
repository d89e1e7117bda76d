/*
 * Shows a grid of spots loaded from the server, lets the user narrow it by typing, and either
 * picks a spot or hands the typed text to a search screen. onViewCreated reads the "lb" extra from
 * the host activity's intent, builds the adapter over the shared list, and then starts a two-step
 * request. The first request fetches an appid and token, and the second uses them to load spots
 * into that same list. The lb value decides the outcome of a pick: "1" stores the spot under the
 * "qd" preferences and plain keys, and any other value stores it under "zd" and zd-prefixed keys.
 * Either a pick or a search submit finishes the host activity.
 */
package com.elmevex.czh.zhihesdcmly.fragment.dnwfragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.activity.dnwactivity.DnwjqssActivity;
import com.elmevex.czh.zhihesdcmly.adapter.dainiwanadapter.JdxzAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.RenlinGetset;
import com.elmevex.czh.zhihesdcmly.getsetutils.SoSuoGetSet;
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

@ContentView(R.layout.fragment_dnwjd)
public class DnwjdFragment extends Fragment implements View.OnClickListener {
    @ViewInject(R.id.et_ss_sosuo)
    private EditText et_ss_sosuo;

    @ViewInject(R.id.tv_ss_ss)
    private TextView tv_ss_ss;

    @ViewInject(R.id.grid_dnwjd_list)
    private GridView grid_dnwjd_list;
    @ViewInject(R.id.scroll_ss)
    private ScrollView scroll_ss;
    private SoSuoGetSet.DataBean dataBean;
    private String index;
    private String token;
    private String appid;
    private List<String> itemClick;
    /**
     * The adapter is built over this exact list object, and httpSsc appends to it, so
     * notifyDataSetChanged is enough to show the new items.
     */
    private List<RenlinGetset.DataBean> list = new ArrayList<>();
    private JdxzAdapter sosuoAdapter;
    private String lb;
    /**
     * Returns the same fragment so the call can be chained onto construction.
     */
    public DnwjdFragment setIndex(String index){
        this.index = index;
        return this;
    }
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String uid;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // xUtils inflates the @ContentView layout and binds the annotated views here.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These first point at the "uid" file; setItemClick later reassigns both fields to the
        // "qd" or "zd" file.
        sharedPreferences = getActivity().getSharedPreferences("uid", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null);
        //获得intent传来的lb值
        Intent intent = getActivity().getIntent();
        // lb stays null when the host has no intent, and both click paths compare it with "1".
        if (intent != null) {
            lb = intent.getStringExtra("lb");
        }
        // initView must come first, because the request callback calls
        // sosuoAdapter.notifyDataSetChanged and setListeners needs the adapter and grid in place.
        initView();
        initHttp();
        setListeners();
    }

    private void setListeners() {
        // Binds clicks to the full list at start; the adapter's filter callback rebinds them to
        // each filtered result.
        setItemClick(list);//监听事件

        et_ss_sosuo.addTextChangedListener(new TextWatcher() {//给输入框添加监听的事件
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The typed text goes to the adapter's filter, whose result comes back through the
                // FilterListener set in initView.
                if (sosuoAdapter!=null){
                sosuoAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * First step of the load: it gets credentials and then passes them to httpSsc.
     */
    private void initHttp() {
        OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid", "YOUR_APP_ID")
                .params("token", "YOUR_TOKEN")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // optString yields "" for a missing key, so httpSsc still runs, with
                            // empty credentials.
                            appid = jsonObject.optString("appid");
                            token = jsonObject.optString("access_token");

                            // The spot request is only sent after the credential response parses
                            // as JSON; on a parse error nothing loads.
                            httpSsc(appid, token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


    private void httpSsc(String appid, String accesstoken) {
        //请求网络 获取数据
        OkGo.<String>post(HttpUrl.XIANHSIXUANZHEJINDIAN)
                .params("appid", appid)
                .params("accesstoken", accesstoken)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.optString("code");
                            // Only "1" counts as success; any other code, including "" when the
                            // key is absent, shows the server's msg as a toast.
                            if (code.equals("1")) {
                                final JSONArray jsonArray = jsonObject.optJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    RenlinGetset.DataBean dataBean = new RenlinGetset.DataBean();
                                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                    dataBean.setSpotname(jsonObject1.optString("spotname"));
                                    dataBean.setId(jsonObject1.optString("id"));
                                    dataBean.setImg(jsonObject1.optString("spotimg"));
                                    dataBean.setLatitude(jsonObject1.optString("latitude"));
                                    dataBean.setLongitude(jsonObject1.optString("longitude"));
                                    // Items are appended, not replaced, so a second load would add
                                    // to what is already shown.
                                    list.add(dataBean);
                                }
                                sosuoAdapter.notifyDataSetChanged();
                            } else {
                                Utils.getShowToast(getActivity(), "" + jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    private void initView() {
        tv_ss_ss.setOnClickListener(this);

        // After each filter pass, clicks are rebound to the filtered list, so a tapped position
        // indexes the items the grid actually shows.
        sosuoAdapter = new JdxzAdapter(getContext(), list, new JdxzAdapter.FilterListener() {
            @Override
            public void getFilterData(List<RenlinGetset.DataBean> list) {
                setItemClick(list);
            }
        });

        grid_dnwjd_list.setAdapter(sosuoAdapter);
        // This second watcher only records the text as it was before each change in temp; the
        // filtering is done by the watcher added in setListeners.
        et_ss_sosuo.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ss_ss:
                // Empty input shows a toast and stays on this screen.
                if (!et_ss_sosuo.getText().toString().isEmpty()) {
                    // The search screen receives the text as "sousuojg" and lb as "1" when lb is
                    // "1", otherwise "2"; finish then closes the host so Back does not return
                    // here.
                    if(lb.equals("1")){
                        Intent intent = new Intent(getContext(), DnwjqssActivity.class);
                        intent.putExtra("sousuojg",et_ss_sosuo.getText().toString());
                        intent.putExtra("lb","1");
                        startActivity(intent);
                        getActivity().finish();
                    }else {
                        Intent intent = new Intent(getContext(), DnwjqssActivity.class);
                        intent.putExtra("sousuojg",et_ss_sosuo.getText().toString());
                        intent.putExtra("lb","2");
                        startActivity(intent);
                        getActivity().finish();
                    }
                }else {
                    Utils.getShowToast(getContext(), "请输入搜索内容");
                }
                break;
        }
    }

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

        }
    };

    /**
     * Positions refer to the list passed in, which is either the full list or the latest filter
     * result.
     */
    public void setItemClick( final List<RenlinGetset.DataBean> itemClick) {
        grid_dnwjd_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, with lb "1", tapping a spot writes its name, coordinates and id as
                // city, latitude, longitude and qsid into "qd"; any other lb writes zdcity,
                // zdlatitude, zdlongitude and zsid into "zd".
                if(lb.equals("1")){
                    sharedPreferences = getActivity().getSharedPreferences("qd", Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putString("city",itemClick.get(position).getSpotname());
                    editor.putString("latitude",itemClick.get(position).getLatitude());
                    editor.putString("longitude",itemClick.get(position).getLongitude());
                    editor.putString("qsid",itemClick.get(position).getId());
                    // commit writes synchronously, so the values are on disk before finish returns
                    // control to the previous screen.
                    editor.commit();
                    getActivity().finish();
                }else {
                    sharedPreferences = getActivity().getSharedPreferences("zd", Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putString("zdcity",itemClick.get(position).getSpotname());
                    editor.putString("zdlatitude",itemClick.get(position).getLatitude());
                    editor.putString("zdlongitude",itemClick.get(position).getLongitude());
                    editor.putString("zsid",itemClick.get(position).getId());
                    editor.commit();
                    getActivity().finish();
                }
                // Runs after finish is requested, because finish does not end this method.
                ViseLog.d(itemClick.get(position).getSpotname());
            }
        });
    }
}
