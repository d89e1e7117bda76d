/*
 * Shows the current user's orders for one status category. onCreate reads the uid from preferences
 * and the category code lb from the launching intent, then styles the status bar. initView picks
 * the title for lb and binds a DindandgAdapter to the shared list, and only after that does
 * httplanmu post page 1. The response callback turns each entry of the data array into a
 * GrzxddGetset.DataBean, appends it and refreshes the adapter; on a failure code it shows the
 * server's msg as a toast.
 */
package com.elmevex.czh.zhihesdcmly.activity.dindan.grdd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.StatusBarUtils;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.adapter.DindandgAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.GrzxddGetset;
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

@ContentView(R.layout.activity_dingdandan)
public class DingdandanActivity extends AppCompatActivity implements View.OnClickListener {
    @ViewInject(R.id.ims_dd_fh)
    private  ImageView ims_dd_fh;
    @ViewInject(R.id.tv_dd_wenzhi)
    private TextView tv_dd_wenzhi;
    @ViewInject(R.id.list_dindan)
    private  ListView list_dindan;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String lb;
    private String uid;

    private DindandgAdapter adapter;
    private List<GrzxddGetset.DataBean> list=new ArrayList<>();
    /**
     * Page number passed to httplanmu; it starts at 1 and is only read in onCreate.
     */
    private  int YESHU=1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        sharedPreferences= getSharedPreferences("uid", Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();
        // uid has to be read before initView and httplanmu, since both pass it on. It is null if
        // it was never stored.
        uid=sharedPreferences.getString("uid",null);
        Intent intent=this.getIntent();
        if(intent!=null){
            // lb serves as both the title key in initView and the type param of the request, so
            // the title and the data always match.
            lb=intent.getStringExtra("lb");
        }
        StatusBarUtils.setWindowStatusBarColor(this, R.color.xbjys_color);
        // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every system UI visibility flag on the
        // decor view after the status bar color is set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        initView();
        httplanmu(lb,YESHU);
    }
    private void initView() {
        ims_dd_fh.setOnClickListener(this);
        // Maps the category code to a title; a code other than 1, 8, 2, 3 or 6 leaves the title as
        // set in the layout.
        switch (lb){
            case "1":
                tv_dd_wenzhi.setText("待付款");
                break;
            case "8":
                tv_dd_wenzhi.setText("待出票");
                break;
            case "2":
                tv_dd_wenzhi.setText("待使用");
                break;
            case "3":
                tv_dd_wenzhi.setText("待评论");
                break;
            case "6":
                tv_dd_wenzhi.setText("退票");
                break;
        }
        // The adapter receives lb and uid as well as the list, so both must already be set at this
        // point.
        adapter=new DindandgAdapter(this,list,lb,uid);
        list_dindan.setAdapter(adapter);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ims_dd_fh:
                finish();
                break;
        }
    }
    /**
     * Each successful call appends up to 20 orders (size) of the given type for that page. Nothing
     * clears list, so repeating a call for the same page adds duplicate rows.
     */
    public void httplanmu(String type,int page) {
        OkGo.<String>post(HttpUrl.HUOQUYONHUDINDAN)
                .params("page",page)
                .params("size","20")
                .params("type",type)
                .params("uid",uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            // Only code "1" counts as success; any other value shows msg in a
                            // toast and leaves list unchanged.
                            if(jsonObject.optString("code").equals("1")){
                                JSONArray array=jsonObject.optJSONArray("data");
                                for (int i = 0; i <array.length() ; i++) {
                                    JSONObject jsonObject1=array.optJSONObject(i);
                                    // Fields are copied one by one with optString, so a missing
                                    // field becomes an empty string instead of throwing.
                                    GrzxddGetset.DataBean dataBean=new GrzxddGetset.DataBean();
                                    dataBean.setCreate_time(jsonObject1.optString("create_time"));
                                    dataBean.setDate_info(jsonObject1.optString("date_info"));
                                    dataBean.setGoods_name(jsonObject1.optString("goods_name"));
                                    dataBean.setId(jsonObject1.optString("id"));
                                    dataBean.setNum(jsonObject1.optString("num"));
                                    dataBean.setOrder_sn(jsonObject1.optString("order_sn"));
                                    dataBean.setPrice(jsonObject1.optString("price"));
                                    dataBean.setTotal_price(jsonObject1.optString("total_price"));
                                    dataBean.setSpotimg(jsonObject1.optString("spotimg"));
                                    dataBean.setSpotname(jsonObject1.optString("spotname"));
                                    list.add(dataBean);
                                }
                                // A single notify after the loop refreshes the list view once for
                                // the whole page.
                                adapter.notifyDataSetChanged();
                            }else{
                                Utils.getShowToast(DingdandanActivity.this,jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
}
