/*
 * Shows the user's footprint list as a paged grid of spots loaded from the server, with
 * pull-to-refresh and load-more. onCreate reads the uid from the "uid" preferences file and builds
 * the grid around the shared list. initHttp then fetches an appid and access token, and its
 * success triggers the first page request. httpQinjiu appends each page's entries to the list that
 * the RenlinAdapter renders, so the same list drives both the display and item clicks. YS_INT
 * holds the current page: refresh clears the list and resets it to 1, and load-more increments it
 * before requesting.
 */
package com.elmevex.czh.zhihesdcmly.activity.gractivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.StatusBarUtils;
import com.elmevex.czh.zhihesdcmly.activity.JindianJieShaoXXActivity;
import com.elmevex.czh.zhihesdcmly.adapter.RenlinAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.RenlinGetset;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_yonhuzhuji2)
public class Yonhuzhuji2Activity extends Activity implements View.OnClickListener {


    @ViewInject(R.id.img_bake)
    private ImageView img_bake;//返回

    @ViewInject(R.id.tv_bt)
    private TextView tv_bt;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Read in onCreate from the "uid" preferences file; null when nothing was saved under that
     * key.
     */
    private String uid;
    /**
     * appid and token stay null until initHttp's response arrives; httpQinjiu sends whatever they
     * hold at the moment it is called.
     */
    private String appid;
    private String token;
    /**
     * Backing list shared with the adapter and the item click handler, so grid position i maps
     * directly to list index i.
     */
    private List<RenlinGetset.DataBean> list = new ArrayList<>();
    private RenlinAdapter adapter;
    /**
     * Current page sent as the page parameter; starts at 1, and each page asks for 20 entries.
     */
    private int YS_INT = 1;

    @ViewInject(R.id.grid_rljd1zj_list)
    private GridView grid_rljd_list;

    @ViewInject(R.id.refreshLayout_rljdzj)
    private SmartRefreshLayout refreshLayout_rljdzj;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before any view field is used: it sets the content view from
        // @ContentView and fills the @ViewInject fields that initView dereferences.
        x.view().inject(this);
        // The navigation bar color setter exists only from Lollipop (API 21), hence the version
        // guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setNavigationBarColor(Color.parseColor("#FFF8F8F9"));
        }
        StatusBarUtils.setWindowStatusBarColor(this, R.color.xbjys_color);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        sharedPreferences = getSharedPreferences("uid", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null);
        initView();
        // initHttp runs after initView so the adapter already exists when the first page's
        // callback calls notifyDataSetChanged.
        initHttp();
    }

    private void initView() {

        // The adapter holds the same list instance that httpQinjiu fills, so appending and then
        // notifying is enough to update the grid.
        adapter = new RenlinAdapter(this, list);
        grid_rljd_list.setAdapter(adapter);

        img_bake.setOnClickListener(this);

//        当前详情
        runOnUiThread(new Runnable() {
            public void run() {
                if (tv_bt != null) {
                    tv_bt.setText("足迹详情");
                }
            }
        });

        refreshLayout_rljdzj.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request. For example, after the first load YS_INT
                // goes from 1 to 2, page 2 is requested, and its entries are appended after page
                // 1's.
                YS_INT++;
                // Ends the footer animation after a one-second delay, independent of when the
                // request completes.
                refreshLayout.finishLoadMore(1000);
                httpQinjiu(YS_INT);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing and notifying first empties the grid at once, so the reloaded page 1
                // replaces the earlier entries instead of being appended to them.
                list.clear();
                adapter.notifyDataSetChanged();
                YS_INT = 1;
                refreshLayout.finishRefresh(1000);
                httpQinjiu(YS_INT);
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }
        });

        grid_rljd_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(Yonhuzhuji2Activity.this, JindianJieShaoXXActivity.class);
                // The tapped spot's id is passed as the "sid" extra to the detail screen.
                intent.putExtra("sid", list.get(i).getId());
                startActivity(intent);
            }
        });

    }


    /**
     * Fetches the appid and access token, then chains the first page request. If the body is not
     * valid JSON, the exception is printed and no list request is made.
     */
    private void initHttp() {
        OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid", "YOUR_APP_ID")
                .params("token", "YOUR_TOKEN")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsbj = new JSONObject(response.body());
                            // optString yields an empty string, not null, when the key is missing.
                            appid = jsbj.optString("appid");
                            token = jsbj.optString("access_token");
                            httpQinjiu(YS_INT);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 足迹
     */
    private void httpQinjiu(int page) {
        // Posts the credentials from initHttp, the saved uid and the page number, with a fixed
        // page size of 20.
        OkGo.<String>post(HttpUrl.YONHUZHUJI)//
                .params("appid", appid)
                .params("accesstoken", token)
                .params("uid", uid)
                .params("page", page)
                .params("pageSize", "20")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        try {
                            JSONObject jsbj = new JSONObject(response.body());
                            // Only code "1" counts as success; any other code leaves the list
                            // unchanged.
                            if (jsbj.optString("code").equals("1")) {
                                JSONArray dataarray = jsbj.optJSONArray("data");
                                // Each array element becomes one DataBean. The server's spotimg
                                // field is stored as the image, alongside the id, name and
                                // coordinates.
                                for (int i = 0; i < dataarray.length(); i++) {
                                    RenlinGetset.DataBean renlinGetset = new RenlinGetset.DataBean();
                                    JSONObject ver = dataarray.optJSONObject(i);
                                    renlinGetset.setId(ver.optString("id"));
                                    renlinGetset.setImg(ver.optString("spotimg"));
                                    renlinGetset.setSpotname(ver.optString("spotname"));
                                    renlinGetset.setLatitude(ver.optString("latitude"));
                                    renlinGetset.setLongitude(ver.optString("longitude"));
                                    list.add(renlinGetset);
                                }
                                // Notified once after the whole page is appended, not per entry.
                                adapter.notifyDataSetChanged();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public void onClick(View view) {
        // Only the back arrow is registered with this listener; it closes the screen.
        switch (view.getId()) {
            case R.id.img_bake:
                finish();
                break;
        }
    }
}
