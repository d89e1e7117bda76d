/*
 * Shows a launch screen and hands off to HomeActivity, passing the extra "QDJM" with value "1" on
 * both of its paths. onCreate injects the annotated views through xUtils, colors the status bar,
 * then calls initView. initView starts HomeActivity and finishes this activity first, and only
 * afterwards hides the skip button and the countdown text, loads the image and starts a countdown.
 */
package com.elmevex.czh.zhihesdcmly.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_qidong)
public class QidongActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.bt_ljxq)
    private Button bt_ljxq;
    @ViewInject(R.id.img_qdt)
    private ImageView img_qdt;
    @ViewInject(R.id.tv_qd_djs)
    private TextView tv_qd_djs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before initView, because the annotated fields stay null until then.
        x.view().inject(this);
        Utils.initStatusBarColor(this);
        initView();
    }

    private void initView() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("QDJM","1");
        startActivity(intent);
        this.finish();

        bt_ljxq.setVisibility(View.GONE);
        tv_qd_djs.setOnClickListener(this);
        tv_qd_djs.setVisibility(View.GONE);
        Glide.with(this)
                .load(R.drawable.qdjm)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(img_qdt);
        //倒计时
        new CountDownTimer(3000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tv_qd_djs.setText("跳过"+millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_qd_djs:
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("QDJM","1");
                startActivity(intent);
                this.finish();
                break;
        }
    }

}
