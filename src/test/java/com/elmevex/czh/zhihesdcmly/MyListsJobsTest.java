/*
 * Robolectric tests for the me tab's personal lists (favourite spots and notes, likes, own posts,
 * comments by kind, footprints on a map and in a grid) and the invite screen. Each screen is
 * opened through DiscoverJobsTest.meTab, which returns the Intent the tab recorded, then started
 * here. Rows are checked against the server fixture's seeded data, and taps are checked through
 * the Intent and extras they record. Helpers build every row view of an adapter, fake pull
 * gestures with touch events, recreate a fragment's view, and wait for OkGo calls to finish. Some
 * tests slow one server reply with server.delay to observe a screen while a request is still open.
 */
package com.elmevex.czh.zhihesdcmly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.activity.JindianJieShaoXXActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.WodeDzActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.WodefabuActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.WodeplActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.YonhushochangActiivty;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.Yonhuzhuji2Activity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.YonhuzhujiActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.YqhyActivity;
import com.elmevex.czh.zhihesdcmly.activity.youjiactavity.YoujiliandongActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.elmevex.czh.zhihesdcmly.DiscoverJobsTest.assertToast;
import static com.elmevex.czh.zhihesdcmly.DiscoverJobsTest.clickRow;
import static com.elmevex.czh.zhihesdcmly.DiscoverJobsTest.meTab;
import static com.elmevex.czh.zhihesdcmly.DiscoverJobsTest.row;
import static com.elmevex.czh.zhihesdcmly.DiscoverJobsTest.rowIndex;
import static com.elmevex.czh.zhihesdcmly.DiscoverJobsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 13: the "my ..." lists of the me tab (favourites, likes, posts, comments, footprints) and invite friends. */
@RunWith(RobolectricTestRunner.class)
public class MyListsJobsTest extends AppTest {

    /**
     * The class check fails with a clear message if the entry opens a different screen, before
     * anything is started.
     */
    private static <T extends Activity> T open(int entry, Class<T> cls) {
        Intent i = meTab(entry);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    /**
     * The sid extra is what the opened detail screen loads, so the check compares it exactly as a
     * string.
     */
    private static void assertOpens(Activity a, Class<?> cls, String sid) {
        Intent i = nextStarted(a);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        assertEquals(sid, i.getStringExtra("sid"));
    }

    /**
     * getView with a null convertView builds a fresh view for every adapter position, so rows that
     * are off screen are searched too; a substring of any text in the row counts as a match.
     */
    private static boolean lists(AbsListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).stream().anyMatch(t -> t.contains(text))) {
                return true;
            }
        }
        return false;
    }

    /** A finger drag on the view from its middle by dy pixels. */
    private static void drag(View v, float dy) {
        // The gesture is ten moves spread over 100 ms plus a final up; e.g. height 200 and dy 600
        // give down at y 100, moves at 160, 220 … 700, and up at 700. A positive dy drags down to
        // refresh and a negative one drags up to load more.
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int k = 1; k <= 10; k++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, 10, y + dy * k / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    @Test
    public void myFavouriteSpotsAndNotes() {
        login("13800000001");
        YonhushochangActiivty a = open(R.id.tv_gr_sc, YonhushochangActiivty.class);
        AbsListView spots = a.findViewById(R.id.grid_shoye_grid);
        clickRow(spots, "灵隐寺");
        assertOpens(a, JindianJieShaoXXActivity.class, "2");
        assertTrue(lists(spots, "西湖风景名胜区"));

        a.findViewById(R.id.ll_sc_yj).performClick();
        // The notes tab's list exists only once its fragment has been attached after the tap.
        waitFor(() -> a.findViewById(R.id.scyj_list) != null);
        clickRow(a.findViewById(R.id.scyj_list), "灵隐寺祈福记");
        assertOpens(a, YoujiliandongActivity.class, "2");
    }

    /** The rows of the shown favourites tab once its view is made again with the fragment kept (as a back stack does). */
    private static int rowsAfterRemake(YonhushochangActiivty a, int list) {
        android.support.v4.app.FragmentManager fm = a.getSupportFragmentManager();
        android.support.v4.app.Fragment f = fm.findFragmentById(R.id.frame_sc);
        // Detaching and then attaching with commitNow destroys and rebuilds the fragment's view
        // while keeping the instance, so any rows loaded again into a kept adapter would show up
        // as duplicates in the count.
        fm.beginTransaction().detach(f).commitNow();
        fm.beginTransaction().attach(f).commitNow();
        settle();
        return ((AbsListView) a.findViewById(list)).getAdapter().getCount();
    }

    @Test
    public void favouriteSpotsListedOnceWhenTheirViewIsRemade() {
        login("13800000001");
        YonhushochangActiivty a = open(R.id.tv_gr_sc, YonhushochangActiivty.class);
        AbsListView spots = a.findViewById(R.id.grid_shoye_grid);
        // The count is compared only after the row has been found, so the first load has filled
        // the grid before the view is remade.
        rowIndex(spots, "灵隐寺");
        assertEquals(spots.getAdapter().getCount(), rowsAfterRemake(a, R.id.grid_shoye_grid));
    }

    @Test
    public void favouriteNotesListedOnceWhenTheirViewIsRemade() {
        login("13800000001");
        YonhushochangActiivty a = open(R.id.tv_gr_sc, YonhushochangActiivty.class);
        a.findViewById(R.id.ll_sc_yj).performClick();
        waitFor(() -> a.findViewById(R.id.scyj_list) != null);
        AbsListView notes = a.findViewById(R.id.scyj_list);
        rowIndex(notes, "灵隐寺祈福记");
        assertEquals(notes.getAdapter().getCount(), rowsAfterRemake(a, R.id.scyj_list));
    }

    @Test
    public void myLikes() {
        login("13800000001");
        WodeDzActivity a = open(R.id.tv_gr_dz, WodeDzActivity.class);
        AbsListView list = a.findViewById(R.id.list_wodedz_list);
        clickRow(list, "西溪湿地慢生活");
        assertOpens(a, YoujiliandongActivity.class, "3");
        assertTrue(lists(list, "灵隐寺祈福记"));
        // Exactly two liked notes are seeded for this user.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void myPostsShowReviewAndDeleteOne() {
        login("13800000002");
        WodefabuActivity a = open(R.id.tv_gr_fb, WodefabuActivity.class);
        AbsListView list = a.findViewById(R.id.list_wdfblist_list);
        assertTrue(texts(row(list, "夜游河坊街")).contains("未通过"));
        assertTrue(texts(row(list, "灵隐寺祈福记")).contains("已通过"));
        int i = rowIndex(list, "夜游河坊街");
        // The long-click listener is called directly with the row's view and position, then the
        // confirm dialog's positive button is pressed.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, "夜游河坊街"), i, i);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertToast("删除成功");
        assertFalse(lists(list, "夜游河坊街"));

        // A fresh screen fetches the list from the server again, so the missing row shows the
        // delete was stored and not only removed on screen.
        WodefabuActivity again = start(WodefabuActivity.class, new Intent());
        AbsListView list2 = again.findViewById(R.id.list_wdfblist_list);
        row(list2, "灵隐寺祈福记");
        assertFalse(lists(list2, "夜游河坊街"));
    }

    /** Only an approved post opens (with the author as vid); others only say they are not approved. */
    @Test
    public void onlyApprovedPostsOpen() {
        String uid = login("13800000002");
        WodefabuActivity a = start(WodefabuActivity.class, new Intent());
        AbsListView list = a.findViewById(R.id.list_wdfblist_list);
        clickRow(list, "夜游河坊街");
        assertToast("还未审核或者未通过");
        // A post that is not approved starts nothing, so nextStarted yields null.
        assertNull(nextStarted(a));
        clickRow(list, "西溪湿地慢生活");
        Intent i = nextStarted(a);
        assertEquals("3", i.getStringExtra("sid"));
        // An approved post opens with its own author's id as vid, here the logged-in user.
        assertEquals(uid, i.getStringExtra("vid"));
    }

    /** Deletes the row at i; returns once the server has answered, before the screen reads the answer. */
    private static void deleteRow(AbsListView list, int i) throws InterruptedException {
        // The dialog's positive button sends the delete; the thread only sleeps and the main
        // looper is never run, so the reply is not yet applied when the next delete starts.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, i);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        while (com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0) {
            Thread.sleep(10);
        }
    }

    @Test
    public void twoQuickDeletesRemoveTheirOwnRows() throws Exception {
        login("13800000002");
        WodefabuActivity a = start(WodefabuActivity.class, new Intent());
        AbsListView list = a.findViewById(R.id.list_wdfblist_list);
        // Rows start as "夜游河坊街" at 0 and "西溪湿地慢生活" at 1; both deletes are sent before either reply
        // is applied, so the check after settle shows which rows the two replies actually removed.
        assertEquals(0, rowIndex(list, "夜游河坊街"));
        assertEquals(1, rowIndex(list, "西溪湿地慢生活"));
        deleteRow(list, 0);
        deleteRow(list, 1);
        settle();
        assertFalse(lists(list, "西溪湿地慢生活"));
        assertTrue(lists(list, "灵隐寺祈福记"));
    }

    @Test
    public void myCommentsByKind() {
        String uid = login("13800000002");
        // two replies in the 评论 tab of 灵隐寺, to another user's comment
        JindianJieShaoXXActivity spot = SpotJobsTest.detail(SpotJobsTest.home(), "灵隐寺");
        ExpandableListView comments = SpotJobsTest.page(spot, 1).getView().findViewById(R.id.list_pinglun_list);
        // Each reply goes to the first comment of the spot's comment page, and the loop waits
        // until that reply shows before sending the next, so the two submits do not overlap.
        for (String reply : new String[]{"同意，早点去人少", "下次一起去"}) {
            waitFor(() -> comments.getChildCount() > 0);
            comments.performItemClick(comments.getChildAt(0), 0, 0);
            android.app.Dialog sheet = ShadowDialog.getLatestDialog();
            ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText(reply);
            sheet.findViewById(R.id.dialog_comment_bt).performClick();
            waitFor(() -> texts(comments).stream().anyMatch(t -> t.endsWith(reply)));
        }
        WodeplActivity a = open(R.id.tv_gr_pl, WodeplActivity.class);
        settle();
        ViewPager vp = a.findViewById(R.id.vp_wdpl_fragemnt);
        View allTab = ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(0).getView();
        assertTrue(texts(allTab).toString(), texts(allTab).containsAll(java.util.Arrays.asList("同意，早点去人少", "下次一起去")));
        android.support.v7.widget.RecyclerView rows = allTab.findViewById(R.id.recyclerview_dd);
        // Scrolling to the last item makes the RecyclerView bind its later rows; texts sees only
        // bound views, so the older comments would be missed without it.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        settle();
        assertTrue(texts(allTab).toString(), texts(allTab).containsAll(java.util.Arrays.asList("景色很美，推荐傍晚来看日落", "攻略很实用，收藏了")));
        vp.setCurrentItem(1);
        settle();
        List<String> onSpots = texts(((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(1).getView());
        assertTrue(onSpots.toString(), onSpots.containsAll(java.util.Arrays.asList("同意，早点去人少", "下次一起去", "灵隐寺")));
        // The spots tab holds only spot comments, so the note comment must not be there.
        assertFalse(onSpots.contains("攻略很实用，收藏了"));
        vp.setCurrentItem(2);
        settle();
        View notes = ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(2).getView();
        List<String> shown = texts(notes);
        assertTrue(shown.toString(), shown.contains("攻略很实用，收藏了"));
        assertFalse(shown.contains("景色很美，推荐傍晚来看日落"));
        // Tapping the note entry opens that note with sid "1" and the current user as vid.
        notes.findViewById(R.id.ll_pl_jd).performClick();
        Intent i = nextStarted(a);
        assertEquals(YoujiliandongActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("sid"));
        assertEquals(uid, i.getStringExtra("vid"));
    }

    @Test
    public void myFootprintsOnTheMap() {
        login("13800000001");
        YonhuzhujiActivity a = open(R.id.tv_gr_zj, YonhuzhujiActivity.class);
        settle();
        // The fixture coordinates go through the same Utils.baidu2AMap conversion the markers are
        // compared against; the 1e-9 tolerance only passes if the screen converts them the same
        // way.
        double[] xihu = Utils.baidu2AMap(30.2655, 120.1589);
        List<Marker> markers = ((MapView) a.findViewById(R.id.map_yhzj)).getMap().getMapScreenMarkers();
        assertTrue(markers.stream().anyMatch(m -> Math.abs(m.getPosition().latitude - xihu[0]) < 1e-9
                && Math.abs(m.getPosition().longitude - xihu[1]) < 1e-9));
    }

    @Test
    public void footprintMapLeftBeforeTheFixStopsLocating() {
        login("13800000001");
        // The "shoquanxx" reply is held for 3000 ms so the screen can be destroyed while that
        // request is still open.
        server.delay("shoquanxx", 3000);
        // The activity is only created, never started or resumed, then destroyed straight away.
        org.robolectric.android.controller.ActivityController<YonhuzhujiActivity> c =
                org.robolectric.Robolectric.buildActivity(YonhuzhujiActivity.class).create();
        MapView map = c.get().findViewById(R.id.map_yhzj);
        c.destroy();
        // Idling the main looper runs everything pending after destroy; the map must still hold no
        // markers.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(map.getMap().getMapScreenMarkers().isEmpty());
    }

    @Test
    public void footprintGridEmptiesAtOnceOnRefresh() {
        login("13800000001");
        Yonhuzhuji2Activity a = open(R.id.tv_gr_zjlb, Yonhuzhuji2Activity.class);
        AbsListView grid = a.findViewById(R.id.grid_rljd1zj_list);
        rowIndex(grid, "雷峰塔");
        // With the "yonhuzhuji" reply held for 1000 ms, the grid can be checked while the refresh
        // request is still open.
        server.delay("yonhuzhuji", 1000);
        drag(a.findViewById(R.id.refreshLayout_rljdzj), 600);
        // The grid must empty as soon as the refresh starts, before the reply arrives; after
        // settle the three seeded footprints are back.
        assertEquals(0, grid.getCount());
        settle();
        assertEquals(3, grid.getCount());
    }

    /** The grid pages with pull gestures: a refresh replaces the rows, an empty next page adds none. */
    @Test
    public void myFootprintsGridPages() {
        login("13800000001");
        Yonhuzhuji2Activity a = open(R.id.tv_gr_zjlb, Yonhuzhuji2Activity.class);
        AbsListView grid = a.findViewById(R.id.grid_rljd1zj_list);
        clickRow(grid, "雷峰塔");
        assertOpens(a, JindianJieShaoXXActivity.class, "3");
        View pull = a.findViewById(R.id.refreshLayout_rljdzj);
        // Dragging up asks for the next page, whose label is checked while loading; the count
        // stays at 3 because that page adds no rows.
        drag(pull, -600);
        assertTrue(texts(pull).contains("正在加载..."));
        settle();
        assertEquals(3, grid.getAdapter().getCount());
        // Dragging down refreshes, which must replace the rows rather than append them, so the
        // count stays at 3.
        drag(pull, 600);
        assertTrue(texts(pull).contains("正在刷新..."));
        settle();
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(lists(grid, "西湖风景名胜区"));
    }

    /** Without a login the "my" entries ask to log in; inviting friends opens anyway and shows its screen. */
    @Test
    public void meTabEntriesWithoutLogin() {
        // Without a login, meTab yields no Intent for the favourites entry and a login dialog is
        // shown instead.
        assertNull(meTab(R.id.tv_gr_sc));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        YqhyActivity a = open(R.id.tv_gr_yq, YqhyActivity.class);
        assertShows(a, "邀请好友");
    }
}
