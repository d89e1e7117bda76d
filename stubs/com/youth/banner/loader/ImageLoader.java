// Stand-in for Banner 1.x ImageLoader (com.youth.banner.loader): small working replacement.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
