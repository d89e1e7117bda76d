/*
 * Builds the home tab. On view creation it reads the stored uid, wires the four shortcut texts and
 * the spot grid, then requests an appid and access token. Only after that reply does it request
 * the spot list, using the token and the last stored position. listjd is shared by the adapter,
 * the grid item click and the add-to-route callback, so it is cleared and refilled in place. The
 * appid and token from the first reply are reused by addjxl, which therefore depends on that reply
 * having arrived.
 */
package com.elmevex.czh.zhihesdcmly.fragment;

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
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.MobileInfoUtil;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.activity.DuibiActivity;
import com.elmevex.czh.zhihesdcmly.activity.JindianJieShaoXXActivity;
import com.elmevex.czh.zhihesdcmly.activity.SosuoActivity;
import com.elmevex.czh.zhihesdcmly.activity.TansuoActivity;
import com.elmevex.czh.zhihesdcmly.activity.WebActiivty;
import com.elmevex.czh.zhihesdcmly.adapter.ShoyeFragmentAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.ShoyeFragmentLibiaogetset;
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
 * 首页 tab: search, explore, compare, the advert and the spot list with "加入线路".
 */
@ContentView(R.layout.fragment_shoye)
public class ShoyeFragment extends Fragment implements View.OnClickListener, ShoyeFragmentAdapter.ShopOnClickListener {
    @ViewInject(R.id.tv_shoye_ss)
    private TextView tv_shoye_ss;
    @ViewInject(R.id.tv_shoye_gg)
    private TextView tv_shoye_gg;
    @ViewInject(R.id.tv_shoye_ts)
    private TextView tv_shoye_ts;
    @ViewInject(R.id.tv_shoye_db)
    private TextView tv_shoye_db;
    @ViewInject(R.id.grid_shoye_jd)
    private GridView grid_shoye_jd;
    @ViewInject(R.id.tv_shoye_zwsj)
    private TextView tv_shoye_zwsj;
    /**
     * The adapter holds this same list instance. Assigning a new list to the field would leave the
     * grid showing the old one.
     */
    private List<ShoyeFragmentLibiaogetset.DataBean> listjd = new ArrayList<>();
    private ShoyeFragmentAdapter adapter;
    /**
     * The "uid" prefs are kept so addjxl can re-read the current uid when it is tapped.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Read once at view creation for the list request; addjxl refreshes it before each call.
     */
    private String uid;
    /**
     * appid and token are set only by the initHttp reply and then used by httpLibiao and addjxl.
     */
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
        uid = sharedPreferences.getString("uid", null);
        initView();
        initHttp();
    }

    private void initView() {
        tv_shoye_ss.setOnClickListener(this);
        tv_shoye_gg.setOnClickListener(this);
        tv_shoye_ts.setOnClickListener(this);
        tv_shoye_db.setOnClickListener(this);
        // The adapter is built over listjd itself, so refilling the list and calling
        // notifyDataSetChanged updates the grid.
        adapter = new ShoyeFragmentAdapter(getContext(), listjd);
        adapter.setShopOnClickListener(this);
        grid_shoye_jd.setAdapter(adapter);
        grid_shoye_jd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes listjd directly, which matches because the adapter
                // shows that list in order. The spot id is passed as "sid".
                startActivity(new Intent(getActivity(), JindianJieShaoXXActivity.class).putExtra("sid", listjd.get(position).getId()));
            }
        });
    }

    private void initHttp() {
        // httpLibiao is called from inside this callback, so the list request is never sent before
        // a token reply. If this request fails or its reply cannot be parsed, no list is
        // requested.
        OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid", "YOUR_APP_ID")
                .params("token", "YOUR_TOKEN")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Missing keys become empty strings, and the list request is still
                            // sent with those values.
                            appid = jsonObject.optString("appid");
                            token = jsonObject.optString("access_token");
                            httpLibiao(appid, token, uid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Spot list around the last known position (prefs "dycdw" jd/wd), as DuibiActivity asks for it.
     */
    private void httpLibiao(String appid, String token, String uid) {
        // x.app(): the reply may come after the tab was left (getActivity() is then null).
        SharedPreferences dycdw = x.app().getSharedPreferences("dycdw", Context.MODE_PRIVATE);
        OkGo.<String>post(HttpUrl.JINDIANLIBIAO)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("uid", uid)
                .params("slongitude", dycdw.getString("jd", null))
                .params("slatitude", dycdw.getString("wd", null))
                .params("uniquec", MobileInfoUtil.getIMEI(x.app()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        try {
                            // getJSONArray throws if data is missing or not an array. That happens
                            // before clear(), so the previously shown list stays as it was.
                            JSONArray data = new JSONObject(response.body()).getJSONArray("data");
                            // Cleared before refilling, so repeated loads do not duplicate
                            // entries.
                            listjd.clear();
                            for (int i = 0; i < data.length(); i++) {
                                // A non-object entry throws here. The loop then stops, listjd
                                // keeps only the entries read so far, and notifyDataSetChanged is
                                // skipped.
                                JSONObject jo = data.getJSONObject(i);
                                ShoyeFragmentLibiaogetset.DataBean dataBean = new ShoyeFragmentLibiaogetset.DataBean();
                                dataBean.setId(jo.optString("id"));
                                dataBean.setDistance(jo.optString("distance"));
                                dataBean.setSpotimg(jo.optString("spotimg"));
                                dataBean.setSpotname(jo.optString("spotname"));
                                dataBean.setPrice(jo.optString("price"));
                                // Stored as given; addjxl treats "1" as already added.
                                dataBean.setIs_add(jo.optString("is_add"));
                                // "1" shows the price badge of the home card.
                                dataBean.setZt("1");
                                listjd.add(dataBean);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try/catch, so the empty notice follows listjd's real
                        // size. For example, a data array of length 0 shows the notice.
                        tv_shoye_zwsj.setVisibility(listjd.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Shows the empty notice without clearing listjd, so entries from an
                        // earlier load can stay visible underneath.
                        tv_shoye_zwsj.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shoye_ss://搜索
                startActivity(new Intent(getActivity(), SosuoActivity.class));
                break;
            case R.id.tv_shoye_gg://广告
                Intent intent = new Intent(getActivity(), WebActiivty.class);
                // The page address is SHOURL followed by "ad.html", opened in WebActiivty with the
                // title 精彩活动 and lb "1".
                intent.putExtra("ad_link", HttpUrl.SHOURL + "ad.html");
                intent.putExtra("ad_name", "精彩活动");
                intent.putExtra("lb", "1");
                startActivity(intent);
                break;
            case R.id.tv_shoye_ts://探索
                startActivity(new Intent(getActivity(), TansuoActivity.class));
                break;
            case R.id.tv_shoye_db://对比
                startActivity(new Intent(getActivity(), DuibiActivity.class));
                break;
        }
    }

    /**
     * "加入线路": the adapter has already checked the login. is_add "1" removes (type 2), else adds (type 1).
     */
    @Override
    public void addjxl(View view, int position) {
        // Captured as final so the callback updates this same item when the reply arrives.
        final ShoyeFragmentLibiaogetset.DataBean dataBean = listjd.get(position);
        // Only "1" gives type 2; any other value, including "2" or an empty string, gives type 1.
        final int type = "1".equals(dataBean.getIs_add()) ? 2 : 1;
        // Re-read so that a login done since the view was created is used.
        uid = sharedPreferences.getString("uid", null);
        OkGo.<String>post(HttpUrl.TIANJIAXIANLU)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("sid", dataBean.getId())
                .params("uid", uid)
                .params("uniquec", MobileInfoUtil.getIMEI(getActivity()))
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optString("code").equals("1")) {
                                // Adding sets "1" and removing sets "2", so the next tap on the
                                // same card sends the opposite type. The card redraws from the
                                // updated item.
                                dataBean.setIs_add(type == 1 ? "1" : "2");
                                adapter.notifyDataSetChanged();
                                if (type == 1) {
                                    Utils.getImgShowToast(getActivity(), "加入线路包成功", R.drawable.chengon);
                                } else {
                                    Utils.getImgShowToast(getActivity(), "清除线路成功", R.drawable.cha);
                                }
                            } else {
                                // Any code other than "1" shows the server's msg and leaves is_add
                                // unchanged.
                                Utils.getShowToast(getActivity(), jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void add(View v, int position) {
        // Ignores the position and always opens the compare screen.
        startActivity(new Intent(getActivity(), DuibiActivity.class));
    }

    @Override
    public void remove(View v, int position) {

    }
}
