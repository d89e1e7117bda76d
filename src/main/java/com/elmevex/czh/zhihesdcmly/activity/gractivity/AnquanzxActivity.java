/*
 * Shows the security center screen (titled 安全中心). Its back button closes the screen, and its
 * login-password row opens DlmmxgActivity. xUtils sets the layout from the ContentView annotation
 * and binds the view field and the click handler when onCreate calls inject, so inject must run
 * before initView reads tvBt.
 */
package com.elmevex.czh.zhihesdcmly.activity.gractivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_anquanzx)
public class AnquanzxActivity extends Activity {
    @ViewInject(R.id.tv_bt)
    private TextView tvBt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        // setNavigationBarColor exists only from Lollipop (API 21), so older devices keep their
        // default navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor("#FFF8F8F9"));
        }
    }

    private void initView()  {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check skips the title when injection left tvBt unbound.
                if (tvBt != null){
                    tvBt.setText("安全中心");
                }
            }
        });
    }


    /**
     * xUtils sends clicks on both ids here; any other id falls through the switch and does
     * nothing.
     */
    @Event(type = View.OnClickListener.class,value = {R.id.img_bake,R.id.ll_aqzx_dlmmxg})
    private void onViewClick(View view) {
        switch (view.getId()){
            case R.id.img_bake:
                finish();
            break;

            case R.id.ll_aqzx_dlmmxg:
                startActivity(new Intent(this, DlmmxgActivity.class));
            break;
        }
    }
}
