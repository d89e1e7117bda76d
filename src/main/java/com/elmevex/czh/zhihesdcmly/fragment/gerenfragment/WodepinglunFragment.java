/*
 * Shows a pull-to-refresh list of comment rows for the uid stored in preferences, loaded ten per
 * page from the WODEPINGLUN endpoint. init reads the uid, starts the credential request in
 * initHttp and binds the adapter to the shared list. lazyLoad starts a refresh, which resets page
 * to 1 and clears the list, and onLoadMore asks for the next page. Every list request needs the
 * appid and token from initHttp's reply, so a refresh that runs before that reply leaves its
 * request to the reply's handler. Each successful reply appends rows to list, and tapping a row
 * opens one of two screens chosen by the row's status.
 */
package com.elmevex.czh.zhihesdcmly.fragment.gerenfragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.activity.JindianJieShaoXXActivity;
import com.elmevex.czh.zhihesdcmly.activity.youjiactavity.YoujiliandongActivity;
import com.elmevex.czh.zhihesdcmly.getsetutils.Wodepinglun;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.elmevex.czh.zhihesdcmly.myextends.LazyloadFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.vise.log.ViseLog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WodepinglunFragment extends LazyloadFragment implements XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private Handler handler = new Handler();
    private CommonAdapter<Wodepinglun.DataBean> adapter;
    private List<Wodepinglun.DataBean> list = new ArrayList<>();
    /**
     * Starts at 0 and is first set to 1 by a refresh; initHttp's reply checks page == 1 to tell
     * whether a refresh has already run.
     */
    int page = 0;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String uid;
    private String appid;
    private String token;
    /**
     * Sent as the status parameter of every list request; it stays null unless setIndex is called
     * before the first request.
     */
    private String typer;
    private PromptDialog promptDialog;
    private ImageView img_yjx_zwsj;

    public WodepinglunFragment() {
    }

    /**
     * Returns this so the call can be chained onto new WodepinglunFragment().
     */
    public WodepinglunFragment setIndex(String typer) {
        this.typer = typer;
        return this;
    }

    @Override
    protected void init() {
        sharedPreferences = getActivity().getSharedPreferences("uid", Context.MODE_PRIVATE);
        editor= sharedPreferences.edit();
        // uid is null when nothing was saved under that key; it is sent with every list request
        // and passed as vid when a row whose status is not "1" is opened.
        uid = sharedPreferences.getString("uid", null);
        // The credential request starts before the views are looked up, but its reply only arrives
        // later through the callback, after init has returned and adapter exists.
        initHttp();
        recyclerView = rootView.findViewById(R.id.recyclerview_dd);
        img_yjx_zwsj = rootView.findViewById(R.id.img_yjx_zwsj);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        promptDialog = new PromptDialog(getActivity());
        adapter = new CommonAdapter<Wodepinglun.DataBean>(getActivity(), R.layout.itme_gr_wdpl, list) {
            @Override
            protected void convert(ViewHolder holder, Wodepinglun.DataBean item, int position) {
                // Each field is read from list at position - 1 rather than from item, so the code
                // treats the position passed here as one past the list index.
                holder.setText(R.id.tv_pl_plnr, list.get(position - 1).getContent());
                holder.setText(R.id.tv_pl_nc, list.get(position - 1).getNickname());
                holder.setText(R.id.tv_pl_jdmc, list.get(position - 1).getTitle());
                holder.setText(R.id.tv_pl_sj, Utils.timedate(list.get(position - 1).getCreate_time()));
                // Both images show the zwsj drawable while loading and again if loading fails.
                Glide.with(getActivity()).load(list.get(position - 1).getAvatar()).placeholder(R.drawable.zwsj).centerCrop().error(R.drawable.zwsj).into((ImageView) holder.getView(R.id.img_pl_tx));
                Glide.with(getActivity()).load(list.get(position - 1).getImg()).placeholder(R.drawable.zwsj).centerCrop().error(R.drawable.zwsj).into((ImageView) holder.getView(R.id.img_pl_jdtp));
                // Status "1" labels the row 景点; any other value, including the empty string
                // optString gives for a missing key, labels it 游记.
                if (list.get(position - 1).getStatus().equals("1")) {
                    holder.setText(R.id.tv_pl_zt, "景点");
                } else {
                    holder.setText(R.id.tv_pl_zt, "游记");
                }
                holder.setOnClickListener(R.id.ll_pl_jd, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same status test picks the target: "1" opens
                        // JindianJieShaoXXActivity with f_id as sid, and anything else opens
                        // YoujiliandongActivity with f_id as sid and the stored uid as vid. The
                        // row is looked up again at click time, so it reads whatever list holds
                        // then.
                        if (list.get(position - 1).getStatus().equals("1")) {
                            Intent intent = new Intent(getActivity(), JindianJieShaoXXActivity.class);
                            intent.putExtra("sid", list.get(position - 1).getF_id());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), YoujiliandongActivity.class);
                            intent.putExtra("sid", list.get(position - 1).getF_id());
                            intent.putExtra("vid", uid);
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh and load-more both call back into this fragment through the
        // LoadingListener methods below.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingListener(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_grren_dd;
    }


    private void initHttp() {
        // Fetches appid and access_token from SHOQUANXX using fixed appid and token parameters;
        // the list requests depend on these two fields.
        OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid", "YOUR_APP_ID")
                .params("token", "YOUR_ACCESS_TOKEN")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // The first refresh already ran without a token and sent nothing: its
                            // page is sent now.
                            boolean dengdai = token == null && page == 1;
                            // dengdai must be computed before these assignments: optString returns
                            // an empty string rather than null for a missing key, so afterwards
                            // token is never null and the test could not pass.
                            appid = jsonObject.optString("appid");
                            token = jsonObject.optString("access_token");
                            // If the reply arrives after onRefresh has set page to 1, dengdai is
                            // true and page 1 is sent here; if it arrives first, page is still 0,
                            // nothing is sent, and onRefresh sends page 1 itself once token is
                            // set.
                            if (dengdai) {
                                HttpQqpl(appid, token, typer, page, "10");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed credential request leaves token null, so onRefresh sends no
                        // list request.
                        super.onError(response);
                    }
                });
    }

    /**
     * Posts one page request, with zt sent as status and s as size; every caller passes "10". On
     * code "1" the data rows are appended to list, never replacing it, so callers clear list first
     * when starting over.
     */
    private void HttpQqpl(String appid, String token, String zt, int page, String s) {
        OkGo.<String>post(HttpUrl.WODEPINGLUN)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("status", zt)
                .params("uid", uid)
                .params("page", page)
                .params("size", s)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optString("code").equals("1")) {
                                JSONArray jsonArray = jsonObject.optJSONArray("data");

                                // A missing or non-array data field gives null, which ends the
                                // loop with no rows added; missing string keys in a row become
                                // empty strings.
                                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                    Wodepinglun.DataBean dataBean = new Wodepinglun.DataBean();
                                    dataBean.setContent(jsonObject1.optString("content"));
                                    dataBean.setCreate_time(jsonObject1.optString("create_time"));
                                    dataBean.setF_id(jsonObject1.optString("f_id"));
                                    dataBean.setId(jsonObject1.optString("id"));
                                    dataBean.setImg(jsonObject1.optString("img"));
                                    dataBean.setLatitude(jsonObject1.optString("latitudr"));
                                    dataBean.setLongitude(jsonObject1.optString("longitude"));
                                    dataBean.setStatus(jsonObject1.optString("status"));
                                    dataBean.setTitle(jsonObject1.optString("title"));
                                    dataBean.setNickname(jsonObject1.optString("nickname"));
                                    dataBean.setAvatar(jsonObject1.optString("avatar"));
                                    list.add(dataBean);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // Any code other than "1" shows the server's msg in a warning
                                // dialog and leaves list unchanged.
                                if (promptDialog != null) {
                                    promptDialog.showWarn("" + jsonObject.optString("msg"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void lazyLoad() {
        // refresh() shows the pull header and, through the LoadingListener, leads to onRefresh.
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        // The reset runs 500 ms later through handler; refreshComplete hides the header before the
        // request is even sent.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.refreshComplete();
                page = 1;
                // Clearing and notifying here empties the view at once; rows reappear when
                // HttpQqpl's reply appends them.
                list.clear();
                // Until the token has arrived, initHttp's reply sends the page.
                if (token != null) {
                    HttpQqpl(appid, token, typer, page, "10");
                }
                adapter.notifyDataSetChanged();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // page is advanced at once, and the delayed request reads the field when it runs; for
        // example, after a refresh set page to 1, this sends page 2.
        page++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.refreshComplete();
                ViseLog.d("加载第"+page);
                // The new rows are appended after those already shown, because load-more does not
                // clear list.
                HttpQqpl(appid, token, typer, page, "10");
                adapter.notifyDataSetChanged();
            }
        }, 500);
    }
}
