/*
 * Displays the activity_xldz layout, which xUtils injects in onCreate; initView is then called but
 * does no setup, so the screen does nothing beyond its layout.
 */
package com.elmevex.czh.zhihesdcmly.activity.dnwactivity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.elmevex.czh.zhihesdcmly.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_xldz)
public class XldzActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
    }

    private void initView() {

    }
}
