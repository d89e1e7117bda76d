/*
 * Fills the home list rows with a spot's cover image, title, distance, price, a badge and a
 * join-route label, and turns row taps into callbacks. getView re-reads the stored uid, binds the
 * row and tags each clickable view with its position. onClick reads that tag. For the route views
 * it calls ShopOnClickListener.addjxl only when a uid is present and otherwise shows a login
 * dialog, while the compare area calls add with no login check. httpTj1 posts a join or remove
 * request and reports the outcome with a toast. Taps reach the caller only after
 * setShopOnClickListener has been called.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.MobileInfoUtil;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.getsetutils.ShoyeFragmentLibiaogetset;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoyeFragmentAdapter extends BaseAdapter implements View.OnClickListener {
    private List<ShoyeFragmentLibiaogetset.DataBean> list = new ArrayList<>();

    Context context;
    MyClass myClass;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String uid;
    View gridview;
    int shibie = 0;

    /**
     * The uid is read under key "uid" from the private preferences file "uid". A null value means
     * no login, and onClick shows the login dialog in that case.
     */
    public ShoyeFragmentAdapter(Context context, List<ShoyeFragmentLibiaogetset.DataBean> list) {

        this.context = context;
        this.list = list;

        /*初始化数据*/
        sharedPreferences = context.getSharedPreferences("uid", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        /*
         * 重新读取登录信息
         * */
        sharedPreferences = context.getSharedPreferences("uid", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null);

        // Only a fresh row inflates itme_shoye_adapter and looks up its views; a recycled row
        // reuses the MyClass holder from its tag. myClass is a field, so after this call it refers
        // to the holder of the row bound last, and that is the holder httpTj1's callback updates.
        if (convertView == null) {
            myClass = new MyClass();
            convertView = View.inflate(context, R.layout.itme_shoye_adapter, null);
            myClass.imgJia = (ImageView) convertView.findViewById(R.id.img_jia);
            myClass.imgFenmian = (ImageView) convertView.findViewById(R.id.img_shoye_tupian);
            myClass.tvBt = (TextView) convertView.findViewById(R.id.tv_shoye_biaoti);
            myClass.tvJl = (TextView) convertView.findViewById(R.id.tv_shoye_juli);
            myClass.imgDinwei = (ImageView) convertView.findViewById(R.id.img_shoye_dinwei);
            myClass.lljia = (LinearLayout) convertView.findViewById(R.id.ll_duibu);
            myClass.tvJg = (TextView) convertView.findViewById(R.id.tv_shoye_jiage);
            myClass.tvJrxl = (TextView) convertView.findViewById(R.id.tv_shoye_jrxl);//加入线路
            convertView.setTag(myClass);
        } else {
            myClass = (MyClass) convertView.getTag();
        }
        //将这些控件提到最上面
        myClass.tvBt.bringToFront();
        myClass.imgJia.bringToFront();
        myClass.lljia.bringToFront();
        //控件点击的监听事件
        myClass.imgDinwei.setOnClickListener(this);//加入线路
        myClass.tvJl.setOnClickListener(this);
        myClass.lljia.setOnClickListener(this);//进行对比的点击事件
        myClass.tvJrxl.setOnClickListener(this);//加入线路
        //将位置传给点击事件中
        myClass.tvJrxl.setTag(position);
        myClass.imgDinwei.setTag(position);
        myClass.tvJl.setTag(position);
        myClass.lljia.setTag(position);

        // When Utils.getStrqz accepts the image path, it is loaded as is. Otherwise it is treated
        // as relative to HttpUrl.ALYGENGXINGTP. Either way, a failed load shows zwsj.
        if (Utils.getStrqz(list.get(position).getSpotimg())) {
            Picasso
                    .get()
                    .load(list.get(position).getSpotimg())
                    .error(R.drawable.zwsj)
                    .fit()
                    .centerCrop()
                    .into(myClass.imgFenmian);
        } else {
            Picasso
                    .get()
                    .load(HttpUrl.ALYGENGXINGTP + list.get(position).getSpotimg())
                    .error(R.drawable.zwsj)
                    .fit()
                    .centerCrop()
                    .into(myClass.imgFenmian);
        }
        myClass.tvJl.setText(list.get(position).getDistance());//距离
        myClass.tvBt.setText(list.get(position).getSpotname());//标题
        myClass.tvJg.setText(list.get(position).getPrice());//价格

        // zt "1" shows the imgJia badge and "2" hides it. is_add sets the tvJrxl label the same
        // way with "1" and "2". Any other value leaves whatever the recycled view showed before.
        if (list.get(position).getZt().equals("1")) {
            myClass.imgJia.setVisibility(View.VISIBLE);
        } else if (list.get(position).getZt().equals("2")) {
            myClass.imgJia.setVisibility(View.GONE);
        }
        /*
         * 线路加入
         * */
        if (list.get(position).getIs_add().equals("1")) {//已加入线路
            myClass.tvJrxl.setText("已加入线路");
        } else if (list.get(position).getIs_add().equals("2")) {//没加入线路
            myClass.tvJrxl.setText("加入线路");
        }
        return convertView;
    }


    @Override
    public void onClick(View view) {
        // The img_shoye_dinwei, tv_shoye_juli and tv_shoye_jrxl cases run the same check. Without
        // a uid a login dialog opens; otherwise addjxl gets the tapped view and its tagged
        // position. Nothing happens when no listener is set.
        switch (view.getId()) {
            case R.id.img_shoye_dinwei:
                ViseLog.d("img_shoye_dinwei==加入线路需要登陆过后才可以使用");
                if (uid == null) {//请登录
                    Utils.getDialog(context, "请登录", "加入线路需要登陆过后才可以使用\n是否进行登录");
                } else {
                    if (mShopOnClickListener != null) {
                        mShopOnClickListener.addjxl(view, (Integer) view.getTag());
                    }
                }
                break;
            case R.id.tv_shoye_juli:
                ViseLog.d("img_shoye_dinwei==加入线路需要登陆过后才可以使用");
                if (uid == null) {//请登录
                    Utils.getDialog(context, "请登录", "加入线路需要登陆过后才可以使用\n是否进行登录");
                } else {
                    if (mShopOnClickListener != null) {
                        mShopOnClickListener.addjxl(view, (Integer) view.getTag());
                    }
                }
                break;
            case R.id.tv_shoye_jrxl:
                if (uid == null) {//请登录
                    Utils.getDialog(context, "请登录", "加入线路需要登陆过后才可以使用\n是否进行登录");
                } else {
                    if (mShopOnClickListener != null) {
                        mShopOnClickListener.addjxl(view, (Integer) view.getTag());
                    }
                }
                break;
            // The compare area ll_duibu calls add directly, whether or not a uid is stored.
            case R.id.ll_duibu:
                if (mShopOnClickListener != null) {
                    mShopOnClickListener.add(view, (Integer) view.getTag());
                }
                break;
        }
    }

    /**
     * Holds one row's views and is stored as the row's tag, so findViewById runs only when a row
     * is inflated.
     */
    class MyClass {
        ImageView imgFenmian;//封面
        ImageView imgJia;//有价那个的标志
        TextView tvBt;//标题
        TextView tvJl;//距离
        ImageView imgDinwei;//定位
        TextView tvJg;//价格
        LinearLayout lljia;//加加那个点击事件
        TextView tvJrxl;

        RelativeLayout ll_sybj;//背景色
    }

    /*添加和删除的接口*/
    public interface ShopOnClickListener {
        /**
         * addjxl receives the route taps and add receives the compare tap. Each gets the tapped
         * view and the row position read from that view's tag.
         */
        void addjxl(View view, int position);

        void add(View v, int position);

        void remove(View v, int position);
    }

    /*
     * 对应的点击事件
     * */
    ShopOnClickListener mShopOnClickListener;

    public ShopOnClickListener getShopOnClickListener() {
        return mShopOnClickListener;
    }

    /**
     * This replaces any listener set before. With null, route taps still show the login dialog
     * when no uid is stored, and every other tap does nothing.
     */
    public void setShopOnClickListener(ShopOnClickListener mShopOnClickListener) {
        this.mShopOnClickListener = mShopOnClickListener;
    }

    //---------------------------请求获取appid和token-----------------------------------
    private String appid;
    /**
     * appid and token are set only inside httpTj's success callback, so they stay null until that
     * request has answered.
     */
    private String token;
    //获取appid和token(请求参数写死)
    private void httpTj(String spotid, View view, int type, int position) {
        // The GET to HttpUrl.SHOQUANXX runs asynchronously, so appid and token change only when
        // onSuccess runs, not when httpTj returns.
        OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid", "YOUR_APP_ID")
                .params("token", "YOUR_ACCESS_TOKEN")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // optString returns an empty string for a missing key, so a reply
                            // without these keys leaves both fields non-null.
                            appid = jsonObject.optString("appid");
                            token = jsonObject.optString("access_token");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts to HttpUrl.TIANJIAXIANLU with the given credentials, the spot id sid, the stored uid,
     * the value from MobileInfoUtil.getIMEI and type. On code "1", type 1 sets tvJrxl on the
     * holder in myClass and shows a centred toast with the chengon image, and any other type shows
     * a toast with the cha image. Any other code shows the server's msg, and JSON that fails to
     * parse shows a parse-error toast.
     */
    private void httpTj1(String appid, String access_token, String sid, int weizhi, View view, final int type) {
        OkGo.<String>post(HttpUrl.TIANJIAXIANLU)
                .params("appid", appid)
                .params("accesstoken", access_token)
                .params("sid", sid)
                .params("uid", uid)
                .params("uniquec", MobileInfoUtil.getIMEI(context))
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optString("code").equals("1")) {
                                /*
                                 * 判断加入线路还是移除线路
                                 * */
                                if (type == 1) {
                                    myClass.tvJrxl.setText("已加入线路");
                                    Toast toast = Toast.makeText(context, "加入线路包成功", Toast.LENGTH_LONG);
                                    Utils.showMyToast(toast, 1000);
                                    // 设置Toast居中显示
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    // The toast's view is cast to LinearLayout so an ImageView
                                    // with chengon can be appended to it before show is called.
                                    LinearLayout toastView = (LinearLayout) toast.getView();
                                    ImageView imageCodeProject = new ImageView(context);
                                    imageCodeProject.setImageResource(R.drawable.chengon);
                                    toastView.addView(imageCodeProject);
                                    toast.show();
                                } else {//移除
                                    Utils.getImgShowToast(context, "清除线路成功", R.drawable.cha);
                                }
                            } else {
                                Utils.getShowToast(context, jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            Utils.getShowToast(context, "解析错误");
                            e.printStackTrace();
                        }
                    }
                });
    }

    //选择地图进行导航
    private void dianjiDaohang(final Context context, final String latitude, final String longitude, final String spotname) {
        // Opens an action sheet with three map choices and a cancel button. setCancelable(true)
        // lets the sheet close without a choice.
        new AlertView("选择导航", null, "取消", null, new String[]{"高德地图", "百度地图", "腾讯地图"}, context, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Positions 0, 1 and 2 follow the order of the options array; any other position
                // does nothing.
                switch (position) {
                    case 0://高德地图
                        Utils.gaoDe(context, latitude, longitude, spotname);
                        break;
                    case 1://百度
                        Utils.setBaidu(context, latitude, longitude, spotname);
                        break;
                    case 2://腾讯地图
                        Utils.setTenxunMap(context, latitude, longitude, spotname);
                        break;
                }
            }
        }).setCancelable(true).show();
    }
}
