/*
 * Shows a grid of entries fetched from YONHUSHOCHANGSHUJU for the uid stored in preferences, and
 * opens JindianJieShaoXXActivity for the tapped entry. onViewCreated reads the uid, starts the
 * credential request and binds the adapter to list. The credential reply sends the list request
 * with type "1", and that reply refills list and notifies the adapter. The grid, adapter and click
 * handler all share list, so a grid position is also a list index.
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
import android.widget.GridView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.activity.JindianJieShaoXXActivity;
import com.elmevex.czh.zhihesdcmly.adapter.SocjdAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.Socangjd_Getset;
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

@ContentView(R.layout.fragment_jdsc)
public class JdscFragment extends Fragment {
    /**
     * Filled by the x.view().inject call in onCreateView, so it is null until that runs.
     */
    @ViewInject(R.id.grid_shoye_grid)
    private GridView gridView;
    private SocjdAdapter adapter;
    private List<Socangjd_Getset.DataBean> list = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String uid;
    private String appid;
    private String token;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout named in @ContentView and fills the @ViewInject fields of this
        // fragment.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sharedPreferences = getActivity().getSharedPreferences("uid", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null);
        // initHttp is called before initView, but its reply only comes back later through the
        // callback, after initView has created adapter.
        initHttp();
        initView();
    }

    /**
     * Sends the list request directly from the credential reply; there is no error handler, so a
     * failed credential request leaves the grid empty.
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
                            // The last argument becomes the type parameter; this grid always asks
                            // for type "1", with no page or size.
                            httpLibiao(appid, token, uid, "1");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void initView() {
        adapter = new SocjdAdapter(getActivity(), list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), JindianJieShaoXXActivity.class);
                // The grid has no header cells here, so position indexes list directly; the
                // entry's id is passed as sid.
                intent.putExtra("sid", list.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void httpLibiao(String appid, String token, String uid, String index) {
        OkGo.<String>post(HttpUrl.YONHUSHOCHANGSHUJU)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("uid", uid)
                .params("type", index)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());

                        try {
                            JSONObject root = new JSONObject(response.body());
                            // getJSONArray throws when data is missing or not an array, and that
                            // happens before list.clear, so the rows already shown stay.
                            JSONArray array = root.getJSONArray("data");
                            list.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                Socangjd_Getset.DataBean dataBean = new Socangjd_Getset.DataBean();
                                dataBean.setId(jsonObject.optString("id"));
                                // id uses optString, which gives an empty string when the key is
                                // absent, but these getString calls throw JSONException on a
                                // missing key; that ends the loop in the catch below and skips
                                // notifyDataSetChanged for the rows already added.
                                dataBean.setIntroduce(jsonObject.getString("introduce"));
                                dataBean.setLatitude(jsonObject.getString("latitude"));
                                dataBean.setLongitude(jsonObject.getString("longitude"));
                                dataBean.setSpotimg(jsonObject.getString("spotimg"));
                                dataBean.setSpotname(jsonObject.getString("spotname"));
                                // list is cleared above, so a second load replaces the earlier rows.
                                list.add(dataBean);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            ViseLog.d("解错误");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Errors are only logged; list and the grid keep their contents.
                        ViseLog.d(response.body());
                    }
                });
    }
}
