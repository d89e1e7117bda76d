/*
 * Shows the activity_yqhy layout, which xUtils injects from @ContentView; initView is empty, so
 * the screen only displays that layout and sets no behaviour.
 */
package com.elmevex.czh.zhihesdcmly.activity.gractivity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.elmevex.czh.zhihesdcmly.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_yqhy)
public class YqhyActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
    }

    private void initView() {
    }
}
