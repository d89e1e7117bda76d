/*
 * Gives a device identifier string. It uses ANDROID_ID when the system returns a non-empty one.
 * Otherwise it builds a name-based UUID from the joined build fields and strips the dashes, which
 * leaves 32 hex characters. That fallback is the same on every device with identical build values.
 */
package com.elmevex.czh.zhihesdcmly.Utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * 手机识别码
 */
public class MobileInfoUtil {

    /** 设备的固定识别码：ANDROID_ID，取不到时用设备信息算出的固定值 */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.length() == 0) {
            String info = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
            id = UUID.nameUUIDFromBytes(info.getBytes()).toString().replace("-", "");
        }
        return id;
    }
}
