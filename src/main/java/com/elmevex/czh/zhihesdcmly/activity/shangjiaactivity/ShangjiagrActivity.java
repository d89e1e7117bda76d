/*
 * Shows a merchant center screen with sales counters and a logo, and lets the merchant scan a QR
 * code. onCreate injects the views, styles the system bars and reads the stored uid, then initHttp
 * requests credentials. Only when that reply arrives does httpQinsjsj send the returned appid and
 * access token with the uid to fetch the merchant data that fills the counters and logo. A tap on
 * the scan row asks for camera and storage permission and opens the capture screen. Its result
 * comes back through onActivityResult and is posted with the uid, and the reply shows as a success
 * or error prompt.
 */
package com.elmevex.czh.zhihesdcmly.activity.shangjiaactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.StatusBarUtils;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;
import com.vise.log.ViseLog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_shangjiagr)

public class ShangjiagrActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.img_bake)
    private ImageView img_bake;
    @ViewInject(R.id.tv_bt)
    private TextView tv_bt;
    /**
     * Preferences file named "uid"; onCreate reads the stored user id from it once.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    @ViewInject(R.id.ll_tx)
    private LinearLayout ll_tx;

    /**
     * 扫码
     */
    private int REQUEST_CODE_SCAN=111;
    @ViewInject(R.id.ll_sjzx_sm)
    private LinearLayout ll_sjzx_sm;
    @ViewInject(R.id.img_sjzx_tx)
    private ImageView img_sjzx_tx;
    /**
     * Stays null when no "uid" key is stored, and that null is passed as a request parameter to
     * both the stats and scan requests.
     */
    private String uid;

    /**
     * Set only from the credentials reply, just before the stats request uses them.
     */
    private String appid,token;
    private String mid;

    @ViewInject(R.id.tv_sjzx_xl)
    private TextView tv_sjzx_xl;
    @ViewInject(R.id.tv_sjzx_wc)
    private TextView tv_sjzx_wcl;

    @ViewInject(R.id.tv_sjzx_sc)
    private TextView tv_sjzx_scl;
    @ViewInject(R.id.ll_sjzx_yp)
    private LinearLayout ll_sjzx_yp;
    @ViewInject(R.id.tv_sjzx_pj)
    private TextView tv_sjzx_pjs;
    @ViewInject(R.id.tv_sjzx_jr)
    private TextView tv_sjzx_jrxlb;
    @ViewInject(R.id.tv_sjzx_gz)
    private TextView tv_sjzx_gzl;
    @ViewInject(R.id.tv_sjzx_fk)
    private TextView tv_sjzx_fkl;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which dereferences the injected views.
        x.view().inject(this);

       // Window.setNavigationBarColor exists only from Lollipop, API 21, onward.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(Color.parseColor("#FFF8F8F9"));
        }
        //设置状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(this, R.color.xbjys_color);
        View decorView = getWindow().getDecorView();
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears any system UI flags already set on the decor
        // view.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        sharedPreferences=getSharedPreferences("uid",MODE_PRIVATE);
        editor=sharedPreferences.edit();
        // Read before initHttp so that the chained stats request can send it.
        uid=sharedPreferences.getString("uid",null);

        initView();
        initHttp();

    }

    private void initHttp() {
        // Only onSuccess is overridden, so a failed request shows nothing and the stats request
        // never runs. A reply missing a key still triggers it, because optString gives an empty
        // string.
        OkGo.<String>get(HttpUrl.SHOQUANXX).params("appid","YOUR_APP_ID").params("token","YOUR_TOKEN").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                 JSONObject jsonObject= null;
                 try {
                     // A body that is not JSON throws here and is caught below, so the stats
                     // request is skipped.
                     jsonObject = new JSONObject(response.body());
                     appid=jsonObject.optString("appid");
                     token=jsonObject.optString("access_token");
                     httpQinsjsj(appid,token,uid);
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
            }
        });
    }
/**
 *获取 商家数据
 */
    private void httpQinsjsj(String appid, String token,String uid) {
        OkGo.<String>post(HttpUrl.SHANGJIAZHONXINSHUJU).params("appid",appid).params("accesstoken",token).params("uid",uid).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ViseLog.d(response.body());
                try {
                    // optJSONObject returns null when "data" is absent or is not an object.
                    JSONObject jsonObject=new JSONObject(response.body()).optJSONObject("data");
                    // A reply without a "data" object leaves the counters as they are.
                    if (jsonObject==null){
                        return;
                    }
                   // optString turns a missing key into empty text and a number into its decimal
                   // string, so a sellNum of 12 shows "12".
                   tv_sjzx_xl.setText(jsonObject.optString("sellNum"));
                   tv_sjzx_wcl.setText(jsonObject.optString("doneNum"));
                   tv_sjzx_scl.setText(jsonObject.optString("collection"));
                   tv_sjzx_pjs.setText(jsonObject.optString("spotComments"));
                   tv_sjzx_jrxlb.setText(jsonObject.optString("spotLines"));
                   tv_sjzx_gzl.setText(jsonObject.optString("follow"));
                   tv_sjzx_fkl.setText(jsonObject.optString("viewTimes"));
                    mid=jsonObject.optString("");
                    // Picasso loads the logo off the main thread, and a load that fails shows
                    // R.drawable.logos instead.
                    Picasso.get().load(jsonObject.optString("logo")).error(R.drawable.logos).into(img_sjzx_tx);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    private void initView() {
        promptDialog = new PromptDialog(this);
        // Draws ll_tx above its siblings within the same parent.
        ll_tx.bringToFront();
        img_bake.setOnClickListener(this);
        tv_bt.setText("商家中心");
        ll_sjzx_sm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only img_bake and ll_sjzx_sm get this listener in initView, so these two cases cover
        // every click.
        switch (view.getId()){
            case R.id.img_bake://返回
                finish();
                break;
            case R.id.ll_sjzx_sm:  //扫码

                // onGranted runs only when both permissions are granted, and onDenied runs
                // otherwise.
                AndPermission.with(this)
                        .permission("android.permission.CAMERA","android.permission.READ_EXTERNAL_STORAGE")
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {

                                Intent intent = new Intent(ShangjiagrActivity.this, CaptureActivity.class);
                                /*ZxingConfig是配置类
                                 * */
                                ZxingConfig config = new ZxingConfig();

                                config.setPlayBeep(false);//是否播放扫描声音
                                config.setShake(false);//是否震动
                                config.setDecodeBarCode(false);//是否扫描条形码
                                // This config allows only full-screen QR scanning, with no beep,
                                // no vibration and no bottom bar.
                                config.setFullScreenScan(true);//是否全屏扫描
                                config.setShowbottomLayout(false);//底部布局（包括闪光灯和相册）
                                intent.putExtra("zxingConfig", config);
                                // The request code 111 is matched again in onActivityResult.
                                startActivityForResult(intent, REQUEST_CODE_SCAN);

                            }
                        }).onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        //用户拒绝了授权，打开应用设置页
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        // Opens the settings screen in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        Toast.makeText(ShangjiagrActivity.this, "没有权限无法扫描呦", Toast.LENGTH_LONG).show();
                    }
                }).start();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan returns RESULT_CANCELED and is ignored, as are results for other
        // request codes.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                // Reads the scanned text under the "codedContent" key. It can be null, and it is
                // then sent as is.
                String content = data.getStringExtra("codedContent");
                httpsmewm(content,uid);
            }
        }
    }
    /**
     * 扫码
     */
    private void httpsmewm(String content,String uid) {
        ViseLog.d("content=="+content+"uid=="+uid);
        // Sends the scanned text as "infos" and the stored uid as "mid".
        OkGo.<String>post(HttpUrl.ERWEIMASHAOMIAO).params("infos",content).params("mid",uid).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
               ViseLog.d( response.body());
                try {
                    JSONObject jsonObject=new JSONObject(response.body());
                    String code1= jsonObject.optString("code");
                    // The code is compared as a string, and optString turns a numeric 1 into "1",
                    // so either JSON form counts as success. A missing code becomes empty text,
                    // which takes the error branch and shows "msg", empty if that key is absent
                    // too.
                    if (code1.equals("1")){
                        promptDialog.showSuccess("扫描成功");
                    }else {

                        promptDialog.showError(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
