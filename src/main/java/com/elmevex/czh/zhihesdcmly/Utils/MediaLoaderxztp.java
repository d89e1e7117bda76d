/*
 * Implements the album library's AlbumLoader hook using Glide. An AlbumFile is reduced to its path
 * and passed to the String overload. That overload loads the path into the ImageView, shows a
 * placeholder while loading and an error drawable on failure, and cross-fades the result in.
 */
package com.elmevex.czh.zhihesdcmly.Utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elmevex.czh.zhihesdcmly.R;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

public class MediaLoaderxztp implements AlbumLoader {
    @Override
    public void load(ImageView imageView, AlbumFile albumFile) {
        load(imageView, albumFile.getPath());
    }

    @Override
    public void load(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .error(R.drawable.icon_dcp)
                .placeholder(R.drawable.jia)
                .crossFade()
                .into(imageView);
    }
}
