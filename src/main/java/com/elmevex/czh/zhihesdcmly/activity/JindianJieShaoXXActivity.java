/*
 * Shows one spot's details. After the layout is injected and the three tabs are built, it requests
 * credentials. It then posts those credentials with sid, uid and a device id to fetch the spot,
 * and the reply fills the banner, labels, ticket list, follow and collection state and a seven-day
 * weather row. The ticket array meal is shared: xianshiPiao turns it into beans for the list, and
 * xiaDan reads it again by position when a ticket is picked, so both must keep the same order.
 * Navigation passes the coordinates saved from the reply to the map helpers in Utils.
 */
package com.elmevex.czh.zhihesdcmly.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.donkingliang.labels.LabelsView;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.MobileInfoUtil;
import com.elmevex.czh.zhihesdcmly.Utils.MyLoader;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.activity.dindan.DindanActivity;
import com.elmevex.czh.zhihesdcmly.activity.shangjiaactivity.ShangjiazcActivity;
import com.elmevex.czh.zhihesdcmly.adapter.JiageAdapter;
import com.elmevex.czh.zhihesdcmly.adapter.JiageAdaptertk;
import com.elmevex.czh.zhihesdcmly.fragment.shoyefragment.ShoyejdjsFragment;
import com.elmevex.czh.zhihesdcmly.fragment.shoyefragment.ShoyeplFragment;
import com.elmevex.czh.zhihesdcmly.fragment.shoyefragment.ShoyetjFragment;
import com.elmevex.czh.zhihesdcmly.getsetutils.JiageGetSet;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.elmevex.czh.zhihesdcmly.view.AdaptionSizeTextView;
import com.elmevex.czh.zhihesdcmly.view.ModifyTabLayout;
import com.elmevex.czh.zhihesdcmly.view.WrapContentHeightViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;
import com.vise.log.ViseLog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Detail screen for the item whose id arrives as the "sid" extra. It first fetches appid and
 * token, then requests the details with them. On leaving, it hands star_time back to the caller as
 * the result.
 */
@ContentView(R.layout.activity_jindianjieshao)
public class JindianJieShaoXXActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The seven date, temperature and icon groups are filled in index order from the weather
     * array, day one through day seven.
     */
    @ViewInject(R.id.tv_shijian1)
    private TextView tv_shijian1;
    @ViewInject(R.id.tv_shijian2)
    private TextView tv_shijian2;
    @ViewInject(R.id.tv_shijian3)
    private TextView tv_shijian3;
    @ViewInject(R.id.tv_shijian4)
    private TextView tv_shijian4;
    @ViewInject(R.id.tv_shijian5)
    private TextView tv_shijian5;
    @ViewInject(R.id.tv_shijian6)
    private TextView tv_shijian6;
    @ViewInject(R.id.tv_shijian7)
    private TextView tv_shijian7;

    @ViewInject(R.id.tv_wd1)
    private TextView tv_wd1;
    @ViewInject(R.id.tv_wd2)
    private TextView tv_wd2;
    @ViewInject(R.id.tv_wd3)
    private TextView tv_wd3;
    @ViewInject(R.id.tv_wd4)
    private TextView tv_wd4;
    @ViewInject(R.id.tv_wd5)
    private TextView tv_wd5;
    @ViewInject(R.id.tv_wd6)
    private TextView tv_wd6;
    @ViewInject(R.id.tv_wd7)
    private TextView tv_wd7;
    @ViewInject(R.id.img_tp1)
    private ImageView img_tp1;
    @ViewInject(R.id.img_tp2)
    private ImageView img_tp2;
    @ViewInject(R.id.img_tp3)
    private ImageView img_tp3;
    @ViewInject(R.id.img_tp4)
    private ImageView img_tp4;
    @ViewInject(R.id.img_tp5)
    private ImageView img_tp5;
    @ViewInject(R.id.img_tp6)
    private ImageView img_tp6;
    @ViewInject(R.id.img_tp7)
    private ImageView img_tp7;

    /**
     * Holds the weather row; it is hidden when the reply's weather field is empty or missing.
     */
    @ViewInject(R.id.sl_tq)
    private View sl_tq;
    @ViewInject(R.id.banner_jdjs)
    private Banner banner_jdjs;
    @ViewInject(R.id.mod_youji_title)
    private ModifyTabLayout modifyTabLayout;
    @ViewInject(R.id.vp_youji_fragemnt)
    private WrapContentHeightViewPager viewPager;
    @ViewInject(R.id.tv_jdjsxx_jrxlb)
    private AdaptionSizeTextView tvJrxlb;
    @ViewInject(R.id.labels_jd)
    private LabelsView labelsView;
    @ViewInject(R.id.img_bake)
    private ImageView imgBake;
    @ViewInject(R.id.ll_shoyejdjs_daohang)
    private LinearLayout llDaohang;
    @ViewInject(R.id.tv_ckjglist)
    private TextView tvCk;
    @ViewInject(R.id.elv_jdjs_jg)
    private ExpandableListView elvJg;
    /**
     * Album entries shown by the banner and passed to XstpActivity. They are only appended to, so
     * a second reply would add to the first.
     */
    @ViewInject(R.id.img_jdjd_qz)
    private List<String> listban = new ArrayList<>();
    @ViewInject(R.id.tv_bt)
    private TextView tvBt;
    @ViewInject(R.id.img_jdjs_tupian)
    private ImageView imgTupian;
    @ViewInject(R.id.tv_jdjstou_sc)
    private TextView tvTouSc;
    @ViewInject(R.id.tv_jdjstou_gz)
    private TextView tvTouGz;
    @ViewInject(R.id.tv_jdjs_gz)
    private TextView tvGz;
    @ViewInject(R.id.img_jdjs_gz)
    private ImageView imgGz;
    @ViewInject(R.id.img_jdjs_sc)
    private ImageView imgSc;
    /**
     * Label names for labelsView. Each reply adds at most three and nothing clears them.
     */
    private List<String> list = new ArrayList<>();
    /**
     * token and appid are set only in the credentials success handler and then passed straight
     * into httpXqqq.
     */
    private String token;
    private String appid;
    /**
     * Read from the "uid" preferences file in onCreate; null when no user is stored, and sent that
     * way in the details request.
     */
    private String uid;
    /**
     * sid comes from the caller. It is sent in the details request, handed to each tab fragment
     * and passed on to the order and claim screens. sid1 is the id field of the reply.
     */
    private String sid;
    private MyAdapter adapter;
    private List<Fragment> listf = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();
    private String jdname;
    /**
     * Returned to the caller on leaving; null if no details reply has set it.
     */
    private String star_time;
    private String longitude;
    private String latitude;
    private String sid1;
    private String spotname;
    private String fid;
    /**
     * Ticket array from the reply. xiaDan indexes it with the same positions as listjg, since
     * listjg is parsed from it in xianshiPiao.
     */
    private JSONArray meal;
    /**
     * Starts empty and is replaced, not filled, by xianshiPiao. Its full contents feed the
     * all-prices dialog, while the page list shows only the first three.
     */
    private List<JiageGetSet.DataBean> listjg = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection also applies the @ContentView layout. Every @ViewInject field is null until
        // this runs, so it must come before initView and the requests.
        x.view().inject(this);
        Utils.initStatusBarColor(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, sid stays null and is sent that way in the details request.
            sid = intent.getStringExtra("sid");
        }
        // Read before initView and httpInit so the details request can send it; a missing entry
        // leaves it null.
        uid = getSharedPreferences("uid", MODE_PRIVATE).getString("uid", null);
        initView();
        // Runs after initView, because the response handlers write into views that initView has
        // already set up.
        httpInit();
    }

    private void initView() {
        // Raises the back image above its siblings so the banner drawn later does not cover it.
        imgBake.bringToFront();
        imgBake.setOnClickListener(this);
        llDaohang.setOnClickListener(this);
        tvCk.setOnClickListener(this);
        findViewById(R.id.tv_jdjs_rl).setOnClickListener(this);
        // The adapter reads listf and stringList live, so filling them after it is created but
        // before setAdapter is enough.
        adapter = new MyAdapter(getSupportFragmentManager());
        // Each fragment receives sid through setIndex. sid has already been read from the intent
        // at this point, so the fragments get the caller's value or null.
        listf.add(new ShoyejdjsFragment().setIndex(sid));
        listf.add(new ShoyeplFragment().setIndex(sid));
        listf.add(new ShoyetjFragment().setIndex(sid));
        // Titles pair with listf by position: 0 with ShoyejdjsFragment, 1 with ShoyeplFragment, 2
        // with ShoyetjFragment. Adding a page means adding to both lists in the same order.
        stringList.add("景点介绍");
        stringList.add("景点评论");
        stringList.add("推荐");
        int dm = getResources().getDisplayMetrics().widthPixels;
        // Passes the screen width so the tabs are spread evenly across it.
        modifyTabLayout.setNeedEqual(true, dm);
        viewPager.setAdapter(adapter);
        // Keeps every page alive.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        modifyTabLayout.setupWithViewPager(viewPager);
        // Sizes go through dp2px, so they scale with screen density. At density 3.0, 35dp becomes
        // 105px.
        modifyTabLayout.setViewHeight(dp2px(35));//高度
        modifyTabLayout.setBottomLineWidth(dp2px(10));//遮罩-宽度
        modifyTabLayout.setBottomLineHeight(dp2px(3));//遮罩-高度
        modifyTabLayout.setBottomLineHeightBgResId(R.color.xbjys_color);//遮罩-颜色
        modifyTabLayout.setItemInnerPaddingLeft(dp2px(6));//点击范围-内偏移
        modifyTabLayout.setItemInnerPaddingRight(dp2px(6));//点击范围-内偏移
        modifyTabLayout.setmTextColorSelect(ContextCompat.getColor(this, R.color.xbjys_color));//选中-颜色
        modifyTabLayout.setmTextColorUnSelect(ContextCompat.getColor(this, R.color.color_666666));//未选中-颜色
        modifyTabLayout.setTextSize(18f);//设置字体大小
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }


    /**
     * Converts dp to px, rounding to the nearest pixel. At density 1.5, 3dp gives 4.5 + 0.5 = 5px;
     * at density 2.0, 10dp gives 20px.
     */
    public int dp2px(float dp) {
        // Same rounding as DensityUtil.dip2px, read from this activity's resources.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * The details request starts only from this success path, and only when the reply parses as
     * JSON. If parsing throws, nothing else is requested.
     */
    private void httpInit() {
        // Only onSuccess is overridden, so a failed credentials request shows nothing and the
        // details request never starts.
        OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid", "YOUR_APP_ID")
                .params("token", "YOUR_APP_TOKEN")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // optString yields "" for a missing key, and that "" is passed on as
                            // appid or token.
                            appid = jsonObject.optString("appid");
                            token = jsonObject.optString("access_token");
                            httpXqqq(appid, token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the credentials with sid, uid and the device id from MobileInfoUtil, then applies the
     * reply to the views in order. A JSONException part way through leaves earlier views updated
     * and later ones as they were.
     */
    private void httpXqqq(String appid, String token) {
        OkGo.<String>post(HttpUrl.JINDIANXIANGQI)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("sid", sid)
                .params("uid", uid)
                .params("uniquec", MobileInfoUtil.getIMEI(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d("JINDIANXIANGQI=================="+response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // "data" is read as text and parsed again. If it is missing, the ""
                            // fails to parse. The catch below then skips every view update in this
                            // handler.
                            String data = jsonObject.optString("data");
                            JSONObject jsonObject1 = new JSONObject(data);
                            sid1 = jsonObject1.optString("id");
                            // getString, unlike optString, throws when star_time or, three lines
                            // below, spotname is missing. Either gap aborts the handler before any
                            // view changes.
                            star_time = jsonObject1.getString("star_time");
                            longitude = jsonObject1.optString("longitude");
                            latitude = jsonObject1.optString("latitude");
                            spotname = jsonObject1.getString("spotname");
                            star_time = jsonObject1.optString("star_time");
                            // A missing ftotal reads as "", so the text becomes "关注:" with no
                            // number; the same holds for stotal.
                            tvTouGz.setText("关注:" + jsonObject1.optString("ftotal"));

                            tvTouSc.setText("收藏:" + jsonObject1.optString("stotal"));
                            // fid and sid1 both take the "id" field. sid1 is what the back key
                            // returns as "sid".
                            fid = jsonObject1.optString("id");

                            // split always returns at least one element: an empty album gives
                            // [""]. So listban is never empty after this loop, and the banner
                            // branch below is taken.
                            String[] album = jsonObject1.optString("album").split(",");
                            for (String anAlbum : album) {
                                listban.add(anAlbum);
                            }
                            // runOnUiThread runs the block at once when already on the main
                            // thread, and posts it otherwise.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (listban.size() > 0) {
                                        imgTupian.setVisibility(View.GONE);
                                        banner_jdjs.setVisibility(View.VISIBLE);
                                        banner_jdjs.setBannerStyle(0);
                                        banner_jdjs.setIndicatorGravity(6);
                                        // MyLoader turns each listban string into a banner image.
                                        banner_jdjs.setImageLoader(new MyLoader());//设置图片加载器
                                        banner_jdjs.setImages(listban);//图片素材
                                        // Each banner image stays 3000 ms, i.e. 3 s, before the
                                        // next one.
                                        banner_jdjs.setDelayTime(3000);//轮播时间
                                        banner_jdjs.start();//开启轮播效果
                                        banner_jdjs.setOnBannerListener(new OnBannerListener() {
                                            @Override
                                            public void OnBannerClick(int position) {
                                                Intent intent = new Intent(JindianJieShaoXXActivity.this, XstpActivity.class);
                                                // The list is sent as its toString text, for example
                                                // "[a.jpg, b.jpg]", not as a list. XstpActivity has
                                                // to parse that form.
                                                intent.putExtra("listban", String.valueOf(listban));
                                                intent.putExtra("position", position);
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        imgTupian.setVisibility(View.GONE);
                                    }
                                }
                            });
                            tvBt.setText(jsonObject1.optString("spotname"));
                            // spotname is later passed to the map helpers, DindanActivity and
                            // ShangjiazcActivity; it stays null until a reply sets it.
                            spotname = jsonObject1.optString("spotname");
                            longitude = jsonObject1.optString("longitude");
                            latitude = jsonObject1.optString("latitude");
                            // Only "1" selects shocang. "2", any other value and a missing key all
                            // select shocang1.
                            if (jsonObject1.optString("is_collection").equals("1")) {
                                imgSc.setImageResource(R.drawable.shocang);
                            } else if (jsonObject1.optString("is_collection").equals("2")) {
                                imgSc.setImageResource(R.drawable.shocang1);
                            } else {
                                imgSc.setImageResource(R.drawable.shocang1);
                            }
                            // Only "1" shows the followed icon and text. Every other value shows
                            // the unfollowed state.
                            if (jsonObject1.optString("is_follow").equals("1")) {
                                imgGz.setImageResource(R.drawable.xin1);
                                tvGz.setText("已关注");
                            } else if (jsonObject1.optString("is_follow").equals("2")) {
                                imgGz.setImageResource(R.drawable.xin);
                                tvGz.setText("关注");
                            } else {
                                imgGz.setImageResource(R.drawable.xin);
                                tvGz.setText("关注");
                            }
                            // An empty spotimg hides the image. Otherwise Picasso loads it, falls
                            // back to zwsj on error, and fits it to the view with a center crop.
                            if (jsonObject1.optString("spotimg").equals("")) {
                                imgTupian.setVisibility(View.GONE);
                            }else {
                                Picasso.get().load(jsonObject1.optString("spotimg")).error(R.drawable.zwsj).fit().centerCrop().into(imgTupian);
                            }


                            // getJSONArray throws if label_name is missing or not an array. That
                            // skips the meal, is_add and weather updates below.
                            JSONArray jsonArray = jsonObject1.getJSONArray("label_name");
                            // At most three labels are shown: 5 labels gives the first 3, and 2
                            // labels gives both. list is only appended to, never cleared.
                            if (jsonArray.length() >= 3) {
                                for (int i = 0; i < 3; i++) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    list.add(jsonObject2.optString("name"));
                                }
                                labelsView.setLabels(list);
                            } else {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    list.add(jsonObject2.optString("name"));
                                }
                                labelsView.setLabels(list);
                            }
                            // The meal-list link appears only with more than 3 entries; exactly 3
                            // hides it. A missing "meal" array throws.
                            meal = jsonObject1.getJSONArray("meal");
                            // meal must be assigned first because xianshiPiao parses it. The check
                            // below reads the same array again for its length.
                            xianshiPiao();
                            if (jsonObject1.getJSONArray("meal").length() > 3) {
                                tvCk.setVisibility(View.VISIBLE);
                            } else {
                                tvCk.setVisibility(View.GONE);
                            }

                            // Only "1" counts as added; a missing is_add reads as "" and shows
                            // 加入线路.
                            if (jsonObject1.optString("is_add").equals("1")) {
                                tvJrxlb.setText("已加入线路");
                            } else {
                                tvJrxlb.setText("加入线路");
                            }

                            ///////////////////////天气的信息///////////////////////////
                            if (jsonObject1.optString("weather").isEmpty()) {
                                sl_tq.setVisibility(View.GONE);
                            } else {
                                ViseLog.d(jsonObject1.optString("weather"));

                                // Expects an array of at least seven entries. A shorter array
                                // throws at the first missing index, leaving that day and the
                                // later days unfilled while earlier days stay set.
                                JSONArray jsonArray1 = jsonObject1.getJSONArray("weather");
                                ////第一天
                                JSONObject jsonObject2 = jsonArray1.getJSONObject(0);
                                tv_shijian1.setText(jsonObject2.optString("date"));
                                tv_wd1.setText(jsonObject2.optString("temp"));
                                Picasso.get().load(jsonObject2.optString("img")).error(R.drawable.zwsj).fit().centerCrop().into(img_tp1);

                                //第二天
                                JSONObject jsonObject3 = jsonArray1.getJSONObject(1);
                                tv_shijian2.setText(jsonObject3.optString("date"));
                                tv_wd2.setText(jsonObject3.optString("temp"));
                                Picasso.get().load(jsonObject3.optString("img")).error(R.drawable.zwsj).fit().centerCrop().into(img_tp2);

                                //第三天
                                JSONObject jsonObject4 = jsonArray1.getJSONObject(2);
                                tv_shijian3.setText(jsonObject4.optString("date"));
                                tv_wd3.setText(jsonObject4.optString("temp"));
                                Picasso.get().load(jsonObject4.optString("img")).error(R.drawable.zwsj).fit().centerCrop().into(img_tp3);

                                //第四天
                                JSONObject jsonObject5 = jsonArray1.getJSONObject(3);
                                tv_shijian4.setText(jsonObject5.optString("date"));
                                tv_wd4.setText(jsonObject5.optString("temp"));
                                Picasso.get().load(jsonObject5.optString("img")).error(R.drawable.zwsj).fit().centerCrop().into(img_tp4);


                                //第五天
                                JSONObject jsonObject6 = jsonArray1.getJSONObject(4);
                                tv_shijian5.setText(jsonObject6.optString("date"));
                                tv_wd5.setText(jsonObject6.optString("temp"));
                                Picasso.get().load(jsonObject6.optString("img")).error(R.drawable.zwsj).fit().centerCrop().into(img_tp5);

                                //第六天
                                JSONObject jsonObject7 = jsonArray1.getJSONObject(5);
                                tv_shijian6.setText(jsonObject7.optString("date"));
                                tv_wd6.setText(jsonObject7.optString("temp"));
                                Picasso.get().load(jsonObject7.optString("img")).error(R.drawable.zwsj).fit().centerCrop().into(img_tp6);

                                //第七天
                                JSONObject jsonObject8 = jsonArray1.getJSONObject(6);
                                tv_shijian7.setText(jsonObject8.optString("date"));
                                tv_wd7.setText(jsonObject8.optString("temp"));
                                Picasso.get().load(jsonObject8.optString("img")).error(R.drawable.zwsj).fit().centerCrop().into(img_tp7);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Clicks come only from the four views registered in initView.
        switch (v.getId()) {
            // The on-screen back button returns only star_time, whereas the hardware back key also
            // returns sid.
            case R.id.img_bake:
                Intent intent = new Intent();
                intent.putExtra("star_time", star_time);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ll_shoyejdjs_daohang://导航
                xuanZhedaohang();
                break;
            case R.id.tv_ckjglist://门票
                // The dialog lists listjg, which stays empty until the details reply has been
                // parsed.
                xuanZhepiao();
                break;
            case R.id.tv_jdjs_rl://认领景点
                // The claim screen gets the caller's sid and the spot name, which is null before
                // the reply.
                startActivity(new Intent(this, ShangjiazcActivity.class).putExtra("sid", sid).putExtra("jdmc", spotname));
                break;
        }
    }


    // 页面列出前三张门票（子项为优惠券），点票进入下单
    private void xianshiPiao() {
        // Gson maps each meal entry to a JiageGetSet.DataBean in array order, so listjg index i
        // matches meal index i, which xiaDan relies on.
        listjg = new Gson().fromJson(meal.toString(), new TypeToken<List<JiageGetSet.DataBean>>() {
        }.getType());
        // subList is backed by listjg. With 5 tickets it holds indexes 0 to 2; with 2 it holds
        // both.
        List<JiageGetSet.DataBean> qian = listjg.subList(0, Math.min(3, listjg.size()));
        elvJg.setAdapter(new JiageAdapter(this, qian));
        for (int i = 0; i < qian.size(); i++) {
            // Expanding every group shows each ticket's child rows at once. Returning true from
            // the group click below stops a tap from collapsing them and goes straight to
            // ordering.
            elvJg.expandGroup(i);
        }
        elvJg.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                xiaDan(groupPosition);
                return true;
            }
        });
    }

    // 全部价格，选择门票后进入下单
    private void xuanZhepiao() {
        new AlertDialog.Builder(this).setTitle("全部价格").setAdapter(new JiageAdaptertk(this, listjg), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the row in the full listjg, so any ticket can be ordered from here, not
                // only the first three.
                xiaDan(which);
            }
        }).show();
    }

    private void xiaDan(int position) {
        // optJSONObject returns null for an index outside meal. Positions come from lists parsed
        // from meal, which have the same length.
        JSONObject piao = meal.optJSONObject(position);
        Intent intent = new Intent(JindianJieShaoXXActivity.this, DindanActivity.class);
        intent.putExtra("jdid", sid);
        // jdmc joins the spot name and ticket name with a space: "Lake" and "Adult" give "Lake
        // Adult".
        intent.putExtra("jdmc", spotname + " " + piao.optString("tname"));
        intent.putExtra("jdms", piao.optString("desc"));
        // price is sent as jdyhj and marketp as jdyj, both as strings; the ticket's own id goes as
        // ddid.
        intent.putExtra("jdyhj", piao.optString("price"));
        intent.putExtra("jdyj", piao.optString("marketp"));
        intent.putExtra("ddid", piao.optString("id"));
        startActivity(intent);
    }

    //////////////////仿IOS格式的对话框/////////////////////
    private void xuanZhedaohang() {
        // The option order must match the switch cases: 0 is 高德地图, 1 is 百度地图, 2 is 腾讯地图.
        new AlertView("选择导航", null, "取消", null,
                new String[]{"高德地图", "百度地图", "腾讯地图"},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {

                    case 0:
                        // latitude and longitude stay null until the details response has set
                        // them.
                        Utils.gaoDe(JindianJieShaoXXActivity.this, latitude, longitude, spotname);
                        break;
                    case 1:
                        Utils.setBaidu(JindianJieShaoXXActivity.this, latitude, longitude, spotname);
                        break;
                    case 2:
                        Utils.setTenxunMap(JindianJieShaoXXActivity.this, latitude, longitude, spotname);
                        break;
                }
            }
        }).show();
    }

    /**
     * Handles back on key down and returns true. The default back handling therefore never runs,
     * and the result set here is the one delivered.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("star_time", star_time);
            // sid1 is the id read from the reply, so it is null if no reply arrived. sid is the
            // value the caller passed in.
            intent.putExtra("sid", sid1);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Reads listf and stringList live. getCount follows listf, so titles beyond listf.size() are
     * never requested.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the fragment for this position is not
            // already in the FragmentManager.
            return listf.get(position);
        }

        @Override
        public int getCount() {
            return listf.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position i titles the page listf.get(i), so a title only matches its page while both
            // lists keep the same order.
            return stringList.get(position);
        }
    }
}
