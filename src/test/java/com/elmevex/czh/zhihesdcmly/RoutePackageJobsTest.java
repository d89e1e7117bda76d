/*
 * Robolectric tests cover the route package tab. Package spots are tapped into a route grid that
 * begins with "我的位置", then edited with double-tap removal and long-press drag, priced, saved or
 * overwritten, scheduled with a calendar dialog and published as a fleet, and opened in the route
 * detail. addToPackage posts spots straight to the add-route endpoint, and packageTab then logs in
 * and opens the tab, so each test starts from a known set of spots. The home field holds that tab
 * for the helpers reading its grids, saved list and dialogs. Two tests build XlbxxAdapter directly
 * from JSON to check row recycling and an empty weather list.
 */
package com.elmevex.czh.zhihesdcmly;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.activity.HomeActivity;
import com.elmevex.czh.zhihesdcmly.activity.dnwactivity.DainiwanxsxlActivity;
import com.elmevex.czh.zhihesdcmly.activity.xlbxxactivity.XlbXxActiivty;
import com.elmevex.czh.zhihesdcmly.adapter.XlbxxAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.XlbxxGetSet;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Route package tab: building and saving routes (J25), scheduling them (J26), route detail (J27). */
@RunWith(RobolectricTestRunner.class)
public class RoutePackageJobsTest extends AppTest {

    /**
     * Set by packageTab, or by j25ComputeACustomisedRouteAndSwipeItAway from the map's Intent.
     * Every helper below reads it.
     */
    private HomeActivity home;

    /** Puts spots in the user's route package the way the spot screens do (TIANJIAXIANLU type 1). */
    private void addToPackage(String uid, int... sids) throws Exception {
        for (int sid : sids) {
            // One request per sid. setDoOutput(true) makes HttpURLConnection send the form as a
            // POST body.
            HttpURLConnection c = (HttpURLConnection) new URL(HttpUrl.TIANJIAXIANLU).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("uid=" + uid + "&sid=" + sid + "&type=1").getBytes(StandardCharsets.UTF_8));
            }
            // The response code is read only after the body is closed, which completes the
            // request. Anything but 200 fails the test at setup.
            assertEquals(200, c.getResponseCode());
        }
    }

    /** Logs in, fills the package and opens the route package tab (QDJM "3") with the spots listed. */
    private AdapterView<?> packageTab(int... sids) throws Exception {
        addToPackage(login("13800000001"), sids);
        home = start(HomeActivity.class, new Intent().putExtra("QDJM", "3"));
        AdapterView<?> grid = home.findViewById(R.id.gride_list_xlb5);
        // Each added spot is one grid entry, so the tab is ready when the count matches.
        waitFor(() -> grid.getAdapter().getCount() == sids.length);
        return grid;
    }

    private static void tap(AdapterView<?> v, int position) {
        v.performItemClick(null, position, position);
    }

    private String shown(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private AdapterView<?> routeGrid() {
        return home.findViewById(R.id.gv_audit);
    }

    /** The stops of the route being edited, by name. */
    private String route() {
        // Stop names are joined with commas, e.g. "我的位置,雷峰塔". An empty grid gives "".
        StringBuilder b = new StringBuilder();
        AdapterView<?> g = routeGrid();
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            b.append(i > 0 ? "," : "").append(((TextView) g.getAdapter().getView(i, null, g).findViewById(R.id.tv)).getText());
        }
        return b.toString();
    }

    private AdapterView<?> savedList() {
        return home.findViewById(R.id.list_xlb_list);
    }

    private View savedRow(int position) {
        return savedList().getAdapter().getView(position, null, savedList());
    }

    private void waitForSaved(int rows) {
        // The list must be visible, have an adapter and hold exactly rows entries. A count check
        // alone could pass on a hidden list.
        waitFor(() -> savedList().getVisibility() == View.VISIBLE && savedList().getAdapter() != null
                && savedList().getAdapter().getCount() == rows);
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the route preview's "确定保存" once the preview dialog is up. */
    private static void confirmPreview() {
        // Confirming is only possible once the preview grid is inside a showing dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.grid_xlb_znsc) != null);
        dialog().findViewById(R.id.tv_xlb_znscqd).performClick();
    }

    private static void tapText(View root, String text) {
        // Only touchable views are searched, so a plain label with the same text is skipped. The
        // error lists every text to show what was there.
        for (View v : root.getTouchables()) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError(text + " not in " + texts(root));
    }

    /** Double tap on a stop of the route grid; then lets the one-second double-tap window close. */
    private void removeStop(int position) {
        // Two taps on one position read as a double tap and remove the stop. A single tap leaves
        // it, as j25RouteEditingRules shows.
        routeGrid().performItemClick(null, position, position);
        routeGrid().performItemClick(null, position, position);
        // Idling 1100 ms lets the one-second window pass, so the next tap isn't taken as the
        // second half of a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Long-press drag in the route grid from one cell to another (HandyGridView LONG_PRESS mode). */
    private void drag(int from, int to) {
        AdapterView<?> g = routeGrid();
        // Child index equals position only while every cell is on screen, which holds for these
        // short routes.
        View a = g.getChildAt(from), b = g.getChildAt(to);
        long t = SystemClock.uptimeMillis();
        // Presses 5 px inside the source cell.
        g.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a.getX() + 5, a.getY() + 5, 0));
        // Waiting 50 ms past the long-press timeout lets the grid's long press start drag mode
        // before the move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        // Moves to and releases on the target cell. Event times only need to rise after the down.
        g.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, b.getX() + 5, b.getY() + 5, 0));
        g.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, b.getX() + 5, b.getY() + 5, 0));
    }

    @Test
    public void j25BuildReorderComputeAndSaveARoute() throws Exception {
        AdapterView<?> spots = packageTab(1, 3, 7);
        tap(spots, 0);
        tap(spots, 1);
        tap(spots, 2);
        // Three spots plus the fixed "我的位置" start make four cells.
        waitFor(() -> routeGrid().getChildCount() == 4);
        drag(1, 2);
        // Spots 1, 3 and 7 were added as 西湖风景名胜区, 雷峰塔, 河坊街. Dragging cell 1 onto cell 2 swapped
        // the first two.
        assertEquals("我的位置,雷峰塔,西湖风景名胜区,河坊街", route());
        home.findViewById(R.id.tv_xlb_js).performClick();
        waitFor(() -> shown(R.id.tv_xlb_zjl).startsWith("总里程:"));
        assertEquals("总计:¥95", shown(R.id.tv_xlb_zjg));
        // The distance line appears only after tv_xlb_js computes the route.
        assertTrue(shown(R.id.tv_xlb_sjl).startsWith("(智能路线"));

        home.findViewById(R.id.tv_xlb_scxl).performClick();
        confirmPreview();
        waitForSaved(1);
        assertTrue(texts(savedRow(0)).contains("线路:1 自编线路"));
        assertTrue(texts(savedRow(0)).contains("河坊街"));
        // After a save, ll_xsbj is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.ll_xsbj).getVisibility());
    }

    @Test
    public void j25SmartRouteKeepsEveryStopAndOverwriteReplacesTheOpenedRoute() throws Exception {
        AdapterView<?> spots = packageTab(1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        for (int i = 0; i < 10; i++) {
            tap(spots, i);
        }
        home.findViewById(R.id.tv_xlb_znscxl).performClick();
        confirmPreview();
        waitForSaved(1);
        assertTrue(texts(savedRow(0)).contains("线路:1 智能路线"));
        savedRow(0).findViewById(R.id.ll_xl).performClick();
        // Smart generation keeps all ten spots plus the start, 11 cells, when the saved route is
        // reopened.
        waitFor(() -> routeGrid().getAdapter().getCount() == 11);
        // Only a route opened from the saved list offers overwrite.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_xlb_fgxl).getVisibility());

        removeStop(9);
        assertEquals(10, routeGrid().getAdapter().getCount());
        home.findViewById(R.id.tv_xlb_fgxl).performClick();
        confirmPreview();
        waitFor(() -> "覆盖成功".equals(ShadowToast.getTextOfLatestToast()));
        waitForSaved(1);
        savedRow(0).findViewById(R.id.ll_xl).performClick();
        // The overwritten route reopens with the ten stops left after the removal. The list still
        // has one row, so no new route was added.
        waitFor(() -> routeGrid().getAdapter().getCount() == 10);
    }

    @Test
    public void j25RouteEditingRules() throws Exception {
        AdapterView<?> spots = packageTab(1, 3);
        tap(spots, 0);
        tap(spots, 0);
        // Tapping a spot already in the route only toasts and adds nothing.
        assertEquals("景点重复", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.ll_sfhc).performClick();
        tap(spots, 1);
        // ll_sfhc turns on the return, appending a second "我的位置" after the spots.
        assertEquals("我的位置,西湖风景名胜区,雷峰塔,我的位置", route());
        routeGrid().performItemClick(null, 0, 0);
        // The start cell can't be removed.
        assertEquals("无法删除", ShadowToast.getTextOfLatestToast());
        routeGrid().performItemClick(null, 1, 1);
        // One tap removes nothing; the second tap below, within the window, removes the stop.
        assertEquals(4, routeGrid().getAdapter().getCount());
        routeGrid().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("我的位置,雷峰塔,我的位置", route());
        tap(spots, 0);
        // New spots are inserted before the closing "我的位置", not after it.
        assertEquals("我的位置,雷峰塔,西湖风景名胜区,我的位置", route());
        home.findViewById(R.id.tv_shang).performClick();
        tap(spots, 1);
        // After tv_shang, and a tap on 雷峰塔, which is already in the route, the route no longer
        // holds 西湖风景名胜区.
        assertEquals("我的位置,雷峰塔,我的位置", route());
        tap(spots, 0);
        assertEquals("我的位置,雷峰塔,西湖风景名胜区,我的位置", route());

        // A long press on a package spot asks to remove it from the package. The count drops once
        // the reply arrives.
        spots.getOnItemLongClickListener().onItemLongClick(spots, null, 1, 1);
        tapText(dialog(), "确定");
        waitFor(() -> spots.getAdapter().getCount() == 1);
        spots.getOnItemLongClickListener().onItemLongClick(spots, null, 0, 0);
        tapText(dialog(), "确定");
        // tv_xlb_jjd appears only once the package is empty, and it leads to the home screen with
        // QDJM "1".
        waitFor(() -> home.findViewById(R.id.tv_xlb_jjd).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.tv_xlb_jjd).performClick();
        assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("QDJM"));
    }

    @Test
    public void j25OneWayRouteCanDropItsLastSpot() throws Exception {
        AdapterView<?> spots = packageTab(1, 3);
        tap(spots, 0);
        tap(spots, 1);
        removeStop(2);
        // Without the return, the last spot is an ordinary stop and can be removed.
        assertEquals("我的位置,西湖风景名胜区", route());
    }

    @Test
    public void j25ReturnBoxTogglesOnAnEmptiedRoute() throws Exception {
        AdapterView<?> spots = packageTab(1);
        tap(spots, 0);
        home.findViewById(R.id.ll_sfhc).performClick();
        // With the return on, the route is 我的位置, 西湖风景名胜区, 我的位置. Removing the spot leaves what the
        // compute step below empties.
        removeStop(1);
        home.findViewById(R.id.tv_xlb_js).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", route());
        home.findViewById(R.id.ll_sfhc).performClick();
        home.findViewById(R.id.ll_sfhc).performClick();
        // Toggling twice leaves the box ticked and adds no stops to an empty route.
        assertTrue(((CheckBox) home.findViewById(R.id.draw_sfhc)).isChecked());
        assertEquals("", route());
    }

    @Test
    public void j25ComputeACustomisedRouteAndSwipeItAway() throws Exception {
        packageTab(1);
        // A one-spot customised plan from the fixed start to 雷峰塔.
        Intent plan = new Intent().putExtra("qdlatitude", "30.2741").putExtra("qdlongitude", "120.1551")
                .putExtra("zdlatitude", "30.2372").putExtra("zdlongitude", "120.1553")
                .putExtra("xzqd", "我的位置").putExtra("xzzd", "雷峰塔").putExtra("jqpj", "").putExtra("jdbq", "");
        DainiwanxsxlActivity map = start(DainiwanxsxlActivity.class, plan);
        waitFor(() -> ((TextView) map.findViewById(R.id.tv_dnw_dt_zlc)).getText().toString().endsWith("km"));
        map.findViewById(R.id.ll_scxl_xldz).performClick();
        waitFor(map::isFinishing);
        // The saved route shows up in the tab that the map screen's finishing Intent opens.
        home = start(HomeActivity.class, shadowOf(map).getNextStartedActivity());
        waitForSaved(1);
        assertTrue(texts(savedRow(0)).contains("线路:1 定制线路"));
        savedRow(0).findViewById(R.id.ll_xl).performClick();
        waitFor(() -> routeGrid().getAdapter().getCount() > 2);
        home.findViewById(R.id.tv_xlb_js).performClick();
        waitFor(() -> shown(R.id.tv_xlb_zjl).startsWith("总里程:"));

        // Tapping the sliding row's delete removes the only saved route.
        savedRow(0).findViewById(R.id.lay_sliding).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> home.findViewById(R.id.tv_xlb_xljd).getVisibility() == View.VISIBLE);
    }

    @Test
    public void j25SavedListStaysInStepWhileItReloadsAfterADelete() throws Exception {
        saveTwoRoutes();
        // The reload after the delete is held back 1.5 s. The check below runs while the adapter
        // already lost a row but the list hasn't reloaded.
        server.delay("xianhsiluxiang", 1500);
        savedRow(0).findViewById(R.id.lay_sliding).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The adapter's count and the list's own count must agree in that gap.
        assertEquals(savedList().getAdapter().getCount(), savedList().getCount());
        waitForSaved(1);
    }

    private String cell(int position, int id) {
        AdapterView<?> g = routeGrid();
        // A fresh view is built for the cell, so the text comes from the adapter's data at that
        // position.
        return ((TextView) g.getAdapter().getView(position, null, g).findViewById(id)).getText().toString();
    }

    @Test
    public void j25DraggedStopKeepsItsPriceAndDistance() throws Exception {
        AdapterView<?> spots = packageTab(1, 3, 7);
        tap(spots, 0);
        tap(spots, 1);
        tap(spots, 2);
        home.findViewById(R.id.tv_xlb_scxl).performClick();
        confirmPreview();
        waitForSaved(1);
        savedRow(0).findViewById(R.id.ll_xl).performClick();
        // Both counts must be four: the adapter has the data, and the grid has laid out the cells
        // drag needs.
        waitFor(() -> routeGrid().getAdapter().getCount() == 4 && routeGrid().getChildCount() == 4);
        String price = cell(1, R.id.tv_xlb_qian), dis = cell(1, R.id.tv_xlb_gls);
        assertFalse(price.isEmpty() || dis.isEmpty());
        drag(1, 2);
        // The price and distance travel with the dragged stop instead of staying with the cell.
        assertEquals(price, cell(2, R.id.tv_xlb_qian));
        assertEquals(dis, cell(2, R.id.tv_xlb_gls));
    }

    /** The calendar cell of today in the open schedule dialog. */
    private static View today() {
        Date now = new Date();
        for (View v : dialog().getTouchables()) {
            // A cell counts as today when its Date tag is not in the future and lies within the
            // last 86,400,000 ms (24 h). For example, at 15:00 today's midnight tag is 15 h old
            // and matches, while yesterday's is 39 h old and doesn't.
            if (v.getTag() instanceof Date && !((Date) v.getTag()).after(now) && ((Date) v.getTag()).getTime() > now.getTime() - 86400000L) {
                return v;
            }
        }
        throw new AssertionError("no today cell");
    }

    @Test
    public void j26ScheduleARouteAndPublishItAsAFleet() throws Exception {
        AdapterView<?> spots = packageTab(1, 3);
        tap(spots, 0);
        tap(spots, 1);
        home.findViewById(R.id.tv_xlb_scxl).performClick();
        confirmPreview();
        waitForSaved(1);
        // an unscheduled row says so and shows no dates
        assertTrue(texts(savedRow(0)).contains("未选择出行日期"));
        assertFalse(texts(savedRow(0)).contains("出行日期："));

        savedRow(0).findViewById(R.id.ll_xlb_xzrc).performClick();
        dialog().findViewById(R.id.tv_qwr).performClick();
        // Confirming with no dates only toasts.
        assertEquals("你还未选择好日程", ShadowToast.getTextOfLatestToast());
        today().performClick();
        // Tapping today twice makes it both first and last day, a one-day range ("共1天").
        today().performClick();
        dialog().findViewById(R.id.tv_qwr).performClick();
        // The first schedule of a route asks whether to publish it.
        waitFor(() -> texts(dialog()).contains("是否公开当前线路？"));
        waitFor(() -> savedList().getAdapter().getCount() == 1 && texts(savedRow(0)).contains("共1天"));
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        // The date strip reads start and end as separate texts, both today in yyyy-MM-dd.
        assertEquals(java.util.Arrays.asList("出行日期：", day, "至", day), texts(savedRow(0).findViewById(R.id.ll_xlb_wxzsj)));
        assertFalse(texts(savedRow(0)).contains("未选择出行日期"));
        tapText(dialog(), "确定");
        // Confirming publishes the route as a fleet.
        waitFor(() -> "车队创建成功，已公开".equals(ShadowToast.getTextOfLatestToast()));
        waitForSaved(1);
        assertTrue(texts(savedRow(0)).contains("¥95"));

        savedRow(0).findViewById(R.id.ll_xlb_xzrc).performClick();
        today().performClick();
        today().performClick();
        dialog().findViewById(R.id.tv_qwr).performClick();
        // A route already published is rescheduled without asking again.
        assertFalse(texts(dialog()).contains("是否公开当前线路？"));
    }

    @Test
    public void j26ScheduleDialogDoesNotReuseTheLastRoutesDates() throws Exception {
        saveTwoRoutes();
        savedRow(0).findViewById(R.id.ll_xlb_xzrc).performClick();
        today().performClick();
        today().performClick();
        dialog().findViewById(R.id.tv_qwr).performClick();
        savedRow(1).findViewById(R.id.ll_xlb_xzrc).performClick();
        // The second route's dialog opens with no dates picked, so confirming toasts instead of
        // reusing the first route's range.
        dialog().findViewById(R.id.tv_qwr).performClick();
        assertEquals("你还未选择好日程", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j27RouteDetailListsStopsAndNavigatesToOne() throws Exception {
        AdapterView<?> spots = packageTab(1, 3);
        tap(spots, 0);
        tap(spots, 1);
        home.findViewById(R.id.tv_xlb_scxl).performClick();
        confirmPreview();
        waitForSaved(1);
        // Tapped in reverse, so the second route starts with 雷峰塔.
        tap(spots, 1);
        tap(spots, 0);
        home.findViewById(R.id.tv_xlb_scxl).performClick();
        confirmPreview();
        waitForSaved(2);

        savedRow(1).findViewById(R.id.ll_djxq).performClick();
        XlbXxActiivty detail = start(XlbXxActiivty.class, shadowOf(home).getNextStartedActivity());
        AdapterView<?> stops = detail.findViewById(R.id.list_xlbxx);
        waitFor(() -> stops.getAdapter().getCount() == 3);
        assertShows(detail, "线路:1");
        // Row 1 opens as "2/2", and its first stop after the start is 西湖风景名胜区.
        assertShows(detail, "2/2");
        View stop = stops.getAdapter().getView(1, null, stops);
        assertTrue(texts(stop).contains("西湖风景名胜区"));
        // Each stop shows its ticket price in brackets.
        assertTrue(texts(stop).contains("(¥55)"));

        ComponentName amap = new ComponentName("com.autonavi.minimap", "com.autonavi.minimap.Main");
        IntentFilter route = new IntentFilter(Intent.ACTION_VIEW);
        route.addCategory(Intent.CATEGORY_DEFAULT);
        route.addDataScheme("androidamap");
        // The map app's package is registered with an androidamap VIEW filter, so the chooser
        // lists it and the app can start it.
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(amap);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(amap, route);
        stop.findViewById(R.id.ll_xlbxx_dh).performClick();
        tapText(dialog(), "高德地图");
        Intent nav = shadowOf(detail).getNextStartedActivity();
        // The navigation URI carries the stop's name, percent-encoded, as "dname".
        assertTrue(nav.getDataString(), nav.getDataString().contains("dname=%E8%A5%BF%E6%B9%96"));

        detail.findViewById(R.id.tv_xlbxx_syt).performClick();
        // tv_xlbxx_syt moves to "1/2", the other saved route, whose first stop is 雷峰塔.
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("1/2"));
        waitFor(() -> stops.getAdapter().getCount() == 3 && texts(stops.getAdapter().getView(1, null, stops)).contains("雷峰塔"));
    }

    private static XlbxxAdapter detailRows(Activity host, String json) {
        // Builds the detail adapter over beans made from the JSON list, without any server call.
        return new XlbxxAdapter(host, FleetJobsTest.beans(XlbxxGetSet.DataBean.LineBean.class, json));
    }

    @Test
    public void j27RowRecycledFromTheStartShowsItsStopsWeather() {
        Activity host = FleetJobsTest.host();
        XlbxxAdapter a = detailRows(host, "[{'spotname':'我的位置'},"
                + "{'spotname':'雷峰塔','weather':'[{\"temp\":\"15~20℃\",\"date\":\"05/01\"}]'},{'spotname':'河坊街'}]");
        ListView lv = new ListView(host);
        View row = a.getView(0, null, lv);
        // The row built for the start, with no weather, is reused for 雷峰塔, which must then show
        // its own temperature and date.
        a.getView(1, row, lv);
        assertTrue(texts(row).containsAll(Arrays.asList("雷峰塔", "15~20℃", "05/01")));
    }

    @Test
    public void j27StopWithAnEmptyWeatherListIsListed() {
        Activity host = FleetJobsTest.host();
        // An empty weather array must still produce a row with the stop's name.
        XlbxxAdapter a = detailRows(host, "[{'spotname':'我的位置'},{'spotname':'雷峰塔','weather':'[]'}]");
        assertTrue(texts(a.getView(1, null, new ListView(host))).contains("雷峰塔"));
    }

    /** Saves two one-spot routes from the package tab. */
    private void saveTwoRoutes() throws Exception {
        // Each route holds one spot: 西湖风景名胜区, then 雷峰塔.
        AdapterView<?> spots = packageTab(1, 3);
        tap(spots, 0);
        home.findViewById(R.id.tv_xlb_scxl).performClick();
        confirmPreview();
        waitForSaved(1);
        tap(spots, 1);
        home.findViewById(R.id.tv_xlb_scxl).performClick();
        confirmPreview();
        waitForSaved(2);
    }
}
