/*
 * Forgot-password screen: the user requests an SMS code for a phone number, then sends the new
 * password twice along with the code. A tap on the code button posts the number with send_type
 * "1". When the reply has code "1", a 60-second countdown locks the button. The submit button
 * checks the fields locally and posts them. A reply code "1" closes the screen; any other code
 * shows the server's "msg".
 */
package com.elmevex.czh.zhihesdcmly.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.StatusBarUtils;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.Utils.Validator;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.vise.log.ViseLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_wjmm)
public class WjmmActivity extends AppCompatActivity implements View.OnClickListener{

    //标题
    @ViewInject(R.id.tv_bt)
    private TextView tv_bt;
    //返回图标
    @ViewInject(R.id.img_bake)
    private ImageView img_bake;
    //手机号
    @ViewInject(R.id.et_wjmm_shoji)
    private EditText et_wjmm_shoji;
    //密码
    @ViewInject(R.id.et_wjmm_mima)
    private EditText et_wjmm_mima;
    //短信验证
    @ViewInject(R.id.et_wjmm_yzm)
    private EditText  et_wjmm_yzm;
    /**
     * Acts as the get-code button and also as the countdown label.
     */
    @ViewInject(R.id.tv_wjmm_hqyzm)
    private TextView tv_wjmm_hqyzm;
    @ViewInject(R.id.bt_wjmm_ljzh)
    private Button bt_wjmm_ljzh;
    /**
     * The repeated password, sent to the server as "rpwd".
     */
    @ViewInject(R.id.et_wjmm_mima2)
    private EditText et_wjmm_mima2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        //设置状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(this, R.color.xbjys_color);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        initView();
    }

    private void initView() {
        img_bake.setOnClickListener(this);
        bt_wjmm_ljzh.setOnClickListener(this);
        tv_wjmm_hqyzm.setOnClickListener(this);
        if (tv_bt != null){
            tv_bt.setText("忘记密码");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_bake://返回
                finish();
                break;
            case R.id.tv_wjmm_hqyzm://获取验证码
                httpHqyzm();
                break;
            case R.id.bt_wjmm_ljzh://修改密码
                httpXG();
                break;
        }
    }
    //请求验证码
    private void httpHqyzm() {
        // Only an empty field is rejected; a number made only of spaces is sent as typed.
        if (et_wjmm_shoji.getText().toString().equals("")){
            Utils.getShowToast(this,"手机号不能为空");
        }else {
            httphqyzmsj(et_wjmm_shoji.getText().toString());
        }

    }

    private void httphqyzmsj(String sjh) {
        PostRequest<String> post = OkGo.<String>post(HttpUrl.HUOQUYANZHENMA)
                .params("mobile", sjh)
                .params("send_type", "1");
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ViseLog.d(response.body());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // Code "3" gives neither a message nor a countdown.
                    if (jsonObject.optString("code").equals("3")){

                    }else if (jsonObject.optString("code").equals("1")){
                        showToast("验证码发送成功");
                        // The countdown starts only after the server confirms, so a failed request
                        // leaves the button usable.
                        startResendCountdown();
                    }else {
                        // Any other code lands here, including a reply without a "code" key, where
                        // optString yields "".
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

    //启动倒计时
    private void startResendCountdown() {
        // The timer lasts 60000 ms and ticks every 1000 ms; integer division makes a tick at 59500
        // ms left show "已发送(59)".
        long rtime = 60*1000;

        CountDownTimer ctimer = new CountDownTimer(rtime, 1000) {
            public void onTick(long millisUntilFinished) {
                // Disabled on every tick, so the button stays locked until onFinish enables it
                // again.
                tv_wjmm_hqyzm.setEnabled(false);
                tv_wjmm_hqyzm.setText("已发送(" + millisUntilFinished / 1000 + ")");
            }

            public void onFinish() {
                tv_wjmm_hqyzm.setEnabled(true);
                tv_wjmm_hqyzm.setText("重新获取");
            }
        };
        ctimer.start();
    }

    //弹窗
    private void showToast(String s) {
        Toast.makeText(this,s,Toast.LENGTH_LONG).show();
    }

    //修改密码
    private void httpXG() {
        if (et_wjmm_shoji.getText().toString().equals("")){
            Utils.getShowToast(this,"手机号不能为空");
        }else if (!Validator.isPassword(et_wjmm_mima.getText().toString())){
            showToast("密码不能为空");
        }else if (!Validator.isPassword(et_wjmm_mima2.getText().toString())){
            showToast("密码不能为空");
        }else if (et_wjmm_yzm.getText().length() < 5){
            showToast("验证码没有输入完整");
        }else {
            PostRequest<String> params = OkGo.<String>post(HttpUrl.XIUGAIDENLUMIMA)
                    .params("mobile", et_wjmm_shoji.getText().toString())
                    .params("msgc", et_wjmm_yzm.getText().toString())
                    .params("pwd",et_wjmm_mima.getText().toString())
                    .params("rpwd",et_wjmm_mima2.getText().toString());
            params.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        if (jsonObject.optString("code").equals("1")){
                            showToast("修改密码成功");
                            // Closes the screen only on reply code "1", after showing the toast.
                            finish();
                        }else {
                            // A reply without "msg" shows an empty toast, because optString
                            // returns "".
                            showToast(""+jsonObject.optString("msg"));
                        }
                    } catch (JSONException e) {
                        // An unparseable reply is only logged, so the user sees nothing.
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
