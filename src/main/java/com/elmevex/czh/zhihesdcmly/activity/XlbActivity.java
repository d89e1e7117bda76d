/*
 * Shows the activity_xlb layout with the app's status-bar colour; initView is empty, so the screen
 * has no behaviour of its own.
 */
package com.elmevex.czh.zhihesdcmly.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.StatusBarUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_xlb)
public class XlbActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There are no @ViewInject fields here, so injection only sets the @ContentView layout.
        x.view().inject(this);
        //设置状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(this, R.color.xbjys_color);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        initView();
    }

    private void initView() {

    }
}
