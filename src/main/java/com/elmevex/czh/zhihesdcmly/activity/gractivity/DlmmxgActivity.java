/*
 * Changes the login password using an SMS code. onCreate reads uid and mobile from the "uid"
 * preferences and starts a GET that fills appid and token. The code request and the change request
 * both send whatever appid and token hold at tap time, which is still unset if that reply has not
 * arrived or failed. Tapping the code link posts the mobile number; on code "1" it starts a
 * 60-second countdown on the link. Tapping the change button checks the inputs, posts them and
 * closes the screen on code "1".
 */
package com.elmevex.czh.zhihesdcmly.activity.gractivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.Validator;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.vise.log.ViseLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_dlmmxg)
public class DlmmxgActivity extends AppCompatActivity {
    @ViewInject(R.id.tv_bt)
    private TextView tv_bt;
    @ViewInject(R.id.et_dlmmxg_mima)
    private EditText et_dlmmxg_mima;
    @ViewInject(R.id.et_dlmmxg_zcsrmm)
    private EditText et_dlmmxg_zcsrmm;
    @ViewInject(R.id.et_dlmmxg_yzm)
    private EditText et_dlmmxg_yzm;
    @ViewInject(R.id.tv_dlmmxg_hqyzm)
    private TextView tv_dlmmxg_hqyzm;
    @ViewInject(R.id.bt_dlmmxg_ljxg)
    private Button bt_dlmmxg_ljxg;//立即修改按钮
    @ViewInject(R.id.img_bake)
    private ImageView img_bake;
    private SharedPreferences           sharedPreferences;
    private SharedPreferences.Editor    editor;
    private String  uid;
    private String  mobile;//电话号码
    private String appid;
    private String token;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        sharedPreferences = getSharedPreferences("uid", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Both values are null when the key is missing, and they are passed to the requests
        // exactly as read.
        uid = sharedPreferences.getString("uid", null);
        mobile = sharedPreferences.getString("mobile", null);
        initHttp();
        initView();
    }

    private void initHttp() {
        OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid", "YOUR_APP_ID")
                .params("token", "YOUR_APP_TOKEN")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // optString returns an empty string instead of throwing when a key is
                            // absent, so a reply without these keys leaves appid and token empty
                            // rather than null.
                            appid = jsonObject.optString("appid");
                            token = jsonObject.optString("access_token");
                        } catch (JSONException e) {
                            // A reply that is not JSON is only logged, so appid and token stay
                            // null for the later requests.
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initView() {
        tv_bt.setText("修改密码");// 左上角标题设置
    }

    @Event(type = View.OnClickListener.class, value = {R.id.img_bake,R.id.bt_dlmmxg_ljxg,R.id
            .tv_dlmmxg_hqyzm})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_bake://返回按钮
                finish();
                break;
            case R.id.bt_dlmmxg_ljxg:
                httpDl();//立即修改
                break;
            case R.id.tv_dlmmxg_hqyzm://获取验证码
                httpHuoquyzm();
                break;


        }
    }

    //获取验证码
    private void httpHuoquyzm() {
        OkGo.<String>post(HttpUrl.HUOQUYANZHENMA)
                .params("mobile", mobile)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("send_type", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Code "3" produces no message at all; "1" means the code was sent,
                            // and any other code shows a retry message.
                            if (!jsonObject.optString("code").equals("3")) {
                                if (jsonObject.optString("code").equals("1")) {//验证码发送成功
                                    showToast("验证码发送成功");
                                    //开始60秒倒计时。
                                    startCountdown();
                                } else {
                                    showToast("验证码发送异常，请再此尝试");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast("解析错误");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast("请求错误");
                    }
                });
    }

    private void startCountdown() {
        // Ticks every 1000 ms for 60000 ms. The label shows whole seconds left by integer
        // division; for example, 59400 ms remaining displays 已发送(59). onFinish re-enables the link
        // and shows 重新获取.
        CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // CountDownTimer calls onTick right after start, so the link is disabled at once
                // and cannot request a second code during the countdown.
                tv_dlmmxg_hqyzm.setEnabled(false);
                tv_dlmmxg_hqyzm.setText("已发送(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                tv_dlmmxg_hqyzm.setEnabled(true);
                tv_dlmmxg_hqyzm.setText("重新获取");
            }
        }.start();
    }

    private void showToast(String s) {//土司
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }

    //修改密码
    private void httpDl() {
        // The checks run in order and stop at the first failure. Both password fields must pass
        // Validator.isPassword, and the code must have at least 5 characters, so a 4-character
        // entry is rejected before any request is sent.
        if (!Validator.isPassword(et_dlmmxg_mima.getText().toString())) {
            showToast("密码不能为空");
        } else if (!Validator.isPassword(et_dlmmxg_zcsrmm.getText().toString())) {
            showToast("密码不能为空");
        } else if (et_dlmmxg_yzm.getText().length() < 5) {
            showToast("验证码没有输入完整");
        } else {
            // Both password entries are sent as pwd and rpwd, and nothing here compares them. On
            // any code other than "1", the reply's msg is shown instead.
            OkGo.<String>post(HttpUrl.XIUGAIDENLUMIMA)
                    .params("appid", appid)
                    .params("accesstoken", token)
                    .params("uid",uid)
                    .params("mobile", mobile)
                    .params("msgc", et_dlmmxg_yzm.getText().toString())
                    .params("pwd", et_dlmmxg_mima.getText().toString())
                    .params("rpwd", et_dlmmxg_zcsrmm.getText().toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                               if (jsonObject.optString("code").equals("1")){
                                   showToast("修改密码成功");
                                   // Closing returns to whichever screen opened this one, such as
                                   // AnquanzxActivity.
                                   finish();
                               }else {
                                   showToast("" + jsonObject.optString("msg"));
                               }
                            } catch (JSONException e) {
                                // A reply that is not JSON is only logged; the user sees no
                                // message.
                                e.printStackTrace();
                            }
                        }
                    });

        }


    }

}
