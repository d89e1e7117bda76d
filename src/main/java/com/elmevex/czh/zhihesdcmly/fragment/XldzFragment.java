/*
 * Hosts two child fragments in a ViewPager with matching TabLayout titles. listf and stringList
 * are filled in pairs, so index i of one names index i of the other, and MyAdapter serves both
 * from them. The pages use getChildFragmentManager, so they belong to this fragment rather than
 * the activity. The offscreen limit equals the page count, so neither page is torn down while
 * swiping.
 */
package com.elmevex.czh.zhihesdcmly.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.fragment.dnwfragment.JxxlFragment;
import com.elmevex.czh.zhihesdcmly.fragment.dnwfragment.XldzFragmentsx;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 线路定制 tab: the route filter (XldzFragmentsx) and the curated routes (JxxlFragment) in two pages.
 */
@ContentView(R.layout.fragment_xldz)
public class XldzFragment extends Fragment {
    @ViewInject(R.id.tab_xldz_title)
    private TabLayout tabLayout;
    @ViewInject(R.id.vp_xldz_fragment)
    private ViewPager viewPager;
    /**
     * Parallel to stringList; both must always have the same size.
     */
    private List<Fragment> listf = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order of these adds sets the tab order: page 0 is 自定义线路 and page 1 is 精选线路.
        stringList.add("自定义线路");
        listf.add(new XldzFragmentsx());
        stringList.add("精选线路");
        listf.add(new JxxlFragment());
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        // With two pages, a limit of 2 keeps both pages alive at once.
        viewPager.setOffscreenPageLimit(listf.size());
        // Tab labels are taken from getPageTitle, so tabs are created only after the adapter is
        // set.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Returns the fragments built above; getItem is consulted only when the child manager holds no
     * fragment for that position.
     */
    class MyAdapter extends FragmentPagerAdapter {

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
