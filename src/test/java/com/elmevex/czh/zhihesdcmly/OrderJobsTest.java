/*
 * Robolectric tests drive the ticket order form, the order lists, the coupon and points screens
 * against the test server, then check what those screens show. Tests that need a user call login
 * first, and the last test deliberately skips it so the screens refuse. order posts ticket orders
 * straight to the order endpoint to fill the lists. meTab reaches entries through the home
 * screen's me tab. later and waitFor poll until a condition holds. qrShownAfter decodes the QR
 * bitmap of a dialog with ZXing, so codes from two screens can be compared.
 */
package com.elmevex.czh.zhihesdcmly;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.activity.HomeActivity;
import com.elmevex.czh.zhihesdcmly.activity.JindianJieShaoXXActivity;
import com.elmevex.czh.zhihesdcmly.activity.dindan.DindanActivity;
import com.elmevex.czh.zhihesdcmly.activity.dindan.FukuanActivity;
import com.elmevex.czh.zhihesdcmly.activity.dindan.YouhuijunActivity;
import com.elmevex.czh.zhihesdcmly.activity.dindan.grdd.DingdandanActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.DindangActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.JifenmxActivity;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: buy a ticket, my orders and a ticket's QR code, my coupons, my points. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderJobsTest extends AppTest {

    /** Taps an entry of the me tab and returns the Intent it starts. */
    private Intent meTab(int entry) {
        // Home starts with QDJM "1" before the me tab button is tapped.
        HomeActivity home = start(HomeActivity.class, new Intent().putExtra("QDJM", "1"));
        home.findViewById(R.id.ll_home_gr).performClick();
        // Waits until the points value on the me tab has text. The second branch covers a run with
        // no uid stored in the "uid" preferences, where that value never loads and waiting for it
        // would not end.
        waitFor(() -> home.findViewById(R.id.tv_gr_jfsz) != null && (((TextView) home.findViewById(R.id.tv_gr_jfsz)).getText().length() > 0
                || context().getSharedPreferences("uid", 0).getString("uid", null) == null));
        home.findViewById(entry).performClick();
        // The Intent is returned unstarted, so each test can check its target class and extras
        // before starting it.
        return nextStarted(home);
    }

    /** Runs the main looper with its delayed posts (the order lists load 500 ms after a refresh). */
    private static void later(java.util.function.BooleanSupplier cond) {
        // Each poll advances the main looper by 600 ms, longer than the 500 ms delay the lists use
        // after a refresh. One round therefore lets a pending delayed load run before cond is
        // checked.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return cond.getAsBoolean();
        });
    }

    private static Intent started(Activity a) {
        // A one-element array lets the polling lambda hand the Intent out, since a lambda cannot
        // assign a local. Unlike a single nextStarted call, which the guest test shows can return
        // null, this keeps polling until an Intent appears.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(a)) != null);
        return next[0];
    }

    private static TextView text(View root, int id) {
        return root.findViewById(id);
    }

    private static void toast(String text) {
        // The comparison is written as text.equals(...), so a null latest toast counts as "not
        // yet" instead of throwing.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A ticket order placed the way DindanActivity sends it, for the order lists. */
    private void order(String uid, String tid) throws Exception {
        // Orders one ticket ("num" 1) of ticket type tid for the user.
        FormBody form = new FormBody.Builder().add("uid", uid).add("tid", tid).add("num", "1").build();
        // The call runs synchronously and its status is not checked. close() releases the
        // response.
        new OkHttpClient().newCall(new Request.Builder().url(HttpUrl.HUOQUDINGDANG).post(form).build()).execute().close();
    }

    /** The calendar cell of a day: the month titled "yyyy-M", the cell showing the day number. */
    private static View dayCell(DindanActivity d, Calendar day) {
        // Only laid-out month and day cells are searched. null means the day is not on screen yet,
        // and buyTicket waits until it is.
        RecyclerView months = d.findViewById(R.id.recycler_calendar);
        // Calendar.MONTH is zero-based, hence +1, and it is not padded. For example, 7 May 2024
        // gives the title "2024-5".
        String title = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1);
        for (int i = 0; i < months.getChildCount(); i++) {
            View month = months.getChildAt(i);
            if (text(month, R.id.month_title).getText().toString().equals(title)) {
                RecyclerView cells = month.findViewById(R.id.month_recycler);
                for (int j = 0; j < cells.getChildCount(); j++) {
                    // Day text is compared as a plain number, so the 7th matches "7".
                    if (text(cells.getChildAt(j), R.id.day).getText().toString().equals("" + day.get(Calendar.DAY_OF_MONTH))) {
                        return cells.getChildAt(j);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Opens the order form directly with a price (jdyhj) of 23, without going through a spot
     * screen.
     */
    private DindanActivity orderForm() {
        return start(DindanActivity.class, new Intent().putExtra("jdid", "2").putExtra("jdmc", "灵隐寺 学生票")
                .putExtra("jdms", "凭学生证入园").putExtra("jdyhj", "23").putExtra("jdyj", "25").putExtra("ddid", "202"));
    }

    @Test
    public void buyTicket() {
        login("13800000001");
        // the price calendar's reply comes later than the screen's one-second redraw
        server.delay("jiagerili", 1500);
        JindianJieShaoXXActivity spot = start(JindianJieShaoXXActivity.class, new Intent().putExtra("sid", "2"));
        waitFor(() -> spot.findViewById(R.id.tv_ckjglist).getVisibility() == View.VISIBLE);
        spot.findViewById(R.id.tv_ckjglist).performClick();
        // The price list opens as an AlertDialog. Item 1, the second entry, is the student ticket
        // the form is then started for.
        ListView all = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        all.performItemClick(all.getAdapter().getView(1, null, all), 1, 0);
        // The form is started from the very Intent the spot screen produced, so its extras are the
        // ones the app sends.
        DindanActivity d = start(DindanActivity.class, nextStarted(spot));
        assertShows(d, "灵隐寺 学生票");

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // the day's price and stock come from the price calendar
        waitFor(() -> dayCell(d, tomorrow) != null && text(dayCell(d, tomorrow), R.id.subday).getText().toString().equals("￥23"));
        assertEquals("剩100", text(dayCell(d, tomorrow), R.id.subday1).getText().toString());
        dayCell(d, tomorrow).performClick();
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime());
        // The picked day is shown as yyyy-MM-dd. The Locale.US formatter keeps its digits ASCII
        // whatever the test machine's locale is.
        assertEquals("游玩时间：" + date, text(d.getWindow().getDecorView(), R.id.tv_dd_ywsj).getText().toString());
        d.findViewById(R.id.img_dindan_jia).performClick();
        // One tap on the plus sign makes two tickets, so the total is 2 × ￥23 = 46.0.
        assertEquals("46.0", text(d.getWindow().getDecorView(), R.id.tv_dindan_xszj).getText().toString());
        d.findViewById(R.id.tv_dindan_tjdd).performClick();

        // started waits for the Intent the submit button starts, because submission answers
        // asynchronously.
        FukuanActivity pay = start(FukuanActivity.class, started(d));
        assertEquals("46.0", text(pay.getWindow().getDecorView(), R.id.tv_fk_zonjia).getText().toString());
        assertShows(pay, "灵隐寺 学生票");
        // the order waits for payment with the picked day and the amount shown
        DingdandanActivity unpaid = start(DingdandanActivity.class, new Intent().putExtra("lb", "1"));
        waitForText(unpaid, "游玩时间：" + date);
        assertShows(unpaid, "合计46");
    }

    @Test
    public void ticketCountTimesAFractionalPrice() {
        // Priced at 19.9, where a binary double cannot hold the value exactly.
        DindanActivity d = start(DindanActivity.class, new Intent().putExtra("jdid", "2").putExtra("jdmc", "灵隐寺 学生票")
                .putExtra("jdms", "凭学生证入园").putExtra("jdyhj", "19.9").putExtra("jdyj", "25").putExtra("ddid", "202"));
        d.findViewById(R.id.img_dindan_jia).performClick();
        d.findViewById(R.id.img_dindan_jia).performClick();
        // Two taps give three tickets. A plain double product 3 * 19.9 prints as
        // 59.699999999999996, so the expected "59.7" checks the total is rounded for display.
        assertEquals("59.7", text(d.getWindow().getDecorView(), R.id.tv_dindan_xszj).getText().toString());
    }

    @Test
    public void myOrdersByStatusAndTicketQrCode() throws Exception {
        String uid = login("13800000001");
        // Order 201 stays unpaid. Only 202, the user's last order, is marked paid.
        order(uid, "201");
        order(uid, "202");
        assertTrue(server.markOrderPaid(server.lastOrderId(uid)));
        Intent i = meTab(R.id.tv_gr_dd);
        assertEquals(DindangActivity.class.getName(), i.getComponent().getClassName());
        DindangActivity d = start(DindangActivity.class, i);
        ViewPager pager = d.findViewById(R.id.vp_dindan_fragemnt);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        // Page 0 must show the unpaid 201 with its pay button and must not show the paid 202.
        later(() -> texts(pages.getItem(0).getView()).contains("灵隐寺    45"));
        assertTrue(texts(pages.getItem(0).getView()).contains("去付款"));
        assertFalse(texts(pages.getItem(0).getView()).contains("灵隐寺    23"));

        // Page 2 lists the paid ticket with a "去使用" action whose QR dialog is decoded.
        pager.setCurrentItem(2);
        later(() -> texts(pages.getItem(2).getView()).contains("灵隐寺    23"));
        View use = pages.getItem(2).getView().findViewById(R.id.tv_grdd_zxzt);
        assertEquals("去使用", ((TextView) use).getText().toString());
        String code = qrShownAfter(use);
        // The ticket code text comes from the server data. The prefix alone is checked, and the
        // full code is then compared on the other screen.
        assertTrue(code, code.startsWith("ZHT-ZH"));
        // the same ticket from the 待使用 entry of the me tab
        DingdandanActivity toUse = start(DingdandanActivity.class, new Intent().putExtra("lb", "2"));
        ListView list = toUse.findViewById(R.id.list_dindan);
        // Exactly one ticket is ready to use, the paid 202.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(code, qrShownAfter(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_grdd_zxzt)));
    }

    /** Taps the view and reads the QR code of the dialog it opens. */
    private static String qrShownAfter(View tap) throws Exception {
        // The previous dialog is remembered so the wait can tell the newly opened one apart from
        // it, even when both show a QR code.
        Dialog before = ShadowDialog.getLatestDialog();
        tap.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.img_xsewm) != null);
        Bitmap qr = ((BitmapDrawable) ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.img_xsewm)).getDrawable()).getBitmap();
        // getPixels returns ARGB ints row by row. RGBLuminanceSource reads that same layout.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns the luminance into black and white for the reader. decode throws
        // if no QR code is found, so a blank image fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
    }

    @Test
    public void orderListsLoadTenAtATime() throws Exception {
        String uid = login("13800000002");
        // Eleven orders are one more than a page of ten, so a second page is needed.
        for (int k = 0; k < 11; k++) {
            order(uid, "101");
        }
        DindangActivity d = start(DindangActivity.class, new Intent());
        RecyclerView list = ((FragmentPagerAdapter) ((ViewPager) d.findViewById(R.id.vp_dindan_fragemnt)).getAdapter())
                .getItem(0).getView().findViewById(R.id.recyclerview_dd);
        // the list wraps the rows between a refresh header and a load-more footer
        later(() -> list.getAdapter().getItemCount() == 12);
        list.smoothScrollToPosition(11);
        // Scrolling to the footer loads the eleventh order, giving 11 + 2 = 13 items.
        later(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void myCoupons() {
        login("13800000001");
        Intent i = meTab(R.id.tv_gr_yhj);
        assertEquals(YouhuijunActivity.class.getName(), i.getComponent().getClassName());
        YouhuijunActivity a = start(YouhuijunActivity.class, i);
        ListView list = a.findViewById(R.id.list_yhj);
        // The test user has three coupons, one of each value type.
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The "" makes the first + a String concatenation, so the three row text lists are joined
        // through their toString.
        String all = texts(list.getAdapter().getView(0, null, list)) + "" + texts(list.getAdapter().getView(1, null, list))
                + texts(list.getAdapter().getView(2, null, list));
        // value by type: amount, discount, full-reduction
        assertTrue(all, all.contains("￥10") && all.contains("9折") && all.contains("30\n满减"));
        assertTrue(all, all.contains("灵隐寺") && all.contains("未使用") && all.contains("2024.01.01-2030.12.31"));
        // The second coupon belongs to spot "2", whose detail screen it must open.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent spot = nextStarted(a);
        assertEquals(JindianJieShaoXXActivity.class.getName(), spot.getComponent().getClassName());
        assertEquals("2", spot.getStringExtra("sid"));
    }

    @Test
    public void myPoints() {
        login("13800000001");
        Intent i = meTab(R.id.tv_gr_jf);
        // The me tab hands the balance to the points screen as the "sz" extra, and the screen
        // shows it unchanged.
        assertEquals("70", i.getStringExtra("sz"));
        JifenmxActivity a = start(JifenmxActivity.class, i);
        assertEquals("70", text(a.getWindow().getDecorView(), R.id.tv_jf_ye).getText().toString());
        ListView list = a.findViewById(R.id.list_jf);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // newest first: time, what for, points
        assertTrue(texts(list.getAdapter().getView(0, null, list)).containsAll(java.util.Arrays.asList("2024-04-10 15:00", "兑换优惠券", "-50")));
        assertTrue(texts(list.getAdapter().getView(2, null, list)).containsAll(java.util.Arrays.asList("注册奖励", "+100")));
    }

    @Test
    public void orderScreensCheckHarmlessMistakes() {
        // not logged in: the order is refused, the lists tell why
        DindanActivity d = orderForm();
        // Tapping minus at one ticket is refused with a toast and the count stays at 1.
        d.findViewById(R.id.img_dindan_jian).performClick();
        assertEquals("不能小于一张", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(d.getWindow().getDecorView(), R.id.tv_dindan_fs).getText().toString());
        d.findViewById(R.id.tv_dindan_tjdd).performClick();
        toast("创建订单失败");
        // A refused order starts no payment screen.
        assertNull(nextStarted(d));
        start(DingdandanActivity.class, new Intent().putExtra("lb", "2"));
        toast("请先登录");
        // Both list screens give the same toast. Resetting makes the second wait see a toast from
        // the points screen, not the one just matched.
        ShadowToast.reset();
        start(JifenmxActivity.class, new Intent().putExtra("sz", "0"));
        toast("请先登录");
    }
}
