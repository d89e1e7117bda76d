/*
 * Couples two lifecycle signals, view creation and the user-visible hint, through two flags so the
 * load step waits for both, whichever arrives first. Destroying the view re-arms the load.
 */
package com.elmevex.czh.zhihesdcmly.myextends;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager page that inflates setContentView() into rootView, calls init() once the view exists and
 * lazyLoad() once, the first time the page is both created and visible to the user.
 */
public abstract class LazyloadFragment extends Fragment {
    protected View rootView;
    /**
     * Set in onViewCreated and cleared in onDestroyView, so it is true only while a view exists.
     */
    private boolean isInit = false;
    /**
     * Lets lazyLoad fire once per view; cleared with the view so a rebuilt view loads again.
     */
    private boolean isLoad = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(setContentView(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isInit = true;
        init();
        isCanLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    /**
     * Example: a true hint before the view exists does nothing because isInit is false;
     * onViewCreated then finds both conditions true and loads. isLoad is set before lazyLoad runs.
     */
    private void isCanLoadData() {
        if (isInit && !isLoad && getUserVisibleHint()) {
            isLoad = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isLoad = false;
    }

    protected abstract int setContentView();

    protected abstract void init();

    protected abstract void lazyLoad();
}
