/*
 * Shows a list of posts, each with an avatar, a nickname, departure and return dates, counts, two
 * place texts and a nested grid of spots parsed from the row's line1 JSON through the inner
 * JdAdapter. The praise and collect icons check the uid read once at construction. With no uid
 * they show a login dialog. Otherwise they flip the row's local flag and call httpCddzscgz, which
 * posts to HttpUrl.CHEDUIZGS and redraws the icon when the request succeeds. The comment area and
 * the share icon go through the shared onClick and open CdxqActivity with the row's id.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.activity.cdactivity.CdxqActivity;
import com.elmevex.czh.zhihesdcmly.getsetutils.CdGetset;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;
import com.vise.log.ViseLog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CscdAdapter extends BaseAdapter implements View.OnClickListener {
    int clickPosition;
    int previousPosition;
    int pendingPosition;
    private List<CdGetset.DataBean> list = new ArrayList<>();
    private Context context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String uid;

    /**
     * The list is kept by reference, so the setIs_praise and setIs_collect calls in the click
     * handlers write into the caller's beans. uid is read only here, so a login after construction
     * has no effect until a new adapter is made.
     */
    public CscdAdapter(Context context, List<CdGetset.DataBean> list) {
        this.context = context;
        this.list = list;
        sharedPreferences = context.getSharedPreferences("uid", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null);
    }

    int selectedIndex = 0;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    int lastBoundPosition;

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyClass myClass;
        // Holder pattern: a fresh row is inflated once and its MyClass is stored as the tag, and a
        // recycled row gets its holder back from the tag. Every field below is then set again on
        // each bind, so no value from a previous row is left showing.
        if (view == null) {
            view = View.inflate(context, R.layout.itme_cdlbcs, null);
            myClass = new MyClass(view, i);
            view.setTag(myClass);

        } else {
            myClass = (MyClass) view.getTag();
        }
        // The nested grid is made non-clickable, non-pressed and disabled on every bind, so it
        // takes no touches or press states of its own.
        myClass.grid_jdxs.setClickable(false);
        myClass.grid_jdxs.setPressed(false);
        myClass.grid_jdxs.setEnabled(false);
        // Only back equal to "2" selects icon_dc, and any other value selects icon_sclh. getBack()
        // must not be null, because equals is called on it.
        if (list.get(i).getBack().equals("2")) {
            myClass.img_cd_sfhc.setImageResource(R.drawable.icon_dc);

        } else {
            myClass.img_cd_sfhc.setImageResource(R.drawable.icon_sclh);
        }
        // "1" means collected and draws the filled icon, and any other value, including "2", draws
        // the empty one. The same rule applies to praise below. Both getters must return non-null
        // values.
        if (list.get(i).getIs_collect().equals("1")) {
            myClass.img_youjixx_sc.setImageResource(R.drawable.icon_fx_sj01);
        } else {
            myClass.img_youjixx_sc.setImageResource(R.drawable.icon_fx_sj);
        }
        if (list.get(i).getIs_praise().equals("1")) {
            myClass.img_youjixx_dianzan.setImageResource(R.drawable.icon_fx_like01);
        } else {
            myClass.img_youjixx_dianzan.setImageResource(R.drawable.icon_fx_like);
        }
        try {

            // This rebuilds listyjd from this row's JSON array; the row's JdAdapter below keeps
            // it. Keys missing from an element become empty strings through optString. The list is
            // made before parsing, so empty or malformed JSON leaves this row with no spots.
            listyjd = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(list.get(i).getLine1());
            listyjd.clear();
            for (int j = 0; j < jsonArray.length(); j++) {
                CdGetset.DataBean.LineBean dataBean = new CdGetset.DataBean.LineBean();
                // Each array element must be a JSON object, because optJSONObject returns null for
                // anything else and the next line calls optString on the result.
                JSONObject jsonObject2 = jsonArray.optJSONObject(j);
                dataBean.setSpotimg(jsonObject2.optString("spotimg"));
                dataBean.setSpotname(jsonObject2.optString("spotname"));
                dataBean.setSid(jsonObject2.optString("sid"));
                dataBean.setDis(jsonObject2.optString("dis"));
                dataBean.setPrice(jsonObject2.optString("price"));
                listyjd.add(dataBean);

            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
        myClass.tv_cd_nc.setText(list.get(i).getNickname());
        // With start date S and end date E, this shows "(出发时间：S 返回时间 E)". The bean's strings are
        // joined as they are, with no formatting.
        myClass.tv_cd_cfshfhs.setText("(出发时间：" + list.get(i).getStart_date() + " 返回时间 " + list.get(i).getEnd_date() + ")");
        myClass.tv_cd_dzs.setText(list.get(i).getPraise());
        myClass.tv_cd_fbsj.setText(list.get(i).getCreate_time());
        myClass.tv_cd_lls.setText(list.get(i).getView_time());
        myClass.tv_cd_pls.setText(list.get(i).getComment());
        myClass.tv_cd_sjd.setText(list.get(i).getOr());
        myClass.tv_cd_wjd.setText(list.get(i).getDe());
        // the row position is read back from the tag in the click handlers
        myClass.ll_youjixx_pinglun.setTag(i);
        myClass.img_youjixx_dianzan.setTag(i);
        myClass.img_youjixx_sc.setTag(i);
        myClass.img_fx_fx.setTag(i);
        // Both views share the adapter's own onClick, which tells them apart by view id and finds
        // the row through the tag.
        myClass.ll_youjixx_pinglun.setOnClickListener(this);
        myClass.img_fx_fx.setOnClickListener(this);


        // Picasso is called only for a non-empty URL. getAvatar() must not return null. An empty
        // one cancels a load still running for this recycled view and shows the default logos.
        if (!list.get(i).getAvatar().isEmpty()) {
            Picasso.get().load(list.get(i).getAvatar())
                    .error(R.drawable.zwsj)
                    .into(myClass.img_cd_tx);
        } else {
            Picasso.get().cancelRequest(myClass.img_cd_tx);
            myClass.img_cd_tx.setImageResource(R.drawable.logos);
        }


        // Each bind creates a new JdAdapter for this row's grid. It keeps the listyjd just built
        // for this row.
        jdAdapter = new JdAdapter();
        myClass.grid_jdxs.setAdapter(jdAdapter);
        jdAdapter.notifyDataSetChanged();
        // httpCddzscgz updates the icons on this holder.
        myClass.img_youjixx_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViseLog.d("=====================++++++++++++++" + list.get((Integer) view.getTag()).getIs_praise());
                // A missing uid only opens the login prompt. No request is sent and the flag is
                // left unchanged.
                if (uid == null) {
                    Utils.getDialog(context, "请登录", "点赞需要登陆过后才可以使用\n" +
                            "是否进行登录");
                } else
                    if (list.get((Integer) view.getTag()).getIs_praise().equals("2")) {
                        httpCddzscgz(uid, "1", list.get((Integer) view.getTag()).getId(), "1", myClass);
                    list.get((Integer) view.getTag()).setIs_praise("1");
                } else if (list.get((Integer) view.getTag()).getIs_praise().equals("1")) {
                    httpCddzscgz(uid, "2", list.get((Integer) view.getTag()).getId(), "1", myClass);
                    list.get((Integer) view.getTag()).setIs_praise("2");

                }
            }
        });
        // This is the same toggle as praise, but with dtype "2", so the callback redraws the
        // collect icon instead.
        myClass.img_youjixx_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViseLog.d("================" + list.get((Integer) view.getTag()).getIs_collect());
                if (uid == null) {
                    Utils.getDialog(context, "请登录", "收藏需要登陆过后才可以使用\n" +
                            "是否进行登录");
                } else
                    if (list.get((Integer) view.getTag()).getIs_collect().equals("2")) {

                    httpCddzscgz(uid, "1", list.get((Integer) view.getTag()).getId(), "2", myClass);
                    list.get((Integer) view.getTag()).setIs_collect("1");

                } else if (list.get((Integer) view.getTag()).getIs_collect().equals("1")) {
                    httpCddzscgz(uid, "2", list.get((Integer) view.getTag()).getId(), "2", myClass);
                    list.get((Integer) view.getTag()).setIs_collect("2");

                }
            }
        });


        return view;
    }

    JdAdapter jdAdapter;

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_youjixx_pinglun:
                intent = new Intent(context, CdxqActivity.class);
                intent.putExtra("lb", "1");
                intent.putExtra("fx", "2");
                intent.putExtra("fid", list.get((Integer) view.getTag()).getId());
                context.startActivity(intent);
                break;
            case R.id.img_fx_fx:
                intent = new Intent(context, CdxqActivity.class);
                intent.putExtra("fx", "1");
                intent.putExtra("lb", "2");
                intent.putExtra("fid", list.get((Integer) view.getTag()).getId());
                context.startActivity(intent);
                break;
        }
    }

    /**
     * The spot list from the most recent getView that parsed a row. Each JdAdapter takes the one
     * current when it is made.
     */
    private List<CdGetset.DataBean.LineBean> listyjd;

    /**
     * Fills the row's grid with one cell per spot, showing the spot's name and its distance text.
     */
    class JdAdapter extends BaseAdapter {
        // This row's spots, so a row bound later does not change this grid.
        private final List<CdGetset.DataBean.LineBean> listyjd = CscdAdapter.this.listyjd;

        @Override
        public int getCount() {
            return listyjd.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            Myclass myclass;
            if (view == null) {
                myclass = new Myclass();
                view = View.inflate(context, R.layout.itme_cd_jd, null);
                myclass.textView = view.findViewById(R.id.tv_jd_name);
                myclass.ll_jd_ju = view.findViewById(R.id.ll_jd_sfxs);
                myclass.tv_km = view.findViewById(R.id.tv_jd_km);
                myclass.img_jd_tp = view.findViewById(R.id.img_jd_tp1);

                // The first spot hides ll_jd_ju with INVISIBLE, so its space stays in the layout.
                // Every later spot shows it. The image view is GONE for every cell.
                if (i == 0) {
                    myclass.ll_jd_ju.setVisibility(View.INVISIBLE);
                    myclass.textView.setText(listyjd.get(i).getSpotname());
                    myclass.tv_km.setText(listyjd.get(i).getDis());
                    myclass.img_jd_tp.setVisibility(View.GONE);
                } else {
                    myclass.img_jd_tp.setVisibility(View.GONE);
                    myclass.ll_jd_ju.setVisibility(View.VISIBLE);
                    myclass.textView.setText(listyjd.get(i).getSpotname());
                    myclass.tv_km.setText(listyjd.get(i).getDis());
                }
            }

            return view;
        }

        class Myclass {
            TextView textView;
            LinearLayout ll_jd_ju;
            CircleImageView img_jd_tp;
            TextView tv_km;
        }
    }


    /**
     * Looks up every view of one row once, when the row is inflated, so binds do no findViewById
     * calls.
     */
    class MyClass {
        private CircleImageView img_cd_tx;
        private ImageView img_cd_sfhc;
        private TextView tv_cd_nc;
        private TextView tv_cd_fbsj;
        private TextView tv_cd_lls;
        private TextView tv_cd_dzs;
        private TextView tv_cd_pls;
        private TextView tv_cd_sjd;
        private TextView tv_cd_wjd;
        private TextView tv_cd_cfshfhs;
        private GridView grid_jdxs;
        private LinearLayout ll_youjixx_pinglun;
        private ImageView img_youjixx_dianzan;
        private ImageView img_youjixx_sc;
        private ImageView img_fx_fx;

        public MyClass(View view, int i) {
            img_cd_tx = view.findViewById(R.id.img_cd_tx);
            img_cd_sfhc = view.findViewById(R.id.img_cd_sfhc);
            tv_cd_nc = view.findViewById(R.id.tv_cd_nc);
            tv_cd_fbsj = view.findViewById(R.id.tv_cd_fbsj);
            tv_cd_lls = view.findViewById(R.id.tv_cd_lls);
            tv_cd_dzs = view.findViewById(R.id.tv_cd_dzs);
            tv_cd_pls = view.findViewById(R.id.tv_cd_pls);
            tv_cd_sjd = view.findViewById(R.id.tv_cd_sjd);
            tv_cd_wjd = view.findViewById(R.id.tv_cd_wjd);
            tv_cd_cfshfhs = view.findViewById(R.id.tv_cd_cfshfhs);
            grid_jdxs = view.findViewById(R.id.grid_jdxs1);
            ll_youjixx_pinglun = view.findViewById(R.id.ll_youjixx_pinglun);
            img_youjixx_dianzan = view.findViewById(R.id.img_youjixx_dianzan);
            img_youjixx_sc = view.findViewById(R.id.img_youjixx_sc);
            img_fx_fx = view.findViewById(R.id.img_fx_fx);

        }
    }

    /**
     * Posts uid, type, fid and dtype. The callback reads dtype "1" as the praise icon and "2" as
     * the collect icon, and type "1" as the filled state, with any other type drawing the empty
     * one. The body is only logged and never parsed, so any successful HTTP response changes the
     * icon. No onError override exists, so a failed request leaves the icon as it was while the
     * list flag has already flipped.
     */
    private void httpCddzscgz(String uid, String type, String fid, String dtype, MyClass myClass) {
        // The log shows the parameters as a query string, but they are sent as POST form
        // parameters.
        ViseLog.d(HttpUrl.CHEDUIZGS + "?uid=" + uid + "&type=" + type + "&fid=" + fid + "&dtype=" + dtype);
        OkGo.<String>post(HttpUrl.CHEDUIZGS)
                .params("uid", uid)
                .params("type", type)
                .params("fid", fid)
                .params("dtype", dtype)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        switch (dtype) {
                            case "1":
                                if (type.equals("1")) {
                                    myClass.img_youjixx_dianzan.setImageResource(R.drawable.icon_fx_like01);
                                } else {
                                    myClass.img_youjixx_dianzan.setImageResource(R.drawable.icon_fx_like);
                                }
                                break;
                            case "2":
                                if (type.equals("1")) {
                                    myClass.img_youjixx_sc.setImageResource(R.drawable.icon_fx_sj01);
                                } else {
                                    myClass.img_youjixx_sc.setImageResource(R.drawable.icon_fx_sj);
                                }
                                break;

                        }
                    }
                });


    }
}
