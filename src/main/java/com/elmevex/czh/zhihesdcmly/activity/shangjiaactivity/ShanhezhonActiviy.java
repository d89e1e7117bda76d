/*
 * Shows the review-in-progress screen that the merchant form opens after a successful submission;
 * it only sets its title and closes when its back button is tapped.
 */
package com.elmevex.czh.zhihesdcmly.activity.shangjiaactivity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 审核中页面
 */
@ContentView(R.layout.activity_shangjiashz)
public class ShanhezhonActiviy extends Activity implements View.OnClickListener {

    @ViewInject(R.id.img_bake)
    private ImageView img_bake;
    @ViewInject(R.id.tv_bt)
    private TextView tv_bt;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();

    }

    /**
     * initView runs on the main thread, so runOnUiThread sets the title text at once.
     */
    private void initView() {
        img_bake.setOnClickListener(this);
        //使用runOnUiThread(),方法里需要动态刷新UI,如textview,imageview
        ShanhezhonActiviy.this.runOnUiThread(new Runnable()//更改状态
        {
            @Override
            public void run() {
                if (tv_bt != null)
                    tv_bt.setText("正在审核中");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired; finishing returns to whatever screen lies beneath.
        switch (v.getId()){
            case R.id.img_bake:

                ShanhezhonActiviy.this.finish();
                break;
        }
    }
}
