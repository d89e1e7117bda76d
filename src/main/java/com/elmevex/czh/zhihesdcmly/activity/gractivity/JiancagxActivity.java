/*
 * Checks whether a newer app version exists and, if the user agrees, downloads and installs it. On
 * start it reads the installed versionName and fetches an appid and access token from
 * HttpUrl.SHOQUANXX. It then posts that version to HttpUrl.APPGENGXING and writes the result into
 * tv_jcgx_bbh. Tapping the check row sends the same post again; when the versions differ, an
 * update dialog opens whose confirm button downloads the APK with a progress dialog and then
 * starts the system installer. The fields version, appid and token are shared by all of these
 * steps: version is set in initView, while appid and token are set only once the first credential
 * request succeeds.
 */
package com.elmevex.czh.zhihesdcmly.activity.gractivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.vise.log.ViseLog;

import java.io.File;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 作用：检查更新Activity
 */
@ContentView(R.layout.activity_jiancagx)
public class JiancagxActivity extends Activity implements View.OnClickListener {
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    @ViewInject(R.id.img_bake)
    private ImageView img_bake;
    private String uid;
    @ViewInject(R.id.tv_jcgx_bbh)
    private TextView tv_jcgx_bbh;
    @ViewInject(R.id.ll_jcgx_jcbb)
    private LinearLayout ll_jcgx_jcbb;
    @ViewInject(R.id.tv_jcgx_dqbb)
    private TextView tv_jcgx_dqbb;
    /**
     * Installed versionName, compared to the server's "version" field by exact string equality, so
     * "2.1" and "2.1.0" count as different versions.
     */
    private String version;
    /**
     * appid and token are filled only by initHttp's response and are reused by the check-row
     * click.
     */
    private String appid;
    @ViewInject(R.id.tv_bt)
    private TextView tv_bt;
    /**
     * Created by jinDu and then updated and shown from downloadProgress.
     */
    private ProgressDialog dialog;
    private String token;

    /**
     * initView runs first so that version is set before the request chain started by initHttp
     * posts it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        initHttp();


    }

    /**
     * Fetches credentials, then chains the version query on success. Malformed JSON is printed and
     * ends the chain, and no failure callback is overridden. optString gives "" for an absent key.
     */
    private void initHttp() {
        GetRequest<String> getRequest = OkGo.<String>get(HttpUrl.SHOQUANXX)
                .params("appid", "YOUR_APP_ID")
                .params("token", "YOUR_APP_TOKEN");
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    appid = jsonObject.optString("appid");
                    token = jsonObject.optString("access_token");
                    //当前版本信息
                    httpjcbb(appid, token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Sends the installed version and updates only the label. A code other than "1" leaves the
     * label unchanged. A missing or non-object "data" makes getJSONObject throw, and the catch
     * below absorbs it.
     */
    private void httpjcbb(String appid, String token) {
        PostRequest<String> postRequest = OkGo.<String>post(HttpUrl.APPGENGXING)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("app_id", "1")
                .params("version_id", version);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ViseLog.d(response.body() + "\nversion==" + version);
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.optString("code").equals("1")) {
                        {
                            JSONObject obj = jsonObject.getJSONObject("data");
                            // Example: with installed "2.1", a server "2.1" shows "当前为最新版本", while
                            // a server "2.2" shows "最新版本2.2".
                            if (obj.optString("version").equals(version)) {
                                tv_jcgx_bbh.setText("当前为最新版本");

                            } else {
                                tv_jcgx_bbh.setText("最新版本" + obj.optString("version"));
                            }
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    private void initView() {
        img_bake.setOnClickListener(this);
        ll_jcgx_jcbb.setOnClickListener(this);
        //实例化
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            // Flags 0 ask for no extra package details; only versionName is read.
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = info.versionName;//当前版本的版本号
        tv_jcgx_dqbb.setText("当前版本" + version);
        if (tv_bt != null) {
            // onCreate already runs on the UI thread, so runOnUiThread executes this Runnable at
            // once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_bt.setText("检查更新");

                }
            });

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回键
            case R.id.img_bake:
                finish();
                break;
            case R.id.ll_jcgx_jcbb:
                // Uses the credentials saved by initHttp; before that response arrives they are
                // still unset.
                httpjcbbdj(appid, token);

                break;
        }
    }

    /**
     * Sends the same request as httpjcbb, but reports through a toast or the update dialog, and
     * shows the server's "msg" when the code is not "1".
     */
    private void httpjcbbdj(String appid, String token) {
        PostRequest<String> postRequest = OkGo.<String>post(HttpUrl.APPGENGXING)
                .params("appid", appid)
                .params("accesstoken", token)
                .params("app_id", "1")
                .params("version_id", version);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ViseLog.d(response.body() + "\nversion==" + version);
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.optString("code").equals("1")) {
                        {
                            JSONObject obj = jsonObject.getJSONObject("data");
                            if (obj.optString("version").equals(version)) {
                                Utils.getShowToast(JiancagxActivity.this, "当前为最新版本");
                            } else {
                                // The download address is HttpUrl.SHOURL followed by the relative
                                // "down_url". The dialog title is "update_str", not a version
                                // number.
                                showUpdateDialog(HttpUrl.SHOURL + obj.optString("down_url"), obj.optString("update_str"));
                            }

                        }


                    } else {
                        Utils.getShowToast(JiancagxActivity.this, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The second parameter holds the update text shown as the title, and within this method it
     * shadows the version field.
     */
    private void showUpdateDialog(final String downurl, String version) {
        new AlertDialog.Builder(this)
                .setTitle("" + version)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // gengXin only queues the request. Its progress callbacks arrive later,
                        // after jinDu has already created the dialog they write to.
                        gengXin(downurl);
                        jinDu();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Builds the dialog but does not show it; the first downloadProgress call makes it visible.
     */
    private void jinDu() {
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(false);
        dialog.setCancelable(true);
        dialog.setTitle("正在升级中，请稍等");

    }

    /**
     * Saves the APK as Shulancx.apk in a "shulan" folder under external storage, then chooses the
     * install route by API level.
     */
    private void gengXin(String downurl) {
        OkGo.<File>get(downurl)
                .execute(new FileCallback(Environment.getExternalStorageDirectory() + "/" + "shulan/", "Shulancx.apk") {
                    @Override

                    public void onSuccess(Response<File> response) {
                        //安装APK
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
                            // String.valueOf on the File yields its path, which openAPKFile turns
                            // back into a File.
                            openAPKFile(JiancagxActivity.this, String.valueOf(response.body()));
                            // openAPKFile 已打开安装界面，只在它转去授权设置时再打开安装
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
                                anZhuang(response.body());
                            }
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(response.body()),
                                    "application/vnd.android.package-archive");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void downloadProgress(final Progress progress) {
                        super.downloadProgress(progress);

                        // Example: totalSize 5242880 and currentSize 1572864 bytes give 5.00 and
                        // 1.50 MB, so the message reads "正在下载1.50M/5.00M".
                        DecimalFormat format = new DecimalFormat("######0.00");
                        int totalSize = (int) progress.totalSize;
                        int currentSize = (int) progress.currentSize;
                        String currentSize1 = format.format(currentSize / 1024d / 1024d);
                        String countSize = format.format(totalSize / 1024d / 1024d);
                        dialog.setMessage("正在下载" + currentSize1 + "M/" + countSize + "M");
                        // Max and progress are both in bytes, so the bar shows
                        // currentSize/totalSize.
                        dialog.setMax(totalSize);
                        dialog.show();
                        dialog.setProgress(currentSize);
                        final Thread thread = new Thread() {
                            @Override
                            public void run() {
                                dialog.setProgress((int) (progress.currentSize + 1));
                                if (dialog.getProgress() >= progress.totalSize) {
                                    dialog.dismiss();

                                }
                            }
                        };
                        thread.start();

                    }
                });
    }

    /**
     * A null path does nothing. On 7.0+ the file is shared through a FileProvider with authority
     * packageName + ".fileProvider" and a read grant. On 8.0+ without install permission it opens
     * the settings screen and returns without starting the installer.
     */
    public void openAPKFile(Activity activity, String filePath) {
        if (filePath != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                File file = new File(filePath);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean b = activity.getPackageManager().canRequestPackageInstalls();
                        if (!b) {
                            //引导用户跳转设置页,

                            startInstallPermissionSettingActivity();
                            return;
                        }
                    }

                } else {
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Starting the intent only when some activity resolves it avoids
                // ActivityNotFoundException. Other errors, such as getUriForFile rejecting a path,
                // fall into the Throwable catch.
                if (activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    activity.startActivity(intent);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the installer for the file through a FileProvider URI with a fixed authority string,
     * granting read access in a new task.
     */
    private void anZhuang(File file) {
        Uri fileUri = FileProvider.getUriForFile(JiancagxActivity.this, "com.elmevex.czh.zhihesdcmly.fileprovider", file);
        //设置安装意图
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.setDataAndType(fileUri, "application/vnd.android.package-archive");
        startActivity(install);

    }

    /**
     * Opens the screen where the user allows installs from unknown sources. NEW_TASK is added as
     * on the other intents this class starts.
     */
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


}
