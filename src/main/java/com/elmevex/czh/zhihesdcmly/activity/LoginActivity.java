/*
 * Signs a user in with a mobile number and password. A tap on the login button checks both fields
 * for empty input, then httpDenglu posts them to HttpUrl.DENGLU through OkGo. A reply with code
 * "1" and a data object stores uid and mobile in the "uid" preferences, sets result 8899 and
 * closes the screen; any other reply shows the server's msg. The two text links only start
 * RegistActivity or WjmmActivity and leave this screen open.
 */
package com.elmevex.czh.zhihesdcmly.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.StatusBarUtils;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.vise.log.ViseLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Phone + password login. On success the uid (and mobile) go to prefs "uid", and result code 8899
 * tells HomeActivity to show the personal tab.
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_bt)
    private TextView tv_bt;
    @ViewInject(R.id.img_bake)
    private ImageView img_bake;
    @ViewInject(R.id.et_login_shoji)
    private EditText et_login_shoji;
    @ViewInject(R.id.et_login_mima)
    private EditText et_login_mima;
    @ViewInject(R.id.bt_login_dl)
    private Button bt_login_dl;
    @ViewInject(R.id.tv_login_zc)
    private TextView tv_login_zc;
    @ViewInject(R.id.tv_login_wjmm)
    private TextView tv_login_wjmm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @ViewInject fields stay null until this injection runs, so it must come before any
        // listener is attached below.
        x.view().inject(this);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.xbjys_color);
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every system UI flag on the decor view after
        // the status bar colour has been set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        tv_bt.setText("登录");
        img_bake.setOnClickListener(this);
        bt_login_dl.setOnClickListener(this);
        tv_login_zc.setOnClickListener(this);
        tv_login_wjmm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_bake:
                finish();
                break;
            case R.id.bt_login_dl://登录
                // Only the mobile number is trimmed. The password is sent exactly as typed, so a
                // password made only of spaces passes the empty check.
                String mobile = et_login_shoji.getText().toString().trim();
                String password = et_login_mima.getText().toString();
                // An empty field stops here with a toast, and no request is sent.
                if (mobile.equals("")) {
                    Utils.getShowToast(this, "手机号不能为空");
                } else if (password.equals("")) {
                    Utils.getShowToast(this, "密码不能为空");
                } else {
                    httpDenglu(mobile, password);
                }
                break;
            case R.id.tv_login_zc://注册
                startActivity(new Intent(this, RegistActivity.class));
                break;
            case R.id.tv_login_wjmm://忘记密码
                startActivity(new Intent(this, WjmmActivity.class));
                break;
        }
    }

    /**
     * mobile is final because the callback below captures it and stores it after a successful
     * reply. The password is only sent and is not kept.
     */
    private void httpDenglu(final String mobile, String password) {
        OkGo.<String>post(HttpUrl.DENGLU)
                .params("mobile", mobile)
                .params("password", password)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            JSONObject data = jsonObject.optJSONObject("data");
                            // optString turns a numeric code 1 into "1" too, so either JSON type
                            // matches. A missing data object counts as failure even when code is
                            // "1".
                            if (jsonObject.optString("code").equals("1") && data != null) {
                                SharedPreferences.Editor editor = getSharedPreferences("uid", MODE_PRIVATE).edit();
                                // A reply without uid stores an empty string, not null.
                                editor.putString("uid", data.optString("uid"));
                                editor.putString("mobile", mobile);
                                // commit writes synchronously, so the values are on disk before
                                // the result is set and the activity finishes.
                                editor.commit();
                                Utils.getShowToast(LoginActivity.this, "登录成功");
                                // The result must be set before finish so that the caller receives
                                // 8899.
                                setResult(8899);
                                finish();
                            } else {
                                Utils.getShowToast(LoginActivity.this, jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.getShowToast(LoginActivity.this, "解析错误");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Utils.getShowToast(LoginActivity.this, "请求错误");
                    }
                });
    }
}
