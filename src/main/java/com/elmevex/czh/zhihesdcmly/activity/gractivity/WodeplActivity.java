/*
 * Shows a three-page tabbed screen in which each page is a WodepinglunFragment built with index
 * "0", "1" or "2", titled from a parallel list of strings. onCreate injects the layout and views
 * through xUtils, then initView fills the fragment and title lists, styles the tab strip, and
 * binds the pager to both the adapter and the tab strip. MyAdapter reads both lists by the same
 * position, so every fragment must be added together with its title and in the same order. Tapping
 * the back image finishes the activity.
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
import com.elmevex.czh.zhihesdcmly.fragment.gerenfragment.WodepinglunFragment;
import com.elmevex.czh.zhihesdcmly.view.ModifyTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_wodepl)
public class WodeplActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Pages in display order; the fragment at index i is shown under the title at index i of
     * stringList.
     */
    private List<Fragment> listfragment = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();

    @ViewInject(R.id.vp_wdpl_fragemnt)
    private ViewPager vp_wdpl_fragemnt;
    @ViewInject(R.id.mod_youji_title)
    private ModifyTabLayout mod_youji_title;
    @ViewInject(R.id.img_bake)
    private ImageView img_bake;
    @ViewInject(R.id.tv_bt)
    private TextView tv_bt;

    private MyAdapter adapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initView, which uses the @ViewInject fields straight away and
        // would meet nulls otherwise.
        x.view().inject(this);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.xbjys_color);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        initView();
    }

    private void initView() {
        img_bake.setOnClickListener(this);
        tv_bt.setText("我的评论");
        stringList.add("全部");
        listfragment.add(new WodepinglunFragment().setIndex("0"));
        stringList.add("景点评论");
        listfragment.add(new WodepinglunFragment().setIndex("1"));
        stringList.add("游记评论");
        listfragment.add(new WodepinglunFragment().setIndex("2"));

        // Sizes go through dp2px so the tab strip keeps the same physical size across screen
        // densities.
        mod_youji_title.setViewHeight(dp2px(35));
        mod_youji_title.setBottomLineWidth(dp2px(10));
        mod_youji_title.setBottomLineHeight(dp2px(3));
        mod_youji_title.setBottomLineHeightBgResId(R.color.xbjys_color);
        mod_youji_title.setItemInnerPaddingLeft(dp2px(6));
        mod_youji_title.setItemInnerPaddingRight(dp2px(6));
        mod_youji_title.setmTextColorSelect(ContextCompat.getColor(this,R.color.xbjys_color));
        mod_youji_title.setmTextColorUnSelect(ContextCompat.getColor(this,R.color.color_666666));
        mod_youji_title.setTextSize(16);

        adapter = new MyAdapter(getSupportFragmentManager());
        vp_wdpl_fragemnt.setAdapter(adapter);
        // With three pages a limit of 3 covers every other page from any position, so no page's
        // fragment view is torn down while the user switches tabs.
        vp_wdpl_fragemnt.setOffscreenPageLimit(adapter.getCount());
        // Called last, once the pager already has its adapter and all three pages exist.
        mod_youji_title.setupWithViewPager(vp_wdpl_fragemnt);
    }
    /**
     * Rounds half up before the int cast: at density 2, 10 dp gives 20 + 0.5 = 20.5, truncated to
     * 20 px; at density 1.5, 3 dp gives 4.5 + 0.5 = 5 px.
     */
    public int dp2px(float dpVal) {
        return (int) (dpVal * getResources().getDisplayMetrics().density + 0.5F);
    }

    @Override
    public void onClick(View view) {
         // Only the back image is handled; clicks from other ids do nothing.
         switch (view.getId()){
             case R.id.img_bake:
                   finish();
                 break;
         }
    }

    /**
     * Returns the prebuilt fragments rather than new ones; FragmentPagerAdapter asks getItem only
     * for positions whose fragment the FragmentManager does not already hold.
     */
    class MyAdapter extends FragmentPagerAdapter{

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
}
