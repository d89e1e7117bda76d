/*
 * Hosts a two-tab picker for a route's start or end point: the first tab shows DnwdizhiFragment
 * with index "1", the second DnwjdFragment with index "2". onCreate reads the extras before
 * initView, because initView uses lb to choose the heading. The tab strip is styled in pixels
 * converted by dp2px and then bound to the ViewPager, whose adapter serves the prebuilt fragments
 * and titles from two parallel lists.
 */
package com.elmevex.czh.zhihesdcmly.activity.dnwactivity;

import android.content.Intent;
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
import com.elmevex.czh.zhihesdcmly.fragment.dnwfragment.DnwdizhiFragment;
import com.elmevex.czh.zhihesdcmly.fragment.dnwfragment.DnwjdFragment;
import com.elmevex.czh.zhihesdcmly.view.ModifyTabLayout;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_dainiwan_xzweizi)
public class DainiwanXzweiziActivity extends AppCompatActivity implements View.OnClickListener {
    @ViewInject(R.id.mod_dnwxzwz_title)
    private ModifyTabLayout modifyTabLayout;
    @ViewInject(R.id.vp_dnwxzwz_fragemnt)
    private ViewPager viewPager;
    /**
     * Pages in tab order; each index must match the title at the same index in stringList, since
     * MyAdapter reads both lists by position.
     */
    private List<Fragment> listf = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();
    private MyAdapter adapter;
    @ViewInject(R.id.pic_contact_back)
    private ImageView pic_contact_back;
    @ViewInject(R.id.tv_xzwz_qzd)
    private TextView tv_xzwz_qzd;
    /**
     * Extra "lb": "1" selects the start-point heading, any other non-null value the end-point
     * heading.
     */
    private String lb;
    private String JSShu;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        org.xutils.x.view().inject(this);
        //获取数据
        Intent intent = getIntent();
        if (intent != null) {
            JSShu = intent.getStringExtra("cSxx");
            lb = intent.getStringExtra("lb");
        }
        initView();
    }
    private void initView() {
        pic_contact_back.setOnClickListener(this);
       // A launch without "lb" leaves the heading as laid out instead of calling equals on null.
       if(lb!=null){
           if (lb.equals("1")) {
               //表示一个起点
               tv_xzwz_qzd.setText("选择起点");
           } else {
               //终点
               tv_xzwz_qzd.setText("选择终点");
           }
       }

        // Each title is added right before its fragment so the two lists stay the same length and
        // aligned.
        stringList.add("选择城市");
        listf.add(new DnwdizhiFragment().setIndex("1"));
        stringList.add("选择景点");
        listf.add(new DnwjdFragment().setIndex("2"));
        //标签栏高度
        modifyTabLayout.setViewHeight(dp2px(35));
        //底部滑动条长度
        modifyTabLayout.setBottomLineWidth(dp2px(10));
        //底部滑动条高度
        modifyTabLayout.setBottomLineHeight(dp2px(3));
        //底部滑动条颜色
        modifyTabLayout.setBottomLineHeightBgResId(R.color.xbjys_color);
        //title左右内边距
        modifyTabLayout.setItemInnerPaddingLeft(dp2px(6));
        modifyTabLayout.setItemInnerPaddingRight(dp2px(6));
        //选中title的文字颜色
        modifyTabLayout.setmTextColorSelect(ContextCompat.getColor(this, R.color.xbjys_color));

        //没有被选中的title的文字颜色
        modifyTabLayout.setmTextColorUnSelect(ContextCompat.getColor(this, R.color.color_666666));
        //文字大小
        modifyTabLayout.setTextSize(16);

        //若屏幕所占titleTextView像素<width,则会使宽度平分,若大于width则会根据titleTextView实际宽度适配
        int width = this.getResources().getDisplayMetrics().widthPixels;
        // The width passed is the raw screen width in pixels, not a dp value.
        modifyTabLayout.setNeedEqual(true, width);
         // The adapter must be built after both lists are filled, because getCount is read right
         // away to set the offscreen limit, which keeps both pages alive.
         adapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        //缓存的fragment数量
        viewPager.setOffscreenPageLimit(adapter.getCount());
        //与ViewPager关联
        modifyTabLayout.setupWithViewPager(viewPager);
        // All three callbacks are empty, so page changes have no effect beyond the tab strip's own
        // binding.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViseLog.d("dadadsadasdasdasdasda");
            }
        });

    }
    /**
     * dp转像素
     *
     * @param dps
     * @return
     */
    public int dp2px(float dps) {
        // Multiplies by display density and adds 0.5 before truncating, rounding to the nearest
        // pixel: at density 2.0, dp2px(35) gives 70.5 then 70; at 1.5, dp2px(3) gives 5.0 then 5.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dps * scale + 0.5f);
    }
    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, and it closes the picker.
        switch (v.getId()) {
            case R.id.pic_contact_back:
                finish();
                break;
        }
    }

    /**
     * Inner class so it can read the activity's lists; getItem hands back the same prebuilt
     * fragment instances rather than creating new ones.
     */
    class MyAdapter extends FragmentPagerAdapter{

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return listf.get(position);
        }

        @Override
        public int getCount() {
            return listf.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return stringList.get(position);
        }
    }
}
