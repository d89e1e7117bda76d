/*
 * Settings screen that opens profile, security and information pages and can switch account or log
 * out. Login state is the uid stored in the private preferences file named "uid", read in onCreate
 * and again in every onResume. Each read is followed by httpInit, which fetches appid and token
 * and only then calls httpQq. This order guarantees that the profile request carries a token from
 * the same round. httpQq writes the user's mobile into the same file, and switching account or
 * logging out clears that whole file, so uid and mobile go away together.
 */
package com.elmevex.czh.zhihesdcmly.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.StatusBarUtils;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.AnquanzxActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.GerenzlActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.GuanyuActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.JiancagxActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.TonzitsActivity;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_shezhi)
public class ShezhiActivity extends Activity implements View.OnClickListener {

    @ViewInject(R.id.img_shezhi_bake)
    private ImageView imgShezhi;
    @ViewInject(R.id.ll_shezhi_grzl)
    private LinearLayout llGrzl;
    @ViewInject(R.id.ll_shezhi_aqzx)
    private LinearLayout llAqzx;
    @ViewInject(R.id.bt_shezhi_qhzh)
    private Button btQhzh;
    @ViewInject(R.id.bt_shezhi_tcdl)
    private Button btTcdl;
    @ViewInject(R.id.ll_shezhi_tzts)
    private LinearLayout ll_shezhi_tzts;
    @ViewInject(R.id.ll_shezhi_gysl)
    private LinearLayout ll_shezhi_gysl;
    @ViewInject(R.id.ll_shezhi_jcgx)
    private LinearLayout ll_shezhi_jcgx;
    @ViewInject(R.id.ll_shezhi_qchc)
    private LinearLayout ll_shezhi_qchc;
    // 清除退出
    private SharedPreferences sharedPreferences;//偏好设置
    private SharedPreferences.Editor editor;//偏好设置编辑器
    /**
     * Null means no user is stored. The profile and security entries are gated on this value.
     */
    private String uid;
    private String token;
    private String appid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        //沉浸式状态栏
        StatusBarUtils.setWindowStatusBarColor(this, R.color.xbjys_color);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        sharedPreferences = getSharedPreferences("uid", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The file name and the key are both "uid", and this file also holds mobile.
        uid = sharedPreferences.getString("uid", null);
        initView();//点击事件
        httpInit();

    }

    /**
     * 点击事件
     */
    private void initView() {
        imgShezhi.setOnClickListener(this);
        llGrzl.setOnClickListener(this);
        llAqzx.setOnClickListener(this);
        btQhzh.setOnClickListener(this);
        btTcdl.setOnClickListener(this);
        ll_shezhi_tzts.setOnClickListener(this);
        ll_shezhi_gysl.setOnClickListener(this);
        ll_shezhi_jcgx.setOnClickListener(this);
        ll_shezhi_qchc.setOnClickListener(this);
    }

    public void showToast(String content) {
        Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading here picks up a login or logout made on another screen while this one was
        // paused. The auth and profile requests are then repeated with the fresh uid.
        sharedPreferences = getSharedPreferences("uid", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null);
        httpInit();
    }

    /**
     * 获取授权信息，得到 appid 和 token 后再请求用户资料
     */
    private void httpInit() {
        // If the response is not JSON, the exception is only printed, so httpQq does not run in
        // that case.
        OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid", "YOUR_APP_ID")
                .params("token", "YOUR_TOKEN")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            appid = object.optString("appid");
                            token = object.optString("access_token");
                            // Called here and not from onCreate, because appid and token are only
                            // known once this response has been parsed.
                            httpQq();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取接口方法
     */
    private void httpQq() {

        //        okgo加入网址和参数
        OkGo.<String>post(HttpUrl.HUOQUYONHUZHILIAO)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("uid", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
//                        第一次解析
                        try {

                            JSONObject jsonObject = new JSONObject(response.body());
                            String data = jsonObject.optString("data");
//                            第二次解析
                            JSONObject jsonObject1 = new JSONObject(data);
//                            保存用户手机号
                            sharedPreferences = getSharedPreferences("uid", MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            // Stored in the same file that getQhzh and getTcdl clear. commit
                            // writes synchronously on the calling thread.
                            editor.putString("mobile", jsonObject1.optString("mobile"));
                            editor.commit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_shezhi_bake://关闭
                finish();
                break;
            case R.id.ll_shezhi_grzl://个人资料
                // Profile and security both need a stored uid. Without one, Utils.getDialog is
                // shown with a login prompt and no screen opens.
                if (uid == null) {
                    Utils.getDialog(this, "请登录", "点击设置需要登陆过后才可以使用\n是否进行登录");
                } else {
                    Intent intent3 = new Intent(this, GerenzlActivity.class);
                    startActivity(intent3);
                }
                break;
            case R.id.ll_shezhi_aqzx://安全中心
                if (uid == null) {
                    Utils.getDialog(this, "请登录", "点击设置需要登陆过后才可以使用\n是否进行登录");
                } else {
                    Intent intent4 = new Intent(this, AnquanzxActivity.class);
                    startActivity(intent4);
                }
                break;
            case R.id.bt_shezhi_qhzh://切换账号
                // getQhzh clears the preferences and starts LoginActivity, then logout ends the QQ
                // session. finish only takes effect after this handler returns, so logout still
                // runs.
                getQhzh();
                logout();

                break;
            case R.id.ll_shezhi_tzts://通知推送
                // Notifications, about and update check open without any login check.
                Intent intent = new Intent(this, TonzitsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_shezhi_gysl://关于
                Intent intent1 = new Intent(this, GuanyuActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_shezhi_jcgx://监测更新
                Intent intent2 = new Intent(this, JiancagxActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_shezhi_qchc://清除缓存
                // This branch makes a single call, Utils.getImgShowToast, with a title and a
                // drawable.
                Utils.getImgShowToast(this, "清除缓存", R.drawable.chengon);

                break;
            case R.id.bt_shezhi_tcdl://退出登录
                // Clears the stored data like switching account does, but opens no login screen.
                getTcdl();
                logout();

                break;
        }
    }

    /**
     * 切换账号按钮功能
     */
    public void getQhzh() {
        SharedPreferences sharedPreferences = getSharedPreferences("uid", MODE_PRIVATE);
        if (sharedPreferences != null) {
            // clear removes every key in the file, both uid and mobile. commit writes the change
            // before the screen finishes, so the next reader finds no login.
            sharedPreferences.edit().clear().commit();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    public void logout() {
        // Creates a Tencent SDK instance for the app id in HttpUrl.QQAPPID and ends its QQ login
        // session. Both calling branches run this after the local preferences are cleared.
        Tencent tencent = Tencent.createInstance(HttpUrl.QQAPPID, getApplicationContext());
        tencent.logout(this);


    }

    /**
     * 退出登录按钮功能
     */
    public void getTcdl() {
        SharedPreferences sharedPreferences = getSharedPreferences("uid", MODE_PRIVATE);
        if (sharedPreferences != null) {
            sharedPreferences.edit().clear().commit();
            // Finishes without starting LoginActivity, so control returns to the activity below
            // this one in the back stack.
            finish();
        }


    }
}
