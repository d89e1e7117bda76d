/*
 * Banner image loader that hands each banner item to Glide as a string path or URL, showing a
 * fallback drawable if the load fails.
 */
package com.elmevex.czh.zhihesdcmly.Utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elmevex.czh.zhihesdcmly.R;
import com.youth.banner.loader.ImageLoader;

public class MyLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // A null item is skipped and the ImageView keeps whatever it showed. Any non-null item
        // must be a String, or the cast throws ClassCastException.
        if(path!=null) {
            Glide.with(context)
                    .load((String) path)
                    .error(R.drawable.zwsj)
                    .into(imageView);
        }
    }

}
