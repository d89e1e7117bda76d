/*
 * Shows one image per instance. newInstance stores the url in the arguments bundle. Once injection
 * has inflated the layout, onViewCreated has Glide load that url into img_photo, showing the zwsj
 * drawable if loading fails.
 */
package com.elmevex.czh.zhihesdcmly.fragment.bijifragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elmevex.czh.zhihesdcmly.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 大图浏览的一页，显示一张图片。
 */
@ContentView(R.layout.fragment_photo)
public class PhotoFragment extends Fragment {
    @ViewInject(R.id.img_photo)
    private ImageView img_photo;

    /**
     * The url travels through setArguments rather than a field, so it is still there when the
     * framework recreates the fragment with its no-argument constructor.
     */
    public static PhotoFragment newInstance(String url) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Glide.with(this) ties the load to this fragment's lifecycle.
        Glide.with(this).load(getArguments().getString("url")).error(R.drawable.zwsj).into(img_photo);
    }
}
