/*
 * Binds the profile tab through xUtils injection and gives one click listener to the header and to
 * every entry in ids. On each resume it reads the stored uid. With no uid it shows the logged-out
 * placeholders; otherwise it posts the uid to fetch the profile. A successful fetch fills the
 * header and keeps the points value in jifen for the points entry. onClick uses the uid set by the
 * last resume to decide which entries need a login, and the settings, feedback and invite entries
 * never do.
 */
package com.elmevex.czh.zhihesdcmly.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.activity.LoginActivity;
import com.elmevex.czh.zhihesdcmly.activity.ShezhiActivity;
import com.elmevex.czh.zhihesdcmly.activity.dindan.YouhuijunActivity;
import com.elmevex.czh.zhihesdcmly.activity.dindan.grdd.DingdandanActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.DindangActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.FankuizxActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.JifenmxActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.WodeCdActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.WodeDzActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.WodefabuActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.WodeplActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.YonhushochangActiivty;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.Yonhuzhuji2Activity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.YonhuzhujiActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.YqhyActivity;
import com.elmevex.czh.zhihesdcmly.activity.shangjiaactivity.ShangjiagrActivity;
import com.elmevex.czh.zhihesdcmly.activity.shangjiaactivity.ShangjiazcActivity;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;
import com.vise.log.ViseLog;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 个人 tab: profile header (or a login prompt) and the entries to the "my ..." screens.
 */
@ContentView(R.layout.fragment_gr)
public class GrFragment extends Fragment implements View.OnClickListener {
    /**
     * Header row; a tap on it opens login only while no uid is stored, and does nothing once
     * logged in.
     */
    @ViewInject(R.id.ll_gr_tou)
    private LinearLayout ll_gr_tou;
    @ViewInject(R.id.img_gr_tx)
    private CircleImageView img_gr_tx;
    @ViewInject(R.id.tv_gr_nc)
    private TextView tv_gr_nc;
    @ViewInject(R.id.tv_gr_qm)
    private TextView tv_gr_qm;
    /**
     * Shows "积分：" followed by the fetched points, and is blanked whenever no uid is stored.
     */
    @ViewInject(R.id.tv_gr_jfsz)
    private TextView tv_gr_jfsz;
    /**
     * Null means logged out. It is set in onResume and read by onClick, so it reflects the login
     * state as of the last resume.
     */
    private String uid;
    /**
     * Points balance from the profile, handed to JifenmxActivity as "sz".
     */
    private String jifen = "0";

    /**
     * Every id here gets this fragment as its listener. Each must exist in the layout, since
     * findViewById is used without a null check. A new id also needs a case in onClick, or the
     * default branch ignores its taps.
     */
    private final int[] ids = {R.id.tv_gr_dd, R.id.tv_gr_dfk, R.id.tv_gr_dcp, R.id.tv_gr_dsy, R.id.tv_gr_dpj,
            R.id.tv_gr_ytp, R.id.tv_gr_yhj, R.id.tv_gr_jf, R.id.tv_gr_cd, R.id.tv_gr_sc, R.id.tv_gr_dz,
            R.id.tv_gr_fb, R.id.tv_gr_pl, R.id.tv_gr_zj, R.id.tv_gr_zjlb, R.id.tv_gr_sjrz, R.id.tv_gr_sjzx,
            R.id.tv_gr_fk, R.id.tv_gr_yq, R.id.tv_gr_sz};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout named in @ContentView and fills the @ViewInject fields. Those fields
        // are only usable after this returns, which is why listeners are attached in
        // onViewCreated.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_gr_tou.setOnClickListener(this);
        // One shared listener for all entries; onClick tells them apart by view id.
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume: a login or logout in another screen shows on return.
        uid = getActivity().getSharedPreferences("uid", Context.MODE_PRIVATE).getString("uid", null);
        // Every header view is reset here, including the points text and the avatar, so nothing
        // from an earlier account stays visible after logout.
        if (uid == null) {
            tv_gr_nc.setText("登录/注册");
            tv_gr_qm.setText("登录后享受更多服务");
            tv_gr_jfsz.setText("");
            img_gr_tx.setImageResource(R.drawable.logos);
        } else {
            // The request is asynchronous, so the header keeps its previous text until the reply
            // arrives.
            httpGrzl(uid);
        }
    }

    private void httpGrzl(String uid) {
        // Only onSuccess is handled, so a failed request leaves the header and jifen as they were.
        OkGo.<String>post(HttpUrl.HUOQUYONHUZHILIAO)
                .params("uid", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        try {
                            // data may be an object or a string holding one, as ShezhiActivity reads it.
                            JSONObject data = new JSONObject(new JSONObject(response.body()).optString("data"));
                            // optString returns an empty string for a missing key, so an absent
                            // nickname or sign shows as blank.
                            tv_gr_nc.setText(data.optString("nickname"));
                            tv_gr_qm.setText(data.optString("sign"));
                            // Falls back to "0" when points is absent. For example,
                            // {"points":"120"} shows "积分：120", and that same value is later passed
                            // to the points screen.
                            jifen = data.optString("points", "0");
                            tv_gr_jfsz.setText("积分：" + jifen);
                            String avatar = data.optString("avatar");
                            // Both an empty string and the literal text "null" are skipped. In
                            // that case the avatar keeps whatever image it showed before.
                            if (!avatar.isEmpty() && !avatar.equals("null")) {
                                // If loading fails, the logos drawable is shown in place of the
                                // avatar.
                                Picasso.get().load(avatar).error(R.drawable.logos).into(img_gr_tx);
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON leaves every header view unchanged.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The header is checked first and always returns, so it never reaches the login gate or
        // the switch below.
        if (id == R.id.ll_gr_tou) {
            if (uid == null) {
                // HomeActivity answers result code 8899 by showing this tab again.
                getActivity().startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
            }
            return;
        }
        // These three entries are handled before the login gate, so they open even when logged
        // out.
        if (id == R.id.tv_gr_sz) {//设置
            startActivity(new Intent(getActivity(), ShezhiActivity.class));
            return;
        }
        if (id == R.id.tv_gr_fk) {//意见反馈
            startActivity(new Intent(getActivity(), FankuizxActivity.class));
            return;
        }
        if (id == R.id.tv_gr_yq) {//邀请好友
            startActivity(new Intent(getActivity(), YqhyActivity.class));
            return;
        }
        // Every remaining entry needs a login. Without one, a dialog appears and nothing is
        // started.
        if (uid == null) {
            Utils.getDialog(getActivity(), "请登录", "该功能需要登陆过后才可以使用\n是否进行登录");
            return;
        }
        Intent intent;
        // Each case builds one Intent, and a single startActivity below launches it.
        switch (id) {
            case R.id.tv_gr_dd://我的订单
                intent = new Intent(getActivity(), DindangActivity.class);
                break;
            case R.id.tv_gr_dfk://待付款
                // lb selects which list DingdandanActivity shows. The values do not follow row
                // order: 待出票 sends "8" and 已退票 sends "6".
                intent = new Intent(getActivity(), DingdandanActivity.class).putExtra("lb", "1");
                break;
            case R.id.tv_gr_dcp://待出票
                intent = new Intent(getActivity(), DingdandanActivity.class).putExtra("lb", "8");
                break;
            case R.id.tv_gr_dsy://待使用
                intent = new Intent(getActivity(), DingdandanActivity.class).putExtra("lb", "2");
                break;
            case R.id.tv_gr_dpj://待评价
                intent = new Intent(getActivity(), DingdandanActivity.class).putExtra("lb", "3");
                break;
            case R.id.tv_gr_ytp://已退票
                intent = new Intent(getActivity(), DingdandanActivity.class).putExtra("lb", "6");
                break;
            case R.id.tv_gr_yhj://优惠券
                intent = new Intent(getActivity(), YouhuijunActivity.class);
                break;
            case R.id.tv_gr_jf://积分
                // Carries the points from the last successful fetch, or "0" if no fetch has
                // succeeded yet.
                intent = new Intent(getActivity(), JifenmxActivity.class).putExtra("sz", jifen);
                break;
            case R.id.tv_gr_cd://我的车队
                intent = new Intent(getActivity(), WodeCdActivity.class);
                break;
            case R.id.tv_gr_sc://我的收藏
                intent = new Intent(getActivity(), YonhushochangActiivty.class);
                break;
            case R.id.tv_gr_dz://我的点赞
                intent = new Intent(getActivity(), WodeDzActivity.class);
                break;
            case R.id.tv_gr_fb://我的发布
                intent = new Intent(getActivity(), WodefabuActivity.class);
                break;
            case R.id.tv_gr_pl://我的评论
                intent = new Intent(getActivity(), WodeplActivity.class);
                break;
            case R.id.tv_gr_zj://我的足迹(地图)
                intent = new Intent(getActivity(), YonhuzhujiActivity.class);
                break;
            case R.id.tv_gr_zjlb://我的足迹(列表)
                intent = new Intent(getActivity(), Yonhuzhuji2Activity.class);
                break;
            case R.id.tv_gr_sjrz://商家入驻: no spot chosen from here, so sid and jdmc are empty
                intent = new Intent(getActivity(), ShangjiazcActivity.class).putExtra("sid", "").putExtra("jdmc", "");
                break;
            case R.id.tv_gr_sjzx://商家中心
                intent = new Intent(getActivity(), ShangjiagrActivity.class);
                break;
            // Any id without a case returns here without starting anything.
            default:
                return;
        }
        startActivity(intent);
    }
}
