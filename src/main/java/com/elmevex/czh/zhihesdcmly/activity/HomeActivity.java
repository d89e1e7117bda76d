/*
 * Hosts the app's main screen: a bottom bar of five tabs that swap fragments into one content
 * frame, plus the startup work launched from onCreate. After xUtils injects the views, the first
 * tab is picked from the "QDJM" intent extra. An auth request then supplies the appid and token
 * that both the version check and the location upload send. Continuous AMap location starts at the
 * same time, and each fix is written to several SharedPreferences files and posted to the server;
 * a successful upload stops further updates. The bt1–bt5 flags track the current tab, and the
 * static isExit flag drives double-back-to-exit.
 */
package com.elmevex.czh.zhihesdcmly.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.Glide;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.MobileInfoUtil;
import com.elmevex.czh.zhihesdcmly.fragment.FaxianFragment;
import com.elmevex.czh.zhihesdcmly.fragment.GrFragment;
import com.elmevex.czh.zhihesdcmly.fragment.ShoyeFragment;
import com.elmevex.czh.zhihesdcmly.fragment.XlbFragment;
import com.elmevex.czh.zhihesdcmly.fragment.XldzFragment;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.vise.log.ViseLog;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.leefeng.promptlibrary.OnAdClickListener;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_home)
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "HomeActivity";
    @ViewInject(R.id.ll_home_sy)
    private LinearLayout ll_home_sy;
    @ViewInject(R.id.ll_home_dnw)
    private LinearLayout ll_home_dnw;
    @ViewInject(R.id.ll_home_bj)
    private LinearLayout ll_home_bj;
    @ViewInject(R.id.ll_home_gr)
    private LinearLayout ll_home_gr;
    @ViewInject(R.id.ll_home_xlb)
    private LinearLayout ll_home_xlb;
    /**
     * Tab code from the launching intent; initView maps "1" to "5" onto a tab, and any other value
     * leaves the content frame empty.
     */
    private String QDJM;

    /**
     * Every tab switch builds a new fragment and overwrites the matching field, so each field
     * holds only the instance that was last shown for that tab.
     */
    private ShoyeFragment shoyeFragment;
    private XldzFragment dnwFragment;
    private FaxianFragment bjFragment;
    private GrFragment grFragment;
    private XlbFragment xlbFragment;

    @ViewInject(R.id.img_home_sy)
    private ImageView imgSy;
    @ViewInject(R.id.img_home_dnw)
    private ImageView imgDnw;
    @ViewInject(R.id.img_home_bj)
    private ImageView imgBj;
    @ViewInject(R.id.img_home_gr)
    private ImageView imgGr;
    @ViewInject(R.id.img_home_xlb)
    private ImageView imgXlb;

    @ViewInject(R.id.tv_home_sy)
    private TextView tvSy;
    @ViewInject(R.id.tv_home_dnw)
    private TextView tvDnw;
    @ViewInject(R.id.tv_home_bj)
    private TextView tvDj;
    @ViewInject(R.id.tv_home_gr)
    private TextView tvGr;
    @ViewInject(R.id.tv_home_xlb)
    private TextView tvXlb;

    //高德定位
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Created in dinwei during onCreate; the upload callback and onDestroy call it directly, so
     * they depend on dinwei having already run.
     */
    public AMapLocationClient mLocationClient = null;
    private Window window;

    /**
     * Shared by several preference files ("uid", "qd", "xzqdw", "dycdw"); every writer reassigns
     * both this and editor before use, so they refer to whichever file was touched last.
     */
    private SharedPreferences sharedPreferences;
    private AlertDialog.Builder alertDialog;
    /**
     * Built by jinDu and then read by every downloadProgress callback, so jinDu must run before
     * the first progress event arrives.
     */
    private ProgressDialog dialog;

    //动态权限
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,};
    /**
     * Holds only the permissions not yet granted, refilled on each initPermission call; only its
     * size is used, to decide whether a request is needed.
     */
    List<String> mPermissionList = new ArrayList<>();
    /**
     * Request code that onRequestPermissionsResult matches before it inspects any results.
     */
    private final int mRequestCode = 100;//权限请求码
    private View dialogView;

    private String token;
    private String appid;
    private SharedPreferences.Editor editor;
    private String uid;
    /**
     * One flag per tab, in the order home, dnw, bj, gr, xlb; true means a tap on that tab will
     * switch to it, and onClick sets the chosen tab's flag false and all the others true.
     */
    private boolean bt1 = true;
    private boolean bt2 = true;
    private boolean bt3 = true;
    private boolean bt4 = true;
    private boolean bt5 = true;
    /**
     * Static, so the flag is shared by every instance of this activity in the process; it is true
     * only during the 2000 ms window after the first back press.
     */
    private static boolean isExit = false;
    private PromptDialog promptDialog;

    /**
     * Clears isExit whenever any message reaches this handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * View injection must come first because initView dereferences the injected fields. httpInit
     * reads uid synchronously, so it is loaded before dinwei starts the location updates whose
     * uploads send it.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //绑定注解
        x.view().inject(this);

        setTheme(R.style.AppTheme);

        // QDJM has to be read before initView, because initView switches on it to open the first
        // tab.
        Intent intent = getIntent();
        if (intent != null) {
            QDJM = intent.getStringExtra("QDJM");
        }

        //初始化控件
        initView();
        //网络请求数据
        httpInit();
        //动态定位
        dinwei();
        hideInput();

        // Runtime permission requests exist only from API 23 on; on older versions permissions are
        // granted at install, so the check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          initPermission();
        }


    }

    /**
     * peekDecorView returns null before the window's decor exists, and in that case the keyboard
     * is left as it is.
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = this.getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 获取当前版本号，
     */
    private void sgetVersion(String appid,String token) {
        // Sends the installed versionName along with the credentials from httpInit; app_id is
        // always "1", and the server decides whether an update is offered.
        PackageManager pm = getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final String version = packInfo.versionName;
        OkGo.<String>post(HttpUrl.APPGENGXING).params("appid",appid).params("accesstoken",token).params("app_id","1").params("version_id",version).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ViseLog.d( response.body()+"\nversion=="+version);
                try {
                    JSONObject jsonObject = new JSONObject(response.body());

                    // The dialog appears only when code is "1" and forced_update is "2". Any other
                    // code or value, or a body that fails to parse (caught below), produces no
                    // prompt. The download URL is HttpUrl.SHOURL followed by the relative
                    // down_url.
                    if(jsonObject.optString("code").equals("1")){
                        JSONObject data = jsonObject.getJSONObject("data");
                        if(data.optString("forced_update").equals("2")){
                            showUpdateDialog(HttpUrl.SHOURL+data.optString("down_url"),data.optString("update_str"));
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 强制更新，
     */
    private void showUpdateDialog(final String downurl,String title) {
        // optString returns "" when update_str is absent, so in that case the dialog has an empty
        // title.
        new AlertDialog.Builder(this)
                .setTitle(""+title)  //标题
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // gengXin only queues the download, and jinDu then builds the dialog. The
                        // dialog is shown from downloadProgress, which fires after this click
                        // handler has returned.
                        gengXin(downurl);
                        jinDu();

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {//取消按钮
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
        .show();
    }

    /**
     * Only configures the horizontal progress dialog; the first downloadProgress callback shows
     * it.
     */
    private void jinDu() {
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(false);//显示具体进度
        dialog.setCancelable(true);   //可以按回退键取消进度条
        dialog.setTitle("正在升级中，请稍等");
    }

    /**
     * Saves the file as "Shulancx.apk" in a "shulan" folder under the external storage root, which
     * is why WRITE_EXTERNAL_STORAGE is in the permission list.
     */
    private void gengXin(String downurl){
        OkGo.<File>get(downurl)
                .execute(new FileCallback(Environment.getExternalStorageDirectory() + "/shulan/", "Shulancx.apk") {
                             @Override
                             public void onSuccess(Response<File> response) {
                                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                     openAPKFile(HomeActivity.this, response.body() + "");

                                     // openAPKFile 已打开安装界面，只在它转去授权设置时再打开安装
                                     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
                                         anZhuang(response.body());
                                     }
                                 } else {
                                     // The intent is started with FLAG_ACTIVITY_NEW_TASK and
                                     // receives the raw file URI of the downloaded APK.
                                     Intent intent = new Intent(Intent.ACTION_VIEW);
                                     intent.setDataAndType(Uri.fromFile(response.body()), "application/vnd.android.package-archive");
                                     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                     startActivity(intent);
                                 }
                             }

                             @Override
                             public void downloadProgress(final Progress progress) {
                                 super.downloadProgress(progress);
                                 // Byte counts are divided by 1024 twice and formatted to two
                                 // decimals. For example, with totalSize 10485760 and currentSize
                                 // 5242880, the message reads "正在下载5.00M/10.00M".
                                 DecimalFormat df = new DecimalFormat("######0.00");
                                 final double maxFileSize = (int) progress.totalSize;
                                 double currentFileSize = (int) progress.currentSize;
                                 final String curr=df.format(currentFileSize / 1024 / 1024);
                                 final String max=df.format( maxFileSize/ 1024 / 1024);
                                 dialog.setMessage("正在下载"+curr+"M"+"/"+max+"M");
                                 // Max and progress both use raw byte counts, so the bar's fill
                                 // equals currentSize/totalSize. show() is called on every
                                 // callback, so the dialog stays visible through the whole
                                 // download.
                                 dialog.setMax((int) maxFileSize);
                                 dialog.show();
                                 dialog.setProgress((int) progress.currentSize);
                                 // Sets progress to currentSize + 1 and dismisses the dialog once
                                 // that reaches totalSize. This happens when currentSize is at
                                 // least totalSize − 1, normally on the final callback.
                                 new Thread() {
                                     @Override
                                     public void run() {
                                         dialog.setProgress((int) ((double) progress.currentSize + 1));
                                         if (dialog.getProgress() >= progress.totalSize) {
                                             dialog.dismiss();
                                         }
                                     }
                                 }.start();
                             }

                });

    }

    /**
     * Builds an ACTION_VIEW intent for the APK. From N on, the file is wrapped in a content URI
     * with the authority packageName + ".fileProvider" and the read permission is granted. From O
     * on, if installs from this app are not yet allowed, the unknown-sources settings screen opens
     * instead and the method returns without launching an installer. Every Throwable is caught and
     * printed.
     */
    public void openAPKFile(Activity activity, String path) {
        try {
            if (path != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                File f = new File(path);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    //支持7.0
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName()+".fileProvider", f);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
                        startInstallPermissionSettingActivity();
                        return;
                    }
                }else{
                    //兼容7.0以下版本
                    intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The intent starts only if some activity resolves it, so a device with no handler
                // for the APK type simply does nothing.
                List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, 0);
                if (resInfoList.size() > 0) {
                    activity.startActivity(intent);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the installer through a content URI from a fixed authority string, with read
     * permission granted to the receiver. gengXin calls this only on O+ while install permission
     * is still missing, right after openAPKFile has opened the settings screen.
     */
    private void anZhuang(File file) {

        Uri uri = FileProvider.getUriForFile(HomeActivity.this, "com.elmevex.czh.zhihesdcmly.fileprovider", file);
        Intent intent2 = new Intent(Intent.ACTION_VIEW);
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent2.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent2);
    }
    /**
     * Opens the system screen where the user can allow this app to install packages;
     * FLAG_ACTIVITY_NEW_TASK is added to the intent.
     */
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 获取授权信息
     */
    private void httpInit() {
        // Asynchronous credential fetch. On success it stores appid and access_token (optString
        // gives "" for missing keys) and only then chains into sgetVersion, so the version check
        // always runs with the credentials just received.
        OkGo.<String>get(HttpUrl.SHOQUANXX).params("appid", "YOUR_APP_ID")
                .params("token", "YOUR_TOKEN").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    appid = jsonObject.optString("appid");
                    token = jsonObject.optString("access_token");

                    sgetVersion(appid,token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        //是获取shareperferens的名称为uid中的内容
        sharedPreferences = getSharedPreferences("uid", MODE_PRIVATE);

        // Read synchronously from the "uid" file; it is null when nothing has been stored, and it
        // is later sent with every location upload.
        editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("uid", null);

    }


    /**
     * Collects the permissions not yet granted. If any are missing, the whole array is requested,
     * so permissions already granted come back as granted in the result.
     */
    private void initPermission() {
        mPermissionList.clear();//清空没有通过的权限
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }

        //申请权限
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denial is enough to show the settings dialog. An empty grantResults, as when
        // the request is interrupted, falls through to the all-granted branch.
        boolean hasPermissionDismiss = false;//有权限没有通过
        if (mRequestCode == requestCode) {
            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            if (hasPermissionDismiss) {//如果有没有被允许的权限
                showPermissionDialog();
            } else {
                //全部权限通过，可以进行下一步操作。。。
                cancelPermissionDialog();


            }

        }
    }

    /**
     * Inflates a custom layout with 25 px padding on each side. Tapping tv_dj opens this app's
     * system settings page, and the dialog itself is not dismissed by that tap.
     */
    private void showPermissionDialog() {
        android.support.v7.app.AlertDialog permissionDialog = new android.support.v7.app.AlertDialog.Builder(this).create();
          dialogView = View.inflate(this, R.layout.dialog_qxshezhi, null);
        permissionDialog.setView(dialogView, 25, 25, 25, 25);
        TextView tv_nr = dialogView.findViewById(R.id.tv_nr);
        TextView tv_dj = dialogView.findViewById(R.id.tv_dj);

        tv_nr.setText("检测到你可能如下权限未开启\n1、存储权限，主要用户用户更新存储\n2、电话权限，主要用户识别用户，否则将无法显示完整的景点\n3、位置权限，主要用于用户可以看到自己和景点的距离");
        tv_dj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The settings URI uses the fixed mPackName string rather than getPackageName().
                Uri packageURI = Uri.parse("package:" + mPackName);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
            }
        });
        permissionDialog.show();
    }

   String mPackName="com.elmevex.czh.zhihesdcmly";
    private void cancelPermissionDialog() {
    }

    /**
     * Registers this activity as the click listener on all five tab containers, then opens the tab
     * chosen by QDJM. The codes map "1" to home, "2" to dnw, "3" to xlb, "4" to bj and "5" to gr,
     * which differs from the flag order. The bt flags are not changed here, so a tap on the
     * starting tab loads it again.
     */
    private void initView() {
        ViseLog.d(TAG + System.currentTimeMillis());
        promptDialog = new PromptDialog(this);
        ll_home_sy.setOnClickListener(this);
        ll_home_dnw.setOnClickListener(this);
        ll_home_bj.setOnClickListener(this);
        ll_home_gr.setOnClickListener(this);
        ll_home_xlb.setOnClickListener(this);

        switch (QDJM) {
            case "1":
                textInit();
                shoYeF();
                break;
            case "2":
                textInit();
                dnwF();
                break;
            case "3":
                textInit();
                xlbF();
                break;
            case "4":
                textInit();
                bjF();
                break;
            case "5":
                textInit();
                grF();
                break;

        }

        Log.d("TAG", MobileInfoUtil.getIMEI(this));
    }

    /**
     * Any child result with resultCode 8899 switches to the personal tab and marks it current
     * through bt4; requestCode is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 8899) {
            ViseLog.d("=========================123456");
            textInit();
            grF();
            bt1 = true;
            bt2 = true;
            bt3 = true;
            bt4 = false;
            bt5 = true;
        }
        ViseLog.d("================re" + resultCode);
    }

    /**
     * Each branch switches only while its flag is true, so a repeat tap on the current tab does
     * nothing; setClickable always receives true inside the branch. The xlb branch has no guard
     * and sets every flag true, so every tap on it rebuilds its fragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home_sy://点击首页
                if (bt1) {
                    ll_home_sy.setClickable(bt1);
                    textInit();
                    shoYeF();
                    bt1 = false;
                    bt2 = true;
                    bt3 = true;
                    bt4 = true;
                    bt5 = true;
                }

                break;
            case R.id.ll_home_dnw:
                if (bt2) {
                    ll_home_dnw.setClickable(bt2);
                    textInit();
                    dnwF();
                    bt1 = true;
                    bt2 = false;
                    bt3 = true;
                    bt4 = true;
                    bt5 = true;
                }
                break;
            case R.id.ll_home_bj:
                if (bt3) {
                    ll_home_bj.setClickable(bt3);
                    textInit();
                    bjF();
                    bt1 = true;
                    bt2 = true;
                    bt3 = false;
                    bt4 = true;
                    bt5 = true;
                }
                break;
            case R.id.ll_home_gr://点击个人
                if (bt4) {
                    ll_home_gr.setClickable(bt4);
                    textInit();
                    grF();
                    bt1 = true;
                    bt2 = true;
                    bt3 = true;
                    bt4 = false;
                    bt5 = true;
                }
                break;
            case R.id.ll_home_xlb:
                textInit();
                xlbF();
                bt1 = true;
                bt2 = true;
                bt3 = true;
                bt4 = true;
                bt5 = true;
                break;
        }
    }

    /**
     * Same pattern as the other tab methods: replace whatever occupies frame_content with a new
     * fragment, then apply the green #6ba240 text and the "01" icon. Callers run textInit first so
     * the other four tabs go back to grey.
     */
    private void xlbF() {
        xlbFragment = new XlbFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_content, xlbFragment);
        transaction.commit();

        tvXlb.setTextColor(Color.parseColor("#6ba240"));
        imgXlb.setImageResource(R.drawable.icon_lxb01);
        tvSy.setSelected(false);
        imgSy.setSelected(false);
        tvDnw.setSelected(false);
        imgDnw.setSelected(false);
        tvDj.setSelected(false);
        imgBj.setSelected(false);
        tvGr.setSelected(false);
        imgGr.setSelected(false);
        // Selected state is set explicitly on all ten views, since textInit resets only colours
        // and icons.
        tvXlb.setSelected(true);
        imgXlb.setSelected(true);

    }

    /**
     * 将所有底部标签恢复为未选中的文字颜色和图标
     */
    private void textInit() {
        tvSy.setTextColor(Color.parseColor("#666666"));
        tvDnw.setTextColor(Color.parseColor("#666666"));
        tvDj.setTextColor(Color.parseColor("#666666"));
        tvGr.setTextColor(Color.parseColor("#666666"));
        tvXlb.setTextColor(Color.parseColor("#666666"));

        // Each tab method later swaps in the highlighted icon for its own tab, so the order
        // textInit-then-tab-method matters.
        imgSy.setImageResource(R.drawable.icon_sy);
        imgDnw.setImageResource(R.drawable.icon_dnw);
        imgBj.setImageResource(R.drawable.icon_fx);
        imgGr.setImageResource(R.drawable.icon_gr);
        imgXlb.setImageResource(R.drawable.icon_lxb);
    }

    /**
     * Shows the personal tab; it is reached both from a tap and from the 8899 activity result.
     */
    private void grF() {
        grFragment = new GrFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_content, grFragment);
        transaction.commit();

        tvGr.setTextColor(Color.parseColor("#6ba240"));
        imgGr.setImageResource(R.drawable.icon_gr01);

        tvSy.setSelected(false);
        imgSy.setSelected(false);
        tvDnw.setSelected(false);
        imgDnw.setSelected(false);
        tvDj.setSelected(false);
        imgBj.setSelected(false);
        tvGr.setSelected(true);
        imgGr.setSelected(true);
        tvXlb.setSelected(false);
        imgXlb.setSelected(false);

    }

    /**
     * The bj tab holds a FaxianFragment and is highlighted through tvDj and imgBj.
     */
    private void bjF() {
        bjFragment = new FaxianFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_content, bjFragment);
        transaction.commit();

        tvDj.setTextColor(Color.parseColor("#6ba240"));
        imgBj.setImageResource(R.drawable.icon_fx01);

        tvSy.setSelected(false);
        imgSy.setSelected(false);
        tvDnw.setSelected(false);
        imgDnw.setSelected(false);
        tvDj.setSelected(true);
        imgBj.setSelected(true);
        tvGr.setSelected(false);
        imgGr.setSelected(false);
        tvXlb.setSelected(false);
        imgXlb.setSelected(false);
    }

    /**
     * The dnw tab holds an XldzFragment in the shared content frame.
     */
    private void dnwF() {
        dnwFragment = new XldzFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_content, dnwFragment);
        transaction.commit();

        tvDnw.setTextColor(Color.parseColor("#6ba240"));
        imgDnw.setImageResource(R.drawable.icon_dnw01);

        tvSy.setSelected(false);
        imgSy.setSelected(false);
        tvDnw.setSelected(true);
        imgDnw.setSelected(true);
        tvDj.setSelected(false);
        imgBj.setSelected(false);
        tvGr.setSelected(false);
        imgGr.setSelected(false);
        tvXlb.setSelected(false);
        imgXlb.setSelected(false);

    }


    /**
     * Home tab, opened when QDJM is "1" or when ll_home_sy is tapped.
     */
    private void shoYeF() {
        shoyeFragment = new ShoyeFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_content, shoyeFragment);
        transaction.commit();

        tvSy.setTextColor(Color.parseColor("#6ba240"));
        imgSy.setImageResource(R.drawable.icon_sy01);

        tvSy.setSelected(true);
        imgSy.setSelected(true);
        tvDnw.setSelected(false);
        imgDnw.setSelected(false);
        tvDj.setSelected(false);
        imgBj.setSelected(false);
        tvGr.setSelected(false);
        imgGr.setSelected(false);
        tvXlb.setSelected(false);
        imgXlb.setSelected(false);


    }

    /**
     * Receives every touch event before normal dispatch; their return values are ignored, so a
     * listener cannot consume an event.
     */
    private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<>();

    /**
     * Duplicates are not checked, so a listener added twice gets each event twice, and one
     * unregister call removes only one copy.
     */
    public void registerMyTouchListener(MyTouchListener myTouchListener) {
        myTouchListeners.add(myTouchListener);
    }

    public void unRegisterMyTouchListener(MyTouchListener myTouchListener) {
        myTouchListeners.remove(myTouchListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners run in registration order, before super.dispatchTouchEvent hands the event to
        // the view tree.
        for (MyTouchListener listener : myTouchListeners) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Callback type for registerMyTouchListener; its boolean result is discarded by
     * dispatchTouchEvent.
     */
    public interface MyTouchListener {
        boolean onTouchEvent(MotionEvent ev);
    }

    /**
     * 定义高德地图的动态定位
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Error code 0 means success; any other code is only logged, and nothing is stored or
            // uploaded.
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    String locationType = String.valueOf(aMapLocation.getLocationType());//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    double latitude = aMapLocation.getLatitude();//获取纬度
                    double longitude = aMapLocation.getLongitude();//获取经度
                    String accuracy = String.valueOf(aMapLocation.getAccuracy());//获取精度信息
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(aMapLocation.getTime());
                    String formatTime = df.format(date);//定位时间
                    String address = aMapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                    String country = aMapLocation.getCountry();//国家信息
                    String sheng = aMapLocation.getProvince();//省信息
                    String city = aMapLocation.getCity();//城市信息
                    String city1 = aMapLocation.getCity();//城市信息
                    String qu = aMapLocation.getDistrict();//城区信息
                    String street = aMapLocation.getStreet();//街道信息
                    String streetNum = aMapLocation.getStreetNum();//街道门牌号信息
                    String cityCode = aMapLocation.getCityCode();//城市编码
                    String adCode = aMapLocation.getAdCode();//地区编码
                    ViseLog.d("地区编码===========" + adCode);
                    ViseLog.d(address + country + city + city1 + qu + street + streetNum + "经度==" + longitude + "\n纬度" + latitude);
                    // Arguments map by position: the concatenated address string, then city,
                    // adCode as district (sent as location_code), district name as qu, and
                    // cityCode as shib.
                    tianJiajinweidu(address + country + city + city1 + qu + street + streetNum, longitude, latitude, city, adCode, qu, cityCode);

                    // Written on every successful fix whatever the upload result, so "qd" always
                    // holds the latest coordinates, labelled "我的位置", with an empty qsid.
                    sharedPreferences = getSharedPreferences("qd", MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putString("city", "我的位置");
                    editor.putString("latitude", String.valueOf(aMapLocation.getLatitude()));
                    editor.putString("longitude", String.valueOf(aMapLocation.getLongitude()));
                    editor.putString("qsid", "");
                    editor.commit();

                    //得到定位的区
                    sharedPreferences = getSharedPreferences("xzqdw", MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putString("xzqdw", aMapLocation.getDistrict());
                    editor.putString("xzdqbm", aMapLocation.getAdCode());
                    editor.commit();

                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                    ViseLog.e("AmapErrorlocation Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }

        }
    };

    /**
     * 设置动态显示定位位置
     */
    private void dinwei() {
        // Starts high-accuracy location every 3000 ms, with address lookup and an 8000 ms network
        // timeout, delivering each fix to mLocationListener. Updates continue until an upload
        // succeeds or the activity is destroyed.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(3000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(3000);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置网络超时时间
        mLocationOption.setHttpTimeOut(8000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

    }

    /**
     * 发送添加地区的请求
     */
    private void tianJiajinweidu(String address, final double longitude, final double latitude, String city, String district, String qu, final String shib) {
        // A null city skips both the local write and the upload. Coordinates are stored with a
        // trailing "0" appended to their decimal string, so a longitude of 116.4 is stored as
        // "116.40" and 116.397 as "116.3970".
        if (city != null) {//如果城市为空，就直接不发送

            //得到定位的位置
            sharedPreferences = getSharedPreferences("dycdw", MODE_PRIVATE);
            editor = sharedPreferences.edit();
            editor.putString("jd", String.valueOf(longitude) + "0");
            editor.putString("wd", String.valueOf(latitude) + "0");
            editor.putString("wz", address);
            editor.putString("caty", city);
            editor.putString("qu", qu);
            editor.putString("sxzqbm", shib);
            editor.commit();
            // Sends appid, token and uid as they stand when the fix arrives, since httpInit's
            // request runs independently of location, along with the device identifier from
            // MobileInfoUtil as uniquec.
            OkGo.<String>post(HttpUrl.TIANJIAJINWEIDU).params("appid", appid).params("accesstoken", token).params("uid", uid)
                    .params("longitude", longitude).params("latitude", latitude).params("location_code", district).params("uniquec", MobileInfoUtil.getIMEI(this))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ViseLog.d(response.body() + uid + "\nuniquec==" + MobileInfoUtil.getIMEI(HomeActivity.this));
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                String code = jsonObject.optString("code");
                                // Only code "1" rewrites the "dycdw" values (without qu) and stops
                                // location, so at most one successful upload happens per run.
                                // Failed or unparsable responses keep updates coming every 3000
                                // ms, and each later fix tries again.
                                if (code.equals("1")) {//只有服务器接收成功后，才进行本地保存
                                    //得到定位的位置
                                    sharedPreferences = getSharedPreferences("dycdw", MODE_PRIVATE);
                                    editor = sharedPreferences.edit();
                                    editor.putString("jd", String.valueOf(longitude) + "0");
                                    editor.putString("wd", String.valueOf(latitude) + "0");
                                    editor.putString("wz", address);
                                    editor.putString("caty", city);
                                    editor.putString("sxzqbm", shib);
                                    editor.commit();

                                    //关定位
                                    mLocationClient.stopLocation();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                    });
        }
    }

    //获取广告的方法
    public void getGG() {
        // Sets the prompt's background alpha to 150 and uses Glide to load an image into the ad
        // view that showAd returns; tapping the ad shows a toast.
        promptDialog.getDefaultBuilder().backAlpha(150);
        Glide.with(this)
                .load("http://img4.imgtn.bdimg.com/it/u=2874228012,1010343742&fm=26&gp=0.jpg")
                .into(promptDialog.showAd(true, new OnAdClickListener() {
                    @Override
                    public void onAdClick() {
                        Toast.makeText(HomeActivity.this, "点击了广告", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /**
     * Releases the AMap client; this relies on dinwei having created it in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationClient.onDestroy();
    }

    /**
     * The first back press shows a warning and sets isExit for 2000 ms, and a second press inside
     * that window calls finish. Returning true consumes the back key so the default finish does
     * not run. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (isExit) {
                finish();
            } else {
                promptDialog.showWarn("再按一次退出程序");
                isExit = true;
                //2秒后取消继续退出
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;

                    }
                }, 2000);

            }

            return true;

        }

        return super.onKeyDown(keyCode, event);

    }
}
