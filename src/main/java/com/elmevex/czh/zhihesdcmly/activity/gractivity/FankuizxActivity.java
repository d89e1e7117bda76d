/*
 * Submits user feedback. onCreate reads a saved latitude and longitude from the "qd" preferences
 * and the user id from the "uid" preferences. Tapping the submit view posts these with the typed
 * text to the feedback URL. The reply's msg is shown as a toast whatever the result, and the
 * screen stays open either way.
 */
package com.elmevex.czh.zhihesdcmly.activity.gractivity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.StatusBarUtils;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_fankui)
public class FankuizxActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.img_bake)
    private ImageView img_bake;
    @ViewInject(R.id.et_fk_nr)
    private EditText et_fk_nr;
    @ViewInject(R.id.tv_fktj)
    private TextView tv_fktj;
    private SharedPreferences           sharedPreferences;
    private SharedPreferences.Editor    editor;

    private String  uid;

    private String  latitude;
    private String  longitude;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        //沉浸式状态栏
        StatusBarUtils.setWindowStatusBarColor(this, R.color.xbjys_color);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);


        //保存的位置
        sharedPreferences = getSharedPreferences("qd", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Both are null when no location was saved, and they are sent as read.
        latitude = sharedPreferences.getString("latitude", null);
        longitude = sharedPreferences.getString("longitude", null);
        //保存的用户信息
        sharedPreferences = getSharedPreferences("uid", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null);
        initView();
    }

    private void initView() {
        tv_fktj.setOnClickListener(this);
        img_bake.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_bake:
                finish();
                break;
            case R.id.tv_fktj:
                httptjfk();
                break;
        }
    }

    private void httptjfk() {
        // Only a completely empty box is rejected; text made of spaces passes and is sent.
        if (et_fk_nr.getText().toString().isEmpty()){
            Toast.makeText(this, "请填写过后再提交哦", Toast.LENGTH_LONG).show();
        }else {
            // img is sent as the fixed text "img" with every submission.
            OkGo.<String>post(HttpUrl.FANKUIZHONXING)
                    .params("uid", uid)
                    .params("longitude", longitude)
                    .params("latitude", latitude)
                    .params("content",et_fk_nr.getText().toString())
                    .params("img", "img")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                // Both branches show the server's msg, so the code changes nothing
                                // visible. Success neither clears the box nor closes the screen.
                                if (jsonObject.optString("code").equals("1")) {
                                   Toast.makeText(FankuizxActivity.this, jsonObject.optString
                                            ("msg"), Toast.LENGTH_LONG).show();
                                }else{
                                    Toast.makeText(FankuizxActivity.this, jsonObject.optString
                                            ("msg"), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                // A reply that is not JSON is only logged; the user gets no toast.
                                e.printStackTrace();
                            }
                        }
                    });
        }

    }

}
