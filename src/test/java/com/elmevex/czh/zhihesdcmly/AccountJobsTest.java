/*
 * Drives the account screens end to end under Robolectric against the backend that AppTest starts.
 * Each test taps views, types into fields, and waits on the main looper for the toast or text that
 * a network reply produces. It then reads state back from shared preferences or straight from the
 * server's HTTP API. Screens are opened from the Intent the previous activity started, so each
 * test walks the same navigation a user would. The static field opened carries the last such
 * Intent between helpers, and SMS codes and user ids are read from the server object at run time.
 */
package com.elmevex.czh.zhihesdcmly;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.activity.HomeActivity;
import com.elmevex.czh.zhihesdcmly.activity.LoginActivity;
import com.elmevex.czh.zhihesdcmly.activity.RegistActivity;
import com.elmevex.czh.zhihesdcmly.activity.ShezhiActivity;
import com.elmevex.czh.zhihesdcmly.activity.WjmmActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.AnquanzxActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.DlmmxgActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.FankuizxActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.GerenzlActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.GuanyuActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.TonzitsActivity;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.elmevex.czh.zhihesdcmly.view.CameraActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J04-J09 and J43: register, log in, passwords, settings, profile, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTest {
    /**
     * A number used both for a fresh registration and as an unregistered number in the refusal
     * tests.
     */
    static final String NEW = "13900000009";
    /**
     * Set by open; logInShowsUserOnPersonalTab and editProfileAndSeeItAfterReopening read it to
     * deliver a result to the screen it targeted, or to restart that screen.
     */
    static Intent opened;

    static HomeActivity home() {
        // Every test enters the home screen with the extra QDJM set to "1".
        return start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("QDJM", "1"));
    }

    /** The home screen on its personal tab. */
    static HomeActivity grTab() {
        HomeActivity home = home();
        home.findViewById(R.id.ll_home_gr).performClick();
        // The personal tab fills tv_gr_nc asynchronously, so callers get the home screen only
        // after that text is non-empty, whether logged in or not.
        waitFor(() -> home.findViewById(R.id.tv_gr_nc) != null && ((TextView) home.findViewById(R.id.tv_gr_nc)).length() > 0);
        return home;
    }

    /** Taps a view and starts the screen it opened (the Intent is kept in opened). */
    static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        from.findViewById(id).performClick();
        // getNextStartedActivity consumes the Intent, so it is stored here before any further use.
        opened = nextStarted(from);
        assertEquals(cls.getName(), opened.getComponent().getClassName());
        return start(cls, opened);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps a view and waits for the next toast; returns its text. */
    static String toastAfter(Activity a, int id) {
        // Counting toasts, rather than reading the latest one, avoids matching a toast that was
        // already showing before the tap.
        int before = ShadowToast.shownToastCount();
        a.findViewById(id).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Asks the server directly (state read-back). */
    static byte[] fetch(String url, String... kv) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // With key/value pairs, the request sends them as a form-encoded body, which makes
        // HttpURLConnection use POST; with none it is a plain GET. kv must hold an even number of
        // entries.
        if (kv.length > 0) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                // Only values are URL-encoded and keys go out as given; e.g. ("uid", "7") gives
                // uid=7.
                b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(b.toString().getBytes("UTF-8"));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the stream until it ends, returning the whole response body.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    static JSONObject api(String name, String... kv) throws Exception {
        // The reply body is parsed as one UTF-8 JSON object; callers then read fields such as code
        // or data.
        return new JSONObject(new String(fetch(HttpUrl.SHOURL + "api/" + name, kv), "UTF-8"));
    }

    String prefsUid() {
        // Reads the same prefs file and key that AppTest.login writes; null means no one is logged
        // in.
        return context().getSharedPreferences("uid", Context.MODE_PRIVATE).getString("uid", null);
    }

    LoginActivity loginScreen(HomeActivity home) {
        return open(home, R.id.ll_gr_tou, LoginActivity.class);
    }

    private void logIn(LoginActivity login, String mobile, String password) {
        type(login, R.id.et_login_shoji, mobile);
        type(login, R.id.et_login_mima, password);
        login.findViewById(R.id.bt_login_dl).performClick();
        // A finished login screen is taken as a successful login.
        waitFor(login::isFinishing);
    }

    // J04
    @Test
    public void registerWithSmsCodeThenLogIn() {
        LoginActivity login = loginScreen(grTab());
        RegistActivity reg = open(login, R.id.tv_login_zc, RegistActivity.class);
        type(reg, R.id.et_reg_shoji, NEW);
        // toastAfter waits for the server's reply, so the code has been issued before lastSmsCode
        // reads it.
        assertEquals("验证码发送成功", toastAfter(reg, R.id.tv_reg_hqyzm));
        type(reg, R.id.et_reg_yzm, server.lastSmsCode(NEW));
        type(reg, R.id.et_reg_mima, "abc123");
        assertEquals("注册成功", toastAfter(reg, R.id.bt_reg_zhuce));
        assertTrue(reg.isFinishing());
        // The login screen opened before registering is still alive; only RegistActivity finished.
        logIn(login, NEW, "abc123");
        assertEquals(server.userId(NEW), prefsUid());
    }

    @Test
    public void registerChecksInputAndServerCodes() {
        // Started directly from an empty Intent, skipping the navigation.
        RegistActivity reg = start(RegistActivity.class, new Intent());
        assertEquals("手机号不能为空", toastAfter(reg, R.id.tv_reg_hqyzm));
        type(reg, R.id.et_reg_shoji, NEW);
        type(reg, R.id.et_reg_mima, "abc12");
        type(reg, R.id.et_reg_yzm, "123456");
        assertEquals("密码需要6位以上", toastAfter(reg, R.id.bt_reg_zhuce));
        type(reg, R.id.et_reg_mima, "abc123");
        type(reg, R.id.et_reg_yzm, "1234");
        assertEquals("验证码没有输入完整", toastAfter(reg, R.id.bt_reg_zhuce));
        type(reg, R.id.et_reg_yzm, "123456");
        // No code has been requested for this number yet, so this checks a different refusal from
        // a wrong code.
        assertEquals("该电话号码没有发送验证码，请查证", toastAfter(reg, R.id.bt_reg_zhuce));
        // Requests a code, then types a value that is sure to differ from it: if the issued code
        // is 123456, then 654321 is typed.
        toastAfter(reg, R.id.tv_reg_hqyzm);
        type(reg, R.id.et_reg_yzm, server.lastSmsCode(NEW).equals("123456") ? "654321" : "123456");
        assertEquals("注册失败验证码错误", toastAfter(reg, R.id.bt_reg_zhuce));
        // A number that the login tests use as an existing user.
        type(reg, R.id.et_reg_shoji, "13800000001");
        assertEquals("用户名已存在", toastAfter(reg, R.id.bt_reg_zhuce));
        assertFalse(reg.isFinishing());
        // None of the attempts may have created the account.
        assertNull(server.userId(NEW));
    }

    // J05
    @Test
    public void logInShowsUserOnPersonalTab() {
        HomeActivity home = grTab();
        assertShows(home, "登录/注册");
        LoginActivity login = loginScreen(home);
        // The Intent home used to start the login screen, kept so the login result can be handed
        // back to it.
        Intent asked = opened;
        logIn(login, "13800000001", "123456");
        assertEquals(server.userId("13800000001"), prefsUid());
        // The test hands the finished login's result code to home itself, then waits for the tab
        // to show the user.
        shadowOf(home).receiveResult(asked, shadowOf(login).getResultCode(), null);
        waitForText(home, "西湖游客");
    }

    @Test
    public void logInRefusalsAndLoginPrompt() {
        HomeActivity home = grTab();
        // Tapping tv_gr_dd while logged out shows a dialog whose positive button starts the login
        // screen.
        home.findViewById(R.id.tv_gr_dd).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = start(LoginActivity.class, nextStarted(home));
        assertEquals("手机号不能为空", toastAfter(login, R.id.bt_login_dl));
        type(login, R.id.et_login_shoji, "13800000001");
        assertEquals("密码不能为空", toastAfter(login, R.id.bt_login_dl));
        type(login, R.id.et_login_mima, "654321");
        // Checks a wrong password for an existing number first, then an unknown number with that
        // same password.
        assertEquals("密码错误", toastAfter(login, R.id.bt_login_dl));
        type(login, R.id.et_login_shoji, NEW);
        assertEquals("该手机号未注册", toastAfter(login, R.id.bt_login_dl));
        assertFalse(login.isFinishing());
        // None of the refused attempts stored a uid.
        assertNull(prefsUid());
    }

    // J06
    @Test
    public void forgottenPasswordReset() throws Exception {
        LoginActivity login = loginScreen(grTab());
        WjmmActivity wjmm = open(login, R.id.tv_login_wjmm, WjmmActivity.class);
        type(wjmm, R.id.et_wjmm_shoji, "13800000002");
        assertEquals("验证码发送成功", toastAfter(wjmm, R.id.tv_wjmm_hqyzm));
        type(wjmm, R.id.et_wjmm_yzm, server.lastSmsCode("13800000002"));
        type(wjmm, R.id.et_wjmm_mima, "xinmima1");
        type(wjmm, R.id.et_wjmm_mima2, "xinmima2");
        // A valid code is already typed, so this refusal comes only from the two password fields
        // differing.
        assertEquals("两次输入的密码不一致", toastAfter(wjmm, R.id.bt_wjmm_ljzh));
        type(wjmm, R.id.et_wjmm_mima2, "xinmima1");
        assertEquals("修改密码成功", toastAfter(wjmm, R.id.bt_wjmm_ljzh));
        assertTrue(wjmm.isFinishing());
        // The new password is used on the login screen that is still open.
        logIn(login, "13800000002", "xinmima1");
        assertEquals(server.userId("13800000002"), prefsUid());
    }

    /** A tap on a view bound by xUtils @Event, which drops a tap within 300 ms of the one before. */
    private static String eventToastAfter(Activity a, int id) throws InterruptedException {
        // Sleeps just past the 300 ms window so that this tap is not dropped.
        Thread.sleep(310);
        return toastAfter(a, id);
    }

    // J07
    @Test
    public void changePasswordFromSecurityCentre() throws Exception {
        // Logs in through prefs rather than through the login screen.
        login("13800000001");
        ShezhiActivity sz = open(grTab(), R.id.tv_gr_sz, ShezhiActivity.class);
        AnquanzxActivity aq = open(sz, R.id.ll_shezhi_aqzx, AnquanzxActivity.class);
        DlmmxgActivity xg = open(aq, R.id.ll_aqzx_dlmmxg, DlmmxgActivity.class);
        assertEquals("验证码发送成功", eventToastAfter(xg, R.id.tv_dlmmxg_hqyzm));
        type(xg, R.id.et_dlmmxg_mima, "newpass1");
        type(xg, R.id.et_dlmmxg_zcsrmm, "newpass1");
        // Again a code chosen so that it differs from the issued one.
        type(xg, R.id.et_dlmmxg_yzm, "000000".equals(server.lastSmsCode("13800000001")) ? "111111" : "000000");
        assertEquals("验证码错误", eventToastAfter(xg, R.id.bt_dlmmxg_ljxg));
        type(xg, R.id.et_dlmmxg_yzm, server.lastSmsCode("13800000001"));
        assertEquals("修改密码成功", eventToastAfter(xg, R.id.bt_dlmmxg_ljxg));
        assertTrue(xg.isFinishing());
        // Checked against the server directly: denglu with the new password must answer code "1".
        assertEquals("1", api("denglu", "mobile", "13800000001", "password", "newpass1").getString("code"));
    }

    // J08
    @Test
    public void settingsEntriesAndLogOut() {
        login("13800000001");
        HomeActivity home = grTab();
        ShezhiActivity sz = open(home, R.id.tv_gr_sz, ShezhiActivity.class);
        TonzitsActivity tz = open(sz, R.id.ll_shezhi_tzts, TonzitsActivity.class);
        ((Switch) tz.findViewById(R.id.sw_tzts)).performClick();
        assertFalse(((Switch) open(sz, R.id.ll_shezhi_tzts, TonzitsActivity.class).findViewById(R.id.sw_tzts)).isChecked());
        assertShows(open(sz, R.id.ll_shezhi_gysl, GuanyuActivity.class), "当前版本 1.0.0");
        sz.findViewById(R.id.ll_shezhi_qchc).performClick();
        // The text is looked up among the texts under the latest toast's view.
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("清除缓存"));
        sz.findViewById(R.id.bt_shezhi_tcdl).performClick();
        assertTrue(sz.isFinishing());
        assertNull(prefsUid());
        // Switching to another tab and back makes the personal tab show the logged-out label.
        home.findViewById(R.id.ll_home_sy).performClick();
        home.findViewById(R.id.ll_home_gr).performClick();
        waitForText(home, "登录/注册");
    }

    @Test
    public void switchAccountAndLoginOnlyScreens() {
        ShezhiActivity out = start(ShezhiActivity.class, new Intent());
        out.findViewById(R.id.ll_shezhi_grzl).performClick();
        // While logged out, the profile entry starts no activity and only shows a dialog.
        assertNull(nextStarted(out));
        assertEquals("请登录", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        login("13800000001");
        ShezhiActivity sz = start(ShezhiActivity.class, new Intent());
        // Switching account clears the stored uid and starts the login screen.
        sz.findViewById(R.id.bt_shezhi_qhzh).performClick();
        assertNull(prefsUid());
        LoginActivity login = start(LoginActivity.class, nextStarted(sz));
        logIn(login, "13800000002", "123456");
        assertEquals(server.userId("13800000002"), prefsUid());
    }

    // J09
    @Test
    public void editProfileAndSeeItAfterReopening() throws Exception {
        // uid is used later to ask the server for the saved avatar.
        String uid = login("13800000002");
        ShezhiActivity sz = open(grTab(), R.id.tv_gr_sz, ShezhiActivity.class);
        GerenzlActivity gr = open(sz, R.id.ll_shezhi_grzl, GerenzlActivity.class);
        waitForText(gr, "杭州行者");
        edit(gr, R.id.ll_grzl_nc, "湖畔骑手");
        edit(gr, R.id.ll_grzl_qm, "一路向南");
        gr.findViewById(R.id.ll_grzl_xb).performClick();
        Dialog xb = ShadowDialog.getLatestDialog();
        xb.findViewById(R.id.ll_xb_nan).performClick();
        xb.findViewById(R.id.tv_xzxb_qr).performClick();
        waitFor(() -> !xb.isShowing());
        gr.findViewById(R.id.ll_grzl_sr).performClick();
        DatePickerDialog sr = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 is May, which appears as 1995-05-20.
        sr.updateDate(1995, 4, 20);
        sr.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(gr, "1995-05-20");

        // Permissions are granted before the avatar dialog is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        gr.findViewById(R.id.ll_grzl_tx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_xzxc_pz).performClick();
        Intent toCamera = nextStarted(gr);
        // GerenzlActivity marks the camera launch with the extra lbxb set to "1".
        assertEquals("1", toCamera.getStringExtra("lbxb"));
        CameraActivity camera = start(CameraActivity.class, toCamera);
        File photo = new File(context().getCacheDir(), "photo.jpg");
        // A few bytes whose exact content is later compared with what the server serves.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        // Answering CameraActivity's pending request with the file's URI makes it finish with
        // result code 101.
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(101, shadowOf(camera).getResultCode());
        int before = ShadowToast.shownToastCount();
        // The camera's result is passed on to the profile screen, which uploads it and shows a
        // toast.
        shadowOf(gr).receiveResult(toCamera, 101, shadowOf(camera).getResultIntent());
        waitFor(() -> ShadowToast.shownToastCount() > before);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // opened still holds the Intent for this profile screen, so a second instance loads the
        // profile afresh.
        GerenzlActivity again = start(GerenzlActivity.class, opened);
        waitForText(again, "湖畔骑手");
        assertShows(again, "一路向南");
        assertShows(again, "1995-05-20");
        // The gender icon is checked by the resource it was created from.
        assertEquals(R.mipmap.icon_xb_n, shadowOf(((ImageView) again.findViewById(R.id.img_grzl_xb)).getDrawable()).getCreatedFromResId());
        String avatar = api("huoquyonhuzhiliao", "uid", uid).getJSONObject("data").getString("avatar");
        // The avatar URL in the profile must serve exactly the uploaded bytes.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), fetch(avatar));
    }

    @Test
    public void avatarFromAlbum() throws Exception {
        String uid = login("13800000001");
        GerenzlActivity gr = start(GerenzlActivity.class, new Intent());
        waitForText(gr, "西湖游客");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gr.findViewById(R.id.ll_grzl_tx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_xzxc_cxczxz).performClick();
        Intent pick = nextStarted(gr);
        // The album option must ask for a pick rather than start the camera.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 7, (byte) 0xFF, (byte) 0xD9};
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "album.jpg");
        // Inserts the image into the media store so its content URI can be returned as the picked
        // item.
        Uri picked = context().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (OutputStream out = context().getContentResolver().openOutputStream(picked)) {
            out.write(photo);
        }
        int before = ShadowToast.shownToastCount();
        shadowOf(gr).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> ShadowToast.shownToastCount() > before);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        String avatar = api("huoquyonhuzhiliao", "uid", uid).getJSONObject("data").getString("avatar");
        assertArrayEquals(photo, fetch(avatar));
    }

    /** Nickname or signature: the input dialog, then the reloaded profile. */
    private void edit(GerenzlActivity gr, int row, String value) {
        // Opens the input dialog for the given row, sets the value, confirms, and waits until the
        // profile shows the new value.
        gr.findViewById(row).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_dialog_shuru)).setText(value);
        d.findViewById(R.id.bt_dialog_quding).performClick();
        waitForText(gr, value);
    }

    @Test
    public void emptyNicknameIsRefused() {
        login("13800000002");
        GerenzlActivity gr = start(GerenzlActivity.class, new Intent());
        waitForText(gr, "杭州行者");
        gr.findViewById(R.id.ll_grzl_nc).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Confirms without typing anything into the dialog.
        assertEquals("修改失败，请稍后再试", toastIn(d));
        // After the refusal the dialog stays open and the old nickname is still shown.
        assertTrue(d.isShowing());
        assertShows(gr, "杭州行者");
    }

    private static String toastIn(Dialog d) {
        int before = ShadowToast.shownToastCount();
        d.findViewById(R.id.bt_dialog_quding).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    // J43
    @Test
    public void feedbackIsSent() {
        FankuizxActivity fk = open(grTab(), R.id.tv_gr_fk, FankuizxActivity.class);
        // Submitting before any text is typed must be refused.
        assertEquals("请填写过后再提交哦", toastAfter(fk, R.id.tv_fktj));
        type(fk, R.id.et_fk_nr, "希望增加骑行路线");
        assertEquals("感谢您的反馈", toastAfter(fk, R.id.tv_fktj));
    }
}
