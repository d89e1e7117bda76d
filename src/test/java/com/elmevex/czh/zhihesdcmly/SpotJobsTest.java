/*
 * Covers the explore map, the compare table, the spot detail screen with its tabs, ticket
 * ordering, comment replies, navigation hand-off, the route package tab and full-screen photos.
 * home() and detail() walk the app the way a user does: they tap a view, take the Intent that tap
 * started via nextStarted, start the next activity with it and wait for its data. Several static
 * helpers (find, row, card, page, tapInDialog, toasted) are shared with other test classes to
 * locate views by their shown text. Tests that need a user call login first. The route package tab
 * is reached through packageTab on the same HomeActivity whose cards were tapped.
 */
package com.elmevex.czh.zhihesdcmly;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.elmevex.czh.zhihesdcmly.activity.DuibiActivity;
import com.elmevex.czh.zhihesdcmly.activity.HomeActivity;
import com.elmevex.czh.zhihesdcmly.activity.JindianJieShaoXXActivity;
import com.elmevex.czh.zhihesdcmly.activity.TansuoActivity;
import com.elmevex.czh.zhihesdcmly.activity.XstpActivity;
import com.elmevex.czh.zhihesdcmly.activity.dindan.DindanActivity;
import com.elmevex.czh.zhihesdcmly.adapter.JiageAdapter;
import com.elmevex.czh.zhihesdcmly.fragment.bijifragment.PhotoFragment;
import com.elmevex.czh.zhihesdcmly.fragment.shoyefragment.ShoyejdjsFragment;
import com.elmevex.czh.zhihesdcmly.fragment.shoyefragment.ShoyeplFragment;
import com.elmevex.czh.zhihesdcmly.fragment.shoyefragment.ShoyetjFragment;
import com.elmevex.czh.zhihesdcmly.getsetutils.JiageGetSet;
import com.elmevex.czh.zhihesdcmly.view.ModifyTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J11-J17 and J47 of issue 9: explore, compare, spot detail and its tabs, navigation, route package, photos. */
@RunWith(RobolectricTestRunner.class)
public class SpotJobsTest extends AppTest {

    /** The home tab as the launcher leaves it (QidongActivity passes QDJM "1"), its spot grid loaded. */
    static HomeActivity home() {
        // The target class goes in the Intent, and the "QDJM" extra "1" is set on it, before the
        // activity starts.
        HomeActivity home = start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("QDJM", "1"));
        // An empty spot grid means the home data has not arrived, so callers only ever get a home
        // screen with cards.
        waitFor(() -> ((GridView) home.findViewById(R.id.grid_shoye_jd)).getChildCount() > 0);
        return home;
    }

    /** Taps the home card of the named spot and opens the detail screen with the Intent the tap built. */
    static JindianJieShaoXXActivity detail(HomeActivity home, String name) {
        GridView grid = home.findViewById(R.id.grid_shoye_jd);
        View card = card(grid, name);
        // The click gets the card's real position from the grid, so the item listener builds the
        // same Intent a user tap would.
        grid.performItemClick(card, grid.getPositionForView(card), 0);
        JindianJieShaoXXActivity a = start(JindianJieShaoXXActivity.class, nextStarted(home));
        // Returns only after tv_wd7 has text, which is used here as the sign that the detail reply
        // has been applied.
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_wd7)).getText().length() > 0);
        return a;
    }

    /**
     * Searches only the children currently attached to the list, unlike card, which scrolls. A
     * miss fails with every text the list shows.
     */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** Scrolls the grid to the card showing this name and returns the card. */
    static View card(GridView grid, String name) {
        // Matches rows built from the adapter, then scrolls there and returns the live child. For
        // example, p = 7 with first visible position 4 returns child 3.
        for (int i = 0; i < grid.getCount(); i++) {
            if (texts(grid.getAdapter().getView(i, null, grid)).contains(name)) {
                final int p = i;
                grid.setSelection(p);
                // setSelection only asks for the scroll; the wait makes sure position p is
                // attached before it is read as a child.
                waitFor(() -> p >= grid.getFirstVisiblePosition() && p <= grid.getLastVisiblePosition());
                return grid.getChildAt(p - grid.getFirstVisiblePosition());
            }
        }
        throw new AssertionError(name + " not in the grid");
    }

    /**
     * Returns the first screen marker whose alpha equals the given number and fails when none has
     * it; the tests use alpha to pick a marker.
     */
    private static Marker marker(AMap map, int alpha) {
        for (Marker m : map.getMapScreenMarkers()) {
            if (m.getAlpha() == alpha) {
                return m;
            }
        }
        throw new AssertionError("no marker " + alpha);
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * the given text, or null. A partial match does not count.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the entry with this text in the newest shown dialog that has it. */
    static Dialog tapInDialog(String text) {
        // Walks the shown dialogs from newest to oldest, so the dialog most recently opened wins
        // when several show the same text.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = find(shown.get(i).getWindow().getDecorView(), text);
            if (v != null) {
                v.performClick();
                // The condition is already true, so this call only gives whatever waitFor does
                // before it checks a chance to run once after the click.
                waitFor(() -> true);
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    /** Whether a toast (plain or with its own view) showed this text. */
    static boolean toasted(String text) {
        // Toasts with their own view are checked by the texts inside that view, because their text
        // is not reported as a plain toast text. ShadowToast.showedToast covers the plain ones.
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null && texts(t.getView()).contains(text)) {
                return true;
            }
        }
        return ShadowToast.showedToast(text);
    }

    static Fragment page(JindianJieShaoXXActivity a, int i) {
        // Rebuilds the "android:switcher:<pager id>:<index>" tag that the support
        // FragmentPagerAdapter gives each page, so page i is found without a reference to the
        // adapter.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_youji_fragemnt + ":" + i);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The route package tab of a home screen: the spots shown in its grid (empty hint when none). */
    private static List<String> packageTab(HomeActivity home) {
        home.findViewById(R.id.ll_home_xlb).performClick();
        // tv_xlb_jjd is null until the tab's view exists, so the check guards it. The tab counts
        // as loaded when either the empty hint shows or the grid has cards.
        waitFor(() -> home.findViewById(R.id.tv_xlb_jjd) != null
                && (home.findViewById(R.id.tv_xlb_jjd).getVisibility() == View.VISIBLE || ((GridView) home.findViewById(R.id.gride_list_xlb5)).getChildCount() > 0));
        // When the empty hint shows, the grid has no cards, so the returned list is empty.
        return texts(home.findViewById(R.id.gride_list_xlb5));
    }

    private static TansuoActivity explore(HomeActivity home) {
        home.findViewById(R.id.tv_shoye_ts).performClick();
        TansuoActivity a = start(TansuoActivity.class, nextStarted(home));
        AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
        // Before any search the map carries exactly one marker, the user's own place, and the
        // helper waits for that state.
        waitFor(() -> map.getMapScreenMarkers().size() == 1);
        return a;
    }

    @Test
    public void exploreMarksNearbySpotsAndAddsOneToThePackage() {
        login("13800000001");
        TansuoActivity a = explore(home());
        AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
        ((SeekBar) a.findViewById(R.id.seekbar_tansuo)).setProgress(3);
        a.findViewById(R.id.tv_tansuo_sosuo).performClick();
        waitFor(() -> map.getMapScreenMarkers().size() > 1);
        // Tapping the marker with alpha 2 opens the West Lake panel, which holds the
        // add-to-package button.
        map.clickMarker(marker(map, 2));
        waitForText(a, "西湖风景名胜区");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_xsjd).getVisibility());
        assertEquals("加入线路包", text(a, R.id.tv_dnw_jrxlbjd));
        a.findViewById(R.id.tv_dnw_jrxlbjd).performClick();
        // The button's label changes only after the add request succeeds, so the wait also covers
        // the network round trip.
        waitFor(() -> text(a, R.id.tv_dnw_jrxlbjd).equals("已加入线路包"));
        a.findViewById(R.id.ll_xsjd).performClick();
        Intent next = nextStarted(a);
        assertEquals(JindianJieShaoXXActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("sid"));
    }

    @Test
    public void exploreRulesOwnPositionLastPageAndLogin() {
        TansuoActivity a = explore(home());
        AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
        a.findViewById(R.id.tv_tansuo_sosuo).performClick();
        waitFor(() -> map.getMapScreenMarkers().size() > 1);
        // the reply starts with the user's own place (marked with alpha 1): a tap on it opens no panel
        map.clickMarker(map.getMapScreenMarkers().get(1));
        assertEquals("当前位置位置", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.ll_xsjd).getVisibility());
        map.clickMarker(marker(map, 6));
        waitForText(a, "雷峰塔");
        a.findViewById(R.id.tv_dnw_jrxlbjd).performClick();
        // A logged-out add to the package shows a dialog asking the user to log in, instead of
        // sending the request.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请登录"));
        a.findViewById(R.id.tv_tansuo_xyy).performClick();
        waitFor(() -> toasted("客官已经没有了"));
        // On the last page the next-page button shows the toast and stops being clickable.
        assertFalse(a.findViewById(R.id.tv_tansuo_xyy).isClickable());
    }

    @Test
    public void ownPositionTappedBeforeAnySearch() {
        TansuoActivity a = explore(home());
        AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
        // Before any search the own-place marker is the only one, at index 0.
        map.clickMarker(map.getMapScreenMarkers().get(0));
        assertEquals("当前位置位置", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.ll_xsjd).getVisibility());
    }

    @Test
    public void exploreSearchAgainStartsAtPageOne() {
        TansuoActivity a = explore(home());
        ListView spots = a.findViewById(R.id.list_tansuo_list);
        // 0KM: all 14 spots, 10 a page, each page between two entries of the user's own place
        ((SeekBar) a.findViewById(R.id.seekbar_tansuo)).setProgress(0);
        // Runs the search twice in a row. If the second search kept the page reached before it, it
        // would not show 12 entries again. The first page is 10 spots plus 2 own-place entries
        // (12), and the second page is the 4 remaining spots plus 2 (6).
        for (int k = 0; k < 2; k++) {
            a.findViewById(R.id.tv_tansuo_sosuo).performClick();
            waitFor(() -> spots.getAdapter().getCount() == 12);
            a.findViewById(R.id.tv_tansuo_xyy).performClick();
            waitFor(() -> spots.getAdapter().getCount() == 6);
        }
    }

    @Test
    public void compareTablePutsEverySpotAgainstTheRowTitles() {
        HomeActivity home = home();
        home.findViewById(R.id.tv_shoye_db).performClick();
        DuibiActivity a = start(DuibiActivity.class, nextStarted(home));
        waitForText(a, "景区评级");
        assertShows(a, "游玩时间");
        assertShows(a, "外滩");
        // The cell text is built from the spot name in the row title and its column.
        assertShows(a, "第灵隐寺行第一列");
    }

    @Test
    public void spotDetailShowsItsFactsAndEachTabItsPage() {
        login("13800000002");
        JindianJieShaoXXActivity a = detail(home(), "西湖风景名胜区");
        assertEquals("西湖风景名胜区", text(a, R.id.tv_bt));
        // The follow and favourite counts and the followed state come from the detail reply for
        // the logged-in user.
        assertEquals("关注:1", text(a, R.id.tv_jdjstou_gz));
        assertEquals("收藏:1", text(a, R.id.tv_jdjstou_sc));
        assertEquals("已关注", text(a, R.id.tv_jdjs_gz));
        assertEquals("加入线路", text(a, R.id.tv_jdjsxx_jrxlb));
        assertShows(a, "网红打卡");
        assertTrue(text(a, R.id.tv_wd1).endsWith("℃"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.banner_jdjs).getVisibility());
        waitFor(() -> text(a, R.id.tv_jd1_jdjj).startsWith("西湖位于杭州市西湖区"));

        ModifyTabLayout tabs = a.findViewById(R.id.mod_youji_title);
        ViewPager pager = a.findViewById(R.id.vp_youji_fragemnt);
        String[] titles = {"景点介绍", "景点评论", "推荐"};
        Class<?>[] pages = {ShoyejdjsFragment.class, ShoyeplFragment.class, ShoyetjFragment.class};
        assertEquals(3, tabs.getTabCount());
        // Goes from the last tab down to the first. The pager starts on item 0, so selecting tab 0
        // first would not prove that selection moves the pager.
        for (int i = 2; i >= 0; i--) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
            tabs.getTabAt(i).select();
            assertEquals(i, pager.getCurrentItem());
            // The fragment found by page i must be the class expected for that tab, which ties
            // each title to its page.
            assertEquals(pages[i], page(a, i).getClass());
        }
        // The comment and recommendation pages load their own data, so each one is waited for
        // separately.
        waitFor(() -> texts(page(a, 1).getView()).contains("景色很美，推荐傍晚来看日落"));
        waitFor(() -> texts(page(a, 2).getView()).contains("苏堤春晓"));
    }

    /** Taps a ticket row of the list and returns the order Intent it starts. */
    private static Intent tapTicket(android.widget.AdapterView<?> list, JindianJieShaoXXActivity a, String name) {
        // Takes any AdapterView, so the same loop serves the expandable ticket list and the
        // dialog's plain list. For an ExpandableListView the adapter is the flattened group and
        // child list, so positions count the coupon rows as well.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (texts(v).contains(name)) {
                // Passes the adapter's item id so the click listener receives the id a real tap
                // would carry.
                list.performItemClick(v, i, list.getAdapter().getItemId(i));
                return nextStarted(a);
            }
        }
        throw new AssertionError(name + " not in " + texts(list));
    }

    @Test
    public void buyingATicketOpensTheOrderFormWithThatTicket() {
        HomeActivity home = home();
        JindianJieShaoXXActivity west = detail(home, "西湖风景名胜区");
        ExpandableListView one = west.findViewById(R.id.elv_jdjs_jg);
        assertEquals(1, one.getExpandableListAdapter().getGroupCount());
        // With a single ticket the view-all link (tv_ckjglist) stays hidden.
        assertEquals(View.GONE, west.findViewById(R.id.tv_ckjglist).getVisibility());
        // Two rows means the single ticket group plus the coupon row shown under it.
        waitFor(() -> one.getChildCount() == 2);
        View row = row(one, "三潭印月游船票");
        assertEquals("55", ((TextView) row.findViewById(R.id.tv_jg_yhj)).getText().toString());
        TextView market = row.findViewById(R.id.tv_jg_yj);
        assertEquals("70", market.getText().toString());
        // The market price is drawn struck through, next to the discounted price.
        assertTrue((market.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // the ticket's coupon under it
        assertTrue(texts(one).contains("西湖游船立减券"));
        Intent next = tapTicket(one, west, "三潭印月游船票");
        assertEquals(DindanActivity.class.getName(), next.getComponent().getClassName());
        // The order Intent joins the spot name and the ticket name with a space in "jdmc".
        assertEquals("西湖风景名胜区 三潭印月游船票", next.getStringExtra("jdmc"));
        assertEquals("101", next.getStringExtra("ddid"));

        JindianJieShaoXXActivity a = detail(home, "灵隐寺");
        ExpandableListView three = a.findViewById(R.id.elv_jdjs_jg);
        // Three groups show on the detail screen, but the dialog below lists four tickets, so the
        // link must open the full list.
        assertEquals(3, three.getExpandableListAdapter().getGroupCount());
        assertEquals("202", tapTicket(three, a, "学生票").getStringExtra("ddid"));
        a.findViewById(R.id.tv_ckjglist).performClick();
        ListView all = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(4, all.getAdapter().getCount());
        next = tapTicket(all, a, "景区+香花券套票");
        // the extras DindanActivity reads (the order itself is another issue's job)
        assertEquals("2", next.getStringExtra("jdid"));
        assertEquals("灵隐寺 景区+香花券套票", next.getStringExtra("jdmc"));
        assertEquals("飞来峰门票与灵隐寺香花券", next.getStringExtra("jdms"));
        assertEquals("75", next.getStringExtra("jdyhj"));
        assertEquals("80", next.getStringExtra("jdyj"));
        assertEquals("204", next.getStringExtra("ddid"));
    }

    @Test
    public void eachCouponUnderATicketShowsItsOwnDescription() {
        android.app.Activity host = FleetJobsTest.host();
        // The adapter is fed beans parsed from JSON with two coupons on one ticket, so child 1 has
        // to show the second coupon's own description.
        List<JiageGetSet.DataBean> tickets = FleetJobsTest.beans(JiageGetSet.DataBean.class, "[{'tname':'成人票','couponinfo':["
                + "{'cname':'游船立减券','desc':'游船票立减10元','type':'1'},{'cname':'门票9折券','desc':'门票享9折','type':'2'}]}]");
        JiageAdapter a = new JiageAdapter(host, tickets);
        // The description is shown with a "·" prefix; the first coupon's text must not repeat on
        // the second child.
        assertTrue(texts(a.getChildView(0, 1, true, null, new ExpandableListView(host))).contains("·门票享9折"));
    }

    @Test
    public void replyToASpotCommentIsPostedAndShown() {
        ExpandableListView list = westComments();
        Dialog sheet = replySheet(list, "下次一起去");
        sheet.findViewById(R.id.dialog_comment_bt).performClick();
        // The posted reply appears as the comment list reloads, in the "commenter 回复:replier:text"
        // form.
        waitFor(() -> texts(list).contains("西湖游客回复:杭州行者:下次一起去"));
        assertTrue(toasted("回复成功"));
    }

    /** While the comments load again after a reply, a tap on a shown comment opens its reply sheet. */
    @Test
    public void commentTappedWhileTheyReloadAfterAReply() {
        ExpandableListView list = westComments();
        Dialog sheet = replySheet(list, "下次一起去");
        // Delays the comment reload so the list can be tapped while that request is still in
        // flight.
        server.delay("huoqujindianpinglun", 1500);
        sheet.findViewById(R.id.dialog_comment_bt).performClick();
        okhttp3.Dispatcher d = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        // Waits until the reload request is actually running in OkHttp, so the tap below happens
        // mid-reload rather than before or after it.
        waitFor(() -> d.runningCalls().stream().anyMatch(c -> c.request().url().encodedPath().endsWith("huoqujindianpinglun")));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The tap must open a fresh reply sheet, not leave the old sheet as the latest dialog,
        // even while the list data is being replaced.
        assertTrue(ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> texts(list).contains("西湖游客回复:杭州行者:下次一起去"));
    }

    @Test
    public void replyRulesEmptyTextAndLoggedOut() {
        JindianJieShaoXXActivity a = detail(home(), "西湖风景名胜区");
        ExpandableListView list = page(a, 1).getView().findViewById(R.id.list_pinglun_list);
        waitFor(() -> list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText("   ");
        sheet.findViewById(R.id.dialog_comment_bt).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
        ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText("没登录也想回复");
        sheet.findViewById(R.id.dialog_comment_bt).performClick();
        // With text but no login, the reply is refused with a toast and never reaches the list.
        waitFor(() -> toasted("请先登录"));
        assertFalse(texts(list).toString().contains("没登录也想回复"));
    }

    @Test
    public void recommendedSpotGoesIntoThePackageAndOpensItsDetail() {
        login("13800000001");
        HomeActivity home = home();
        JindianJieShaoXXActivity a = detail(home, "西湖风景名胜区");
        GridView grid = page(a, 2).getView().findViewById(R.id.grid_shoye_grid);
        waitFor(() -> grid.getChildCount() > 0);
        View card = row(grid, "苏堤春晓");
        card.findViewById(R.id.tv_shoye_jrxl).performClick();
        waitFor(() -> toasted("加入线路包成功"));
        // The card's label switches to its added form only after the add succeeds.
        assertEquals("已加入线路", ((TextView) card.findViewById(R.id.tv_shoye_jrxl)).getText().toString());
        grid.performItemClick(card, grid.getPositionForView(card), 0);
        Intent next = nextStarted(a);
        // Opening a recommended spot starts the detail screen for that spot's "sid" and finishes
        // the current detail screen.
        assertEquals("8", next.getStringExtra("sid"));
        assertTrue(a.isFinishing());
        // The same HomeActivity's package tab is reloaded, which proves that the add was stored
        // and not just shown on the card.
        assertTrue(packageTab(home).contains("苏堤春晓"));
    }

    @Test
    public void recommendedSpotsListedOnceWhenTheirViewIsRemade() {
        JindianJieShaoXXActivity a = detail(home(), "西湖风景名胜区");
        Fragment f = page(a, 2);
        waitFor(() -> ((GridView) f.getView().findViewById(R.id.grid_shoye_grid)).getCount() > 0);
        int n = ((GridView) f.getView().findViewById(R.id.grid_shoye_grid)).getCount();
        // Detaching and attaching the fragment destroys and rebuilds its view, which runs the view
        // setup a second time.
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        DiscoverJobsTest.settle();
        // The count must equal the one before, so a second load of the recommendations must not
        // add to the rows already listed.
        assertEquals(n, ((GridView) f.getView().findViewById(R.id.grid_shoye_grid)).getCount());
    }

    @Test
    public void navigationHandsOffToAnInstalledMapAppElseSaysNoneIsInstalled() {
        JindianJieShaoXXActivity a = detail(home(), "西湖风景名胜区");
        // Pulls started Intents until none remain, so that nextStarted later returns only the
        // navigation hand-off.
        while (nextStarted(a) != null) {
            // earlier starts (the home screen's permission request) are not part of this job
        }
        a.findViewById(R.id.ll_shoyejdjs_daohang).performClick();
        tapInDialog("高德地图");
        assertEquals("您尚未安装高德地图", ShadowToast.getTextOfLatestToast());
        // With no map app installed, the app only shows the toast and starts nothing.
        assertNull(nextStarted(a));

        ComponentName baidu = new ComponentName("com.baidu.BaiduMap", "com.baidu.BaiduMap.Nav");
        // Registers an activity in the Robolectric package manager, with a VIEW filter for the
        // "baidumap" scheme, so the app's check finds the Baidu app installed.
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(baidu);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("baidumap");
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(baidu, filter);
        a.findViewById(R.id.ll_shoyejdjs_daohang).performClick();
        tapInDialog("百度地图");
        Intent nav = nextStarted(a);
        assertEquals("com.baidu.BaiduMap", nav.getPackage());
        // The hand-off targets the Baidu package, and its URI carries the spot's coordinates and
        // its URI-encoded name as the destination.
        assertTrue(nav.getDataString(), nav.getDataString().startsWith("baidumap://map/direction?destination=latlng:30.2655,120.1589|name:"
                + android.net.Uri.encode("西湖风景名胜区") + "&"));
    }

    @Test
    public void packageTabShowsAddedSpotAndLongPressRemovesIt() {
        login("13800000001");
        HomeActivity home = home();
        GridView cards = home.findViewById(R.id.grid_shoye_jd);
        View card = card(cards, "杭州植物园");
        card.findViewById(R.id.tv_shoye_jrxl).performClick();
        // Looks the card up again by name, because the grid may rebind its rows after the add; the
        // label turns to its added form once the request returns.
        waitFor(() -> ((TextView) row(cards, "杭州植物园").findViewById(R.id.tv_shoye_jrxl)).getText().toString().equals("已加入线路"));
        // The package tab must list exactly this one spot.
        assertEquals(java.util.Arrays.asList("杭州植物园"), packageTab(home));

        GridView grid = home.findViewById(R.id.gride_list_xlb5);
        // Calls the long-click listener directly with the first card at position 0, as a long
        // press on it would.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        tapInDialog("确定");
        // After the confirm, the removal leaves the package empty, so the empty hint appears.
        waitFor(() -> home.findViewById(R.id.tv_xlb_jjd).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.ll_home_sy).performClick();
        // Switching back to the home tab rebuilds the spot grid, so the helper waits for cards
        // before reading one.
        waitFor(() -> home.findViewById(R.id.grid_shoye_jd) != null && ((GridView) home.findViewById(R.id.grid_shoye_jd)).getChildCount() > 0);
        // The home card's label must revert to its plain form once the spot has left the package.
        assertEquals("加入线路", ((TextView) card(home.findViewById(R.id.grid_shoye_jd), "杭州植物园").findViewById(R.id.tv_shoye_jrxl)).getText().toString());
        assertTrue(packageTab(home).isEmpty());
    }

    @Test
    public void bannerPhotoOpensFullScreenAtThatPhoto() {
        JindianJieShaoXXActivity a = detail(home(), "西湖风景名胜区");
        // The pager is the banner's first child; the tapped child is expected to be the second
        // photo.
        ViewPager banner = (ViewPager) ((ViewGroup) a.findViewById(R.id.banner_jdjs)).getChildAt(0);
        banner.getChildAt(1).performClick();
        Intent next = nextStarted(a);
        assertEquals(XstpActivity.class.getName(), next.getComponent().getClassName());
        XstpActivity x = start(XstpActivity.class, next);
        waitFor(() -> true);
        ViewPager pager = x.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // The full-screen viewer opens on the tapped photo. Its counter reads the position plus
        // one over the total: item 1 of 3 shows "2/3".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", text(x, R.id.tv_num));
        Fragment shown = x.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        assertTrue(shown instanceof PhotoFragment);
        // The shown page is a PhotoFragment whose "url" argument points at that photo.
        assertTrue(shown.getArguments().getString("url").endsWith("img/green.png"));
    }

    /** The West Lake spot's comments, loaded, for a logged-in user. */
    private ExpandableListView westComments() {
        // Logs in first, so replies posted from this list are sent as a logged-in user.
        login("13800000001");
        JindianJieShaoXXActivity a = detail(home(), "西湖风景名胜区");
        ExpandableListView list = page(a, 1).getView().findViewById(R.id.list_pinglun_list);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** The reply sheet of the first comment, with the text typed. */
    private static Dialog replySheet(ExpandableListView list, String text) {
        // Tapping the first comment opens its reply sheet, which is taken as the newest dialog.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText(text);
        return sheet;
    }
}
