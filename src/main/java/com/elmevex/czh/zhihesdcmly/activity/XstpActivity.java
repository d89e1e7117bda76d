/*
 * Full-screen image pager. It takes a list string in the "listban" extra and a start index in the
 * "position" extra. The string is split into a URL list that feeds PhotoPagerAdapter, and an
 * "n/total" counter follows the swiping. A back icon closes the screen.
 */
package com.elmevex.czh.zhihesdcmly.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.adapter.PhotoPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class XstpActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private TextView tvNum;
    private String listban;
    private int position;
    private ArrayList<String> urlList;
    private ImageView img_kt_fh;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xstp);
        Intent intent = getIntent();
        if (intent!=null){
            listban = intent.getStringExtra("listban");
            // Falls back to 123 when the extra is missing; ViewPager caps a too-large index at the
            // last page.
            position = intent.getIntExtra("position",123);
        }
        Utils.initStatusBarColor(this);
        urlList = new ArrayList<>();
        String s = Utils.trimFirstAndLastChar(listban, "[");
        // replace(" ", "") removes every space, including any inside a URL, so "u1, u2" becomes
        // "u1,u2".
        String s1 = Utils.trimFirstAndLastChar(s, "]").replace(" ", "");

        // "u1,u2" splits into two entries, while an empty string gives one empty entry, so the
        // pager never gets a zero-length list.
        String[] split = s1.split(",");
        Collections.addAll(urlList, split);
        initView();
    }
    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tvNum = (TextView) findViewById(R.id.tv_num);
        img_kt_fh = (ImageView) findViewById(R.id.img_kt_fh);
        PhotoPagerAdapter photoPagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(),urlList);
        viewPager.setAdapter(photoPagerAdapter);
        // Runs before the listener is added, so this initial jump does not go through the counter
        // listener.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While the user drags, position is the page on the left; on the third of five
                // pages the label reads "3/5".
                tvNum.setText((position + 1) + "/" + urlList.size());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        img_kt_fh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
