/*
 * Static helpers shared by screens: toasts, a login prompt that opens LoginActivity for a result,
 * status bar setup, string and date parsing, map navigation and QR bitmaps. The three navigation
 * methods share one path. zhuanHuan parses the server's coordinate strings and converts them, or
 * shows a toast and returns null. daKai then builds a view intent locked to one map app's package
 * and starts it only if that app can handle it. No method keeps state between calls.
 */
package com.elmevex.czh.zhihesdcmly.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevex.czh.zhihesdcmly.activity.LoginActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 公共工具：提示、登录对话框、日期转换、坐标转换、地图导航、二维码
 */
public class Utils {
    /** 登录页面的请求码，登录成功时LoginActivity返回resultCode 8899 */
    public static final int DENGLU_REQUEST = 8899;

    /**
     * Short toast; also used by zhuanHuan and daKai for their failure messages.
     */
    public static void getShowToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** 带图标的居中提示 */
    public static void getImgShowToast(Context context, String text, int imgId) {
        // Every size below is a dp figure times density. At density 2.0 the padding is 32px, the
        // icon is 80px square and the corner radius is 16px.
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int p = (int) (16 * d);
        layout.setPadding(p, p, p, p);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(8 * d);
        layout.setBackground(bg);
        ImageView img = new ImageView(context);
        img.setImageResource(imgId);
        layout.addView(img, new LinearLayout.LayoutParams((int) (40 * d), (int) (40 * d)));
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, (int) (8 * d), 0, 0);
        layout.addView(tv);
        // Because this toast is built with new and given its own view, it shows the layout above
        // instead of the standard text toast.
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /** 显示toast，cnt毫秒后取消；调用方之后对toast的设置（居中、图标）仍然生效 */
    public static void showMyToast(final Toast toast, int cnt) {
        // Both runnables go to the main looper, so show always runs before cancel. The cancel
        // after cnt ms ends the toast early when cnt is shorter than the toast's own duration.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                toast.show();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, cnt);
    }

    /** 未登录提示，确定后打开登录页面 */
    public static void getDialog(final Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        // From an activity, the login result comes back to its onActivityResult
                        // with DENGLU_REQUEST. Any other context cannot receive a result, and it
                        // needs FLAG_ACTIVITY_NEW_TASK to start an activity at all.
                        if (context instanceof Activity) {
                            ((Activity) context).startActivityForResult(intent, DENGLU_REQUEST);
                        } else {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                })
                .show();
    }

    /** 透明状态栏，内容延伸到状态栏下 */
    public static void initStatusBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The bar colour is ignored while FLAG_TRANSLUCENT_STATUS is set, so it is cleared
            // first. The two layout flags let content draw under the bar while its insets stay
            // stable.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /** 去掉字符串开头和结尾的element（可重复） */
    public static String trimFirstAndLastChar(String str, String element) {
        // Strips repeated copies from both ends: trimFirstAndLastChar(",,a,b,", ",") gives "a,b".
        // A null str throws NullPointerException.
        while (str.startsWith(element)) {
            str = str.substring(element.length());
        }
        while (str.endsWith(element)) {
            str = str.substring(0, str.length() - element.length());
        }
        return str;
    }

    /** "yyyy-MM-dd HH:mm:ss"（月日可为一位）转毫秒时间戳 */
    public static long dateToStamp(String s) throws ParseException {
        // A string that does not match throws ParseException to the caller, unlike
        // getStringToDate. The time is read in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(s).getTime();
    }

    /** 按pattern解析日期，返回毫秒时间戳；解析失败返回0 */
    public static long getStringToDate(String dateString, String pattern) {
        try {
            // An invalid pattern throws IllegalArgumentException, which this catch does not
            // handle. A null dateString throws NullPointerException.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(dateString).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** 秒级时间戳转 yyyy-MM-dd；不是数字时原样返回 */
    public static String timedate(String time) {
        try {
            // The input is in seconds, so it is multiplied by 1000: "86400" becomes 86400000 ms,
            // one day after the epoch, formatted in the default time zone. A null time throws from
            // trim.
            long s = Long.parseLong(time.trim());
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(s * 1000L));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /** str（如 "2"、"1,2"、"[2, 7]"）中是否有一项等于s */
    public static boolean getStringpd(String str, String s) {
        if (str == null) {
            return false;
        }
        // Brackets, ASCII and full-width commas and whitespace are all separators. "[2, 7]" splits
        // into "", "2" and "7", so s "2" matches. Whole items are compared, so "12" never matches
        // "2". A leading bracket leaves an empty first item, so s "" matches such input.
        for (String item : str.split("[\\[\\],，\\s]+")) {
            if (item.equals(s)) {
                return true;
            }
        }
        return false;
    }

    /** 是否已是完整网址（不需要拼接服务器地址） */
    public static boolean getStrqz(String path) {
        // Covers both http and https prefixes; null gives false.
        return path != null && path.startsWith("http");
    }

    /** 百度坐标(BD-09)转高德坐标(GCJ-02)，返回 {纬度, 经度} */
    public static double[] baidu2AMap(double lat, double lon) {
        // Subtracts fixed offsets, converts to a radius and an angle, nudges each with a sine or
        // cosine term, then converts back. Latitude comes first in the result, which is the order
        // callers read from gd[0] and gd[1].
        double xPi = 3.14159265358979324 * 3000.0 / 180.0;
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    /** 高德地图导航（服务器坐标为百度坐标，先转换） */
    public static void gaoDe(Context context, String latitude, String longitude, String name) {
        // The converted pair goes into the URI. A null means parsing failed and a toast was
        // already shown.
        double[] gd = zhuanHuan(context, latitude, longitude);
        if (gd == null) {
            return;
        }
        daKai(context, "com.autonavi.minimap", "高德地图", "androidamap://route?sourceApplication="
                + context.getPackageName() + "&dlat=" + gd[0] + "&dlon=" + gd[1]
                + "&dname=" + Uri.encode(name) + "&dev=0&t=0");
    }

    /** 百度地图导航 */
    public static void setBaidu(Context context, String latitude, String longitude, String name) {
        // Here the conversion only checks that both strings parse. The URI sends the original
        // strings with coord_type bd09ll, so the converted values are dropped.
        if (zhuanHuan(context, latitude, longitude) == null) {
            return;
        }
        daKai(context, "com.baidu.BaiduMap", "百度地图", "baidumap://map/direction?destination=latlng:"
                + latitude + "," + longitude + "|name:" + Uri.encode(name)
                + "&coord_type=bd09ll&mode=driving&src=" + context.getPackageName());
    }

    /** 腾讯地图导航 */
    public static void setTenxunMap(Context context, String latitude, String longitude, String name) {
        double[] gd = zhuanHuan(context, latitude, longitude);
        if (gd == null) {
            return;
        }
        // tocoord takes latitude then longitude, the same order as gd.
        daKai(context, "com.tencent.map", "腾讯地图", "qqmap://map/routeplan?type=drive&to="
                + Uri.encode(name) + "&tocoord=" + gd[0] + "," + gd[1] + "&referer=" + context.getPackageName());
    }

    /**
     * Returns null after a toast when either string is null or not a number; the
     * NullPointerException comes from Double.parseDouble(null).
     */
    private static double[] zhuanHuan(Context context, String latitude, String longitude) {
        try {
            return baidu2AMap(Double.parseDouble(latitude), Double.parseDouble(longitude));
        } catch (NullPointerException | NumberFormatException e) {
            getShowToast(context, "暂无位置信息");
            return null;
        }
    }

    /**
     * setPackage limits the intent to one app, so resolveActivity returns null unless that app is
     * installed and handles the URI. In that case a toast names the missing app instead of the
     * start failing.
     */
    private static void daKai(Context context, String pkg, String mapName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(pkg);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            getShowToast(context, "您尚未安装" + mapName);
        }
    }

    /** 生成二维码图片，内容为空或生成失败时返回null */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet,
                                           String errorCorrection, String margin, int colorBlack, int colorWhite) {
        // Empty content and negative sizes return null before any encoding starts.
        if (TextUtils.isEmpty(content) || width < 0 || height < 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        if (!TextUtils.isEmpty(characterSet)) {
            hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        }
        if (!TextUtils.isEmpty(errorCorrection)) {
            // valueOf needs an exact ErrorCorrectionLevel name such as "H". Other text throws
            // IllegalArgumentException, and a non-numeric margin throws NumberFormatException from
            // parseInt. Neither is caught by the WriterException handler below.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.valueOf(errorCorrection));
        }
        if (!TextUtils.isEmpty(margin)) {
            hints.put(EncodeHintType.MARGIN, Integer.parseInt(margin));
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // The matrix is copied row by row into a flat array at index y * width + x. A 200x200
            // code gives 40000 entries: set modules get colorBlack and the rest get colorWhite.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? colorBlack : colorWhite;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride is width because each row in pixels is exactly width entries long.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
