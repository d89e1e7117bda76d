/*
 * Shows a payment screen: onCreate injects the annotated views and reads the name and total price
 * passed as string extras, then initView copies them into the text views and wires the back icon
 * to close the screen.
 */
package com.elmevex.czh.zhihesdcmly.activity.dindan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_fukuan)
public class FukuanActivity  extends Activity implements View.OnClickListener{
    @ViewInject(R.id.img_bake)
    private  ImageView imgBake;
    @ViewInject(R.id.tv_bt)
    private TextView tvBt;
    @ViewInject(R.id.tv_fk_name)
    private TextView tvName;
    @ViewInject(R.id.tv_fk_zonjia)
    private  TextView tvZonjia;
    private String jdname,total_price;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView, because the @ViewInject fields stay unset until it
        // does.
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置导航栏颜色
            getWindow().setNavigationBarColor(Color.parseColor("#FFFFFF"));
        }
        Intent intent= this.getIntent();
        // A missing extra leaves the field null, and setText then shows an empty label.
        if(intent!=null){
           jdname=intent.getStringExtra("jdname");
           total_price=intent.getStringExtra("total_price");
        }
        initView();
    }

    private void initView() {
        tvBt.setText("付款");
        tvName.setText(jdname);
        tvZonjia.setText(total_price);
        imgBake.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, so any other id falls through and
        // does nothing.
        switch (v.getId()){
            case R.id.img_bake:
                finish();
                break;
        }

    }
}
