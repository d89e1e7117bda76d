/*
 * Registers a new account by phone number, SMS code and password. On creation the xUtils injector
 * binds the layout and views, init wires one shared click handler, and jsonJ fetches an appid and
 * access token into two fields. Both later requests read those fields. The code request goes
 * through OkGo, sends the phone number with send_type 1, and on code 1 locks the send link for 60
 * seconds. The registration request goes through xUtils, sends phone, code and password, and
 * closes the screen on code 1.
 */
package com.elmevex.czh.zhihesdcmly.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.StatusBarUtils;
import com.elmevex.czh.zhihesdcmly.Utils.Validator;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.vise.log.ViseLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 注册界面
 */
@ContentView(R.layout.activity_regist)
public class RegistActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = "RegistActivity";

    @ViewInject(R.id.img_reg_bake)//关闭
    private ImageView imgBake;
    @ViewInject(R.id.et_reg_shoji)//手机号
    private EditText etShoji;
    @ViewInject(R.id.tv_reg_hqyzm)//获取验证码
    private TextView tvHqyzm;
    @ViewInject(R.id.et_reg_mima)//密码
    private EditText etMima;
    @ViewInject(R.id.bt_reg_zhuce)//注册按钮
    private Button btZhuce;
    @ViewInject(R.id.et_reg_yzm)//验证码
    private EditText etYzm;
    /**
     * Set only by the success callback in jsonJ. Until that response arrives, this and appid stay
     * null and are passed as null to whichever request runs first.
     */
    private String token;//访问凭证
    private String appid;//身份信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //                注解系统方法类
        x.view().inject(this);
        //沉浸式状态栏
        StatusBarUtils.setWindowStatusBarColor(this, R.color.xbjys_color);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);


        init();
        // jsonJ is asynchronous and returns at once, so the screen can be used before appid and
        // token exist.
        jsonJ();
    }

    //    请求访问凭证和appid
    private void jsonJ() {
        // Exchanges fixed credentials for the response fields appid and access_token. A body that
        // is not JSON is only printed, and both fields keep their previous values.
        OkGo.<String>get(HttpUrl.SHOQUANXX)//请求授权接口
                .params("appid", "YOUR_APP_ID")//身份给出的id
                .params("token", "YOUR_TOKEN")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            appid = jsonObject.optString("appid");//给注册接口用
                            token = jsonObject.optString("access_token");//给注册接口用
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 初始化控件
     */
    private void init() {
        //                注册点击事件
        imgBake.setOnClickListener(this);
        btZhuce.setOnClickListener(this);
        tvHqyzm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three views, so the branch is chosen by view id. Any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.img_reg_bake://关闭
                finish();
                break;
            case R.id.tv_reg_hqyzm://获取验证码
                httphQyzm();
                break;
            case R.id.bt_reg_zhuce://注册
                httpzhuCe();
                break;
        }
    }

    /**
     * 获取验证码接口
     */
    private void httphQyzm() {
        Log.d("TAG", "appid" + appid);
        // Only emptiness is checked here, so any non-empty text is sent as the mobile parameter.
        if (etShoji.getText().toString().isEmpty()) {
            showToast("手机号不能为空");
        } else {
            //        okgo加入网址和参数
            OkGo.<String>post(HttpUrl.HUOQUYANZHENMA)
                    .params("mobile", etShoji.getText().toString())//手机号
                    .params("appid", appid)//身份信息
                    .params("accesstoken", token)
                    .params("send_type", "1")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
//        获数据
                            ViseLog.d(response.body());
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                String code = jsonObject.optString("code");
                                // optString turns a numeric code into its text, so 3 and "3" both
                                // match. Only code 1 starts the countdown, 3 means the number is
                                // already registered, and anything else is shown as a send
                                // failure.
                                if (code.equals("3")) {
                                    showToast("用户已存在，请勿重新注册");
                                } else if (code.equals("1")) {
                                    showToast("验证码发送成功");
//                            倒计时
                                    hQyzn();
                                } else {
                                    showToast("验证码发送异常，请再此尝试");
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
    }

    /**
     * 获取验证码倒计时
     */
    private void hQyzn() {
        // Runs 60000 ms in total with a tick every 1000 ms. Each tick disables the link and shows
        // the whole seconds left: 42500 ms remaining gives 42500 / 1000 = 42 by integer division.
        // onFinish re-enables the link so a new code can be requested.
        new CountDownTimer(60000, 1000) {//参数解释：1、总倒计时时间、间隔的时间。例：（10000,1000）10000毫秒后执行onFinish方法，每1000毫秒执行一次onTick方法
            @Override
            public void onTick(long millisUntilFinished) {
                tvHqyzm.setEnabled(false);
                tvHqyzm.setText("已发送(" + millisUntilFinished / 1000 + ")");   //设置时间,/1000将毫秒转化为秒
            }

            @Override
            public void onFinish() {
                tvHqyzm.setEnabled(true);
                tvHqyzm.setText("重新获取");
            }
        }.start();  //启动计时器
    }

    /**
     * 数据成功后提醒
     *
     * @param str 需要提示的内容
     */
    private void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

    /**
     * 注册连接访问方法
     */
    private void httpzhuCe() {
        // The password rule lives in Validator.isPassword. The checks run in order and stop at the
        // first failure, so a rejected password hides a short code. The phone field is not checked
        // on this path.
        if (!Validator.isPassword(etMima.getText().toString())) {

        showToast("密码需要6位以上");
        }else if (etYzm.getText().length() <5 ) {
              showToast("验证码没有输入完整");
        } else {

            // The SMS code goes as msgc and the token as accesstoken. accesstoken matches the name
            // httphQyzm uses for the same token.
            RequestParams params = new RequestParams(HttpUrl.ZHUCE);
            params.addParameter("mobile", etShoji.getText().toString());
            params.addParameter("msgc", etYzm.getText().toString());
            params.addParameter("password", etMima.getText().toString());
            params.addParameter("appid", appid);
            params.addParameter("accesstoken", token);


            x.http().post(params, new Callback.CommonCallback<String>() {
                /*请求成功回调*/
                @Override
                public void onSuccess(String result) {
                    ViseLog.d(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.optString("code");
                        // Only code 1 closes the screen. Codes 2, -1 and -4 each show their own
                        // message, and any other code leaves the screen open with no message.
                        if (code.equals("2")) {
                            showToast("用户名已存在");
                        } else if (code.equals("1")) {
                            showToast("注册成功");
                            finish();
                        } else if (code.equals("-1")) {
                            showToast("注册失败验证码错误");

                        } else if (code.equals("-4")) {
                            showToast("该电话号码没有发送验证码，请查证");

                        }


                    } catch (JSONException e) {
                        // Appends the exception text, so the user sees why the response could not
                        // be parsed.
                        showToast("解析错误" + e.toString());
                        e.printStackTrace();
                    }
                }

                //请求异常后回调的方法
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // isOnCallback is not read, so every error reaching this method gives the same
                    // toast and a log line.
                    showToast("请求错误");
                    ViseLog.d(ex.toString());
                }

                //主动调用取消请求的回调方法
                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    ViseLog.d(cex.toString());
                }

                @Override
                public void onFinished() {
                    // Only logs. Nothing here resets the form or re-enables any control.
                    ViseLog.d("onFinished");
                }
            });
        }
    }
}
