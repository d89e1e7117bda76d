/*
 * Shows the detail page of one team, picked by the "fid" extra, for the user whose id sits in the
 * "uid" preferences file. onCreate binds the views, styles the tab strip in initView, then posts
 * the detail request. Its callback fills the header, feeds the comma-separated picture list to the
 * banner, and only then builds the two-page pager (route and comments) and links it to the tab
 * strip. The follow button's current label is the state that decides which follow request goes
 * out, and a second post's callback flips that label.
 */
package com.elmevex.czh.zhihesdcmly.activity.cdactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.MyLoader;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.activity.XstpActivity;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.elmevex.czh.zhihesdcmly.view.ModifyTabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;
import com.vise.log.ViseLog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*车队选项卡详情*/
@ContentView(R.layout.actiivty_cdxq)
public class CdxqActivity extends AppCompatActivity implements View.OnClickListener {

    /*车队主页面*/
    @ViewInject(R.id.img_youjixx_tx)
    private CircleImageView img_youjixx_tx; //头像
    @ViewInject(R.id.tv_youjixx_nc)
    private TextView tv_youjixx_nc;  //昵称
    @ViewInject(R.id.tv_youjixx_sj)
    private TextView tv_youjixx_sj;  //发布时间
    @ViewInject(R.id.tv_youjixx_ydl)
    private TextView tv_youjixx_ydl;  //车队主页 阅读量
    @ViewInject(R.id.tv_youjixx_pll)
    private TextView tv_youjixx_pll;  //车队主页  评论量
    @ViewInject(R.id.tv_youjixx_dz)
    private TextView tv_youjixx_dz;  //车队主页  点赞量
    @ViewInject(R.id.tv_youjixx_gz)
    private TextView tv_youjixx_gz;  //车队主页  关注按钮
    @ViewInject(R.id.ll_fh)
    private LinearLayout ll_fh;  //返回
    @ViewInject(R.id.img_bake)
    private ImageView img_bake; //返回图标

    //轮播图
    @ViewInject(R.id.banner_cdxq_lb)
    private Banner banner_cdxq_lb;
    //出发地
    @ViewInject(R.id.tv_cdxq_sjd)
    private TextView tv_cdxq_sjd;
    //目的地
    @ViewInject(R.id.tv_cdxq_wjd)
    private TextView tv_cdxq_wjd;
    @ViewInject(R.id.tv_cdxq_jr)
    private TextView tv_cdxq_jr;
    //车队详情选项卡
    @ViewInject(R.id.mod_cd_title)
    private ModifyTabLayout mod_cd_title;
    @ViewInject(R.id.vp_cd_fragemnt)
    private ViewPager vp_cd_fragemnt;

    /*车队详情选项卡的fragemnt*/
    private MyAdapter adapterhd;
    /**
     * listf and stringList are parallel lists: MyAdapter reads the page fragment and its tab title
     * at the same position, so they must always be added in pairs.
     */
    private List<Fragment> listf = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();
    //获取车队的ID
    private String fid;
    /**
     * Stays null when no id was ever stored; onClick treats null as "not logged in".
     */
    private String uid;
    private String lb;
    private String fx;
    String imgurl = null;
    private String lxxq;  //路线详情
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Filled from the split "rollpics" string; it feeds both the banner and the text handed to
     * XstpActivity on a banner click.
     */
    private List<String> listban = new ArrayList<>();  //车队轮播图

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绑定视图注解x.view()
        x.view().inject(this);
        // Any extra missing from the intent stays null; fid is still sent as a request parameter
        // and passed to both fragments.
        final Intent intent = getIntent();
        if (intent != null) {
            fid = intent.getStringExtra("fid");    //车队的id
            lb = intent.getStringExtra("lb");
            fx = intent.getStringExtra("fx");
        }
        sharedPreferences = getSharedPreferences("uid", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Read before httpQqcd so the detail request carries the user id, which the server uses to
        // report is_follow.
        uid = sharedPreferences.getString("uid", null);   //用户的id
        // Must come after inject, because initView dereferences the injected views.
        initView();
        httpQqcd(fid, uid);

    }

    /*车队详情接口
     * params
     * uid/用户id
     * fid/车队id
     *
     * 返回:json数据
     * code/1为正常情况
     * nickname/昵称
     * avatar/头像
     * create_time/创建时间
     * view_time/阅读量
     * comment/评论量
     * praise/点赞量
     * is_follow/是否关注 2/未关注
     * line/车队路线
     * rollpics/轮播图，逗号分隔
     * */
    private void httpQqcd(String fid, String uid) {
        OkGo.<String>post(HttpUrl.CHEDUIXIANGQING).
                params("uid", uid).
                params("fid", fid).
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        try {
                            ViseLog.d("=================" + new JSONTokener(response.body()));
                            JSONObject json = new JSONObject(response.body());
                            // optString yields an empty string for a missing key, so a response
                            // without "code" skips the whole block that fills the header.
                            if (json.optString("code").equals("1")) {
                                JSONObject data = json.getJSONObject("data");
                                //nickname/昵称
                                tv_youjixx_nc.setText(data.optString("nickname") + "");
                                //发布时间
                                tv_youjixx_sj.setText("发布时间；" + data.optString("create_time"));
                                //阅读量
                                tv_youjixx_ydl.setText(data.optString("view_time") + "");
                                //评论量
                                tv_youjixx_pll.setText(data.optString("comment") + "");
                                //点赞量
                                tv_youjixx_dz.setText(data.optString("praise") + "");
                                //出发地
                                tv_cdxq_sjd.setText(data.optString("or") + "");
                                //目的地
                                tv_cdxq_wjd.setText(data.optString("de") + "");
                                lxxq = data.optString("line");
                                imgurl = data.optString("rollpics"); //车队轮播图
                                ViseLog.d("======" + data.optString("rollpics"));
                                // "a.jpg,b.jpg" gives two entries; an empty "rollpics" gives one
                                // empty-string entry, so the banner still receives one item.
                                String[] split = imgurl.split(",");
                                for (String st:split){
                                    listban.add(st);
                                }
                                //是否关注
                                if (data.optString("is_follow").equals("2")) {
                                    tv_youjixx_gz.setText("关注");
                                } else {
                                    tv_youjixx_gz.setText("已关注");
                                }
                                // Picasso is called only for a non-empty avatar; otherwise the
                                // layout's own image stays, and a failed load shows zwsj.
                                if (!data.optString("avatar").isEmpty()) {
                                    Picasso.get()
                                            .load(data.optString("avatar"))
                                            .error(R.drawable.zwsj)
                                            .into(img_youjixx_tx);
                                }
                            }
                            // Everything below runs whenever the body parses as JSON, even when
                            // code is not "1", in which case the banner gets an empty list.
                            ViseLog.d(listban.toString());
                            //加载车队详情轮播图
                            /*设置banner样式*/
                            banner_cdxq_lb.setBannerStyle(0);
                            //设置指示器位置
                            banner_cdxq_lb.setIndicatorGravity(6);
                            //设置图片加载器
                            banner_cdxq_lb.setImageLoader(new MyLoader());
                            banner_cdxq_lb.setImages(listban);
                            //设置轮播时间
                            banner_cdxq_lb.setDelayTime(3000);
                            banner_cdxq_lb.start();
                            //设置轮播图片的点击
                            banner_cdxq_lb.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    Intent intent1 = new Intent(CdxqActivity.this, XstpActivity.class);
                                    // String.valueOf turns the list into one bracketed text such
                                    // as "[a.jpg, b.jpg]", so XstpActivity receives a string plus
                                    // the clicked position, not a list.
                                    intent1.putExtra("listban", String.valueOf(listban));
                                    intent1.putExtra("position", position);
                                    startActivity(intent1);

                                }
                            });
                            //车队详情的 选项卡
                            stringList.add("车队线路");
                            // The route fragment gets the whole raw response body to parse on its
                            // own, together with fid, lb and fx.
                            listf.add(new CdxlFragment().setIndex(response.body(), fid, lb, fx));
                            stringList.add("评论");
                            listf.add(new CdplFragment().setIndex(fid));
                            //创建适配器
                            adapterhd = new MyAdapter(getSupportFragmentManager());
                            vp_cd_fragemnt.setAdapter(adapterhd);
                            // The limit equals the page count (2 here), so neither page is
                            // destroyed when the user swipes away from it.
                            vp_cd_fragemnt.setOffscreenPageLimit(adapterhd.getCount());
                            // Called after setAdapter so the tab strip can take its titles from
                            // getPageTitle.
                            mod_cd_title.setupWithViewPager(vp_cd_fragemnt);
                        } catch (JSONException e) {
                            // A parse failure only prints the trace; header, banner and tabs then
                            // stay empty, since no tab is added.
                            e.printStackTrace();
                        }


                    }
                });
    }

    private void initView() {
        img_youjixx_tx.setOnClickListener(this);
        img_bake.setOnClickListener(this);
        tv_youjixx_gz.setOnClickListener(this);
        // Sizes are given in dp and converted to pixels with dp2px, so they scale with screen
        // density.
        mod_cd_title.setViewHeight(dp2px(35));
        mod_cd_title.setBottomLineWidth(dp2px(10));
        mod_cd_title.setBottomLineHeight(dp2px(3));
        mod_cd_title.setBottomLineHeightBgResId(R.color.baise);
        mod_cd_title.setItemInnerPaddingLeft(dp2px(6));
        mod_cd_title.setItemInnerPaddingRight(dp2px(6));
        mod_cd_title.setmTextColorSelect(ContextCompat.getColor(this, R.color.xbjys_color));
        mod_cd_title.setmTextColorUnSelect(ContextCompat.getColor(this, R.color.color_666666));
        mod_cd_title.setTextSize(16);
        // Screen width in pixels, handed to the tab layout together with the equal-width flag.
        int width = getResources().getDisplayMetrics().widthPixels;
        mod_cd_title.setNeedEqual(true, width);
        // All three callbacks are empty; page changes need no extra handling here.
        vp_cd_fragemnt.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
        vp_cd_fragemnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the pager itself only writes a log line.
                ViseLog.d("dadadsadasdasdasdasda");
            }
        });
    }


    /**
     * Scales by display density and adds 0.5 before truncating, which rounds positive values to
     * the nearest pixel: 35 dp at density 2.75 gives 96.25 + 0.5 = 96.75, so 96.
     */
    public int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Reads listf and stringList live, so the page count and titles match whatever the detail
     * callback has added by the time the pager queries them.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return listf.get(position);
        }

        @Override
        public int getCount() {
            return listf.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return stringList.get(position);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回键
            case R.id.img_bake:
                finish();
                break;
            //关注车队
            case R.id.tv_youjixx_gz:
                // Without a stored user id, a login dialog is shown and no request is sent.
                if (uid == null) {
                    Utils.getDialog(CdxqActivity.this, "请登录", "关注需要登陆过后才可以使用\n是否进行登录");
                } else if (tv_youjixx_gz.getText().toString().equals("关注")) {
                    httpCddzscgz(uid, "1", fid, "3");
                } else if (tv_youjixx_gz.getText().toString().equals("已关注")) {
                    httpCddzscgz(uid, "2", fid, "3");
                }
                break;
        }
    }

    /*关注、取消关注接口
     * params
     *
     * uid/用户id
     * type/1/关注 2/取消关注
     * fid/车队id
     * dtype/访问接口类型  3.关注车队
     * */
    private void httpCddzscgz(String uid, final String type, String fid, final String dtype) {
        // Posts uid, type, fid and dtype; dtype "3" marks a team follow, the only kind this screen
        // sends.
        OkGo.<String>post(HttpUrl.CHEDUIZGS)
                .params("uid", uid)
                .params("type", type)
                .params("fid", fid)
                .params("dtype", dtype)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        // The label is flipped from the type that was sent, not from the response
                        // body, so any response reaching onSuccess counts as a completed change.
                        switch (dtype) {
                            //关注车队
                            case "3":
                                if (type.equals("1")) {
                                    tv_youjixx_gz.setText("已关注");
                                } else {
                                    tv_youjixx_gz.setText("关注");
                                }
                                break;
                        }
                    }
                });
    }


}
