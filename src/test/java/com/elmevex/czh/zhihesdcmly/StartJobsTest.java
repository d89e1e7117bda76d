package com.elmevex.czh.zhihesdcmly;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.activity.HomeActivity;
import com.elmevex.czh.zhihesdcmly.activity.ShezhiActivity;
import com.elmevex.czh.zhihesdcmly.activity.WebActiivty;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.JiancagxActivity;
import com.elmevex.czh.zhihesdcmly.fragment.FaxianFragment;
import com.elmevex.czh.zhihesdcmly.fragment.GrFragment;
import com.elmevex.czh.zhihesdcmly.fragment.ShoyeFragment;
import com.elmevex.czh.zhihesdcmly.fragment.XlbFragment;
import com.elmevex.czh.zhihesdcmly.fragment.XldzFragment;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.ArrayList;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static com.elmevex.czh.zhihesdcmly.AccountJobsTest.api;
import static com.elmevex.czh.zhihesdcmly.AccountJobsTest.fetch;
import static com.elmevex.czh.zhihesdcmly.AccountJobsTest.home;
import static com.elmevex.czh.zhihesdcmly.AccountJobsTest.open;
import static com.elmevex.czh.zhihesdcmly.AccountJobsTest.toastAfter;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J01-J03 and J46: home tabs, permissions, back to exit, location report, update, web page. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends AppTest {
    private static final String UPDATE = "1.新增车队功能\n2.优化线路规划\n3.修复已知问题";

    // J01
    @Test
    public void eachTabOpensByItsButton() {
        HomeActivity home = home();
        int[][] tabs = {{R.id.ll_home_dnw, R.id.tv_home_dnw}, {R.id.ll_home_xlb, R.id.tv_home_xlb},
                {R.id.ll_home_bj, R.id.tv_home_bj}, {R.id.ll_home_gr, R.id.tv_home_gr}, {R.id.ll_home_sy, R.id.tv_home_sy}};
        Class<?>[] shown = {XldzFragment.class, XlbFragment.class, FaxianFragment.class, GrFragment.class, ShoyeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i][0]).performClick();
            Class<?> cls = shown[i];
            waitFor(() -> cls.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.frame_content)));
            Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.frame_content);
            assertTrue(f.isResumed());
            assertEquals(Color.parseColor("#6ba240"), ((TextView) home.findViewById(tabs[i][1])).getCurrentTextColor());
        }
    }

    @Test
    public void deniedPermissionLeadsToAppSettings() {
        HomeActivity home = home();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        home.onRequestPermissionsResult(100, asked.requestedPermissions, new int[]{0, 0, 0, 0});
        assertNull(ShadowDialog.getLatestDialog());
        home.onRequestPermissionsResult(100, asked.requestedPermissions, new int[]{0, -1, 0, 0});
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(R.id.tv_nr)).getText().toString().contains("位置权限"));
        d.findViewById(R.id.tv_dj).performClick();
        Intent settings = nextStarted(home);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + context().getPackageName(), settings.getDataString());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        HomeActivity home = home();
        back(home);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        back(home);
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
    }

    private static void back(HomeActivity home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    // J02
    @Test
    public void locationReachesServerAndPresetsRouteStart() throws Exception {
        System.setProperty("zhihe.location.lat", "29.866");
        System.setProperty("zhihe.location.lng", "121.557");
        System.setProperty("zhihe.location.adCode", "330203");
        try {
            String uid = login("13800000002");
            HomeActivity home = home();
            SharedPreferences qd = context().getSharedPreferences("qd", Context.MODE_PRIVATE);
            waitFor(() -> "29.866".equals(qd.getString("latitude", null)));
            assertEquals("121.557", qd.getString("longitude", null));
            home.findViewById(R.id.ll_home_dnw).performClick();
            waitForText(home, "我的位置");
            assertShows(home, "选择目的地");
            // the hot-city list puts the city of the reported district first
            waitFor(() -> firstHotCity(uid).equals("330200"));
        } finally {
            System.clearProperty("zhihe.location.lat");
            System.clearProperty("zhihe.location.lng");
            System.clearProperty("zhihe.location.adCode");
        }
    }

    private static String firstHotCity(String uid) {
        try {
            return api("remenchenshi", "uid", uid).getJSONArray("data").getJSONObject(0).getString("id");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // J03
    @Test
    public void forcedUpdateDownloadsAndInstalls() throws Exception {
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionName = "0.9.0";
        HomeActivity home = home();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(UPDATE, shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        List<String> actions = new ArrayList<>();
        Intent[] install = new Intent[1];
        waitFor(() -> {
            for (Intent i = nextStarted(home); i != null; i = nextStarted(home)) {
                actions.add(i.getAction());
                install[0] = Intent.ACTION_VIEW.equals(i.getAction()) ? i : install[0];
            }
            return install[0] != null && actions.contains(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(context().getPackageName() + ".fileprovider", install[0].getData().getAuthority());
        File apk = new File(Environment.getExternalStorageDirectory(), "shulan/Shulancx.apk");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/www/apk/zhihe-1.1.0.apk")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void updateWithInstallsAllowedOpensTheInstallerOnce() throws Exception {
        android.content.pm.PackageManager pm = context().getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(context().getPackageName()).versionName = "0.9.0";
        allowInstalls(pm);
        HomeActivity home = home();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, installsOpened(home));
    }

    @Test
    public void manualCheckShowsVersionsAndOffersUpdate() {
        ShezhiActivity sz = start(ShezhiActivity.class, new Intent());
        JiancagxActivity jc = open(sz, R.id.ll_shezhi_jcgx, JiancagxActivity.class);
        assertShows(jc, "当前版本1.0.0");
        waitForText(jc, "最新版本1.1.0");
        jc.findViewById(R.id.ll_jcgx_jcbb).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(UPDATE, shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !ask.isShowing());
        assertNull(nextStarted(jc));
    }

    @Test
    public void manualUpdateOpensTheInstallerOnce() throws Exception {
        allowInstalls(context().getPackageManager());
        JiancagxActivity jc = start(JiancagxActivity.class, new Intent());
        waitForText(jc, "最新版本1.1.0");
        jc.findViewById(R.id.ll_jcgx_jcbb).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, installsOpened(jc));
    }

    @Test
    public void upToDateManualCheckOnlySaysSo() {
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionName = "1.1.0";
        JiancagxActivity jc = start(JiancagxActivity.class, new Intent());
        assertEquals("已是最新版本", toastAfter(jc, R.id.ll_jcgx_jcbb));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // J46
    @Test
    public void advertOpensServerPage() throws Exception {
        HomeActivity home = home();
        waitFor(() -> home.findViewById(R.id.tv_shoye_gg) != null);
        WebActiivty web = open(home, R.id.tv_shoye_gg, WebActiivty.class);
        assertShows(web, "精彩活动");
        String url = shadowOf((WebView) web.findViewById(R.id.webView_web)).getLastLoadedUrl();
        assertTrue(url.startsWith(HttpUrl.SHOURL));
        assertTrue(new String(fetch(url), "UTF-8").contains("精彩活动"));
    }

    /** Installs from this app are allowed and an installer takes APKs. */
    private static void allowInstalls(android.content.pm.PackageManager pm) throws Exception {
        shadowOf(pm).setCanRequestPackageInstalls(true);
        android.content.ComponentName installer = new android.content.ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        shadowOf(pm).addActivityIfNotPresent(installer);
        android.content.IntentFilter apk = new android.content.IntentFilter(Intent.ACTION_VIEW);
        apk.addDataScheme("content");
        apk.addDataType("application/vnd.android.package-archive");
        shadowOf(pm).addIntentFilterForActivity(installer, apk);
    }

    /** How many installer screens the activity opened once the first one came. */
    private static int installsOpened(Activity a) {
        List<Intent> installs = new ArrayList<>();
        waitFor(() -> {
            for (Intent i = nextStarted(a); i != null; i = nextStarted(a)) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) {
                    installs.add(i);
                }
            }
            return !installs.isEmpty();
        });
        return installs.size();
    }
}
