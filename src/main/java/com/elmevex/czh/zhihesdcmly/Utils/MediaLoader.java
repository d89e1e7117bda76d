/*
 * Implements the album library's AlbumLoader hook; the AlbumFile overload passes the file's path
 * on to the String overload.
 */
package com.elmevex.czh.zhihesdcmly.Utils;

import android.widget.ImageView;

import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

public class MediaLoader implements AlbumLoader {
    @Override
    public void load(ImageView imageView, AlbumFile albumFile) {
        load(imageView, albumFile.getPath());
    }

    @Override
    public void load(ImageView imageView, String url) {
    }
}
