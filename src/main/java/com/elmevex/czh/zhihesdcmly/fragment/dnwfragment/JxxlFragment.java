/*
 * Loads a list of routes from the server into a ListView and opens a detail screen for the tapped
 * route. onViewCreated builds the adapter, then fetches an appid and token, and then uses them to
 * post for the route list. Each parsed route is added to listjxxl, and its id is also added to
 * listxlbxx at the same index. A tap sends the route's id, lb "2", an empty index and the whole id
 * list as one string to XlbXxActiivty.
 */
package com.elmevex.czh.zhihesdcmly.fragment.dnwfragment;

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
import com.elmevex.czh.zhihesdcmly.activity.xlbxxactivity.XlbXxActiivty;
import com.elmevex.czh.zhihesdcmly.adapter.dainiwanadapter.DnwjxxlAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.JxxlGetset;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_jxxl)
public class JxxlFragment extends Fragment {


    @ViewInject(R.id.list_dnw_xl)
    private ListView list_dnw_xl;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String uid;
    private String appid;
    private String token;
    private String caty;
    private DnwjxxlAdapter dnwjxxlAdapter;
    /**
     * listjxxl and listxlbxx grow together, one entry each per route, so index i in both refers to
     * the same route.
     */
    private List<JxxlGetset.DataBean> listjxxl=new ArrayList<>();
    private List<String> listxlbxx=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter has to exist before the request, because the callback calls
        // notifyDataSetChanged on it.
        initView();
        initHttp();
    }

    private void initView() {
        // The adapter holds listjxxl itself, so appending to it and notifying updates the rows.
        dnwjxxlAdapter = new DnwjxxlAdapter(getContext(),listjxxl);
        list_dnw_xl.setAdapter(dnwjxxlAdapter);

        list_dnw_xl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), XlbXxActiivty.class);
                // The row position indexes listjxxl directly, because the adapter is built over
                // that list with no filtering.
                intent.putExtra("lid",listjxxl.get(position).getId());
                intent.putExtra("lb","2");
                // List.toString joins the ids in brackets, so ids 3 and 7 are sent as the single
                // string "[3, 7]".
                intent.putExtra("listxlbxx",listxlbxx.toString());
                intent.putExtra("index","");
                startActivity(intent);
            }
        });
    }

    /**
     * First step of the load: it gets credentials and then passes them to httpJxll.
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
                            appid = jsonObject.optString("appid");
                            // Missing keys become "" through optString, and httpJxll is still
                            // called with them.
                            token = jsonObject.optString("access_token");

                            httpJxll(appid,token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void httpJxll(String appid,String accesstoken) {
        //请求网络 获取数据
        OkGo.<String>post(HttpUrl.JINXUNAXIANLU)
                .params("appid", appid)
                .params("accesstoken", accesstoken)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.optString("code");
                            // Only code "1" loads routes; any other code leaves the list as it is,
                            // with no message.
                            if (code.equals("1")){
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JxxlGetset.DataBean dataBean = new JxxlGetset.DataBean();
                                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                    dataBean.setCreate_time(jsonObject1.optString("create_time"));
                                    dataBean.setDestr(jsonObject1.optString("destr"));
                                    dataBean.setDistance(jsonObject1.optString("distance"));
                                    dataBean.setId(jsonObject1.optString("id"));
                                    dataBean.setDuration(jsonObject1.optString("duration"));
                                    dataBean.setOrstr(jsonObject1.optString("orstr"));
                                    dataBean.setSid(jsonObject1.optString("sid"));
                                    dataBean.setType(jsonObject1.optString("type"));

                                    // Collects every route id in the order received, for the
                                    // detail screen's id string.
                                    listxlbxx.add(jsonObject1.optString("id"));
                                    // Routes are appended, so repeating the load would add
                                    // duplicates after the existing rows.
                                    listjxxl.add(dataBean);
                                }
                                // Refreshes the ListView once, after the whole array has been
                                // parsed.
                                dnwjxxlAdapter.notifyDataSetChanged();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
