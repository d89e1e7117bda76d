/*
 * Shows a favorites screen whose two tabs each swap a new fragment into R.id.frame_sc,
 * YjscFragment for the first tab and JdscFragment for the second. The JdscFragment tab is shown on
 * open. A tab click first resets both tabs to the default color and icon, then highlights the
 * chosen one.
 */
package com.elmevex.czh.zhihesdcmly.activity.gractivity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.fragment.scfragment.JdscFragment;
import com.elmevex.czh.zhihesdcmly.fragment.scfragment.YjscFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.actiivty_yonhushocang)
public class YonhushochangActiivty extends AppCompatActivity implements View.OnClickListener {
    @ViewInject(R.id.img_bake)
    private ImageView imgBake;
    @ViewInject(R.id.ll_sc_yj)
    private LinearLayout llYj;
    @ViewInject(R.id.tv_sc_yj)
    private TextView tvYj;
    @ViewInject(R.id.img_sc_yj)
    private ImageView imgYj;
    @ViewInject(R.id.tv_sc_jd)
    private TextView tvJd;
    @ViewInject(R.id.img_sc_jd)
    private ImageView imgJd;
    private YjscFragment yjscFragment;
    @ViewInject(R.id.ll_sc_jd)
    private LinearLayout llJd;
    @ViewInject(R.id.tv_bt)
    private TextView tvBt;
    private JdscFragment jdscFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor("#FFF8F8F9"));
        }
        initView();
    }

    private void initView() {
        tvBt.setText("收藏");
        imgBake.setOnClickListener(this);
        llJd.setOnClickListener(this);
        llYj.setOnClickListener(this);
        // Opens on the JdscFragment tab so the container is never empty.
        fJd();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_bake:
                finish();
                break;
            case R.id.ll_sc_yj:
                // init clears both tabs' highlight first, because fYj and fJd only recolor their
                // own tab.
                init();
                fYj();

                break;
            case R.id.ll_sc_jd:
                init();
                fJd();
                break;
        }
    }

    /**
     * Resets both tab labels to "#666666" and both icons to logo108.
     */
    private void init() {
        tvYj.setTextColor(Color.parseColor("#666666"));
        imgYj.setImageResource(R.drawable.logo108);
        tvJd.setTextColor(Color.parseColor("#666666"));
        imgJd.setImageResource(R.drawable.logo108);
    }

    private void fYj() {
        // Every tab click creates a new fragment instance, and replace removes whatever was in
        // frame_sc.
        yjscFragment = new YjscFragment();
        FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
        fragmentTransaction1.replace(R.id.frame_sc, yjscFragment);
        fragmentTransaction1.commit();
        tvYj.setTextColor(Color.parseColor("#009944"));
        imgYj.setImageResource(R.drawable.dainiwan1);
        // Selected flags are set on both tabs so exactly one tab reports selected.
        tvYj.setSelected(true);
        imgYj.setSelected(true);
        tvJd.setSelected(false);
        imgJd.setSelected(false);
    }

    private void fJd() {
        // Same replace-and-highlight sequence as fYj, for the other tab.
        jdscFragment = new JdscFragment();
        FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
        fragmentTransaction1.replace(R.id.frame_sc, jdscFragment);
        fragmentTransaction1.commit();
        tvJd.setTextColor(Color.parseColor("#009944"));
        imgJd.setImageResource(R.drawable.dainiwan1);
        tvYj.setSelected(false);
        imgYj.setSelected(false);
        tvJd.setSelected(true);
        imgJd.setSelected(true);
    }
}
