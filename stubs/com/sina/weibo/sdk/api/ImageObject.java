// Stand-in for Weibo SDK 4.x (com.sina.weibo.sdk.api.ImageObject).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    /**
     * Ignores the bitmap, which the SDK stores as compressed image data.
     */
    public void setImageObject(Bitmap bitmap) {
    }
}
