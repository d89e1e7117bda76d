/*
 * Runs once when the process starts: xUtils is initialised with the application, then a WeChat API
 * object is created, registered under APP_ID and kept in the static api field for other code to
 * use.
 */
package com.elmevex.czh.zhihesdcmly;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.x;

/**
 * 应用入口：初始化 xUtils 与微信接口。
 */
public class App extends Application {
    //微信开放平台 AppID
    public static final String APP_ID = "wx0000000000000000";
    public static IWXAPI api;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
    }
}
