/*
 * Runs a ticket-ordering screen for one item passed in through the launching intent. It shows a
 * unit price and a ticket count, and keeps the subtotal in step as the count changes. A six-month
 * calendar is built off the main thread. Once it is shown, a token request runs, followed by a
 * per-day price and stock request whose results fill two maps that every calendar cell reads.
 * Picking a day in single mode stores it as dateinfo, and submitting posts the order and opens
 * FukuanActivity on code "1". Round mode instead limits selectable days to the chosen day and
 * later. appid and token stay null until the token reply arrives, and a submit made before then
 * posts them as they are.
 */
package com.elmevex.czh.zhihesdcmly.activity.dindan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.activity.JindianJieShaoXXActivity;
import com.elmevex.czh.zhihesdcmly.activity.dindan.riqi.CalendarBean;
import com.elmevex.czh.zhihesdcmly.activity.dindan.riqi.CalendarListener;
import com.elmevex.czh.zhihesdcmly.activity.dindan.riqi.DateBean;
import com.elmevex.czh.zhihesdcmly.activity.dindan.riqi.LunarDayUtil;
import com.elmevex.czh.zhihesdcmly.activity.dindan.riqi.SpecialDayUtil;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.huicent.library.loadwidget.AVLoadingIndicatorView;
import com.huicent.library.utils.ThreadPoolProxy;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.vise.log.ViseLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Activity that owns all order state; it is also the click listener for its views and the
 * CalendarListener that the nested static adapters call back into when a selectable day is tapped.
 */
@ContentView(R.layout.activity_dindan)
public class DindanActivity extends Activity implements View.OnClickListener, CalendarListener {
    @ViewInject(R.id.et_dindan_name)
    private EditText etName;
    @ViewInject(R.id.et_dindan_phone)
    private EditText etPhone;
    @ViewInject(R.id.img_bake)
    private ImageView imgBake;
    @ViewInject(R.id.img_dindan_jian)
    private ImageView imgJian;
    @ViewInject(R.id.img_dindan_jia)
    private ImageView imgJia;
    @ViewInject(R.id.ll_dindan_yhj)
    private LinearLayout llYhj;
    @ViewInject(R.id.ll_dindan_sjj)
    private LinearLayout llSjj;
    @ViewInject(R.id.ll_dindan_ywsj)
    private LinearLayout llYwsj;
    @ViewInject(R.id.ll_dindan_sp)
    private LinearLayout llSp;
    @ViewInject(R.id.tv_dindan_fs)
    private TextView tvFs;
    @ViewInject(R.id.tv_dindan_tjdd)
    private TextView tvTjdd;
    @ViewInject(R.id.tv_dindan_mc)
    private TextView tvMc;
    @ViewInject(R.id.tv_dindan_ms)
    private TextView tvMs;
    @ViewInject(R.id.tv_bt)
    private TextView tvBt;
    @ViewInject(R.id.round_trip_top)
    private TabLayout roundTripTop;
    @ViewInject(R.id.container_ll)
    LinearLayout containerLayout;
    @ViewInject(R.id.progress_ll)
    RelativeLayout progressLayout;
    @ViewInject(R.id.av_loading_view)
    AVLoadingIndicatorView loadingView;
    @ViewInject(R.id.recycler_calendar)
    RecyclerView recyclerView;
    @ViewInject(R.id.week_layout)
    LinearLayout weekLayout;
    /**
     * Static so that the static nested adapters can inflate their layouts through it; it is
     * assigned in onCreate, before the async task that later creates those adapters.
     */
    private static Context mContext;
    private Calendar calendar = Calendar.getInstance();
    RecyclerAdapter groupAdapter;
    /**
     * Ticket count, starting at 1; the minus button never takes it below 1, and every change
     * rewrites both subtotal views.
     */
    private int fs = 1;
    private String jdYj;
    private String jdyhj;
    private String num;
    private String price;
    private String uid;
    private String sid;
    private String tid;
    private String appid;
    private String token;
    private String total_price;
    private String jdmc;
    private String jdms;
    private List<CalendarBean> calendars = new ArrayList<>();
    /**
     * Inclusive month offsets from the current month, so 0 to 5 builds six month groups: this
     * month plus the next five.
     */
    private int[] startToEndMonth = {0, 5};// 一共半年的消费时间
    /**
     * Compared against MODE numbers, so 1 means single-day picking and 2 means round-trip; it
     * comes from the "pickerMode" extra and defaults to 1.
     */
    private int pickerMode; // 选择的模式 单个模式 和 往返两个模式
    private DateBean roundModeDepDate; // 往返模式去程日期
    private DateBean roundModeBackDate; // 往返模式返程日期
    @ViewInject(R.id.tv_dd_ywsj)
    private TextView tv_ywsj;
    @ViewInject(R.id.tv_dindan_yhj)
    private TextView tvYhj;
    @ViewInject(R.id.tv_dindan_yj)
    private TextView tvYj;

    @ViewInject(R.id.tv_dindan_xsjg)
    private TextView tvXjjg; // 小计金额
    @ViewInject(R.id.tv_dindan_yhgz)
    private TextView tvYhgz;
    @ViewInject(R.id.tv_dindan_xszj)
    private TextView tvXszj; // 小计总价
    @ViewInject(R.id.tv_dindan_xssjj)
    private TextView tvXssjj; // 小计省金金额
    @ViewInject(R.id.tv_dindan_xsyhj)
    private TextView tvXsyhj; // 小计优惠金额
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String mobile;
    private String bname;
    /**
     * Discounted unit price parsed from the "jdyhj" string; every subtotal is this value times fs.
     */
    private Double yhj;
    private Double yj;
    /**
     * Format tag of the day chosen in single mode, posted as "dateinfo" with the order; it stays
     * null until a day is tapped.
     */
    private String dateinfo;
    /**
     * Keyed by the server's "date" strings, while cells look themselves up by
     * DateBean.getFormatTag, so a price only shows when both use the same text form; this map and
     * priceMap2 are filled from the same entries.
     */
    private HashMap<String, String> priceMap = new HashMap<>(); // 日历价格
    private HashMap<String, String> priceMap2 = new HashMap<>(); // 日历库存
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because initView and everything after it use the annotated
        // view fields.
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(Color.parseColor("#FFFFFF"));
        }
        // The user id lives under key "uid" in a private preferences file also named "uid"; it is
        // null when nothing was stored there.
        sharedPreferences = getSharedPreferences("uid", Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null);
        Intent intent = getIntent();
        // The "ddid" extra is kept as tid, which is the id sent to both the price-calendar request
        // and the order request, while "jdid" becomes sid.
        if (intent != null) {
            sid = intent.getStringExtra("jdid");
            jdmc = intent.getStringExtra("jdmc");
            jdms = intent.getStringExtra("jdms");
            jdyhj = intent.getStringExtra("jdyhj");
            jdYj = intent.getStringExtra("jdyj");
            tid = intent.getStringExtra("ddid");
        }
        // Needs the intent extras read just above, since it parses jdyhj and jdYj into numbers.
        initView();
        // 初始化日历
        mContext = this;
        // pickerMode and the departure date must be read before CalendarAsync finishes, because
        // initCalendarView decides on the round-trip tabs from them.
        initBundle();
        // Looks up the same three views that injection already filled, assigning them again before
        // the task's onPreExecute hides the content and shows the spinner.
        initProgressView();
        // UI耗时操作异步加载
        new CalendarAsync().execute();
    }

    /**
     * 获取授权token
     */
    private void initHttp() {
        // 获取token  appid
        OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid", "YOUR_APP_ID")
                .params("token", "YOUR_TOKEN")
                .execute(new StringCallback() {
                    // Both values come back through optString, so a missing key yields an empty
                    // string instead of an exception; the price request is chained from here so it
                    // always runs after the token reply.
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            appid = object.optString("appid");
                            token = object.optString("access_token");
                            initPrice(appid, token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fills the static texts and wires every clickable view to onClick; the original price is
     * struck through and both subtotals start at one unit price.
     */
    private void initView() {
        yhj = Double.parseDouble("" + jdyhj);
        yj = Double.parseDouble("" + jdYj);
        tvBt.setText("提交订单");
        imgJia.setOnClickListener(this);
        imgJian.setOnClickListener(this);
        llYhj.setOnClickListener(this);
        llSjj.setOnClickListener(this);
        llYwsj.setOnClickListener(this);
        tvTjdd.setOnClickListener(this);
        tvYhgz.setOnClickListener(this);
        imgBake.setOnClickListener(this);
        llSp.setOnClickListener(this);
        tvMc.setText(jdmc);
        tvMs.setText(jdms);
        tvYhj.setText(jdyhj);
        tvYj.setText(jdYj);
        tvYj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvFs.setText(fs + "");
        // A plain Double concatenation, so a unit price of 50 shows as "50.0"; later updates use
        // BigDecimal, which prints 50.0 × 2 as "100.0", keeping the same one-decimal look.
        tvXjjg.setText(yhj + "");
        tvXszj.setText(yhj + "");
    }

    @Override
    public void onClick(View v) {
        // All wired views share one handler keyed on view id; ids not listed here, such as the two
        // price rows and the rule text, fall through and do nothing.
        switch (v.getId()) {
            case R.id.img_bake: // 返回
                finish();
                break;
            case R.id.img_dindan_jia:
                // BigDecimal.valueOf uses the double's shortest decimal string, so 19.9 × 3 shows
                // as 59.7 rather than the 59.699999999999996 that double multiplication gives.
                ++fs;
                tvFs.setText(fs + "");
                tvXjjg.setText(BigDecimal.valueOf(yhj).multiply(BigDecimal.valueOf(fs)) + "");
                tvXszj.setText(BigDecimal.valueOf(yhj).multiply(BigDecimal.valueOf(fs)) + "");
                break;
            case R.id.img_dindan_jian:
                // Keeps at least one ticket; at 1 the tap only shows a toast and the subtotals are
                // left unchanged.
                if (fs <= 1) {
                    Utils.getShowToast(this, "不能小于一张");
                } else {
                    --fs;
                    tvFs.setText(fs + "");
                    tvXjjg.setText(BigDecimal.valueOf(yhj).multiply(BigDecimal.valueOf(fs)) + "");
                    tvXszj.setText(BigDecimal.valueOf(yhj).multiply(BigDecimal.valueOf(fs)) + "");
                }
                break;
            // Opens the detail screen for the same item, passing sid, which came from the "jdid"
            // extra.
            case R.id.ll_dindan_sp:
                Intent intent = new Intent(this, JindianJieShaoXXActivity.class);
                intent.putExtra("sid", sid);
                startActivity(intent);
                break;
            // Submits with whatever appid and token hold at the moment, which are only set once
            // the token request has answered.
            case R.id.tv_dindan_tjdd: // 提交订单
                httpCjdd(appid, token);
                break;
        }
    }

    /**
     * Reads price, count and total from the displayed texts rather than the fields, so the posted
     * strings are exactly what the user sees, such as "100.0" for the total.
     */
    private void httpCjdd(String appid, String token) {
        price = tvYhj.getText().toString();
        num = tvFs.getText().toString();
        total_price = tvXszj.getText().toString();
        OkGo.<String>post(HttpUrl.HUOQUDINGDANG)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("tid", tid)
                .params("uid", uid)
                .params("sid", sid)
                .params("price", price)
                .params("num", num)
                .params("total_price", total_price)
                .params("dateinfo", dateinfo)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Logs the reply together with the posted values.
                        ViseLog.d(response.body()
                                + "\ntid==" + tid
                                + "\nuid==" + uid
                                + "\nprice==" + price
                                + "\nnum==" + num
                                + "\ntotal_price==" + total_price
                                + "\ndateinfo==" + dateinfo
                        );
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // optString returns an empty string for a missing code, so equals
                            // cannot throw; code "1" moves on to payment with the total and item
                            // name, code "3" reports a bad phone number, and anything else is a
                            // generic failure.
                            if (object.optString("code").equals("1")) {
                                Intent intent = new Intent(DindanActivity.this, FukuanActivity.class);
                                intent.putExtra("total_price", total_price);
                                intent.putExtra("jdname", jdmc);
                                startActivity(intent);
                            } else if (object.optString("code").equals("3")) {
                                Utils.getShowToast(DindanActivity.this, "手机号码错误");
                            } else {
                                Utils.getShowToast(DindanActivity.this, "创建订单失败");
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON is only printed, and the user gets no
                            // message.
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 选择支付方式
     */
    private void xzZf() {
        // Action sheet whose three entries map in order to pay_type "1", "2" and "3"; choosing
        // cancel triggers no request.
        new AlertView("选择支付方式", null, "取消", null,
                new String[]{"微信", "支付宝", "余额"},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0: // 微信
                        httPtjdd(jdmc, uid, mobile, bname, total_price, "1");
                        break;
                    case 1: // 支付宝
                        httPtjdd(jdmc, uid, mobile, bname, total_price, "2");
                        break;
                    case 2: // 余额
                        httPtjdd(jdmc, uid, mobile, bname, total_price, "3");
                        break;
                }
            }
        }).show();
    }

    /**
     * 请求手机支付
     *
     * @param tname    景点名字
     * @param uid      用户id
     * @param mobile   电话号码
     * @param bname    购买人名字
     * @param price    购买价格
     * @param pay_type 支付方式
     */
    private void httPtjdd(String tname, String uid, String mobile, String bname, String price, String pay_type) {
        // Logs every outgoing value before posting the payment request with the stored appid and
        // token.
        ViseLog.d("\nappid==" + appid +
                "\ntname==" + tname +
                "\nuid==" + uid +
                "\nmobile==" + mobile +
                "\nbname==" + bname +
                "\nprice==" + price +
                "\npay_type==" + pay_type);
        OkGo.<String>post(HttpUrl.CHUANGJIANDIANDANZHIFU)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("tname", tname)
                .params("uid", uid)
                .params("mobile", mobile)
                .params("bname", bname)
                .params("price", price)
                .params("pay_type", pay_type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Only code "1" gives feedback, as an image toast; any other code and
                            // any parse failure end silently.
                            if (jsonObject.optString("code").equals("1")) {
                                Utils.getImgShowToast(DindanActivity.this, "请求支付", R.drawable.chengon);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Transport or HTTP errors run the default handling first, then show the raw
                    // reply body in a toast.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Utils.getShowToast(DindanActivity.this, "请求错误" + response.body());
                    }
                });
    }

    /**
     * Must run on the main thread after initData has filled calendars, since the adapter is built
     * directly on that list.
     */
    private void initCalendarView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        groupAdapter = new RecyclerAdapter(calendars, this);
        recyclerView.setAdapter(groupAdapter);
        // When a departure date came in the intent, it is written onto tab 0 and tab 1 is
        // selected; the listener is added only afterwards, so that initial selection does not run
        // its logic.
        if (pickerMode == MODE.ROUND.toNumber()) { //往返
            roundTripTop.setVisibility(View.VISIBLE);
            if (roundModeDepDate != null) {
                roundTripTop.getTabAt(0).setText("去程\n" + roundModeDepDate.getFormatTag());
                roundTripTop.getTabAt(1).select();
                setCalendarEnableRange(roundModeDepDate);
            }
            roundTripTop.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Reselecting the departure tab clears the departure date and re-enables
                    // everything from today, found by scanning for the cell labelled "今天"; break
                    // leaves only the inner month loop.
                    if (tab.getPosition() == 0) { // 如果选择去程
                        if (roundModeDepDate == null) {
                            return;
                        } else {
                            roundModeDepDate = null;
                            tab.setText("去程");
                            // Starts from the first cell of the first month in case no cell
                            // carries the today label.
                            DateBean maxToday = calendars.get(0).getDateBeans().get(0);
                            for (CalendarBean calendarBean : calendars) {
                                for (DateBean dateBean : calendarBean.getDateBeans()) {
                                    if ("今天".equals(dateBean.getShownDay())) {
                                        maxToday = dateBean;
                                        break;
                                    }
                                }
                            }
                            setCalendarEnableRange(maxToday);
                        }
                    } else if (tab.getPosition() == 1) { // 如果选择返程
                        // The return tab needs a departure first; without one the selection is
                        // bounced back to tab 0.
                        if (roundModeDepDate == null) {
                            roundTripTop.getTabAt(0).select();
                            return;
                        } else {
                            roundModeBackDate = null;
                            tab.setText("返程");
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        } else {
            roundTripTop.setVisibility(View.GONE);
        }
        // Cleared first so that building the header again never adds a second row of weekday
        // labels.
        weekLayout.removeAllViews();
        for (int i = 0; i < weeks.length; i++) {
            TextView weekText = new TextView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            weekText.setLayoutParams(lp);
            weekText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            weekText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            weekText.setText(weeks[i]);
            // Index 0 is Sunday and the last index is Saturday, so both weekend columns are
            // coloured red.
            if (i == 0 || (i == (weeks.length - 1))) {
                weekText.setTextColor(Color.parseColor("#D83939"));
            } else {
                weekText.setTextColor(Color.parseColor("#111111"));
            }
            weekLayout.addView(weekText);
        }
    }

    /**
     * Builds the calendar data off the main thread and then switches back to the main thread to
     * show it and start the network chain.
     */
    class CalendarAsync extends AsyncTask<Void, Integer, Boolean> {//进行UI耗时操作异步加载

        @Override
        protected void onPreExecute() {
            containerLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            loadingView.show();
        }

        /**
         * Any exception from initData turns into false.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                initData();
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        /**
         * The result flag is not read here; the calendar is always shown, and the token request
         * started, whatever doInBackground returned.
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            loadingView.hide();
            progressLayout.setVisibility(View.GONE);
            containerLayout.setVisibility(View.VISIBLE);
            initCalendarView();
            initHttp();
        }
    }

    /**
     * Mode defaults to 1, the single-day number; depDate is null unless the caller passed a
     * serialized DateBean.
     */
    private void initBundle() {
        pickerMode = getIntent().getIntExtra("pickerMode", 1);
        roundModeDepDate = (DateBean) getIntent().getSerializableExtra("depDate");
    }

    private void initProgressView() {
        progressLayout = (RelativeLayout) findViewById(R.id.progress_ll);
        loadingView = (AVLoadingIndicatorView) findViewById(R.id.av_loading_view);
        containerLayout = (LinearLayout) findViewById(R.id.container_ll);
    }

    /**
     * Produces one CalendarBean per month offset with a full grid of cells; for a month whose
     * first day is a Friday (position 5) and that has 31 days, 31 + 5 = 36 exceeds 35, so 6 rows
     * or 42 cells, while a 28-day February starting on Sunday needs 5 rows or 35 cells.
     */
    private void initData() {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        for (int i = startToEndMonth[0]; i <= startToEndMonth[1]; i++) {
            CalendarBean calendarBean = new CalendarBean();
            Calendar current = (Calendar) now.clone();
            current.add(Calendar.MONTH, i);
            // Moving to day 1 before reading DAY_OF_WEEK gives the weekday column of the first
            // date, with Sunday as column 0 to match the week header.
            current.set(Calendar.DAY_OF_MONTH, 1);
            calendarBean.setYear(current.get(Calendar.YEAR));
            calendarBean.setMonth(current.get(Calendar.MONTH) + 1);
            calendarBean.setShownTitle(calendarBean.getYear() + "-" + calendarBean.getMonth());
            int firstDayWeekPosition = current.get(Calendar.DAY_OF_WEEK) - 1;
            // roll changes only the day field and wraps inside the month, so going back one from
            // day 1 lands on the last day without changing month or year, giving the month length.
            current.roll(Calendar.DAY_OF_MONTH, -1);
            int lastDay = current.get(Calendar.DAY_OF_MONTH);
            List<DateBean> dateBeans = new ArrayList<>();
            int maxRow = lastDay + firstDayWeekPosition > 35 ? 6 : 5;
            for (int j = 0; j < maxRow * 7; j++) {
                DateBean dateBean = new DateBean();
                // The group index equals the month's position in calendars because the offsets
                // start at 0; setCalendarEnableRange relies on this when it scrolls to a month.
                dateBean.setGroupIndex(i);
                dateBean.setChildIndex(j);
                Calendar saver = (Calendar) current.clone();
                // Leading and trailing padding cells get empty labels and are never selectable;
                // they keep no saver calendar, which is how setCalendarEnableRange tells them
                // apart from real days.
                if (j < firstDayWeekPosition) {
                    dateBean.setCanSelect(false);
                    saver.add(Calendar.DAY_OF_MONTH, j - firstDayWeekPosition);
                    dateBean.setShownDay("");
                    dateBean.setNongliDay("");
                    dateBeans.add(dateBean);
                } else if (j >= lastDay + firstDayWeekPosition) {
                    dateBean.setCanSelect(false);
                    saver.add(Calendar.MONTH, 1);
                    saver.set(Calendar.DAY_OF_MONTH, j - (lastDay + firstDayWeekPosition) + 1);
                    dateBean.setShownDay("");
                    dateBean.setNongliDay("");
                    dateBeans.add(dateBean);
                } else {
                    // Cell j maps to day j − firstDayWeekPosition + 1, so with the first day at
                    // position 5, cell 5 is day 1 and cell 35 is day 31.
                    saver.set(Calendar.DAY_OF_MONTH, j - firstDayWeekPosition + 1);
                    dateBean.setShownDay(String.valueOf(saver.get(Calendar.DAY_OF_MONTH)));
                    dateBean.setNongliDay(new LunarDayUtil(saver).toStringSimpleDay());
                    dateBean.setSpecialDayTag(SpecialDayUtil.getInstance().getHolidayName(saver));
                    dateBean.setYear(saver.get(Calendar.YEAR));
                    dateBean.setMonth(saver.get(Calendar.MONTH) + 1);
                    dateBean.setDay(saver.get(Calendar.DAY_OF_MONTH));
                    dateBean.setDayOfWeek(saver.get(Calendar.DAY_OF_WEEK));
                    dateBean.setGovHoliday(SpecialDayUtil.getInstance().isGovHoliday(saver));
                    dateBean.setGovHolidayWork(SpecialDayUtil.getInstance().isGovHolidayWork(saver));

                    // saver is a clone of now with only the date fields changed, so it keeps the
                    // current time of day; earlier days compare as before, today's cell compares
                    // equal and is labelled "今天", and later days are selectable.
                    if (saver.before(now)) {
                        dateBean.setCanSelect(false);
                    } else if (saver.equals(now)) {
                        dateBean.setShownDay("今天");
                        dateBean.setCanSelect(true);
                    } else {
                        dateBean.setCanSelect(true);
                    }
                    dateBean.setSaverCalendar(saver);
                    dateBeans.add(dateBean);
                }
            }
            calendarBean.setDateBeans(dateBeans);
            calendars.add(calendarBean);
        }
    }

    /**
     * Sunday-first labels, matching the weekday column computed in initData and the red weekend
     * columns.
     */
    private static String[] weeks = new String[]{"日", "一", "二", "三", "四", "五", "六"};

    @Override
    public void onDaySelect(DateBean dateBean) {
        // In single mode the tapped day's format tag becomes the dateinfo sent with the order; the
        // cell's check flag is not touched here.
        if (pickerMode == MODE.SINGLE.toNumber()) { // 单个模式
            // 游玩时间
            tv_ywsj.setText("游玩时间：" + dateBean.getFormatTag());
            dateinfo = dateBean.getFormatTag();
            ViseLog.d("\ngetChildIndex==" + dateBean.getChildIndex() +
                    "\ngetDay==" + dateBean.getDay() +
                    "\ngetMonth==" + dateBean.getMonth() +
                    "\ngetDayOfWeek==" + dateBean.getDayOfWeek() +
                    "\ngetGroupIndex==" + dateBean.getGroupIndex() +
                    "\ngetYear==" + dateBean.getYear() +
                    "\ngetFormatTag==" + dateBean.getFormatTag() +
                    "\ngetNongliDay==" + dateBean.getNongliDay() +
                    "\ngetSaverCalendar==" + dateBean.getSaverCalendar() +
                    "\ngetShownDay==" + dateBean.getShownDay() +
                    "\ngetSpecialDayTag==" + dateBean.getSpecialDayTag()

            );
        } else { // 往返
            // In round mode the tap only narrows the selectable range to that day and later;
            // neither round-trip date field is written here.
            setCalendarEnableRange(dateBean);
        }
    }

    /**
     * Enables every real day not before depDate, so depDate itself stays selectable, and disables
     * padding cells. It then refreshes all months and scrolls so depDate's month is at the top;
     * for a day in group 2, months 0 and 1 become unselectable and the list jumps to month 2.
     */
    private void setCalendarEnableRange(DateBean depDate) {
        for (CalendarBean calendarBean : calendars) {
            for (DateBean itemDate : calendarBean.getDateBeans()) {
                if (itemDate.getSaverCalendar() != null) {
                    if (!itemDate.getSaverCalendar().before(depDate.getSaverCalendar())) {
                        itemDate.setCanSelect(true);
                    } else {
                        itemDate.setCanSelect(false);
                    }
                } else {
                    itemDate.setCanSelect(false);
                }
            }
        }
        groupAdapter.notifyDataSetChanged();
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(depDate.getGroupIndex(), 0);
    }

    /**
     * The home button closes the screen the same way as the back image.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Outer list adapter with one row per month, each row holding its own 7-column day grid; it
     * keeps the list it is given, so it shows whatever calendars contains.
     */
    public static class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_CONTENT = 1;

        private List<CalendarBean> results = new ArrayList<>();
        private HashMap<String, String> priceMap = new HashMap<>(); // 日历价格
        private HashMap<String, String> priceMap2 = new HashMap<>(); // 日历库存
        private CalendarListener calendarListener;

        public RecyclerAdapter(List<CalendarBean> results, CalendarListener calendarListener) {
            this.results = results;
            this.calendarListener = calendarListener;
        }

        /**
         * Swaps in new price and stock maps and rebinds every month, so each bind hands the maps
         * down to that row's day grid.
         */
        public void updateForPrice(HashMap<String, String> priceMap, HashMap<String, String> priceMap2) {
            this.priceMap = priceMap;
            this.priceMap2 = priceMap2;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_CONTENT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.calendar_group_item, parent, false);
            return new CalendarViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each month row is rebound from scratch, because rows are recycled between months.
            initItemView(holder, position, results.get(position));
        }

        @Override
        public int getItemCount() {
            return results != null ? results.size() : 0;
        }

        /**
         * Pushes this month's cells and the current maps into the row's inner adapter, replacing
         * whatever month that recycled row showed before.
         */
        private void initItemView(RecyclerView.ViewHolder holder, int position, CalendarBean bean) {
            CalendarViewHolder viewHolder = (CalendarViewHolder) holder;
            viewHolder.mTitle.setText(bean.getShownTitle());
            viewHolder.subAdapter.showResult(bean.getDateBeans(), priceMap, priceMap2);
        }

        /**
         * The 7-column grid places cell j at row j / 7 and column j % 7, lining dates up under the
         * weekday header; subResults is empty until the first bind.
         */
        class CalendarViewHolder extends RecyclerView.ViewHolder {
            TextView mTitle;
            RecyclerView recyclerView;
            SubRecyclerAdapter subAdapter;
            List<DateBean> subResults = new ArrayList<>();

            public CalendarViewHolder(View itemView) {
                super(itemView);
                mTitle = (TextView) itemView.findViewById(R.id.month_title);
                recyclerView = (RecyclerView) itemView.findViewById(R.id.month_recycler);
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 7);
                recyclerView.setLayoutManager(layoutManager);
                subAdapter = new SubRecyclerAdapter(subResults, calendarListener);
                recyclerView.setAdapter(subAdapter);
            }
        }
    }

    /**
     * Day-cell adapter for one month; every cell click is forwarded to the activity as
     * CalendarListener.
     */
    public static class SubRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private CalendarListener calendarListener;
        private List<DateBean> results = new ArrayList<>();
        private HashMap<String, String> priceMap = new HashMap<>(); // 日历价格
        private HashMap<String, String> priceMap2 = new HashMap<>(); // 日历库存

        public SubRecyclerAdapter(List<DateBean> results, CalendarListener calendarListener) {
            this.results = results;
            this.calendarListener = calendarListener;
        }

        /**
         * Replaces the cells and maps in one step and rebinds all of them.
         */
        public void showResult(List<DateBean> results, HashMap<String, String> priceMap, HashMap<String, String> priceMap2) {
            this.results = results;
            this.priceMap = priceMap;
            this.priceMap2 = priceMap2;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.calendar_child_item, parent, false);
            return new SubCalendarViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            initItemView(holder, position, results.get(position));
        }

        @Override
        public int getItemCount() {
            return results != null ? results.size() : 0;
        }

        /**
         * Each cell shows its day label and a sub-label chosen in order: a server price plus
         * remaining stock if one exists for its date, otherwise the holiday name, otherwise the
         * lunar day.
         */
        private void initItemView(RecyclerView.ViewHolder holder, int position, final DateBean bean) {
            SubCalendarViewHolder viewHolder = (SubCalendarViewHolder) holder;
            viewHolder.mDay.setText(bean.getShownDay());
            // A price counts only when the map holds a non-empty string for this cell's format
            // tag; stock is read from priceMap2 under the same key.
            if (priceMap != null && !TextUtils.isEmpty(priceMap.get(bean.getFormatTag()))) {
                viewHolder.mSubDay.setText("￥" + priceMap.get(bean.getFormatTag()));
                viewHolder.mSubDay1.setVisibility(View.VISIBLE);
                viewHolder.mSubDay1.setText("剩" + priceMap2.get(bean.getFormatTag()));

            } else {
                if (!TextUtils.isEmpty(bean.getSpecialDayTag())) {
                    viewHolder.mSubDay.setText(bean.getSpecialDayTag());
                } else {
                    viewHolder.mSubDay.setText(bean.getNongliDay());
                    viewHolder.mSubDay1.setVisibility(View.GONE);
                }
            }
            // Reset on every bind because recycled cells may still show a mark from their previous
            // date.
            viewHolder.mGovHolidayHint.setVisibility(View.INVISIBLE);
            // Unselectable cells are greyed with no marks; for selectable ones a public holiday
            // ("休", red) wins over a make-up workday ("班", dark), which wins over the weekend red,
            // and all other days are dark.
            if (!bean.isCanSelect()) {
                viewHolder.mDay.setTextColor(Color.parseColor("#D5D5D5"));
            } else {
                if (bean.isGovHoliday()) {
                    viewHolder.mGovHolidayHint.setVisibility(View.VISIBLE);
                    viewHolder.mGovHolidayHint.setText("休");
                    viewHolder.mGovHolidayHint.setTextColor(Color.parseColor("#D83939"));
                    viewHolder.mDay.setTextColor(Color.parseColor("#D83939"));
                } else if (bean.isGovHolidayWork()) {
                    viewHolder.mGovHolidayHint.setVisibility(View.VISIBLE);
                    viewHolder.mGovHolidayHint.setText("班");
                    viewHolder.mGovHolidayHint.setTextColor(Color.parseColor("#111111"));
                    viewHolder.mDay.setTextColor(Color.parseColor("#111111"));
                } else if (bean.getDayOfWeek() == Calendar.SUNDAY || bean.getDayOfWeek() == Calendar.SATURDAY) {
                    viewHolder.mDay.setTextColor(Color.parseColor("#D83939"));
                } else {
                    viewHolder.mDay.setTextColor(Color.parseColor("#111111"));
                }
            }
            // The highlighted background follows only the bean's check flag.
            if (bean.isCheck()) {
                viewHolder.itemView.setBackgroundResource(R.drawable.calendar_check_bg);
            } else {
                viewHolder.itemView.setBackgroundColor(Color.parseColor("#00000000"));
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on padding, past or out-of-range cells are ignored, so the activity
                    // only sees selectable days.
                    if (bean.isCanSelect()) {
                        calendarListener.onDaySelect(bean);
                    }

                }
            });
        }

        /**
         * Caches the four text views of one day cell.
         */
        static class SubCalendarViewHolder extends RecyclerView.ViewHolder {
            TextView mDay;
            TextView mSubDay;
            TextView mSubDay1;
            TextView mGovHolidayHint;

            public SubCalendarViewHolder(View itemView) {
                super(itemView);
                mDay = (TextView) itemView.findViewById(R.id.day);
                mSubDay = (TextView) itemView.findViewById(R.id.subday);
                mSubDay1 = (TextView) itemView.findViewById(R.id.subday1);
                mGovHolidayHint = (TextView) itemView.findViewById(R.id.gov_holiday_hint);
            }
        }
    }

    /**
     * 请求每日的价格和库存
     */
    private void initPrice(final String appid, final String token) {
        // The price request is issued from a new thread, using the token values passed in from
        // initHttp.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkGo.<String>post(HttpUrl.JIAGERILI)
                        .params("appid", appid)
                        .params("accesstoken", token)
                        .params("tid", tid)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ViseLog.d(response.body());
                                try {
                                    JSONObject object = new JSONObject(response.body());
                                    // On code "1" every entry of data.dateinfo puts its price and
                                    // num into the two maps under its date, with a later duplicate
                                    // date replacing an earlier one, and the calendar is then
                                    // rebound.
                                    if (object.optString("code").equals("1")) {
                                        JSONObject data = object.optJSONObject("data");
                                        // getJSONArray throws when "dateinfo" is missing, which
                                        // the catch below only prints.
                                        JSONArray jsonArray = data.getJSONArray("dateinfo");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            priceMap.put(jsonObject.getString("date"), jsonObject.optString("price"));
                                            priceMap2.put(jsonObject.getString("date"), jsonObject.optString("num"));
                                        }
                                        groupAdapter.updateForPrice(priceMap, priceMap2);
                                    } else {
                                        ViseLog.d(response.body());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }).start();

        // 延时一秒后在主线程刷新日历价格
        new ThreadPoolProxy().executeTaskDelay(new Runnable() {
            @Override
            public void run() {
                // About 1000 ms after the request is started, the calendar is rebound again on the
                // main thread using the same two map objects, independently of the callback above.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        groupAdapter.updateForPrice(priceMap, priceMap2);
                    }
                });
            }
        }, 1000);


    }

    /**
     * Picking modes whose numbers match the "pickerMode" extra: 1 is single day, 2 is round trip.
     */
    public enum MODE {
        SINGLE(1), ROUND(2);
        public int toNumber() {
            return iNum;
        }

        /**
         * Starts at 0 and is always overwritten by the constructor with the mode's number.
         */
        private int iNum = 0;

        private MODE(int init) {
            this.iNum = init;
        }
    }
}
