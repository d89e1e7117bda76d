/*
 * Shows one status tab of the user's orders in a pull-to-refresh list, ten rows per page, where
 * typer picks both the server filter and the status labels. init reads the uid from preferences,
 * starts the token request and binds the adapter to the shared list, and lazyLoad then triggers
 * the first refresh. The first page is sent by onRefresh if the appid and token have already
 * arrived, or otherwise by initHttp's reply once they do. httplanmu appends each parsed page to
 * list. On the "2" tab the action view fetches a code string for the order, and scewm shows it as
 * a QR image in a dialog.
 */
package com.elmevex.czh.zhihesdcmly.fragment.gerenfragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.getsetutils.GrzxddGetset;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.elmevex.czh.zhihesdcmly.myextends.LazyloadFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.squareup.picasso.Picasso;
import com.vise.log.ViseLog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//个人中心里面的订单的list列表  该界面的参数由外面传入
public class GerenddFragment extends LazyloadFragment implements XRecyclerView.LoadingListener {
    /**
     * Content view of the most recent QR dialog; each call to scewm replaces it.
     */
    private View viewtk;
    private ImageView img_yjx_zwsj;
    /**
     * Preferences file named "uid", read once in init for the user id that the list and QR
     * requests send.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    protected int setContentView() {
        return R.layout.fragment_grren_dd;
    }

    /**
     * Sets the status filter and returns this, so the call can be chained. It must run before any
     * row binds, because the switch in convert throws NullPointerException on a null typer.
     */
    public GerenddFragment setIndex(String index) {
        this.typer = index;
        return this;
    }


    /**
     * 类型
     * 1 待付款   2 待使用   3 待评价   6 已退票
     * 8 待出票
     */
    private String typer;
    /**
     * appid and token stay null until initHttp's reply arrives; onRefresh checks token to decide
     * whether it may send the page itself.
     */
    private String appid;
    private String token;
    private String uid;
    private Handler handler = new Handler();
    private CommonAdapter<GrzxddGetset.DataBean> adapter;
    private XRecyclerView recyclerView;

    @Override
    protected void init() {
        // uid is null if the preference was never written, and that null is then the value handed
        // to the requests.
        sharedPreferences = getActivity().getSharedPreferences("uid", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null);
        // The token request is started before the views are looked up. It and the first refresh
        // coordinate only through the token and page fields.
        initHttp();
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.recyclerview_dd);
        img_yjx_zwsj = (ImageView) rootView.findViewById(R.id.img_yjx_zwsj);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter wraps the same list object that httplanmu fills and onRefresh clears, so
        // notifyDataSetChanged after either step shows the change.
        adapter = new CommonAdapter<GrzxddGetset.DataBean>(getActivity(), R.layout.itme_gr_dd, list) {
            @Override
            protected void convert(ViewHolder holder, GrzxddGetset.DataBean item, final int position) {
                // Every field is read from list.get(position - 1), one index below the position
                // passed in, rather than from item.
                holder.setText(R.id.tv_grdd_mc, list.get(position - 1).getSpotname());
                holder.setText(R.id.tv_grdd_mcjpj, list.get(position - 1).getSpotname() + "    " + list.get(position - 1).getPrice());
                holder.setText(R.id.tv_grdd_xdsj, "下单时间：" + list.get(position - 1).getCreate_time());
                holder.setText(R.id.tv_grdd_ywsj, "游玩时间：" + list.get(position - 1).getDate_info());

                holder.setText(R.id.tv_grdd_sl, "数量 " + list.get(position - 1).getNum());
                holder.setText(R.id.tv_grdd_hj, "合计 " + list.get(position - 1).getTotal_price());

                // optString yields an empty string for a missing "spotimg", and Picasso is then
                // not called. A failed load shows R.drawable.zwsj, fitted to the image view and
                // cropped in the centre.
                if (!list.get(position - 1).getSpotimg().isEmpty()) {
                    Picasso.get().load(list.get(position - 1).getSpotimg()).error(R.drawable.zwsj).fit().centerCrop().into((ImageView) holder.getView(R.id.img_grdd_tp));
                }
                // typer is fixed for the fragment, so every row in a tab gets the same status and
                // action text. A typer outside these five cases leaves both texts untouched.
                switch (typer) {
                    case "1":
                        holder.setText(R.id.tv_grdd_zt, "待付款");
                        holder.setText(R.id.tv_grdd_zxzt, "去付款");
                        break;
                    case "2":
                        holder.setText(R.id.tv_grdd_zt, "待使用");
                        holder.setText(R.id.tv_grdd_zxzt, "去使用");
                        break;
                    case "3":
                        holder.setText(R.id.tv_grdd_zt, "待评价");
                        holder.setText(R.id.tv_grdd_zxzt, "去评价");
                        break;
                    case "6":
                        // In this tab the status text is hidden, and the refunded label is shown
                        // on the action view instead.
                        holder.setVisible(R.id.tv_grdd_zt, false);
                        holder.setText(R.id.tv_grdd_zxzt, "已退票");
                        break;
                    case "8":
                        holder.setText(R.id.tv_grdd_zt, "待出票");
                        holder.setText(R.id.tv_grdd_zxzt, "退票");
                        break;
                }
                // Only the "2" tab gives the action view a listener. A tap posts that row's order
                // id and the user id to fetch the code for the QR dialog.
                if (typer.equals("2")) {
                    holder.setOnClickListener(R.id.tv_grdd_zxzt, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ViseLog.d(list.get(position - 1).getSpotname());
                            httpscm(list.get(position - 1).getId(), uid);
                        }
                    });
                }
            }
        };
        // Pull refresh and load more both call back into this fragment through the LoadingListener
        // methods below.
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingListener(this);

    }

    /**
     * Posts the order id as "oid" together with the uid. The reply's "data" string, empty if
     * absent, goes to scewm unchanged. No onError is overridden here, and a body that is not JSON
     * only prints a stack trace, so no dialog appears.
     */
    private void httpscm(String id, String uid) {
        ViseLog.d("ID==" + id + "uid==" + uid);
        PostRequest<String> postRequest = OkGo.<String>post(HttpUrl.SHENGCHENGERWEIMA)
                .params("oid", id)
                .params("uid", uid);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                ViseLog.d(response.body());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String data = jsonObject.optString("data");
                    scewm(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Builds a new dialog on each call, with its view inset by 40 pixels at the sides and 25 at
     * the top and bottom. It encodes decodeInfo as an 800 by 800 black-on-white QR bitmap, and the
     * close image dismisses the dialog.
     */
    private void scewm(String decodeInfo) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        viewtk = View.inflate(getActivity(), R.layout.dialog_xserw, null);
        dialog.setView(viewtk, 40, 25, 40, 25);
        ImageView img_xsewm = (ImageView) viewtk.findViewById(R.id.img_xsewm);
        ImageView img_qx = (ImageView) viewtk.findViewById(R.id.img_qx);
        final int width = 800;
        final int height = 800;
        Bitmap bitmap = Utils.createQRCodeBitmap(decodeInfo, width, height, "UTF-8",
                "H", "1", Color.BLACK, Color.WHITE);
        img_xsewm.setImageBitmap(bitmap);
        img_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Fetches appid and access_token with a GET. Both fields are set from any JSON reply, even
     * when the keys are missing, because optString then gives empty strings. As a result, token is
     * non-null from then on.
     */
    private void initHttp() {
        GetRequest<String> request = OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid", "YOUR_APP_ID")
                .params("token", "YOUR_TOKEN");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // The first refresh already ran without a token and sent nothing: its page is
                    // sent now.
                    boolean dengdai = token == null && page == 1;
                    // dengdai is read before token is overwritten. Example: the first refresh runs
                    // at 500 ms with token null, sets page to 1 and sends nothing, so a later
                    // reply sees null and 1 and sends page 1. If the reply comes first, page is
                    // still 0, nothing is sent here, and onRefresh sends the page instead.
                    appid = jsonObject.optString("appid");
                    token = jsonObject.optString("access_token");
                    if (dengdai) {
                        httplanmu(appid, token, typer, page, "10");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // On an error token stays null, and onRefresh then skips its request.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);

            }
        });
    }

    /**
     * Page number of the last list request. It is 0 until the first refresh sets it to 1, and
     * initHttp uses that to tell whether the refresh has already run.
     */
    int page = 0;

    /**
     * Posts one page of orders and appends the parsed rows to list. It never clears list, so page
     * 1 lands in an empty list only because onRefresh clears it first. Example: after a refresh
     * and two load-mores, list holds pages 1 to 3, up to 30 rows.
     */
    public void httplanmu(String appid, String token, String type, int page, String size) {
        PostRequest<String> postRequest = OkGo.<String>post(HttpUrl.HUOQUYONHUDINDAN)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("page", page)
                .params("size", size)
                .params("type", type)
                .params("uid", uid);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ViseLog.d(response.body());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // Any code other than "1" shows the server's "msg" as a toast and leaves list
                    // and the views as they are.
                    if (jsonObject.optString("code").equals("1")) {
                        recyclerView.setVisibility(View.VISIBLE);
                        img_yjx_zwsj.setVisibility(View.GONE);
                        JSONArray jsonArray2 = jsonObject.optJSONArray("data");
                        // optJSONArray returns null if "data" is missing or not an array; that is
                        // read as no rows.
                        for (int i = 0; jsonArray2 != null && i < jsonArray2.length(); i++) {
                            JSONObject jsonObject2 = jsonArray2.optJSONObject(i);
                            // Each field is copied with optString, so a missing key becomes an
                            // empty string rather than an error.
                            GrzxddGetset.DataBean dataBean = new GrzxddGetset.DataBean();
                            dataBean.setCreate_time(jsonObject2.optString("create_time"));
                            dataBean.setDate_info(jsonObject2.optString("date_info"));
                            dataBean.setGoods_name(jsonObject2.optString("goods_name"));
                            dataBean.setId(jsonObject2.optString("id"));
                            dataBean.setNum(jsonObject2.optString("num"));
                            dataBean.setOrder_sn(jsonObject2.optString("order_sn"));
                            dataBean.setPrice(jsonObject2.optString("price"));
                            dataBean.setTotal_price(jsonObject2.optString("total_price"));
                            dataBean.setSpotimg(jsonObject2.optString("spotimg"));
                            dataBean.setSpotname(jsonObject2.optString("spotname"));
                            list.add(dataBean);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Utils.getShowToast(getActivity(), jsonObject.optString("msg"));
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

    /**
     * Base-class hook for the first visible load. refresh() shows the refresh header and reaches
     * onRefresh through the listener set in init.
     */
    @Override
    protected void lazyLoad() {
//        手动刷新列表第一页
        recyclerView.refresh();
    }

    private List<GrzxddGetset.DataBean> list = new ArrayList<>();

    /**
     * All the work runs 500 ms later through handler. The header is closed right away, before the
     * new page has arrived.
     */
    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            public void run() {
                recyclerView.refreshComplete();
                page = 1;
                // The list is cleared before the request, and the notify that follows runs
                // straight away. The list therefore shows empty until the response appends the new
                // rows. Until the token has arrived, initHttp's reply sends the page.
                list.clear();
                if (token != null) {
                    httplanmu(appid, token, typer, page, "10");
                }
                adapter.notifyDataSetChanged();
            }
        }, 500);

    }

    @Override
    public void onLoadMore() {
        // page is raised at once, and the delayed request reads it when it runs. The header is
        // closed here with refreshComplete.
        page += 1;
        handler.postDelayed(new Runnable() {
            public void run() {
                recyclerView.refreshComplete();
                ViseLog.d("加载第" + page);
                httplanmu(appid, token, typer, page, "10");
                // This notify only redraws the current rows; the new page appears when httplanmu's
                // callback notifies again.
                adapter.notifyDataSetChanged();
            }
        }, 500);


    }
}
