/*
 * Shows a fixed title and the app's versionName read from PackageManager; the back text only
 * finishes the activity.
 */
package com.elmevex.czh.zhihesdcmly.activity.gractivity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.StatusBarUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 关于我们：显示当前版本号。
 */
@ContentView(R.layout.activity_guanyu)
public class GuanyuActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.tv_fanhui)
    private TextView tv_fanhui;
    @ViewInject(R.id.tv_bt)
    private TextView tv_bt;
    @ViewInject(R.id.tv_gy_bb)
    private TextView tv_gy_bb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields, which are null before this line, so it must precede the
        // setText and listener calls.
        x.view().inject(this);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.xbjys_color);
        tv_bt.setText("关于我们");
        tv_fanhui.setOnClickListener(this);
        try {
            // Looks up this app's own package. If the lookup throws, the exception is only logged
            // and the version text keeps its layout value.
            tv_gy_bb.setText("当前版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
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
