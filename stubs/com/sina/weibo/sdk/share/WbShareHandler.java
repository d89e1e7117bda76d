// Stand-in for Weibo SDK 4.x (com.sina.weibo.sdk.share.WbShareHandler): behaves as on a phone without Weibo installed.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.widget.Toast;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    /**
     * Only shows a toast, where the SDK opens Weibo or a web share page.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Toast.makeText(activity, "未安装微博", Toast.LENGTH_SHORT).show();
    }
}
