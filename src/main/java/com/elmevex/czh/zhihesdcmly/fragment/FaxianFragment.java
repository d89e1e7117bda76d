/*
 * Shows either travel notes or fleets in one ListView, each fetched as page one of twenty after an
 * access token is obtained. onViewCreated builds both adapters over the fragment's own lists, then
 * requests appid and access_token. That request's callback selects the notes list, which triggers
 * the first notes load with those values. qieHuan swaps the adapter, title colours and empty
 * label, and loads a list only while it is empty. The item click listener uses lb to pick which
 * list and which detail screen a position refers to.
 */
package com.elmevex.czh.zhihesdcmly.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.activity.cdactivity.CdxqActivity;
import com.elmevex.czh.zhihesdcmly.activity.youjiactavity.YoujiliandongActivity;
import com.elmevex.czh.zhihesdcmly.adapter.CscdAdapter;
import com.elmevex.czh.zhihesdcmly.adapter.YoujiFragment_adapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.CdGetset;
import com.elmevex.czh.zhihesdcmly.getsetutils.YoujiGetset;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
 * 发现 tab: travel notes (游记) and fleets (车队) in one list, switched by the two titles.
 */
@ContentView(R.layout.fragment_faxian)
public class FaxianFragment extends Fragment implements View.OnClickListener {
    @ViewInject(R.id.tv_fx_yj)
    private TextView tv_fx_yj;
    @ViewInject(R.id.tv_fx_cd)
    private TextView tv_fx_cd;
    @ViewInject(R.id.list_fx_list)
    private ListView list_fx_list;
    @ViewInject(R.id.tv_fx_zwsj)
    private TextView tv_fx_zwsj;
    /**
     * Each list belongs to one adapter for the fragment's lifetime, and the loaders clear and
     * refill these objects in place.
     */
    private List<YoujiGetset.DataBean> listyj = new ArrayList<>();
    private List<CdGetset.DataBean> listcd = new ArrayList<>();
    private YoujiFragment_adapter youjiAdapter;
    private CscdAdapter cscdAdapter;
    /**
     * "1" = travel notes shown, "2" = fleets shown.
     */
    private String lb = "1";
    /**
     * uid comes from the "uid" preferences file. appid and token are filled by the SHOQUANXX
     * response and sent with both list requests.
     */
    private String uid;
    private String appid;
    private String token;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // xUtils inflates the @ContentView layout, fills the @ViewInject fields and returns the
        // root view.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uid = getActivity().getSharedPreferences("uid", Context.MODE_PRIVATE).getString("uid", null);
        tv_fx_yj.setOnClickListener(this);
        tv_fx_cd.setOnClickListener(this);
        // Both adapters are built now but attached only by qieHuan, so the list stays empty until
        // the first switch.
        youjiAdapter = new YoujiFragment_adapter(getActivity(), listyj);
        cscdAdapter = new CscdAdapter(getActivity(), listcd);
        list_fx_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // lb matches whichever adapter qieHuan attached last, so position indexes the list
                // on screen. Notes open YoujiliandongActivity with the note id as sid and the
                // author uid as vid.
                if (lb.equals("1")) {
                    intent = new Intent(getActivity(), YoujiliandongActivity.class);
                    intent.putExtra("sid", listyj.get(position).getId());
                    intent.putExtra("vid", listyj.get(position).getUid());
                } else {
                    intent = new Intent(getActivity(), CdxqActivity.class);
                    intent.putExtra("fid", listcd.get(position).getId());
                    intent.putExtra("lb", "2");
                    intent.putExtra("fx", "2");
                }
                startActivity(intent);
            }
        });
        // The first list load waits for this response, so appid and token are set when it is sent.
        OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid", "YOUR_APP_ID")
                .params("token", "YOUR_TOKEN")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            appid = jsonObject.optString("appid");
                            token = jsonObject.optString("access_token");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs outside the try, so the notes tab is selected even when the body
                        // fails to parse, with appid and token left unset.
                        qieHuan("1");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fx_yj:
                qieHuan("1");
                break;
            case R.id.tv_fx_cd:
                qieHuan("2");
                break;
        }
    }

    /**
     * Shows one of the two lists; each is loaded the first time it is shown.
     */
    private void qieHuan(String lb) {
        // The field is updated first, so the click listener and the loaders' callbacks see the new
        // tab.
        this.lb = lb;
        tv_fx_yj.setTextColor(Color.parseColor(lb.equals("1") ? "#6ba240" : "#666666"));
        tv_fx_cd.setTextColor(Color.parseColor(lb.equals("2") ? "#6ba240" : "#666666"));
        if (lb.equals("1")) {
            list_fx_list.setAdapter(youjiAdapter);
            // The empty label shows while the first load is in flight and stays if that load
            // returns nothing.
            tv_fx_zwsj.setVisibility(listyj.isEmpty() ? View.VISIBLE : View.GONE);
            // Only an empty list is fetched. A loaded list is reattached without a refresh, while
            // one that came back empty is requested again on every switch to it. For example,
            // going to tab 1, then 2, then 1 with twenty notes loaded just reattaches
            // youjiAdapter.
            if (listyj.isEmpty()) {
                httpYouji();
            }
        } else {
            list_fx_list.setAdapter(cscdAdapter);
            tv_fx_zwsj.setVisibility(listcd.isEmpty() ? View.VISIBLE : View.GONE);
            if (listcd.isEmpty()) {
                httpChedui();
            }
        }
    }

    /**
     * 游记列表: approved notes of every user, as article cards.
     */
    private void httpYouji() {
        // Asks only for the first page of twenty notes, with uid, appid and token as params.
        OkGo.<String>post(HttpUrl.YOUJILIEBIAO).params("appid", appid).params("accesstoken", token)
                .params("uid", uid).params("page", 1).params("size", "20").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ViseLog.d(response.body());
                try {
                    JSONObject object = new JSONObject(response.body());
                    // A code other than "1" leaves listyj as it was.
                    if (object.optString("code").equals("1")) {
                        // getJSONArray throws when data is missing or is not an array. Since that
                        // happens before the clear, the old list survives.
                        JSONArray data = object.getJSONArray("data");
                        listyj.clear();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);
                            // Each bean is filled field by field with optString, so an absent key
                            // becomes an empty string rather than null.
                            YoujiGetset.DataBean dataBean = new YoujiGetset.DataBean();
                            dataBean.setAuthor(jsonObject.optString("author"));
                            dataBean.setCreate_time(jsonObject.optString("create_time"));
                            dataBean.setAvatar(jsonObject.optString("avatar"));
                            dataBean.setDesc(jsonObject.optString("desc"));
                            dataBean.setId(jsonObject.optString("id"));
                            dataBean.setImg1(jsonObject.optString("img1"));
                            dataBean.setImg2(jsonObject.optString("img2"));
                            dataBean.setImg3(jsonObject.optString("img3"));
                            dataBean.setTitle(jsonObject.optString("title"));
                            dataBean.setUid(jsonObject.optString("uid"));
                            dataBean.setView_time(jsonObject.optString("view_time"));
                            dataBean.setType(jsonObject.optString("type"));
                            dataBean.setPtotal(jsonObject.optString("ptotal"));
                            dataBean.setCtotal(jsonObject.optString("ctotal"));
                            listyj.add(dataBean);
                        }
                        youjiAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The label is updated only if notes are still the shown tab. The user may have
                // switched to fleets while the request was out, and the label belongs to whichever
                // list is attached.
                if (lb.equals("1")) {
                    tv_fx_zwsj.setVisibility(listyj.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * 车队列表: public fleets.
     */
    private void httpChedui() {
        // Same request shape as httpYouji, but Gson maps the data array straight into CdGetset
        // beans.
        OkGo.<String>post(HttpUrl.CHEDUILIEBIAO).params("appid", appid).params("accesstoken", token)
                .params("uid", uid).params("page", 1).params("size", "20").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ViseLog.d(response.body());
                try {
                    JSONObject object = new JSONObject(response.body());
                    if (object.optString("code").equals("1")) {
                        JSONArray data = object.getJSONArray("data");
                        List<CdGetset.DataBean> list = new Gson().fromJson(data.toString(),
                                new TypeToken<List<CdGetset.DataBean>>() {
                                }.getType());
                        // Cleared and refilled in place because cscdAdapter holds this same list.
                        listcd.clear();
                        listcd.addAll(list);
                        cscdAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Guarded like the notes loader, so a late response cannot change the label while
                // notes are shown.
                if (lb.equals("2")) {
                    tv_fx_zwsj.setVisibility(listcd.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
}
