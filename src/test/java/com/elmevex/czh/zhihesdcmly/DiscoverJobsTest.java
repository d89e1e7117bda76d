/*
 * Robolectric tests that drive the discover tab, one travel note's detail, reporting a note,
 * another user's profile page with its follow button, and one history list row whose picture is
 * rebound while loading. Every screen is reached by starting HomeActivity, switching tab and
 * clicking, then starting by hand the activity from the Intent that nextStarted returns. The
 * helpers share one rule: homeTab drains the Intents the home screen started on its own, so the
 * next nextStarted call returns only the one the test's click produced. settle is the step that
 * lets network replies and delayed posts land before the test checks the screen.
 */
package com.elmevex.czh.zhihesdcmly;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.elmevex.czh.zhihesdcmly.activity.HomeActivity;
import com.elmevex.czh.zhihesdcmly.activity.LoginActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.YonhuActivity;
import com.elmevex.czh.zhihesdcmly.activity.youjiactavity.YonhuJbActivity;
import com.elmevex.czh.zhihesdcmly.activity.youjiactavity.YoujiliandongActivity;
import com.elmevex.czh.zhihesdcmly.adapter.yonhuadapter.YonhullAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.Yonhu_Getset;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: travel notes from the discover tab, reporting one, another user's page and following. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest extends AppTest {

    /** Opens the home screen on the given bottom tab. */
    static HomeActivity homeTab(int tab) {
        // The extra QDJM "1" is given on every start; settle lets the first tab's requests and
        // delayed posts finish before the tab switch, so late replies cannot land on the tab the
        // test switches to.
        HomeActivity home = start(HomeActivity.class, new Intent().putExtra("QDJM", "1"));
        settle();
        home.findViewById(tab).performClick();
        waitFor(() -> true);
        // The empty loop body is intended: the condition itself consumes one started Intent per
        // pass until none is left.
        while (nextStarted(home) != null) {
            // drop what the home screen started by itself
        }
        return home;
    }

    /** Taps an entry of the me tab and returns the Intent it starts. */
    static Intent meTab(int entry) {
        // R.id.ll_home_gr is the tab that holds the entries tapped here; the home screen is new
        // for each call.
        HomeActivity home = homeTab(R.id.ll_home_gr);
        home.findViewById(entry).performClick();
        return nextStarted(home);
    }

    /** The position of the row that shows the text, once the list holds it. */
    static int rowIndex(AbsListView list, String text) {
        // A one-slot array, because the lambda cannot assign a local variable; it stays 0 until a
        // match is found.
        int[] found = new int[1];
        waitFor(() -> {
            // Each row is built fresh with a null convertView, so rows that are scrolled off
            // screen are searched too; the null adapter check covers a list whose data has not
            // arrived yet.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (texts(list.getAdapter().getView(i, null, list)).stream().anyMatch(t -> t.contains(text))) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static View row(AbsListView list, String text) {
        // The view returned is new and not attached to the list, so clicks on its children reach
        // only the listeners the adapter set while binding it.
        int i = rowIndex(list, text);
        return list.getAdapter().getView(i, null, list);
    }

    static void clickRow(AbsListView list, String text) {
        int i = rowIndex(list, text);
        // rowIndex runs twice here, once directly and once inside row, and the position is also
        // passed as the item id.
        list.performItemClick(row(list, text), i, i);
    }

    /** Runs the main looper (and its delayed posts) until no request is in flight and nothing is due. */
    static void settle() {
        // The OkGo client's OkHttp dispatcher, used as the count of requests still running or
        // waiting to run.
        okhttp3.Dispatcher d = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> {
            // Each pass moves the looper clock forward 1100 ms, so a post delayed by 3000 ms is
            // run on the third pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            // All three conditions must hold in the same pass, because a reply that lands can post
            // more work or send a new request.
            return d.runningCallsCount() == 0 && d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    static void assertToast(String text) {
        // Matches by contains and not by equality, unlike FleetJobsTest.waitForToast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text));
    }

    private YoujiliandongActivity openNote(String title) {
        // R.id.ll_home_bj is the discover tab; R.id.list_fx_list is its list of notes.
        HomeActivity home = homeTab(R.id.ll_home_bj);
        clickRow(home.findViewById(R.id.list_fx_list), title);
        Intent next = nextStarted(home);
        assertEquals(YoujiliandongActivity.class.getName(), next.getComponent().getClassName());
        // The Intent is only recorded, so the detail screen is started by hand with the same
        // extras.
        return start(YoujiliandongActivity.class, next);
    }

    private YonhuActivity openAuthor(String title) {
        HomeActivity home = homeTab(R.id.ll_home_bj);
        // Clicks the author block inside a freshly bound row instead of the row itself, which
        // starts the profile screen and not the note.
        row(home.findViewById(R.id.list_fx_list), title).findViewById(R.id.ll_youjixx_yonhu).performClick();
        Intent next = nextStarted(home);
        assertEquals(YonhuActivity.class.getName(), next.getComponent().getClassName());
        YonhuActivity a = start(YonhuActivity.class, next);
        // The nickname field filled in is the sign that the profile reply has been shown.
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_yonhu_nc)).length() > 0);
        return a;
    }

    private static String follow(Activity a) {
        // The label of the follow button, which the tests compare with "关注", "已关注" and "未登录".
        return ((TextView) a.findViewById(R.id.tv_yonhu_gz)).getText().toString();
    }

    @Test
    public void readTravelNote() {
        login("13800000002");
        YoujiliandongActivity a = openNote("西湖一日游攻略");
        // Waiting for the body text first makes sure the detail has loaded before the assertShows
        // checks, which do not wait.
        waitForText(a, "从断桥出发");
        assertShows(a, "西湖游客");
        assertShows(a, "攻略很实用，收藏了");
        assertShows(a, "灵隐寺祈福记");
    }

    @Test
    public void reportTravelNote() {
        login("13800000002");
        YoujiliandongActivity note = openNote("西湖一日游攻略");
        note.findViewById(R.id.tv_youji_jb).performClick();
        Intent next = nextStarted(note);
        // The report screen receives the note id as the extra "yjid"; "1" is the note opened
        // above.
        assertEquals("1", next.getStringExtra("yjid"));
        YonhuJbActivity a = start(YonhuJbActivity.class, next);
        clickRow(a.findViewById(R.id.lits_jb), "虚假信息");
        // Tapping a reason row opens a dialog with a phone field; the report is sent only from its
        // confirm button.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_dialog_shuru)).setText("13900000000");
        d.findViewById(R.id.bt_dialog_quding).performClick();
        assertToast("举报成功");
    }

    /** The free-text form (shown at first, folded by 其他原因): empty fields and a bad phone are refused. */
    @Test
    public void reportChecksItsFields() {
        // Started straight away with note id "2" and without a login, since only the form's checks
        // are tested.
        YonhuJbActivity a = start(YonhuJbActivity.class, new Intent().putExtra("yjid", "2"));
        clickRow(a.findViewById(R.id.lits_jb), "广告营销");
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.bt_dialog_quding).performClick();
        assertToast("请填写手机号");
        // A refused confirm leaves the dialog open, so the test dismisses it itself before using
        // the form below.
        assertTrue(d.isShowing());
        d.dismiss();

        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_jbtx).getVisibility());
        // The form checks run in a fixed order: content first, then an empty phone, then a phone
        // of the wrong form ("12345" has five digits), and only then is the report sent.
        a.findViewById(R.id.tv_jbtj).performClick();
        assertToast("内容不能为空");
        ((EditText) a.findViewById(R.id.et_jb_nr)).setText("图片与景点无关");
        a.findViewById(R.id.tv_jbtj).performClick();
        assertToast("电话不能为空");
        ((EditText) a.findViewById(R.id.et_jb_dh)).setText("12345");
        a.findViewById(R.id.tv_jbtj).performClick();
        assertToast("请输入正确的手机号");
        ((EditText) a.findViewById(R.id.et_jb_dh)).setText("13900000000");
        a.findViewById(R.id.tv_jbtj).performClick();
        assertToast("举报成功");
        // R.id.ll_jb_qt toggles the form: the first tap hides R.id.ll_jbtx and the second shows it
        // again.
        a.findViewById(R.id.ll_jb_qt).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ll_jbtx).getVisibility());
        a.findViewById(R.id.ll_jb_qt).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_jbtx).getVisibility());
    }

    @Test
    public void followAndUnfollowAuthor() {
        login("13800000003");
        YonhuActivity a = openAuthor("灵隐寺祈福记");
        assertShows(a, "杭州行者");
        assertShows(a, "走遍浙江的每一个角落");
        assertEquals("关注", follow(a));
        // The fan count as text before following; after following and reopening, a "3" here must
        // read "4".
        String fans = ((TextView) a.findViewById(R.id.tv_yonhu_fss)).getText().toString();
        a.findViewById(R.id.tv_yonhu_gz).performClick();
        waitFor(() -> follow(a).equals("已关注"));

        // openAuthor starts a new home screen and profile, so the label and count come from the
        // server again and not from the earlier screen.
        YonhuActivity again = openAuthor("灵隐寺祈福记");
        assertEquals("已关注", follow(again));
        assertEquals("" + (Integer.parseInt(fans) + 1), ((TextView) again.findViewById(R.id.tv_yonhu_fss)).getText().toString());
        again.findViewById(R.id.tv_yonhu_gz).performClick();
        waitFor(() -> follow(again).equals("关注"));
        // After unfollowing, a third fresh profile must show "关注" again, so the unfollow was
        // stored too.
        assertEquals("关注", follow(openAuthor("灵隐寺祈福记")));
    }

    /** Following oneself is refused; a logged-out viewer is asked to log in and nothing is sent. */
    @Test
    public void followNeedsAnotherUserAndALogin() {
        // This account wrote the first note, so the profile opened from that note is the user's
        // own page.
        login("13800000001");
        YonhuActivity own = openAuthor("西湖一日游攻略");
        own.findViewById(R.id.tv_yonhu_gz).performClick();
        assertToast("不能关注自己");
        assertEquals("关注", follow(own));

        // Clearing the "uid" preferences file logs the viewer out; commit is used so the change is
        // written before the next screen reads it.
        context().getSharedPreferences("uid", 0).edit().clear().commit();
        YonhuActivity out = openAuthor("灵隐寺祈福记");
        assertEquals("未登录", follow(out));
        out.findViewById(R.id.tv_yonhu_gz).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's positive button leads to the login screen; settle lets any posted work run
        // before the started Intent is read.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(LoginActivity.class.getName(), nextStarted(out).getComponent().getClassName());
    }

    /** A history row bound again while its earlier picture still loads ends up with the new spot's picture. */
    @Test
    public void historyRowReboundWhileItsPictureLoadsKeepsTheNewOne() {
        // Rows are bound straight through the adapter into a FrameLayout on a plain host, without
        // a ListView.
        ownGlide();
        Activity host = FleetJobsTest.host();
        String blue = HttpUrl.SHOURL + "img/blue.png", green = HttpUrl.SHOURL + "img/green.png";
        YonhullAdapter a = new YonhullAdapter(host, FleetJobsTest.beans(Yonhu_Getset.DataBean.SpotHistoryBean.class,
                "[{'spotname':'雷峰塔','spotimg':'" + blue + "'},{'spotname':'河坊街','spotimg':'" + green + "'}]"));
        FrameLayout parent = new FrameLayout(host);
        host.setContentView(parent);
        View row = a.getView(1, null, parent);
        parent.addView(row);
        ImageView img = row.findViewById(R.id.img_scjd_tp);
        // The drawable the row shows before the download ends; a change away from it means the
        // green picture has arrived.
        Drawable zwsj = img.getDrawable();
        FleetJobsTest.waitForPicture(() -> img.getDrawable() != zwsj);
        // Rebinding the same row to item 0 starts the blue load, and binding it back to item 1
        // straight away leaves that load unfinished while the row already holds green.
        a.getView(0, row, parent);
        a.getView(1, row, parent);
        // The green drawable, captured before the unfinished blue load can finish.
        Drawable shown = img.getDrawable();
        // a second load of the first picture shares the row's earlier one, so both are in together
        boolean[] in = {false};
        Glide.with(host).load(blue).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                in[0] = true;
            }
        });
        FleetJobsTest.waitForPicture(() -> in[0]);
        // Identity, not equality: the blue result that arrived later must not have replaced what
        // the row showed.
        assertSame(shown, img.getDrawable());
    }
}
