/*
 * Shows one switch whose state is read from SharedPreferences and written back on every change, so
 * the choice persists across launches. The back text only finishes the activity.
 */
package com.elmevex.czh.zhihesdcmly.activity.gractivity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.StatusBarUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 通知推送设置，开关保存在偏好设置 "tzts" / "kg"。
 */
@ContentView(R.layout.activity_tonzits)
public class TonzitsActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.tv_fanhui)
    private TextView tv_fanhui;
    @ViewInject(R.id.tv_bt)
    private TextView tv_bt;
    @ViewInject(R.id.sw_tzts)
    private Switch sw_tzts;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.xbjys_color);
        tv_bt.setText("通知推送");
        tv_fanhui.setOnClickListener(this);
        // Final so that the listener below can capture it.
        final SharedPreferences sharedPreferences = getSharedPreferences("tzts", MODE_PRIVATE);
        // With no stored value the switch starts on, because true is the default.
        sw_tzts.setChecked(sharedPreferences.getBoolean("kg", true));
        // The listener is attached after setChecked, so restoring the saved state does not trigger
        // a write.
        sw_tzts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so readers in the same process see the new value immediately.
                sharedPreferences.edit().putBoolean("kg", isChecked).apply();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fanhui:
                finish();
                break;
        }
    }
}
