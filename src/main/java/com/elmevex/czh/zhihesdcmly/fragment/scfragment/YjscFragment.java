/*
 * Shows a list of entries fetched from YONHUSHOCHANGSHUJU with type "2" for the uid stored in
 * preferences, and opens YoujiliandongActivity for the tapped entry. onViewCreated binds the
 * adapter to the still-empty list first and then starts the credential request. The credential
 * reply sends one request for page 1 with size 20, and that reply replaces the contents of list
 * and notifies the adapter. Only page 1 is ever requested, and the list and click handler share
 * list, so a row position is also a list index.
 */
package com.elmevex.czh.zhihesdcmly.fragment.scfragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.activity.youjiactavity.YoujiliandongActivity;
import com.elmevex.czh.zhihesdcmly.adapter.YoujiFragment_adapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.YoujiGetset;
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

@ContentView(R.layout.fragment_yjsc)
public class YjscFragment extends Fragment {
    /**
     * Filled by x.view().inject in onCreateView, so it is null until that runs.
     */
    @ViewInject(R.id.scyj_list)
    private ListView listView;
    private YoujiFragment_adapter adapter;
    private List<YoujiGetset.DataBean> list = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String uid;
    private String appid;
    private String token;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sharedPreferences = getActivity().getSharedPreferences("uid", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null);
        // The adapter is created before the request starts, so it already exists when the reply's
        // callback notifies it.
        initView();
        initHttp();
    }

    /**
     * There is no error handler on this request, so a failed credential request leaves the list
     * empty.
     */
    private void initHttp() {
        OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid", "YOUR_APP_ID")
                .params("token", "YOUR_ACCESS_TOKEN")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            appid = jsonObject.optString("appid");
                            token = jsonObject.optString("access_token");
                            // Sends type "2", page "1" and size "20"; httplanmu takes them in that
                            // order as type, i and s.
                            httplanmu(appid, token, "2", "1", "20");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Only the data array is required here: if data is missing or not an array, getJSONArray
     * throws before list.clear and the old rows stay. Missing keys inside a row become empty
     * strings through optString.
     */
    private void httplanmu(String appid, String token, String type, String i, String s) {
        OkGo.<String>post(HttpUrl.YONHUSHOCHANGSHUJU)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("page", i)
                .params("size", s)
                .params("type", type)
                .params("uid", uid)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        try {
                            JSONObject root = new JSONObject(response.body());
                            JSONArray array = root.getJSONArray("data");
                            list.clear();
                            // getJSONObject throws when an element is not an object, which ends
                            // the loop in the catch and skips notifyDataSetChanged for the rows
                            // already added.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                YoujiGetset.DataBean bean = new YoujiGetset.DataBean();
                                bean.setAuthor(jsonObject.optString("author"));
                                bean.setCreate_time(jsonObject.optString("create_time"));
                                bean.setAvatar(jsonObject.optString("avatar"));
                                bean.setDesc(jsonObject.optString("desc"));
                                bean.setId(jsonObject.optString("id"));
                                bean.setImg1(jsonObject.optString("img1"));
                                bean.setImg2(jsonObject.optString("img2"));
                                bean.setImg3(jsonObject.optString("img3"));
                                bean.setTitle(jsonObject.optString("title"));
                                bean.setUid(jsonObject.optString("uid"));
                                bean.setView_time(jsonObject.optString("view_time"));
                                bean.setType(jsonObject.optString("type"));
                                bean.setPtotal(jsonObject.optString("ptotal"));
                                bean.setCtotal(jsonObject.optString("ctotal"));
                                // list is cleared above, so a second load replaces the earlier rows.
                                list.add(bean);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initView() {
        adapter = new YoujiFragment_adapter(getContext(), list);
        listView.setAdapter(adapter);
        // Runs on the still-empty list; rows appear when httplanmu's reply notifies the adapter
        // again.
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), YoujiliandongActivity.class);
                // The list has no header rows here, so position indexes list directly; only sid is
                // passed, without the vid extra that WodepinglunFragment adds.
                intent.putExtra("sid", list.get(position).getId());
                startActivity(intent);
            }
        });

    }
}
