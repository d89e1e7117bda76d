/*
 * Shows the order screen: five tabs, each a GerenddFragment given a status index, paged by a
 * ViewPager and labelled by ModifyTabLayout. initView fills two parallel lists, titles in
 * stringList and fragments in listfragment, so entry n of each belongs to the same tab. MyAdapter
 * reads both lists by position. The lists are filled before the adapter is attached because the
 * offscreen limit and the tabs are built from the adapter's count right afterwards.
 */
package com.elmevex.czh.zhihesdcmly.activity.gractivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.StatusBarUtils;
import com.elmevex.czh.zhihesdcmly.fragment.gerenfragment.GerenddFragment;
import com.elmevex.czh.zhihesdcmly.view.ModifyTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_dindang)
public class DindangActivity extends AppCompatActivity implements View.OnClickListener {
    @ViewInject(R.id.img_bake)
    private ImageView img_bake;
    @ViewInject(R.id.tv_bt)
    private TextView tv_bt;
    @ViewInject(R.id.mod_youji_title)
    private ModifyTabLayout modifyTabLayout;
    @ViewInject(R.id.vp_dindan_fragemnt)
    private ViewPager viewPager;
    private List<Fragment> listfragment = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();
    private MyAdapter adapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        //沉浸式状态栏
        StatusBarUtils.setWindowStatusBarColor(this, R.color.xbjys_color);
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every system UI flag on the decor view after
        // the status bar colour has been set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        initView();
        initHttp();
    }

    private void initView() {
        img_bake.setOnClickListener(this);
        tv_bt.setText("订单");
        stringList.add("待付款");
        // Index values do not follow the tab order: the second tab gets "8" and the last gets "6".
        // Inserting a tab therefore means adding its title and its fragment at the same place in
        // both lists.
        listfragment.add(new GerenddFragment().setIndex("1"));
        stringList.add("待出票");
        listfragment.add(new GerenddFragment().setIndex("8"));
        stringList.add("待使用");
        listfragment.add(new GerenddFragment().setIndex("2"));
        stringList.add("待评价");
        listfragment.add(new GerenddFragment().setIndex("3"));
        stringList.add("退景点");
        listfragment.add(new GerenddFragment().setIndex("6"));

        // Sizes are given in dp and converted by dp2px, so the tab bar scales with screen density.
        modifyTabLayout.setViewHeight(dp2px(35));
        modifyTabLayout.setBottomLineWidth(dp2px(10));
        modifyTabLayout.setBottomLineHeight(dp2px(3));
        modifyTabLayout.setBottomLineHeightBgResId(R.color.xbjys_color);
        modifyTabLayout.setItemInnerPaddingLeft(dp2px(6));
        modifyTabLayout.setItemInnerPaddingRight(dp2px(6));
        modifyTabLayout.setmTextColorSelect(ContextCompat.getColor(this, R.color.xbjys_color));
        modifyTabLayout.setmTextColorUnSelect(ContextCompat.getColor(this, R.color.color_666666));
        modifyTabLayout.setTextSize(16);
        adapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The limit equals the page count of 5, so every order page stays alive while swiping
        // instead of being torn down and rebuilt.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        modifyTabLayout.setupWithViewPager(viewPager);
    }

    /**
     * dp 转 px
     */
    public int dp2px(float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel. At density 3.0, dp2px(35) gives
        // 105.5, which is cast to 105. At density 1.5, dp2px(3) gives 5.0, which is cast to 5.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_bake:
                finish();
                break;

        }
    }

    //viewpage的适配器
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
             super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return listfragment.get(position);
        }

        @Override
        public int getCount() {
            return listfragment.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return stringList.get(position);
        }


    }

    private void initHttp() {
    }
}
