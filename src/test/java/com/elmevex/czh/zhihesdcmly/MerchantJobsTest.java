/*
 * Robolectric tests that walk the merchant sign-up from a spot's detail screen through region
 * pickers and photo capture, then check what the server stored. Other tests cover the merchant
 * centre's ticket scan, including the permission refusal path. Screens are never launched by the
 * framework: each test takes the Intent the previous screen recorded, starts that class itself,
 * and returns results with receiveResult using the same Intent. Network replies come through the
 * shared OkGo client, so tests poll its dispatcher or the latest toast instead of idling. The
 * server fixture from AppTest seeds users and spots, and marks orders paid.
 */
package com.elmevex.czh.zhihesdcmly;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.activity.HomeActivity;
import com.elmevex.czh.zhihesdcmly.activity.JindianJieShaoXXActivity;
import com.elmevex.czh.zhihesdcmly.activity.shangjiaactivity.ShangjiagrActivity;
import com.elmevex.czh.zhihesdcmly.activity.shangjiaactivity.ShangjiazcActivity;
import com.elmevex.czh.zhihesdcmly.activity.shangjiaactivity.ShanhezhonActiviy;
import com.elmevex.czh.zhihesdcmly.activity.shangjiaactivity.XzssqActivity;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.elmevex.czh.zhihesdcmly.view.CameraActivity;
import com.lzy.okgo.OkGo;
import com.yanzhenjie.permission.PermissionActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 14: becoming a merchant / claiming a spot, and the merchant centre with its ticket check. */
@RunWith(RobolectricTestRunner.class)
public class MerchantJobsTest extends AppTest {

    /**
     * The six document image views on the form, each filled once by takePhoto in this order.
     */
    private static final int[] PHOTOS = {R.id.img_sjzc_yyzz, R.id.img_sjzc_swdjzz, R.id.img_sjzx_yhkhxkzz,
            R.id.img_sjzc_frsfzzzm, R.id.img_sjzc_frsfzzfm, R.id.img_sjzc_sjlogo};

    /** The merchant form as the spot detail's "认领景点" opens it. */
    private ShangjiazcActivity claimForm(String sid, String spotname) {
        JindianJieShaoXXActivity spot = start(JindianJieShaoXXActivity.class,
                new Intent(context(), JindianJieShaoXXActivity.class).putExtra("sid", sid));
        // The claim button is tapped only after the title shows the spot name, so the detail data
        // has arrived from the server first.
        waitFor(() -> spotname.equals(((TextView) spot.findViewById(R.id.tv_bt)).getText().toString()));
        spot.findViewById(R.id.tv_jdjs_rl).performClick();
        Intent next = nextStarted(spot);
        assertEquals(ShangjiazcActivity.class.getName(), next.getComponent().getClassName());
        ShangjiazcActivity zc = start(ShangjiazcActivity.class, next);
        assertShows(zc, spotname);
        return zc;
    }

    /** Taps the view and returns the Intent it started for a result. */
    private static Intent tapForResult(Activity a, int id) {
        a.findViewById(id).performClick();
        // The returned Intent is kept because receiveResult must be given the exact Intent that
        // was started for the result to reach the caller.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void handBack(Activity to, Intent sent, Activity done) {
        // A screen that has not called finish has no final result, so handing it back would
        // deliver a default result code.
        assertTrue(done.isFinishing());
        shadowOf(to).receiveResult(sent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Picks a province, city or district through XzssqActivity. */
    private static void pickRegion(ShangjiazcActivity zc, int entry, String name) {
        Intent sent = tapForResult(zc, entry);
        XzssqActivity xz = start(XzssqActivity.class, sent);
        ListView list = xz.findViewById(R.id.list_xzssq);
        // The region list is filled asynchronously; clicking before any rows exist would match
        // nothing and the finishing check in handBack would fail.
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Every row equal to name is clicked; if none match nothing is clicked and handBack fails
        // because the picker never finished.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
            }
        }
        handBack(zc, sent, xz);
    }

    /** Takes one document photo through CameraActivity (the album, as there is no camera app here). */
    private void takePhoto(ShangjiazcActivity zc, int photo) throws Exception {
        // A real temporary file is written so the file Uri given back to CameraActivity points at
        // a file that exists with some bytes in it.
        File jpg = File.createTempFile("doc", ".jpg");
        Files.write(jpg.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        Intent sent = tapForResult(zc, photo);
        CameraActivity cam = start(CameraActivity.class, sent);
        // CameraActivity starts its own album request; the test answers it with RESULT_OK and the
        // file Uri before handing CameraActivity's result back to the form.
        Intent album = shadowOf(cam).getNextStartedActivityForResult().intent;
        shadowOf(cam).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        handBack(zc, sent, cam);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void fillForm(ShangjiazcActivity zc) throws Exception {
        // Storage, audio and camera permissions are granted first so the photo steps run without a
        // permission screen in between.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        type(zc, R.id.et_sjzc_sjmc, "杭州西湖文旅有限公司");
        type(zc, R.id.et_sjzc_gsjyfw, "景区票务");
        // Order matters: the city entry refuses to open until a province is picked, and the
        // district entry depends on the city in the same way.
        pickRegion(zc, R.id.ll_sjzc_xzsen, "浙江省");
        pickRegion(zc, R.id.ll_sjzc_xzshi, "杭州市");
        pickRegion(zc, R.id.ll_sjzc_xzq, "西湖区");
        type(zc, R.id.et_sjzc_gsxqdz, "龙井路1号");
        type(zc, R.id.et_sjzc_yyzzh, "91330106MA0000001X");
        type(zc, R.id.et_sjzc_swdjzh, "330106000000001");
        type(zc, R.id.et_sjzx_yhkhqkz, "J3310000000001");
        type(zc, R.id.et_sjzc_frsfzh, "330106199001010011");
        for (int photo : PHOTOS) {
            takePhoto(zc, photo);
        }
        // Photo handling may leave requests running; submitting before they finish could race
        // their replies.
        idleNet();
    }

    /** Lets every request in flight finish and deliver its reply. */
    private static void idleNet() {
        // Only calls made through OkGo's client are counted; requests sent by post() below use a
        // separate OkHttpClient and are not tracked here.
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    private static void assertToast(String text) {
        // Only the newest toast is checked, so an earlier toast already replaced by another can
        // never satisfy the wait.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text));
    }

    /**
     * The varargs form alternating keys and values; an odd count fails, e.g. ("uid","5","tid")
     * reads kv[3] and throws ArrayIndexOutOfBoundsException.
     */
    private static String post(String url, String... kv) throws Exception {
        FormBody.Builder b = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            b.add(kv[i], kv[i + 1]);
        }
        // The try-with-resources closes the response after its body is read once as a string.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).post(b.build()).build()).execute()) {
            return r.body().string();
        }
    }

    @Test
    public void claimSpot() throws Exception {
        // login returns the user id, which is needed later to ask the server for the merchant
        // centre data.
        String uid = login("13800000001");
        ShangjiazcActivity zc = claimForm("1", "西湖风景名胜区");
        fillForm(zc);
        // The district name on the form shows that all three region picks reached it through their
        // handed-back results.
        assertShows(zc, "西湖区");
        zc.findViewById(R.id.tv_sjzc_qd).performClick();
        assertToast("提交成功");
        // A successful submit closes the form and opens ShanhezhonActiviy, checked through the
        // Intent it recorded.
        assertTrue(zc.isFinishing());
        Intent next = nextStarted(zc);
        assertEquals(ShanhezhonActiviy.class.getName(), next.getComponent().getClassName());
        assertShows(start(ShanhezhonActiviy.class, next), "正在审核中");
        // The merchant centre data is read directly from the server for this uid, proving that the
        // claimed spot name was stored and not only shown.
        JSONObject centre = new JSONObject(post(HttpUrl.SHANGJIAZHONXINSHUJU, "uid", uid)).getJSONObject("data");
        assertEquals("西湖风景名胜区", centre.getString("spotname"));
    }

    @Test
    public void formAsksForWhatIsMissing() {
        login("13800000001");
        ShangjiazcActivity zc = claimForm("1", "西湖风景名胜区");
        // With nothing filled in, the first check reports the missing company name.
        zc.findViewById(R.id.tv_sjzc_qd).performClick();
        assertToast("请填写公司名称");
        zc.findViewById(R.id.ll_sjzc_xzshi).performClick();
        // Tapping the city entry before any province gives a toast instead of opening the picker.
        assertToast("请先选择所在的省");
        // backing out of the picker keeps the form
        Intent sent = tapForResult(zc, R.id.ll_sjzc_xzsen);
        XzssqActivity xz = start(XzssqActivity.class, sent);
        xz.findViewById(R.id.tv_fanhui).performClick();
        // Backing out still finishes the picker, so the form gets a result with no province; the
        // later toast shows none was chosen.
        handBack(zc, sent, xz);
        type(zc, R.id.et_sjzc_sjmc, "杭州西湖文旅有限公司");
        type(zc, R.id.et_sjzc_gsjyfw, "景区票务");
        zc.findViewById(R.id.tv_sjzc_qd).performClick();
        // Name and scope are now filled, so validation moves on to the missing address and the
        // form stays open.
        assertToast("请选择公司地址");
        assertFalse(zc.isFinishing());
    }

    @Test
    public void claimOfATakenSpotIsRefused() throws Exception {
        login("13800000001");
        // Spot "2" already has a merchant in the server data, so a complete form is refused.
        ShangjiazcActivity zc = claimForm("2", "灵隐寺");
        fillForm(zc);
        zc.findViewById(R.id.tv_sjzc_qd).performClick();
        assertToast("该景点已有商家入驻");
        assertFalse(zc.isFinishing());
    }

    /** A paid 灵隐寺 ticket of user 1 and its code, as the customer's order shows it. */
    private String ticket() throws Exception {
        // The order is created for user 13800000001 with tid 201 and num 1, marked paid through
        // the server fixture, then its code is requested for that same order id.
        String uid = server.userId("13800000001");
        post(HttpUrl.HUOQUDINGDANG, "uid", uid, "tid", "201", "num", "1");
        assertTrue(server.markOrderPaid(server.lastOrderId(uid)));
        return new JSONObject(post(HttpUrl.SHENGCHENGERWEIMA, "oid", server.lastOrderId(uid), "uid", uid)).getString("data");
    }

    /** The merchant centre as the me tab's "商家中心" opens it. */
    private ShangjiagrActivity merchantCentre() {
        // The QDJM extra of "1" is passed to HomeActivity before the me tab is opened.
        HomeActivity home = start(HomeActivity.class, new Intent().putExtra("QDJM", "1"));
        home.findViewById(R.id.ll_home_gr).performClick();
        waitFor(() -> true);
        // Every Intent the home screen recorded on its own is drained, so the next nextStarted
        // call returns the merchant centre launched by the tap.
        while (nextStarted(home) != null) {
            // drop what the home screen started by itself
        }
        home.findViewById(R.id.tv_gr_sjzx).performClick();
        ShangjiagrActivity gr = start(ShangjiagrActivity.class, nextStarted(home));
        assertShows(gr, "商家中心");
        return gr;
    }

    /** Scans a code through the scanner stand-in (the code is typed in, then 确定). */
    private static void scan(ShangjiagrActivity gr, String code) {
        Intent sent = tapForResult(gr, R.id.ll_sjzx_sm);
        CaptureActivity cap = start(CaptureActivity.class, sent);
        // The capture screen is reached by position: the content's first child holds the code
        // field at index 0 and the confirm button at index 1; reordering those views breaks the
        // lookup.
        ViewGroup box = (ViewGroup) ((ViewGroup) cap.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) box.getChildAt(0)).setText(code);
        box.getChildAt(1).performClick();
        handBack(gr, sent, cap);
    }

    @Test
    public void merchantChecksTicket() throws Exception {
        String code = ticket();
        // The ticket is bought by the first user, then a different account logs in to check it at
        // the merchant centre.
        login("13800000003");
        ShangjiagrActivity gr = merchantCentre();
        // The scan starts only after the centre's tv_sjzx_xl field reads "1", so its data has
        // loaded.
        waitFor(() -> "1".equals(((TextView) gr.findViewById(R.id.tv_sjzx_xl)).getText().toString()));
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        scan(gr, code);
        assertToast("扫描成功");
        // The same code is scanned twice: the first check succeeds and the second must be refused
        // as already used.
        scan(gr, code);
        assertToast("该票已使用");
    }

    @Test
    public void scanRefusesUnknownCodeAndNeedsTheCamera() {
        login("13800000003");
        ShangjiagrActivity gr = merchantCentre();
        gr.findViewById(R.id.ll_sjzx_sm).performClick();
        // Without granted permissions the scan entry opens PermissionActivity, which is answered
        // directly with both permissions denied for request code 1.
        PermissionActivity ask = start(PermissionActivity.class, nextStarted(gr));
        ask.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The main looper is run forward 300 ms so the delayed reaction to the denial runs before
        // the settings Intent is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted(gr).getAction());
        assertToast("没有权限无法扫描呦");
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With permissions now granted, a code the server does not know goes through the same scan
        // path and is rejected.
        scan(gr, "ZHT-FAKE-0000");
        assertToast("无效的票码");
    }
}
