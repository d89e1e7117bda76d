/*
 * Shows a grid of items recommended for the item id given by setIndex and lets the user add each
 * one to a route or remove it. onViewCreated reads the stored uid, builds the grid and adapter,
 * then posts sid, uid, size 20 and a device id. A code of "1" replaces listjd with beans built
 * field by field and refreshes the grid. addjxl, part of the adapter's listener interface, flips a
 * row's label and calls httpTna with type 1 to add or type 2 to remove. A grid item click opens
 * the detail activity for that item and finishes the current activity.
 */
package com.elmevex.czh.zhihesdcmly.fragment.shoyefragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.MobileInfoUtil;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.activity.JindianJieShaoXXActivity;
import com.elmevex.czh.zhihesdcmly.adapter.ShoyeFragmentAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.ShoyeFragmentLibiaogetset;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.elmevex.czh.zhihesdcmly.view.MyGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.utils.HttpUtils;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_shoyetj)
public class ShoyetjFragment extends Fragment implements ShoyeFragmentAdapter.ShopOnClickListener {
    @ViewInject(R.id.grid_shoye_grid)
    private MyGridView myGridView;
    /**
     * Shared with the adapter; its positions are the grid positions used by both the item click
     * and addjxl.
     */
    private List<ShoyeFragmentLibiaogetset.DataBean> listjd = new ArrayList<>();
    private ShoyeFragmentAdapter adapter;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String uid;
    /**
     * Created in initView; httpTna's callback shows the removal message on it.
     */
    private PromptDialog promptDialog;
    private String index;

    /**
     * Must be set before the view is created, since onViewCreated sends it as sid.
     */
    public ShoyetjFragment setIndex(String index) {
        this.index = index;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sharedPreferences = getActivity().getSharedPreferences("uid", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null);
        initView();
        // initView comes first so the adapter exists before the response fills listjd.
        httpHqtjjd(index, uid);
    }

    private void initView() {
        promptDialog = new PromptDialog(getActivity());

        adapter = new ShoyeFragmentAdapter(getContext(), listjd);
        myGridView.setAdapter(adapter);
        adapter.setShopOnClickListener(this);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
             // The item id travels as the "sid" extra. finish() then closes the hosting activity,
             // so going back doesn't return to this grid.
             startActivity(new Intent(getActivity(),JindianJieShaoXXActivity.class).putExtra("sid",listjd.get(position).getId()));
                getActivity().finish();
            }
        });
    }

    private void httpHqtjjd(String sid, String uid) {
        PostRequest<String> request = OkGo.post(HttpUrl.HUOQUJINDIANGTUIJIANG);
        request.params("sid", sid);
        request.params("uid", uid);
        request.params("size", "20");
        request.params("uniquec", MobileInfoUtil.getIMEI(getContext()));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ViseLog.d(response.body());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String code = jsonObject.optString("code");
                    if (code.equals("1")) {
                        // getJSONArray throws when "data" is missing or not an array. That happens
                        // before clear, so the catch leaves the old items shown.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        listjd.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final JSONObject jo = jsonArray.getJSONObject(i);
                            ShoyeFragmentLibiaogetset.DataBean dataBean = new ShoyeFragmentLibiaogetset.DataBean();
                            dataBean.setId(jo.optString("id"));
                            dataBean.setDistance(jo.optString("distance"));
                            dataBean.setIntroduce(jo.optString("introduce"));
                            dataBean.setLatitude(jo.optString("latitude"));
                            dataBean.setLongitude(jo.optString("longitude"));
                            dataBean.setSpotimg(jo.optString("spotimg"));
                            dataBean.setSpotname(jo.optString("spotname"));
                            dataBean.setPrice(jo.optString("price"));
                            dataBean.setIs_add(jo.optString("is_add"));
                            // Every bean gets the fixed zt value "2"; no such field is read from
                            // the response.
                            dataBean.setZt("2");
                            // listjd is cleared above, so each call replaces what was shown.
                            listjd.add(dataBean);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Empty: of this interface's three callbacks, only addjxl does anything.
     */
    @Override
    public void add(View v, int post) {

    }

    @Override
    public void addjxl(final View v,final int post) {

        // Converts the adapter position to an index among the visible children. For example, post
        // 7 with first visible position 4 gives child 3. A negative result means the row has
        // scrolled off the top, and nothing happens.
        int index = post - myGridView.getFirstVisiblePosition();
        if (index>=0) {
            View view = myGridView.getChildAt(index);
            final TextView tv_shoye_jrxl = (TextView) view.findViewById(R.id.tv_shoye_jrxl);
            String charSequence = tv_shoye_jrxl.getText().toString();
            // The row's current label decides the action: the not-yet-added text leads to adding
            // with type 1, and any other text leads to removing with type 2.
            if (charSequence.equals("加入线路")){
                // The label changes before the request is sent, and the response handler never
                // touches it.
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_shoye_jrxl.setText("已加入线路");
                        // The sid comes from listjd at the same adapter position that was tapped.
                        final String sid = listjd.get(post).getId();
                        httpTna(sid,post,v,1);
                    }
                });
            }else {
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getResources();
                        tv_shoye_jrxl.setText("加入线路");
                        String sid = listjd.get(post).getId();
                        httpTna(sid,post,v,2);
                    }
                });
            }
        }
    }

    /**
     * Posts sid, uid, device id and type. Only code "1" gives feedback: type 1 shows an image
     * toast, type 2 shows the prompt dialog, and other codes show nothing.
     */
    private void httpTna(final String sid, final int position, View view, final int type) {
        PostRequest<String> request = OkGo.post(HttpUrl.TIANJIAXIANLU);
        request.params("sid", sid);
        request.params("uid", uid);
        request.params("uniquec", MobileInfoUtil.getIMEI(getActivity()));
        request.params("type", type);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String code = jsonObject.optString("code");
                    if (code.equals("1")) {
                        if (type == 1){
                            //添加线路包成功
                            if (promptDialog!=null){
                                Utils.getImgShowToast(getActivity(),"加入线路包成功",R.drawable.chengon);
                            }
                        }else if(type==2) {
                            if (promptDialog!=null){
                                promptDialog.showCustom(R.drawable.chengon,"清除线路成功");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void remove(View v, int post) {

    }
}
