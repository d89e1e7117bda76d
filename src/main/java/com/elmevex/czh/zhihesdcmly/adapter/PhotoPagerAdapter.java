/*
 * Pages through a list of image URLs and builds a PhotoFragment for each position from the URL at
 * that index. The page count follows the list size. FragmentPagerAdapter keeps the fragments it
 * creates in the manager and calls getItem only for positions that have no fragment yet.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elmevex.czh.zhihesdcmly.fragment.bijifragment.PhotoFragment;

import java.util.ArrayList;

public class PhotoPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<String> urlList;
    public PhotoPagerAdapter(final FragmentManager fragmentManager,
                             final ArrayList<String> urlList) {
        super(fragmentManager);
        this.urlList = urlList;
    }

    @Override
    public Fragment getItem(final int position) {
        return PhotoFragment.newInstance(urlList.get(position));
    }

    @Override
    public int getCount() {
        return urlList.size();
    }
}
