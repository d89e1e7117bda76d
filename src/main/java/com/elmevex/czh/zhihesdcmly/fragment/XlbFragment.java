/*
 * Runs a route-planning screen with three lists. listxllb holds saved routes, loaded by httpTwxl
 * into listViewlist. listxlbjd holds candidate spots, loaded by httpXsxl into gridView. namelist
 * holds the route being edited, shown in gvAudit. onViewCreated reads the stored user and start
 * point, then initView wires the adapters and listeners, and then initHttp fetches appid and
 * token. Every later request sends those two values, so they stay null until initHttp succeeds.
 * Tapping spots builds namelist, with the start at index 0 and, when draw_sfhc is ticked, a copy
 * of it at the end. The buttons send namelist's sids to the server to measure, generate or
 * overwrite a route, and a success reloads the saved list.
 */
package com.elmevex.czh.zhihesdcmly.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.DensityUtil;
import com.elmevex.czh.zhihesdcmly.Utils.MobileInfoUtil;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.activity.HomeActivity;
import com.elmevex.czh.zhihesdcmly.activity.xlbxxactivity.XlbXxActiivty;
import com.elmevex.czh.zhihesdcmly.adapter.AuditGridAdapter;
import com.elmevex.czh.zhihesdcmly.adapter.XlbFragmentTouAdapter;
import com.elmevex.czh.zhihesdcmly.adapter.XlbListviewAdapter;
import com.elmevex.czh.zhihesdcmly.adapter.ZnscAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.NameEntity;
import com.elmevex.czh.zhihesdcmly.getsetutils.XlbdxjdGetset;
import com.elmevex.czh.zhihesdcmly.getsetutils.XllbGetset;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.elmevex.czh.zhihesdcmly.popmenu.MenuItem;
import com.elmevex.czh.zhihesdcmly.view.MyDialog;
import com.elmevex.czh.zhihesdcmly.widget.CalendarView;
import com.huxq17.handygridview.HandyGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.orhanobut.logger.Logger;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The xUtils layout named here is what x.view().inject inflates in onCreateView, and every
 * ViewInject field is filled from that layout at the same moment, so those view fields are null
 * before onCreateView has returned.
 */
@ContentView(R.layout.fragment_xlb)
public class XlbFragment extends Fragment implements View.OnClickListener {
    @ViewInject(R.id.img_jt)
    private ImageView imjt;
    /**
     * Hold the most recently inflated dialog layouts. viewznsc is replaced each time a
     * generate-confirm dialog opens, and viewtk each time the schedule dialog opens.
     */
    private View viewznsc, viewtk;
    @ViewInject(R.id.draw_sfhc)
    private CheckBox draw_sfhc;
    /**
     * Points first at the "uid" preferences file and then at the "xzqdw" file, because
     * onViewCreated reassigns it. Any later read through this field goes to the second file.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Read with a null default, so it is null when nothing is stored. The route click handler
     * checks for null and asks the user to log in instead of loading the route.
     */
    private String uid;
    /**
     * appid and token are assigned only in initHttp's success callback. They are passed explicitly
     * to the list loaders and read directly from the fields by the other request methods.
     */
    private String appid;
    private String token;
    private ShoyeFragment shoyeFragment;
    @ViewInject(R.id.tv_shang)
    private LinearLayout llShang;
    @ViewInject(R.id.tv_xlb_znscxl)
    private TextView tv_xlb_znscxl;
    @ViewInject(R.id.tv_xlb_scxl)
    private TextView tv_xlb_scxl;
    @ViewInject(R.id.tv_xlb_xljd)
    private TextView tv_xlb_xljd;
    @ViewInject(R.id.tv_xlb_sjl)
    private TextView tv_xlb_sjl;
    @ViewInject(R.id.tv_xlb_zjl)
    private TextView tv_xlb_zjl;
    @ViewInject(R.id.tv_xlb_zjg)
    private TextView tv_xlb_zjg;
    @ViewInject(R.id.tv_xlb_js)
    private TextView tv_xlb_js;
    @ViewInject(R.id.ll_xsbj)
    private LinearLayout llXsbj;
    @ViewInject(R.id.tv_xlb_fgxl)
    private TextView tv_xlb_fgxl;
    private MyDialog dialog;
    @ViewInject(R.id.tv_xlb_jjd)
    private TextView tv_xlb_jjd;
    @ViewInject(R.id.gride_list_xlb5)
    private GridView gridView;
    @ViewInject(R.id.gv_audit)
    private HandyGridView gvAudit;
    private PromptDialog promptDialog;
    private XlbFragmentTouAdapter adapter;
    /**
     * Backs the candidate-spot grid through XlbFragmentTouAdapter. httpXsxl appends to it, and
     * httpQcjd removes one entry by position.
     */
    private List<XlbdxjdGetset.DataBean> listxlbjd = new ArrayList<>();
    @ViewInject(R.id.ll_sfhc)
    private LinearLayout ll_sfhc;
    private AuditGridAdapter auditAdapter;
    /**
     * Guards the "选择日程" click so that showTanrl is entered only while this is true. showTanrl sets
     * it back to true after showing its dialog, and the confirm button also sets it to true.
     */
    private boolean ISONCL = true;
    private boolean isShowDelete = true;
    /**
     * The route under edit, shown by auditAdapter in gvAudit. Index 0 is the start. When draw_sfhc
     * is ticked, the last entry is a copy of index 0, and the spot picker, the delete handler and
     * the return toggle all keep that shape.
     */
    private List<NameEntity.DataBean> namelist = new ArrayList<>();
    /**
     * Stops returned by the ZHINEGSHENGCHENGLUXIAN request, shown in the confirm dialog that comes
     * before a route is saved. It is cleared at the start of each such request.
     */
    private List<NameEntity.DataBean> listzn = new ArrayList<>();
    /**
     * Shows the saved routes through listdata. httpTwxl switches it and tv_xlb_xljd's empty hint
     * in opposite directions.
     */
    @ViewInject(R.id.list_xlb_list)
    private ListView listViewlist;
    private XlbListviewAdapter adapterlist;
    /**
     * Text of the start and end dates picked in the schedule dialog. Both are reset to null each
     * time the dialog opens, so the confirm check only passes after two picks in that dialog.
     */
    private String stimestr, etimestr;
    private TextPaint mTextPaint;
    /**
     * Read from the "xzqdw" preferences file and sent as origin_code by every request that
     * generates or measures a route. It is null when nothing is stored.
     */
    private String xzdqbm;
    /**
     * Display name of the chosen start point. When a new route begins it becomes the spot name of
     * entry 0, and "我的位置" is used instead when it is null or empty.
     */
    private String xzqdw;
    /**
     * Scratch list of sids, rebuilt just before each request that needs it. Its List.toString
     * form, such as "[0, 12, 0]", is what gets sent as the sid or ids parameter.
     */
    private List<String> listid = new ArrayList<>();
    /**
     * Mirror of namelist's sids, used by the spot picker to refuse duplicates. httpXsbjjd also
     * refills it while loading a route.
     */
    private List<String> listjdid = new ArrayList<>();
    /**
     * znsid keeps the intelligence_line value from the last successful measure. xlid is the id of
     * the saved route loaded by a list click and is cleared by "生成线路". When xlid is non-empty,
     * showPermissionDialog overwrites that route instead of creating a new one.
     */
    private String znsid = "", xlid = "";
    /**
     * True when the route last loaded from the list has a type other than "1". tv_xlb_js then
     * sends type "2" with the stored pdis, ptime, origin and destination, and otherwise sends type
     * "1" with empty strings.
     */
    private boolean listdj = false;
    private List<XllbGetset.DataBean> listxllb = new ArrayList<>();
    /**
     * Ids of the saved routes in list order, rebuilt by httpTwxl. Its toString form is handed to
     * the detail activity.
     */
    private List<String> listxlbxx = new ArrayList<>();
    /**
     * Copied from a loaded route whose type is not "1". They are sent back unchanged by tv_xlb_js
     * when listdj is true.
     */
    private String getPtime;
    private String getOrigin;
    private String getDestination;
    private String getPdis;
    /**
     * textWidth, textHeight, mTextPaint and tipsLayout are computed lazily by drawTips on its
     * first call and reused after that.
     */
    int textWidth;
    int textHeight;
    StaticLayout tipsLayout;
    String paintText = "长按排序双击删除";
    /**
     * Adapter for listViewlist over listxllb. It is created in initView, so any call into httpTwxl
     * before initView has run would have no adapter to notify.
     */
    CommonAdapter<XllbGetset.DataBean> listdata;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout named in ContentView and injects the annotated fields. The returned
        // root becomes the fragment's view.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The two preference files are read one after the other. uid comes from the "uid" file,
        // and the start name and area code come from the "xzqdw" file.
        sharedPreferences = getActivity().getSharedPreferences("uid", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null);
        sharedPreferences = getActivity().getSharedPreferences("xzqdw", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        xzqdw = sharedPreferences.getString("xzqdw", null);
        xzdqbm = sharedPreferences.getString("xzdqbm", null);
        // initView must run before initHttp. The list loader that initHttp triggers notifies
        // listdata and uses adapter and auditAdapter, and all three are created in initView.
        initView();
        initHttp();
    }

    /**
     * Fetches appid and access_token. Only after they arrive does it start the two list loads, so
     * both always use the same fresh credentials.
     */
    private void initHttp() {
        OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid", "YOUR_APP_ID")
                .params("token", "YOUR_APP_TOKEN")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("TAGinit", response.body());
                        // optString yields "" for a missing key, so a reply without credentials
                        // still starts both loads, just with empty values. A body that is not JSON
                        // skips both loads.
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            appid = jsonObject.optString("appid");
                            token = jsonObject.optString("access_token");
                            httpXsxl(appid, token, uid);
                            httpTwxl(appid, token, uid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Both lists are emptied before the request is sent, and the list view is told so. If the call
     * fails or returns another code, the list stays empty and the empty hint is shown.
     */
    private void httpTwxl(String appid, String token, String uid) {
        listxlbxx.clear();
        listxllb.clear();
        listdata.notifyDataSetChanged();
        // Sends appid, accesstoken, uid and the device IMEI. The reply's data array is turned into
        // one XllbGetset.DataBean per element.
        OkGo.<String>post(HttpUrl.XIANHSILUXIANG)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("uid", uid)
                .params("uniquec", MobileInfoUtil.getIMEI(x.app()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d("iiiiiiiii++++++++" + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Only code "1" fills the list. Any other code shows tv_xlb_xljd's
                            // default empty text instead of the list.
                            if (jsonObject.optString("code").equals("1")) {
                                tv_xlb_xljd.setVisibility(View.GONE);
                                listViewlist.setVisibility(View.VISIBLE);
                                JSONArray array = jsonObject.optJSONArray("data");
                                // listxlbxx and listxllb are appended in the same order, so index
                                // k in each refers to the same route.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject j = array.optJSONObject(i);
                                    XllbGetset.DataBean xlbGetset = new XllbGetset.DataBean();
                                    xlbGetset.setType(j.optString("type"));
                                    xlbGetset.setIndex(j.optString("index"));
                                    xlbGetset.setSid(j.optString("sid"));
                                    xlbGetset.setId(j.optString("id"));
                                    xlbGetset.setDistance(j.optString("distance"));
                                    xlbGetset.setFrist_spot(j.optString("frist_spot"));
                                    xlbGetset.setLast_spot(j.optString("last_spot"));
                                    xlbGetset.setTime(j.optString("time"));
                                    xlbGetset.setCreate_time(j.optString("create_time"));
                                    xlbGetset.setLabel(j.optString("label"));
                                    xlbGetset.setPdis(j.optString("pdis"));
                                    xlbGetset.setPtime(j.optString("ptime"));
                                    xlbGetset.setOrigin(j.optString("origin"));
                                    xlbGetset.setDestination(j.optString("destination"));
                                    // optBoolean returns false when is_back is missing, so such
                                    // routes show the one-way icon.
                                    xlbGetset.setIs_back(j.optBoolean("is_back"));
                                    xlbGetset.setStart_time(j.optString("start_time"));
                                    xlbGetset.setEnd_time(j.optString("end_time"));
                                    xlbGetset.setDays(j.optString("days"));
                                    xlbGetset.setIs_fleet(j.optString("is_fleet"));
                                    xlbGetset.setPrice(j.optString("price"));
                                    listxlbxx.add(j.optString("id"));
                                    listxllb.add(xlbGetset);
                                }
                                // Setting the adapter again, rather than only notifying it, makes
                                // the ListView rebuild its rows from the refilled listxllb.
                                listViewlist.setAdapter(listdata);
                            } else {
                                tv_xlb_xljd.setVisibility(View.VISIBLE);
                                listViewlist.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A transport failure replaces the empty hint's text with a server-error
                    // message. That text stays in place even when a later load succeeds.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        tv_xlb_xljd.setVisibility(View.VISIBLE);
                        tv_xlb_xljd.setText("服务器发生错误");
                        listViewlist.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Loads the candidate spots for the grid. Codes "2" and "-2", or code "1" with an empty data
     * array, show tv_xlb_jjd in place of the grid.
     */
    private void httpXsxl(String appid, String token, String uid) {
        ViseLog.d(HttpUrl.XIANSHITIANJIAXIANLU + "?appid=" + appid + "&accesstoken=***" + "&uid=" + uid + "&uniquec=" + MobileInfoUtil.getIMEI(x.app()));
        OkGo.<String>post(HttpUrl.XIANSHITIANJIAXIANLU)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("uid", uid)
                .params("uniquec", MobileInfoUtil.getIMEI(x.app()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optString("code").equals("2") || jsonObject.optString("code").equals("-2")) {
                                tv_xlb_jjd.setVisibility(View.VISIBLE);
                                gridView.setVisibility(View.GONE);
                            } else if (jsonObject.optString("code").equals("1")) {
                                // getJSONArray throws when data is missing or is not an array. The
                                // catch below then leaves both views as they were.
                                JSONArray data = jsonObject.getJSONArray("data");
                                if (data.length() <= 0) {
                                    tv_xlb_jjd.setVisibility(View.VISIBLE);
                                    gridView.setVisibility(View.GONE);
                                } else {
                                    gridView.setVisibility(View.VISIBLE);
                                    tv_xlb_jjd.setVisibility(View.GONE);
                                    // The body is parsed a second time with Gson, so each element
                                    // maps straight onto XlbdxjdGetset.DataBean by field name
                                    // instead of being copied key by key.
                                    JsonParser jsonParser = new JsonParser();
                                    JsonObject jsonBody = jsonParser.parse(response.body()).getAsJsonObject();
                                    JsonArray jsonArr = jsonBody.getAsJsonArray("data");
                                    Gson gson = new Gson();
                                    // Entries are appended to listxlbjd, which this method does
                                    // not clear. Whatever an earlier call added stays in the grid.
                                    for (JsonElement element : jsonArr) {
                                        XlbdxjdGetset.DataBean bean = gson.fromJson(element, new TypeToken<XlbdxjdGetset.DataBean>() {
                                        }.getType());
                                        listxlbjd.add(bean);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Switches HandyGridView between drag-to-reorder on touch and on long press, and tells the
     * adapter it is in edit mode only for TOUCH.
     */
    private void setMode(HandyGridView.MODE mode) {
        gvAudit.setMode(mode);
        auditAdapter.setInEditMode(mode == HandyGridView.MODE.TOUCH);
    }

    /**
     * Registers this fragment as the click handler for seven views, builds the three adapters and
     * sets up the grid and list listeners. It must run before any loader fills the lists.
     */
    private void initView() {
        tv_xlb_znscxl.setOnClickListener(this);
        tv_xlb_js.setOnClickListener(this);
        llShang.setOnClickListener(this);
        tv_xlb_fgxl.setOnClickListener(this);
        tv_xlb_scxl.setOnClickListener(this);
        tv_xlb_jjd.setOnClickListener(this);
        ll_sfhc.setOnClickListener(this);
        promptDialog = new PromptDialog(getActivity());
        adapter = new XlbFragmentTouAdapter(getContext(), listxlbjd);
        gridView.setAdapter(adapter);
        // Long-pressing a candidate spot asks for confirmation and then calls httpQcjd. Position
        // is captured now, so it names the item that was pressed when the dialog opened.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                PromptButton okButton = new PromptButton("确定", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        httpQcjd(listxlbjd.get(position).getSid(), position);
                    }
                });
                okButton.setFocusBacColor(Color.parseColor("#FAFAD2"));
                // The cancel button's listener is empty, so cancelling only closes the prompt.
                promptDialog.showWarnAlert("你确定要删除" + listxlbjd.get(position).getSpotname() + "？", new PromptButton("取消", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                    }
                }), okButton);
                // Returning true marks the long press as handled, so the grid does not also
                // deliver an item click that would add the spot to the route.
                return true;
            }
        });

        // auditAdapter shares the namelist instance, so each change to namelist shows up after
        // notifyDataSetChanged with no copying.
        auditAdapter = new AuditGridAdapter(getActivity(), namelist);
        gvAudit.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gvAudit.setAdapter(auditAdapter);
        auditAdapter.notifyDataSetChanged();
        // Starts in LONG_PRESS mode, so a plain tap in gvAudit goes to its item click (the delete
        // handler) rather than starting a drag.
        setMode(HandyGridView.MODE.LONG_PRESS);
        //设置 gridview左右边缘滚动显示部分item
        gvAudit.setAutoOptimize(false);
        //设置按住hovering view滚动时的速度scrollSpeed dp/s
        gvAudit.setScrollSpeed(750);


        // Binds one saved route per row. Every click listener here captures the row's item and
        // position from the moment the row was bound.
        listdata = new CommonAdapter<XllbGetset.DataBean>(getActivity(), listxllb, R.layout.itme_xlb_listview) {
            @Override
            public void convert(final ViewHolder viewHolder, final XllbGetset.DataBean item, final int position) {
                viewHolder.setText(R.id.tv_xl_scsj, "生成时间：" + item.getCreate_time());
                // is_back chooses between the round-trip icon and the one-way icon.
                if (item.isIs_back()) {
                    viewHolder.setImageResource(R.id.img_xlb_sfhc, R.drawable.icon_sclh);
                } else {
                    viewHolder.setImageResource(R.id.img_xlb_sfhc, R.drawable.icon_dc);
                }
                // Schedule rows depend on the two dates. An empty start_time hides the date block
                // and the day count. A start_time with an empty end_time hides the return row and
                // the day count. With both set, the dates, day count and price are shown and the
                // choose-schedule prompt is hidden.
                if (item.getStart_time().isEmpty()) {
                    viewHolder.setVisible(R.id.ll_xlb_wxzsj, false);
                    viewHolder.setVisible(R.id.tv_gjsj, false);
                } else if (item.getEnd_time().isEmpty()) {
                    viewHolder.setVisible(R.id.ll_xlb_hcsj, false);
                    viewHolder.setVisible(R.id.tv_gjsj, false);
                } else if (item.getEnd_time().isEmpty() && !item.getStart_time().isEmpty()) {
                    viewHolder.setVisible(R.id.ll_xlb_wxzsj, true);
                    viewHolder.setVisible(R.id.ll_xlb_hcsj, false);
                    viewHolder.setVisible(R.id.ll_xlb_wxzsj, true);
                } else {
                    viewHolder.setVisible(R.id.ll_xlb_wxzsj, true);
                    viewHolder.setVisible(R.id.ll_xlb_hcsj, true);
                    viewHolder.setVisible(R.id.tv_gjsj, true);
                    viewHolder.setVisible(R.id.tv_xlb_xzrc, false);
                    viewHolder.setText(R.id.tv_xlb_cfsj, item.getStart_time());
                    viewHolder.setText(R.id.tv_xlb_fhrc, item.getEnd_time());
                    viewHolder.setText(R.id.tv_gjsj, item.getDays());
                    viewHolder.setText(R.id.tv_mpzj, item.getPrice());
                }
                // Type "1" splits into two labels by testing label against "2" with
                // Utils.getStringpd. Every other type gets the "定制线路" label. The index is prefixed
                // in each case, as in "线路:3 自编线路".
                if (item.getType().equals("1")) {
                    if (Utils.getStringpd(item.getLabel(), "2")) {
                        viewHolder.setText(R.id.tv_xl, "线路:" + item.getIndex() + " " + "智能路线");
                    } else {
                        viewHolder.setText(R.id.tv_xl, "线路:" + item.getIndex() + " " + "自编线路");
                    }
                } else {
                    viewHolder.setText(R.id.tv_xl, "线路:" + item.getIndex() + " " + "定制线路");
                }
                viewHolder.setText(R.id.tv_xlb_sjd, "" + item.getFrist_spot());
                viewHolder.setText(R.id.tv_xlb_wjd, "" + item.getLast_spot());
                viewHolder.setText(R.id.tv_xlb_km, item.getDistance());
                viewHolder.setText(R.id.tv_xlb_sxsj, item.getTime());
                // Tapping a route loads its stops into the editor. The overwrite button is shown
                // first, and the return box follows is_back. xlid is set, so a later overwrite or
                // generate through showPermissionDialog replaces this route.
                viewHolder.setOnClickListener(R.id.ll_xl, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tv_xlb_fgxl.setVisibility(View.VISIBLE);
                        // Stored in the shared dialog field. httpXsbjjd's success callback
                        // dismisses this same field, which it may by then also have been dismissed
                        // here.
                        dialog = MyDialog.showDialog(getActivity());
                        dialog.show();
                        if (uid == null) {
                            dialog.dismiss();
                            Utils.getDialog(getActivity(), "请登录", "点击需要登陆过后才可以使用" + "\n" + "是否进行登录");
                        } else {
                            // Type "1" routes load with request type "1" and clear listdj. Other
                            // types load with type "2" and keep pdis, ptime, origin and
                            // destination for a later tv_xlb_js request.
                            if (item.getType().equals("1")) {
                                listdj = false;
                                if (item.isIs_back()) {
                                    draw_sfhc.setChecked(true);
                                    httpXsbjjd(item.getId(), "1");
                                    xlid = item.getId();
                                } else {
                                    draw_sfhc.setChecked(false);
                                    httpXsbjjd(item.getId(), "1");
                                    xlid = item.getId();
                                }
                            } else {
                                listdj = true;
                                if (item.isIs_back()) {
                                    draw_sfhc.setChecked(true);
                                    getPdis = item.getPdis();
                                    getPtime = item.getPtime();
                                    getOrigin = item.getOrigin();
                                    getDestination = item.getDestination();
                                    httpXsbjjd(item.getId(), "2");
                                    xlid = item.getId();
                                } else {
                                    draw_sfhc.setChecked(false);
                                    getPdis = item.getPdis();
                                    getPtime = item.getPtime();
                                    getOrigin = item.getOrigin();
                                    getDestination = item.getDestination();
                                    httpXsbjjd(item.getId(), "2");
                                    xlid = item.getId();
                                }
                            }
                            dialog.dismiss();
                        }
                    }
                });
                // Swipe delete sends the delete request and removes the row locally at once,
                // without waiting for the reply. A successful reply then reloads the whole list
                // through httpTwxl.
                viewHolder.setOnClickListener(R.id.lay_sliding, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        httpScxl(item.getId());
                        ((SwipeMenuLayout) viewHolder.getConvertView()).quickClose();
                        listxllb.remove(position);
                        notifyDataSetChanged();
                        // Deleting the last row swaps in the empty hint.
                        if (listxllb.size() <= 0) {
                            tv_xlb_xljd.setVisibility(View.VISIBLE);
                            listViewlist.setVisibility(View.GONE);
                        }
                    }
                });
                // Opens the detail screen with this route's id and index, "1" as lb, and the
                // toString of every saved route id, such as "[5, 9]".
                viewHolder.setOnClickListener(R.id.ll_djxq, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), XlbXxActiivty.class);
                        intent.putExtra("lid", item.getId());
                        intent.putExtra("lb", "1");
                        intent.putExtra("listxlbxx", listxlbxx.toString());
                        intent.putExtra("index", item.getIndex());
                        startActivity(intent);
                    }
                });
                // ISONCL is cleared before showTanrl runs, so a second tap in the same moment does
                // not open a second schedule dialog.
                viewHolder.setOnClickListener(R.id.ll_xlb_xzrc, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ISONCL) {
                            ISONCL = false;
                            showTanrl(viewHolder, item.getId(), item.getIs_fleet());
                        }
                    }
                });
            }
        };


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The notify comes first, then the duplicate check runs against namelist as it
                // stands now.
                auditAdapter.notifyDataSetChanged();
                // listjdid mirrors the sids currently in namelist, and a spot already in the route
                // is refused. It is rebuilt from namelist before every pick, so saving, closing or
                // deleting a stop can not leave a stale sid behind.
                listjdid.clear();
                for (int i = 0; i < namelist.size(); i++) {
                    listjdid.add(namelist.get(i).getSid());
                }
                // A spot already in namelist, compared by sid, only raises a warning and is not
                // added.
                if (listjdid.contains(listxlbjd.get(position).getSid())) {
                    promptDialog.showWarn("景点重复");
                } else {
                    ViseLog.d("数==" + namelist.size());
                    // An empty route first gets a start entry with sid "0", named after xzqdw or
                    // "我的位置". The picked spot follows, and with the return box ticked a copy of
                    // the start. For example, picking A with the box ticked gives [start, A,
                    // start], with sids [0, a, 0].
                    if (namelist.size() <= 0) {
                        if (xzqdw == null || (xzqdw.isEmpty())) {
                            NameEntity.DataBean wz = new NameEntity.DataBean();
                            wz.setSpotname("我的位置");
                            wz.setSpotimg(null);
                            wz.setSid("0");
                            namelist.add(wz);
                        } else {
                            NameEntity.DataBean wz = new NameEntity.DataBean();
                            wz.setSpotname(xzqdw);
                            wz.setSpotimg(null);
                            wz.setSid("0");
                            namelist.add(wz);
                        }
                        NameEntity.DataBean data0 = new NameEntity.DataBean();
                        data0.setSpotname(listxlbjd.get(position).getSpotname());
                        data0.setSpotimg(listxlbjd.get(position).getSpotimg());
                        data0.setSid(listxlbjd.get(position).getSid());
                        namelist.add(data0);
                        // With the return box already ticked the route also gets its return copy.
                        if (draw_sfhc.isChecked()) {
                            NameEntity.DataBean data1 = new NameEntity.DataBean();
                            data1.setSpotname(namelist.get(0).getSpotname());
                            data1.setSpotimg(namelist.get(0).getSpotimg());
                            data1.setSid(namelist.get(0).getSid());
                            namelist.add(data1);
                        }
                        auditAdapter.notifyDataSetChanged();
                        // Starting a new route shows the editor panel and hides the overwrite
                        // button, since the route is no longer a loaded saved route.
                        llXsbj.setVisibility(View.VISIBLE);
                        tv_xlb_fgxl.setVisibility(View.GONE);
                    } else {
                        // With the return box ticked, the trailing start copy is removed, the pick
                        // is appended, and the copy is added back. So [start, A, start] plus B
                        // gives [start, A, B, start].
                        if (draw_sfhc.isChecked()) {
                            namelist.remove(namelist.size() - 1);
                            auditAdapter.notifyDataSetChanged();
                            NameEntity.DataBean data0 = new NameEntity.DataBean();
                            data0.setSpotname(listxlbjd.get(position).getSpotname());
                            data0.setSpotimg(listxlbjd.get(position).getSpotimg());
                            data0.setSid(listxlbjd.get(position).getSid());
                            namelist.add(data0);
                            NameEntity.DataBean data1 = new NameEntity.DataBean();
                            data1.setSpotname(namelist.get(0).getSpotname());
                            data1.setSpotimg(namelist.get(0).getSpotimg());
                            data1.setSid(namelist.get(0).getSid());
                            namelist.add(data1);
                            auditAdapter.notifyDataSetChanged();
                            llXsbj.setVisibility(View.VISIBLE);
                            tv_xlb_fgxl.setVisibility(View.GONE);
                        } else {
                            // Without a return trip the pick is simply appended. [start, A] plus B
                            // gives [start, A, B].
                            NameEntity.DataBean data0 = new NameEntity.DataBean();
                            data0.setSpotname(listxlbjd.get(position).getSpotname());
                            data0.setSpotimg(listxlbjd.get(position).getSpotimg());
                            data0.setSid(listxlbjd.get(position).getSid());
                            namelist.add(data0);
                            auditAdapter.notifyDataSetChanged();
                        }
                    }

                }
            }
        });
        gvAudit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 is the route's start, and with the return box ticked the last entry is a
                // copy of it. Neither can be removed here, so a route always keeps its start and,
                // for a round trip, its return.
                if (position == 0 || (draw_sfhc.isChecked() && position == namelist.size() - 1)) {
                    Utils.getShowToast(getContext(), "无法删除");
                } else {
                    // Deleting takes two taps. The first arms isExitxl and shows a toast, and the
                    // handler disarms it after 1000 ms. A second tap inside that second removes
                    // the tapped entry, which may differ from the first one.
                    if (!isExitxl) {
                        isExitxl = true;
                        Utils.getImgShowToast(getContext(), "再点击一次" + "\n" + "删除" + namelist.get(position).getSpotname(), R.drawable.sanchu);
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        // Guards against a position that no longer exists in namelist.
                        if (position < namelist.size()) {
                            namelist.remove(position);
                            auditAdapter.notifyDataSetChanged();
                        }
                        // The editor panel hides once namelist is empty.
                        if (namelist.size() <= 0) {
                            llXsbj.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Static, so one flag is shared by every instance of this fragment. The handler below clears
     * it.
     */
    private static boolean isExitxl = false;
    /**
     * Every message it receives clears the armed delete tap. The delete handler posts message 0
     * for this, delayed by 1000 ms.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExitxl = false;
        }
    };


    /**
     * Opens a calendar dialog for a route's start and end dates. The confirm button either only
     * sets the schedule or also creates a fleet, depending on is_fleet.
     */
    private void showTanrl(ViewHolder viewHolder, String lid, String is_fleet) {
        stimestr = null;
        etimestr = null;
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        viewtk = View.inflate(getActivity(), R.layout.dialog_tcrixzsj, null);
        dialog.setView(viewtk, 25, 25, 25, 25);
        CalendarView mCalendarView = (CalendarView) viewtk.findViewById(R.id.appoint_calendar);
        TextView qwr = (TextView) viewtk.findViewById(R.id.tv_qwr);
        // Date.getYear counts from 1900 and getMonth counts from zero, hence the +1900 and +1. The
        // parts are joined with the year, month and day string resources. ghttpScri and httpcjcd
        // later parse the text with the pattern "yyyy年MM月dd日".
        mCalendarView.setETimeSelListener(new CalendarView.CalendarETimeSelListener() {//结束
            @Override
            public void onETimeSelect(Date date) {
                if (date != null) {
                    etimestr = (date.getYear() + 1900) + getString(R.string.year) + (date.getMonth() + 1) + getString(R.string.month) + date.getDate() + getString(R.string.day);
                }
            }
        });
        mCalendarView.setSTimeSelListener(new CalendarView.CalendarSTimeSelListener() {//开始
            @Override
            public void onSTimeSelect(Date date) {
                if (date != null) {
                    stimestr = (date.getYear() + 1900) + getString(R.string.year) + (date.getMonth() + 1) + getString(R.string.month) + date.getDate() + getString(R.string.day);
                }
            }

        });
        qwr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ISONCL = true;
                // stimestr and etimestr are reset when the dialog opens, so only dates picked in
                // this dialog satisfy this check.
                if (stimestr != null && etimestr != null) {
                    // is_fleet "1" only sets the schedule. Any other value also sets the schedule
                    // and then asks whether to make the route public, which leads to httpcjcd.
                    if (is_fleet.equals("1")) {
                        ghttpScri(lid, stimestr, etimestr);
                    } else {
                        ghttpScri(lid, stimestr, etimestr);
                        httpsfgk(lid, uid, stimestr, etimestr);
                    }
                    dialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), "你还未选择好日程", Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.show();
        // The guard is released as soon as the dialog is visible, and the confirm button releases
        // it again.
        ISONCL = true;
    }

    /**
     * Both date strings are turned into values by Utils.getStringToDate and sent as text through
     * String.valueOf. Code "1" reloads the saved list so that the new dates appear.
     */
    private void ghttpScri(String lid, String stimestr, String etimestr) {
        String startDate = String.valueOf(Utils.getStringToDate(stimestr, "yyyy年MM月dd日"));
        String endDate = String.valueOf(Utils.getStringToDate(etimestr, "yyyy年MM月dd日"));
        OkGo.<String>post(HttpUrl.SHEZHIXIANLURICHENG)
                .params("lid", lid)
                .params("start", startDate)
                .params("end", endDate)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optString("code").equals("1")) {
                                ViseLog.d("成功");
                                httpTwxl(appid, token, uid);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Both buttons send the fleet request. Confirm passes isp "1" and cancel passes isp "2", so
     * cancelling still creates the fleet, as a non-public one.
     */
    private void httpsfgk(final String lid, final String uid, final String stimestr, final String etimestr) {
        PromptButton okButton = new PromptButton("确定", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                httpcjcd(lid, uid, stimestr, etimestr, "1");
            }
        });
        okButton.setFocusBacColor(Color.parseColor("#FAFAD2"));
        promptDialog.showWarnAlert("是否公开当前线路？", new PromptButton("取消", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                httpcjcd(lid, uid, stimestr, etimestr, "2");
            }
        }), okButton);
    }

    /**
     * Converts the dates the same way as ghttpScri and sends limit "0". The server's msg is shown
     * as a toast for every reply that parses, and the list is reloaded only on code "1".
     */
    private void httpcjcd(String lid, String uid, String stimestr, String etimestr, String isp) {
        String startDate = String.valueOf(Utils.getStringToDate(stimestr, "yyyy年MM月dd日"));
        String endDate = String.valueOf(Utils.getStringToDate(etimestr, "yyyy年MM月dd日"));
        ViseLog.d(HttpUrl.CHUANGJIANCHEDUI + "?lid=" + lid + "&uid=" + uid + "&isp=" + isp + "&limit=0&sdate=" + startDate + "&edate=" + endDate);
        OkGo.<String>post(HttpUrl.CHUANGJIANCHEDUI)
                .params("lid", lid)
                .params("uid", uid)
                .params("isp", isp)
                .params("limit", "0")
                .params("sdate", startDate)
                .params("edate", endDate)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optString("code").equals("1")) {
                                httpTwxl(appid, token, uid);
                            }
                            Toast.makeText(getActivity(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Deletes a saved route on the server. Code "1" shows a toast and reloads the list, and other
     * codes show the server's msg. The row has already been removed locally by the swipe handler.
     */
    private void httpScxl(String id) {
        OkGo.<String>post(HttpUrl.SANCHUXIANLU)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optString("code").equals("1")) {
                                Utils.getShowToast(getActivity(), "删除成功");
                                httpTwxl(appid, token, uid);
                            } else {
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

    /**
     * namelist and listjdid are emptied before the request, so the editor shows nothing until the
     * reply arrives. Parameter s is sent as type: "1" for type-"1" routes and "2" for others.
     */
    private void httpXsbjjd(String lid, String s) {
        namelist.clear();
        listjdid.clear();
        OkGo.<String>post(HttpUrl.XIANSHILUXIANBIANJI)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("lid", lid)
                .params("uid", uid)
                .params("type", s)
                .params("uniquec", MobileInfoUtil.getIMEI(getActivity()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // On code "1", each data.line entry becomes a route stop, and listjdid
                            // receives the same sids in the same order. The comparison arrow and
                            // the intelligent-route text are hidden, and only the total price and
                            // distance are shown.
                            if (jsonObject.optString("code").equals("1")) {
                                llXsbj.setVisibility(View.VISIBLE);
                                JSONObject data = jsonObject.optJSONObject("data");
                                JSONArray array = data.optJSONArray("line");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject j = array.optJSONObject(i);
                                    NameEntity.DataBean dataBean = new NameEntity.DataBean();
                                    dataBean.setDis(j.optString("dis"));
                                    dataBean.setPrice(j.optString("price"));
                                    dataBean.setSid(j.optString("sid"));
                                    dataBean.setSpotimg(j.optString("spotimg"));
                                    dataBean.setSpotname(j.optString("spotname"));
                                    listjdid.add(j.optString("sid"));
                                    namelist.add(dataBean);
                                }
                                auditAdapter.notifyDataSetChanged();
                                imjt.setVisibility(View.GONE);
                                tv_xlb_sjl.setVisibility(View.GONE);
                                tv_xlb_zjg.setText("总计:" + data.optString("total_price"));
                                tv_xlb_zjl.setText("总里程:" + data.optString("distance"));
                            } else {
                                if (promptDialog != null) {
                                    promptDialog.showWarn("" + jsonObject.optString("msg"));
                                }
                                namelist.clear();
                                auditAdapter.notifyDataSetChanged();
                                tv_xlb_zjl.setText("");
                                tv_xlb_zjg.setText("");
                                tv_xlb_sjl.setText("");
                                imjt.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the spot's sid with type "2" to TIANJIAXIANLU. Every reply that reaches onSuccess
     * removes the item at the captured position from listxlbjd, whatever code it carries.
     */
    private void httpQcjd(String sid, final int position) {
        OkGo.<String>post(HttpUrl.TIANJIAXIANLU)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("sid", sid)
                .params("uid", uid)
                .params("uniquec", MobileInfoUtil.getIMEI(getActivity()))
                .params("type", "2")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        listxlbjd.remove(position);
                        adapter.notifyDataSetChanged();
                        // When the last candidate is removed, the grid is replaced by tv_xlb_jjd.
                        if (listxlbjd.size() <= 0) {
                            tv_xlb_jjd.setVisibility(View.VISIBLE);
                            gridView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Draws paintText with its bottom-right corner at (right, bottom). The paint and text size are
     * measured once. Then left = right - textWidth, so with right = 300 and textWidth = 100 the
     * text starts at x = 200.
     */
    private void drawTips(Canvas canvas, int right, int bottom) {
        if (mTextPaint == null) {
            mTextPaint = new TextPaint();
            mTextPaint.setColor(Color.parseColor("#cccccc"));
            mTextPaint.setTextSize(DensityUtil.dip2px(getActivity(), 12));
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            // The +1 on height and width rounds up the fractional metrics, so the cast to int does
            // not clip the text.
            textHeight = (int) (fontMetrics.bottom - fontMetrics.top) + 1;
            textWidth = (int) mTextPaint.measureText(paintText) + 1;
        }

        int left = right - textWidth;
        int top = bottom - textHeight;
        if (tipsLayout == null) {
            // left doubles as the layout width. The layout is built once, so later calls with a
            // different right reuse the first width.
            tipsLayout = new StaticLayout(paintText, mTextPaint, left,
                    Layout.Alignment.ALIGN_NORMAL, 1.5f, 0.0f, false);
        }

        // translate is not undone here, so the canvas stays shifted by (left, top) after this
        // returns.
        canvas.translate(left, top);
        tipsLayout.draw(canvas);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // When unticking on a route that has a single entry, removing the last entry removes
            // index 0 itself.
            case R.id.ll_sfhc:
                // Toggling the return box keeps the last-entry rule. Unticking drops the trailing
                // copy, and ticking appends a copy of entry 0. On an empty route only the box
                // changes.
                if (draw_sfhc.isChecked()) {
                    draw_sfhc.setChecked(false);
                    if (namelist.size() > 0) {
                        namelist.remove(namelist.size() - 1);
                    }
                    auditAdapter.notifyDataSetChanged();
                } else if (namelist.size() <= 0) {
                    draw_sfhc.setChecked(true);
                } else {
                    draw_sfhc.setChecked(true);
                    NameEntity.DataBean data1 = new NameEntity.DataBean();
                    data1.setSpotname(namelist.get(0).getSpotname());
                    data1.setSpotimg(namelist.get(0).getSpotimg());
                    data1.setSid(namelist.get(0).getSid());
                    namelist.add(data1);
                    auditAdapter.notifyDataSetChanged();
                }
                break;
            // Abandons the route under edit: namelist is emptied and the editor panel is hidden.
            case R.id.tv_shang:
                namelist.clear();
                auditAdapter.notifyDataSetChanged();
                llXsbj.setVisibility(View.GONE);
                break;
            // Overwrite sends namelist's sids through httpZnscy with s "2". A round trip passes
            // "[1,4]" and isb "1", and a one-way trip passes "[1,3]" and isb "2". Nothing is sent
            // for an empty route. showPermissionDialog overwrites only when xlid is set, as it is
            // after a route click.
            case R.id.tv_xlb_fgxl: //覆盖线路
                listid.clear();
                if (namelist.size() != 0) {
                    for (int i = 0; i < namelist.size(); i++) {
                        listid.add(namelist.get(i).getSid());
                    }
                    if (draw_sfhc.isChecked()) {
                        httpZnscy(appid, token, listid.toString(), "2", "[1,4]", "1");
                    } else {
                        httpZnscy(appid, token, listid.toString(), "2", "[1,3]", "2");
                    }
                }

                break;
            // Goes to HomeActivity with QDJM "1" and finishes the hosting activity, so back does
            // not return here.
            case R.id.tv_xlb_jjd:
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                intent.putExtra("QDJM", "1");
                startActivity(intent);
                getActivity().finish();
                break;
            // Measures the route. is_back is 1 when ticked and 2 when not. A loaded route of a
            // type other than "1" (listdj) sends type "2" with its stored pdis, ptime, origin and
            // destination. Otherwise type "1" goes with empty strings. An empty route only
            // refreshes the editor.
            case R.id.tv_xlb_js:
                listid.clear();
                if (namelist.size() != 0) {
                    for (int i = 0; i < namelist.size(); i++) {
                        listid.add(namelist.get(i).getSid());
                    }
                    ViseLog.d(listid.toString());
                    if (draw_sfhc.isChecked()) {
                        if (listdj) {
                            httpJslc(listid.toString(), 1, "2", getPdis, getPtime, getOrigin, getDestination);
                        } else {
                            httpJslc(listid.toString(), 1, "1", "", "", "", "");
                        }

                    } else {
                        if (listdj) {
                            httpJslc(listid.toString(), 2, "2", getPdis, getPtime, getOrigin, getDestination);
                        } else {
                            httpJslc(listid.toString(), 2, "1", "", "", "", "");
                        }
                        ViseLog.d("2");
                    }
                } else {
                    namelist.clear();
                    auditAdapter.notifyDataSetChanged();
                }
                break;
            // Generates a new route. Clearing xlid sends showPermissionDialog down the create
            // path, not the overwrite path. The sid list is sent even when namelist is empty, in
            // which case it is "[]".
            case R.id.tv_xlb_scxl: //生成线路
                listid.clear();
                xlid = "";
                ViseLog.d(namelist.toString());
                if (namelist.size() != 0) {
                    // Bounded by the adapter's count rather than namelist.size(). auditAdapter was
                    // built over namelist, so both describe the same list.
                    for (int i = 0; i < auditAdapter.getCount(); i++) {
                        listid.add(namelist.get(i).getSid());
                    }
                }
                if (draw_sfhc.isChecked()) {
                    httpZnscy(appid, token, listid.toString(), "2", "1", "1");
                } else {
                    httpZnscy(appid, token, listid.toString(), "2", "2", "2");

                }
                break;
            // Measures the route and then goes straight on to the intelligent-route preview.
            // is_back is 1 when the return box is ticked and 2 when it is not.
            case R.id.tv_xlb_znscxl:
                listid.clear();
                if (namelist.size() != 0) {
                    for (int i = 0; i < namelist.size(); i++) {
                        listid.add(namelist.get(i).getSid());
                    }
                    if (draw_sfhc.isChecked()) {
                        httpJslczn(listid.toString(), 1);
                    } else {
                        httpJslczn(listid.toString(), 2);
                    }
                } else {
                    ViseLog.d("++++++++");
                    namelist.clear();
                    auditAdapter.notifyDataSetChanged();
                }
                break;

        }
    }

    /**
     * Shows the loading dialog and empties namelist, then measures the route. On success it
     * refills namelist from data.old_line and fills the summary texts, then chains httpScznxl with
     * origin, destination and the distance and time fields from the same reply.
     */
    private void httpJslczn(String sid, final int i) {
        dialog = MyDialog.showDialog(getActivity());
        dialog.show();
        namelist.clear();
        OkGo.<String>post(HttpUrl.SHENGCHENGZDYJL)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("uid", uid)
                .params("uniquec", MobileInfoUtil.getIMEI(getActivity()))
                .params("sid", sid)
                .params("is_back", i)
                .params("origin_code", xzdqbm)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optString("code").equals("1")) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                JSONArray old_line = data.optJSONArray("old_line");
                                for (int i = 0; i < old_line.length(); i++) {
                                    JSONObject j = old_line.optJSONObject(i);
                                    NameEntity.DataBean dataBean = new NameEntity.DataBean();
                                    dataBean.setDis(j.optString("dis"));
                                    dataBean.setPrice(j.optString("price"));
                                    dataBean.setSid(j.optString("sid"));
                                    dataBean.setSpotimg(j.optString("spotimg"));
                                    dataBean.setSpotname(j.optString("spotname"));
                                    namelist.add(dataBean);
                                }
                                auditAdapter.notifyDataSetChanged();
                                imjt.setVisibility(View.VISIBLE);
                                tv_xlb_sjl.setVisibility(View.VISIBLE);
                                tv_xlb_sjl.setText("(智能路线" + data.optString("intelligence_dis") + ")");
                                tv_xlb_zjg.setText("总计:" + data.optString("total_price"));
                                tv_xlb_zjl.setText("总里程:" + data.optString("user_dis"));
                                znsid = data.optString("intelligence_line");
                                ViseLog.d(data.optString("intelligence_line"));
                                String destination = data.optString("destination");
                                String origin_str = data.optString("origin_str");
                                String destination_str = data.optString("destination_str");
                                String origin = data.optString("origin");
                                String idis = data.optString("idis");
                                String itime = data.optString("itime");
                                String do_of_ld = data.optString("do_of_ld");
                                // The loop's own i is out of scope here, so i is the is_back
                                // argument. A value of 1 passes "[2,4]" and isb "1", and any other
                                // value passes "[2,3]" and isb "2".
                                if (i == 1) {
                                    httpScznxl(appid, token, uid, MobileInfoUtil.getIMEI(getActivity()), sid, "1", "", origin_str, destination_str, origin, destination, idis, itime, "[2,4]", znsid, do_of_ld, "1");
                                } else {
                                    httpScznxl(appid, token, uid, MobileInfoUtil.getIMEI(getActivity()), sid, "1", "", origin_str, destination_str, origin, destination, idis, itime, "[2,3]", znsid, do_of_ld, "2");
                                }

                            } else {
                                if (promptDialog != null) {
                                    promptDialog.showWarn("" + jsonObject.optString("msg"));
                                }
                                namelist.clear();
                                auditAdapter.notifyDataSetChanged();
                                tv_xlb_zjl.setText("");
                                tv_xlb_zjg.setText("");
                                tv_xlb_sjl.setText("");
                                imjt.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON dismisses the loading dialog and leaves
                            // namelist empty, since it was cleared before the request.
                            dialog.dismiss();
                            e.printStackTrace();
                        }
                    }

                    // A transport failure shows an error toast, clears the editor and dismisses
                    // the loading dialog.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Utils.getImgShowToast(getContext(), "数据错误", R.drawable.cha);
                        namelist.clear();
                        auditAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
    }


    /**
     * Only znsid is sent, as sid. The other parameters are carried unchanged into
     * showPermissionDialogzn, where znsid takes the place of list. On code "1", data.line fills
     * listzn for that dialog.
     */
    private void httpScznxl(String appid, String token, String uid, String imei, String sid, String type, String num, final String origin_str, final String destination_str, final String origin, final String destination, String idis, String itime, String lid, String znsid, String do_of_ld, final String s) {
        listzn.clear();
        OkGo.<String>post(HttpUrl.ZHINEGSHENGCHENGLUXIAN)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("uid", uid)
                .params("uniquec", imei)
                .params("sid", znsid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d("====" + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.optString("code");
                            if (code.equals("1")) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                JSONArray line = data.optJSONArray("line");
                                for (int i = 0; i < line.length(); i++) {
                                    JSONObject j = line.optJSONObject(i);
                                    NameEntity.DataBean dataBean = new NameEntity.DataBean();
                                    dataBean.setSid(j.optString("sid"));
                                    dataBean.setSpotimg(j.optString("spotimg"));
                                    dataBean.setSpotname(j.optString("spotname"));
                                    dataBean.setDis(j.optString("dis"));
                                    dataBean.setPrice(j.optString("price"));
                                    listzn.add(dataBean);
                                }
                                showPermissionDialogzn(appid, token, uid, imei, znsid, type, num, origin_str, destination_str, origin, destination, idis, itime, lid, do_of_ld, s);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failure only logs the body, and no dialog opens.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Logger.i("错误response" + response.body());
                    }
                });
    }

    /**
     * Shows listzn in a grid. Confirm rebuilds listid and calls httpqusczn when listzn is
     * non-empty, and both buttons close the dialog. The ids that httpqusczn sends come from list,
     * which here carries znsid.
     */
    private void showPermissionDialogzn(final String appid, final String token, final String uid, final String imei, final String list, final String type, final String num, final String origin_str, final String destination_str, final String origin, final String destination, final String idis, final String itime, final String lid, final String do_of_ld, final String s) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        viewznsc = View.inflate(getActivity(), R.layout.dialog_xlbznsc, null);
        dialog.setView(viewznsc, 25, 25, 25, 25);
        final GridView gridView = (GridView) viewznsc.findViewById(R.id.grid_xlb_znsc);
        TextView tv_zfdd = (TextView) viewznsc.findViewById(R.id.tv_xlb_znscqd);
        TextView tv_qx = (TextView) viewznsc.findViewById(R.id.tv_xlb_qx);
        ZnscAdapter adapter = new ZnscAdapter(getActivity(), listzn);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        tv_zfdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listid.clear();
                if (listzn.size() != 0) {
                    // Iterates over the grid's current child views, which are only the rows laid
                    // out on screen.
                    for (int i = 0; i < gridView.getChildCount(); i++) {
                        listid.add(listzn.get(i).getSid());
                    }
                    httpqusczn(appid, token, uid, imei, list, type, num, origin_str, destination_str, origin, destination, idis, itime, lid, do_of_ld, s);
                }
                dialog.dismiss();
            }
        });
        tv_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Saves the intelligent route. It sends origin and destination as coordinates, s as isb, and
     * is_ai "1". Success reloads the saved list and clears the editor, and failure shows the
     * server's msg.
     */
    private void httpqusczn(String appid, String token, String uid, String imei, String list, String type, String num, String origin_str, String destination_str, String origin, String destination, String idis, String itime, String lid, String do_of_ld, String s) {
        OkGo.<String>post(HttpUrl.SHENGCHENGXIANGLU)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("uid", uid)
                .params("uniquec", imei)
                .params("ids", list)
                .params("type", type)
                .params("num", num)
                .params("orlnglat", origin) //起点
                .params("delnglat", destination) //终点
                .params("isb", s) //是否返程
                .params("is_ai", "1")
                .params("origin_code", xzdqbm)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optString("code").equals("1")) {
                                Utils.getShowToast(getActivity(), "生成成功");
                                httpTwxl(appid, token, uid);
                                llXsbj.setVisibility(View.GONE);
                                namelist.clear();
                                auditAdapter.notifyDataSetChanged();
                            } else {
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

    /**
     * Replaces whatever is in the host's frame_content with a fresh ShoyeFragment. commit only
     * schedules the transaction, so the swap happens afterwards.
     */
    private void shoYeF() {
        shoyeFragment = new ShoyeFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_content, shoyeFragment);
        transaction.commit();
    }


    /**
     * Overwrites saved route theID with the given ids by sending is_update "1". lb is not sent.
     * Success reloads the saved list and closes the editor.
     */
    private void httpFgxl(String theID, String ids, String lb, String isb) {
        OkGo.<String>post(HttpUrl.SHENGCHENGXIANGLU)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("type", "1")
                .params("ids", ids)
                .params("kind", "1")
                .params("isb", isb)
                .params("uniquec", MobileInfoUtil.getIMEI(getActivity()))
                .params("uid", uid)
                .params("is_update", "1")
                .params("theID", theID)
                .params("origin_code", xzdqbm)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optString("code").equals("1")) {
                                Utils.getShowToast(getActivity(), "覆盖成功");
                                httpTwxl(appid, token, uid);
                                llXsbj.setVisibility(View.GONE);
                                namelist.clear();
                                auditAdapter.notifyDataSetChanged();
                            } else {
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

    /**
     * Fetches the intelligent ordering of the sid list into listzn and, on code "1", opens the
     * confirm dialog. s, sfhc and s1 are not sent and only pass through to showPermissionDialog.
     */
    private void httpZnscy(String appid, String token, String sid, final String s, final String sfhc, final String s1) {
        listzn.clear();
        OkGo.<String>post(HttpUrl.ZHINEGSHENGCHENGLUXIAN)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("uid", uid)
                .params("uniquec", MobileInfoUtil.getIMEI(getActivity()))
                .params("sid", sid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d("打印" + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.optString("code");
                            if (code.equals("1")) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                JSONArray line = data.optJSONArray("line");
                                for (int i = 0; i < line.length(); i++) {
                                    JSONObject j = line.optJSONObject(i);
                                    NameEntity.DataBean dataBean = new NameEntity.DataBean();
                                    dataBean.setSid(j.optString("sid"));
                                    dataBean.setSpotimg(j.optString("spotimg"));
                                    dataBean.setSpotname(j.optString("spotname"));
                                    dataBean.setDis(j.optString("dis"));
                                    dataBean.setPrice(j.optString("price"));
                                    listzn.add(dataBean);
                                }
                                showPermissionDialog(s, sfhc, s1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Logger.i("错误response" + response.body());
                    }
                });
    }

    /**
     * Measures a route the user built. It clears namelist and shows the loading dialog first, then
     * refills namelist from data.old_line, shows the intelligent-route distance next to the user's
     * own, and saves intelligence_line into znsid.
     */
    private void httpJslc(String sid, final int i, String type, String pdis, String ptime, String origin, String destination) {
        ViseLog.d(HttpUrl.SHENGCHENGZDYJL + "?appid=" + appid + "&accesstoken=***" + "&uid=" + uid + "&uniquec=" + MobileInfoUtil.getIMEI(getActivity()) + "&sid=" + sid + "\nsfdnw==" + type);
        dialog = MyDialog.showDialog(getActivity());
        dialog.show();
        namelist.clear();
        OkGo.<String>post(HttpUrl.SHENGCHENGZDYJL)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("uid", uid)
                .params("uniquec", MobileInfoUtil.getIMEI(getActivity()))
                .params("sid", sid)
                .params("is_back", i)
                .params("type", type)
                .params("pdis", pdis)
                .params("ptime", ptime)
                .params("origin", origin)
                .params("destination", destination)
                .params("origin_code", xzdqbm)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optString("code").equals("1")) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                JSONArray old_line = data.optJSONArray("old_line");
                                for (int i = 0; i < old_line.length(); i++) {
                                    JSONObject j = old_line.optJSONObject(i);
                                    NameEntity.DataBean dataBean = new NameEntity.DataBean();
                                    dataBean.setDis(j.optString("dis"));
                                    dataBean.setPrice(j.optString("price"));
                                    dataBean.setSid(j.optString("sid"));
                                    dataBean.setSpotimg(j.optString("spotimg"));
                                    dataBean.setSpotname(j.optString("spotname"));
                                    namelist.add(dataBean);
                                }
                                auditAdapter.notifyDataSetChanged();
                                imjt.setVisibility(View.VISIBLE);
                                tv_xlb_sjl.setVisibility(View.VISIBLE);
                                tv_xlb_sjl.setText("(智能路线" + data.optString("intelligence_dis") + ")");
                                tv_xlb_zjg.setText("总计:" + data.optString("total_price"));
                                tv_xlb_zjl.setText("总里程:" + data.optString("user_dis"));
                                znsid = data.optString("intelligence_line");
                                ViseLog.d(data.optString("intelligence_line"));

                            } else {
                                if (promptDialog != null) {
                                    promptDialog.showWarn("" + jsonObject.optString("msg"));
                                }
                                namelist.clear();
                                auditAdapter.notifyDataSetChanged();
                                tv_xlb_zjl.setText("");
                                tv_xlb_zjg.setText("");
                                tv_xlb_sjl.setText("");
                                imjt.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            dialog.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (promptDialog != null) {
                            promptDialog.showError("数据错误");
                        }
                        namelist.clear();
                        auditAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Creates a new route of type "1" from ids, with s sent as isb. On success the saved list
     * reloads and the editor closes. lb and sfhc are not sent.
     */
    private void httpZBsc(String appid, String token, String ids, final String lb, final String sfhc, final String s) {
        ViseLog.d("景点数组===" + ids);
        OkGo.<String>post(HttpUrl.SHENGCHENGXIANGLU)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("uid", uid)
                .params("uniquec", MobileInfoUtil.getIMEI(getActivity()))
                .params("ids", ids)
                .params("type", "1")
                .params("isb", s)
                .params("origin_code", xzdqbm)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        ViseLog.d(response.getRawResponse());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optString("code").equals("1")) {
                                httpTwxl(appid, token, uid);
                                llXsbj.setVisibility(View.GONE);
                                Utils.getShowToast(getActivity(), "生成成功");
                                namelist.clear();
                                auditAdapter.notifyDataSetChanged();
                            } else {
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


    /**
     * Shows the intelligent ordering in listzn. Confirm sends listzn's sids in that order,
     * overwriting route xlid when it is set and otherwise creating a new route. Nothing is sent
     * when listzn is empty.
     */
    private void showPermissionDialog(final String lb, final String sfhc, final String s) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        viewznsc = View.inflate(getActivity(), R.layout.dialog_xlbznsc, null);
        dialog.setView(viewznsc, 25, 25, 25, 25);
        final GridView gridView = (GridView) viewznsc.findViewById(R.id.grid_xlb_znsc);
        TextView tv_zfdd = (TextView) viewznsc.findViewById(R.id.tv_xlb_znscqd);
        TextView tv_qx = (TextView) viewznsc.findViewById(R.id.tv_xlb_qx);
        ZnscAdapter adapter = new ZnscAdapter(getActivity(), listzn);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        tv_zfdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listid.clear();
                if (listzn.size() != 0) {
                    for (int i = 0; i < listzn.size(); i++) {
                        listid.add(listzn.get(i).getSid());
                    }
                    // lb picks the third argument of httpFgxl. Both branches pass s through as
                    // isb.
                    if (!xlid.equals("")) {
                        ViseLog.d("listid.toString()这是覆盖路线");
                        if (lb.equals("1")) {
                            httpFgxl(xlid, listid.toString(), "1", s);
                        } else {
                            httpFgxl(xlid, listid.toString(), "2", s);
                        }
                    } else {
                        ViseLog.d("listid.toString()这是生成路线");
                        httpZBsc(appid, token, listid.toString(), lb, sfhc, s);
                    }
                }
                dialog.dismiss();
            }
        });
        tv_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Loads data.old_line into listzn behind a loading dialog. Nothing is shown from listzn here,
     * and the dialog is dismissed on success, on a parse error and on failure.
     */
    private void httpZnsc(String appid, String token, String sid) {
        Logger.d(HttpUrl.SHENGCHENGZHINENGLUXIANG + "?appid=" + appid + "&accesstoken=***" + "&uid=" + uid + "&uniquec=" + MobileInfoUtil.getIMEI(getActivity()) + "&sid=" + sid);
        dialog = MyDialog.showDialog(getActivity());
        dialog.show();
        listzn.clear();
        OkGo.<String>post(HttpUrl.SHENGCHENGZHINENGLUXIANG)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("uid", uid)
                .params("uniquec", MobileInfoUtil.getIMEI(getActivity()))
                .params("sid", sid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Logger.d(response.body());
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.optString("code");
                            if (code.equals("1")) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                JSONArray line = data.optJSONArray("old_line");
                                for (int i = 0; i < line.length(); i++) {
                                    JSONObject j = line.optJSONObject(i);
                                    NameEntity.DataBean dataBean = new NameEntity.DataBean();
                                    dataBean.setSid(j.optString("sid"));
                                    dataBean.setSpotimg(j.optString("spotimg"));
                                    dataBean.setSpotname(j.optString("spotname"));
                                    dataBean.setDis(j.optString("dis"));
                                    dataBean.setPrice(j.optString("price"));
                                    listzn.add(dataBean);
                                }
                            }
                        } catch (JSONException e) {
                            dialog.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Builds a one-entry menu with id 1 and the text "刪除".
     */
    private List<MenuItem> getMenuList() {
        List<MenuItem> list = new ArrayList<>();
        list.add(new MenuItem(1, "刪除"));
        return list;
    }
}
