/*
 * Robolectric tests cover route customising. They pick a start and a destination in the picker,
 * filter and plan a route on the map screen, save it to the route package and open curated routes.
 * routeTab keeps the HomeActivity controller in a field, so later steps can pause and resume it
 * after the picker closes and read the chosen places back. The picker writes them to the "qd" and
 * "zd" preferences, which the tests also check. Helpers find started Intents by target class,
 * adapter rows and views by their text, and the last popup's content. routeMap builds the map
 * screen straight from coordinates for the reload, paging and destroy tests.
 */
package com.elmevex.czh.zhihesdcmly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.elmevex.czh.zhihesdcmly.activity.HomeActivity;
import com.elmevex.czh.zhihesdcmly.activity.dnwactivity.DainiwanXzweiziActivity;
import com.elmevex.czh.zhihesdcmly.activity.dnwactivity.DainiwanxsxlActivity;
import com.elmevex.czh.zhihesdcmly.activity.dnwactivity.DnwjqssActivity;
import com.elmevex.czh.zhihesdcmly.activity.xlbxxactivity.XlbXxActiivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Route customising: picking places (J22), planning a route (J23), curated routes (J24). */
@RunWith(RobolectricTestRunner.class)
public class RouteJobsTest extends AppTest {

    /**
     * Set by routeTab. shown, grade, pickHotCity and openPicker read it, so they only work after
     * routeTab.
     */
    private ActivityController<HomeActivity> home;

    /** HomeActivity on the route customising tab (QDJM "2"), its filter page loaded. */
    private HomeActivity routeTab() {
        // setup() takes the activity through create, start and resume. The wait for children in
        // labels_dainiwan_bq means the tab's filter data has arrived.
        home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("QDJM", "2")).setup();
        waitFor(() -> ((ViewGroup) home.get().findViewById(R.id.labels_dainiwan_bq)).getChildCount() > 0);
        return home.get();
    }

    /** Taps start (ll_dnw_qd) or destination (ll_dnw_zd) once the region list has arrived; opens the picker. */
    private DainiwanXzweiziActivity openPicker(int entry) {
        Intent[] next = new Intent[1];
        // The tap is repeated inside the poll. Until the region list has loaded, the picker Intent
        // comes without "cSxx", and such Intents are drained and discarded by started.
        waitFor(() -> {
            home.get().findViewById(entry).performClick();
            next[0] = started(home.get(), DainiwanXzweiziActivity.class);
            return next[0].getStringExtra("cSxx") != null;
        });
        return start(DainiwanXzweiziActivity.class, next[0]);
    }

    /** The last Intent the activity started for cls, skipping others (permission requests). */
    private static Intent started(Activity a, Class<?> cls) {
        // The whole started-activity queue is drained and only the last match is kept. Earlier
        // matches and other Intents, such as permission requests, are dropped. null means none
        // matched.
        Intent found = null;
        for (Intent i = nextStarted(a); i != null; i = nextStarted(a)) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                found = i;
            }
        }
        return found;
    }

    private static void tap(AdapterView<?> v, int position) {
        // Passes no row view and uses the position as the id too, which the listeners tolerate
        // here.
        v.performItemClick(null, position, position);
    }

    private static int indexOf(AdapterView<?> v, String name) {
        for (int i = 0; i < v.getAdapter().getCount(); i++) {
            // A fresh row view is built for each position to read its texts. The result is -1 when
            // no row contains name, which the waits test with >= 0.
            if (texts(v.getAdapter().getView(i, null, v)).contains(name)) {
                return i;
            }
        }
        return -1;
    }

    private SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private String shown(int id) {
        return ((TextView) home.get().findViewById(id)).getText().toString();
    }

    /** The view under root whose text is exactly text (labels, dialog buttons). */
    private static View find(View root, String text) {
        // Depth-first in child order, so the first match found wins and a TextView's own children
        // are never searched.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View popup() {
        // The content view of the popup window the app showed last, the one a filter button just
        // opened.
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens the grade popup (景区等级), ticks one grade and confirms. */
    private void grade(String label) {
        home.get().findViewById(R.id.ll_xldz_jddj).performClick();
        find(popup(), label).performClick();
        // Confirming the grade popup applies the ticked grade, which ends up in the plan's "jqpj"
        // extra.
        popup().findViewById(R.id.tv_xldz_jdpj_qd).performClick();
    }

    private void pickHotCity(int entry, String city) {
        AdapterView<?> hot = openPicker(entry).findViewById(R.id.grid_dnwxzwz_cs);
        waitFor(() -> indexOf(hot, city) >= 0);
        tap(hot, indexOf(hot, city));
        // Pause and resume make HomeActivity show the place the closed picker stored.
        home.pause().resume();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void j22PickStartFromCountiesAndDestinationFromHotCities() {
        login("13800000001");
        routeTab();
        // The destination entry opens the picker titled "选择终点".
        DainiwanXzweiziActivity picker = openPicker(R.id.ll_dnw_zd);
        assertShows(picker, "选择终点");
        AdapterView<?> hot = picker.findViewById(R.id.grid_dnwxzwz_cs);
        waitFor(() -> indexOf(hot, "南京市") >= 0);
        tap(hot, indexOf(hot, "南京市"));
        // Picking a hot city closes the picker at once.
        assertTrue(picker.isFinishing());

        picker = openPicker(R.id.ll_dnw_qd);
        AdapterView<?> provinces = picker.findViewById(R.id.list_censhi);
        AdapterView<?> cities = picker.findViewById(R.id.list_censhi2);
        AdapterView<?> counties = picker.findViewById(R.id.list_censhi3);
        // Province, city and county lists cascade. Each list fills only after its parent is
        // tapped, so each step waits for the next list's entry.
        tap(provinces, indexOf(provinces, "江苏省"));
        waitFor(() -> indexOf(cities, "苏州市") >= 0);
        tap(cities, indexOf(cities, "苏州市"));
        waitFor(() -> indexOf(counties, "姑苏区") >= 0);
        tap(counties, indexOf(counties, "姑苏区"));
        assertTrue(picker.isFinishing());

        home.pause().resume();
        assertEquals("姑苏区", shown(R.id.tv_dnw_xzqd));
        assertEquals("南京市", shown(R.id.tv_dnw_xzmdd));
        // The start's keys are plain ("latitude") while the destination's carry a "zd" prefix
        // ("zdlongitude"). The coordinates are stored as strings.
        assertEquals("31.318", prefs("qd").getString("latitude", null));
        assertEquals("118.803", prefs("zd").getString("zdlongitude", null));
    }

    @Test
    public void j22AnotherProvinceEmptiesTheShownCounties() {
        routeTab();
        DainiwanXzweiziActivity picker = openPicker(R.id.ll_dnw_qd);
        AdapterView<?> provinces = picker.findViewById(R.id.list_censhi);
        AdapterView<?> cities = picker.findViewById(R.id.list_censhi2);
        AdapterView<?> counties = picker.findViewById(R.id.list_censhi3);
        tap(provinces, indexOf(provinces, "江苏省"));
        waitFor(() -> indexOf(cities, "苏州市") >= 0);
        tap(cities, indexOf(cities, "苏州市"));
        waitFor(() -> counties.getCount() > 0);
        tap(provinces, indexOf(provinces, "浙江省"));
        // Picking another province empties the county list at once, before anything new loads, so
        // a county of the old province can't be picked.
        assertEquals(0, counties.getCount());
    }

    @Test
    public void j22MyPositionOnFirstUseCarriesTheFix() {
        // lb "1" opens the picker for the start without the home screen.
        DainiwanXzweiziActivity picker = start(DainiwanXzweiziActivity.class, new Intent().putExtra("lb", "1"));
        TextView mine = picker.findViewById(R.id.tv_dnwwz_dwwz);
        // The located district appears in tv_dnwwz_dwwz once the location is known. Tapping
        // earlier would carry no position.
        waitFor(() -> mine.getText().toString().equals("西湖区"));
        mine.performClick();
        assertEquals("我的位置", prefs("qd").getString("city", null));
        // The fix is stored as the string "30.27410", with five decimals.
        assertEquals("30.27410", prefs("qd").getString("latitude", null));
    }

    @Test
    public void j22SpotPicksCarryTheirIdAndOtherPicksClearIt() {
        login("13800000001");
        routeTab();
        DainiwanXzweiziActivity picker = openPicker(R.id.ll_dnw_qd);
        AdapterView<?> spots = picker.findViewById(R.id.grid_dnwjd_list);
        waitFor(() -> spots.getAdapter().getCount() > 3);
        ((EditText) picker.findViewById(R.id.et_ss_sosuo)).setText("灵隐");
        waitFor(() -> spots.getAdapter().getCount() == 1);
        tap(spots, 0);
        assertEquals("灵隐寺", prefs("qd").getString("city", null));
        // A spot pick stores the spot's id in "qsid".
        assertEquals("2", prefs("qd").getString("qsid", null));

        picker = openPicker(R.id.ll_dnw_qd);
        TextView mine = picker.findViewById(R.id.tv_dnwwz_dwwz);
        waitFor(() -> mine.getText().toString().equals("西湖区"));
        mine.performClick();
        assertEquals("我的位置", prefs("qd").getString("city", null));
        // Picking "我的位置" afterwards clears "qsid" to the empty string, so no stale spot id rides
        // along.
        assertEquals("", prefs("qd").getString("qsid", null));

        picker = openPicker(R.id.ll_dnw_zd);
        picker.findViewById(R.id.tv_ss_ss).performClick();
        // Searching with an empty box is refused with a toast and opens nothing.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) picker.findViewById(R.id.et_ss_sosuo)).setText("雷峰");
        picker.findViewById(R.id.tv_ss_ss).performClick();
        // With text, the search button opens the results screen, and a pick there becomes the
        // destination.
        DnwjqssActivity results = start(DnwjqssActivity.class, started(picker, DnwjqssActivity.class));
        AdapterView<?> found = results.findViewById(R.id.grid_dnwss_list);
        waitFor(() -> indexOf(found, "雷峰塔") >= 0);
        tap(found, indexOf(found, "雷峰塔"));

        home.pause().resume();
        // img_dnw_qhqdzd swaps start and destination, so 雷峰塔 becomes the start.
        home.get().findViewById(R.id.img_dnw_qhqdzd).performClick();
        assertEquals("雷峰塔", shown(R.id.tv_dnw_xzqd));
        home.get().findViewById(R.id.tv_xldz_qr).performClick();
        Intent plan = started(home.get(), DainiwanxsxlActivity.class);
        // After the swap the spot id moves with the place: sid1 carries 雷峰塔's "3", and sid2 is
        // empty for "我的位置".
        assertEquals("3", plan.getStringExtra("sid1"));
        assertEquals("", plan.getStringExtra("sid2"));
    }

    @Test
    public void j22SearchWithoutMatchShowsTheServerMessage() {
        // "sousuojg" carries the search text, and lb "1" selects the start side.
        DnwjqssActivity results = start(DnwjqssActivity.class, new Intent().putExtra("sousuojg", "没有这个地方").putExtra("lb", "1"));
        waitFor(() -> "没有找到相关景点".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((AdapterView<?>) results.findViewById(R.id.grid_dnwss_list)).getAdapter().getCount());
    }

    @Test
    public void j23PlanAFilteredRouteAndGenerateIt() {
        login("13800000001");
        routeTab();
        pickHotCity(R.id.ll_dnw_zd, "苏州市");
        // With no start chosen, the start defaults to "我的位置".
        assertEquals("我的位置", shown(R.id.tv_dnw_xzqd));
        grade("5A");
        home.get().findViewById(R.id.ll_xldz_jdbq).performClick();
        View tags = popup();
        waitFor(() -> find(tags, "人文古迹") != null);
        find(tags, "人文古迹").performClick();
        tags.findViewById(R.id.tv_xldz_jdbq_qd).performClick();
        // The tag label shows the chosen names in list form.
        assertEquals("[人文古迹]", shown(R.id.tv_xldz_jdbq));

        home.get().findViewById(R.id.tv_xldz_qr).performClick();
        Intent plan = started(home.get(), DainiwanxsxlActivity.class);
        // Grade "5A" and tag "人文古迹" reach the map screen as "[5]" and "[2]", i.e. as codes rather
        // than labels.
        assertEquals("[5]", plan.getStringExtra("jqpj"));
        assertEquals("[2]", plan.getStringExtra("jdbq"));
        DainiwanxsxlActivity map = start(DainiwanxsxlActivity.class, plan);
        AMap amap = ((MapView) map.findViewById(R.id.navi_view)).getMap();
        // Markers appear only once the route and its spots have loaded.
        waitFor(() -> !amap.getMapScreenMarkers().isEmpty());
        assertTrue(text(map, R.id.tv_dnw_dhlc).endsWith("KM"));
        assertTrue(text(map, R.id.tv_dnw_dt_zjg).startsWith("¥"));
        // Clicking the last marker shows that spot's title, 拙政园, in the card.
        amap.clickMarker(amap.getMapScreenMarkers().get(amap.getMapScreenMarkers().size() - 1));
        waitFor(() -> text(map, R.id.tv_dnw_dt_bt).equals("拙政园"));
        map.findViewById(R.id.tv_dnwdt_xyp).performClick();
        // The toast says there is no further batch of spots.
        assertEquals("客官已经没有了", ShadowToast.getTextOfLatestToast());
        map.findViewById(R.id.ll_dnw_ms2).performClick();
        // ll_dnw_ms2 clears the markers at once, then the route is drawn again, so the next wait
        // sees the redraw.
        assertTrue(amap.getMapScreenMarkers().isEmpty());
        waitFor(() -> !amap.getMapScreenMarkers().isEmpty());
        String planned = text(map, R.id.tv_dnw_dt_zlc);
        // The planned total is like "123.4km". Suzhou is more than 100 km from the fixed start, so
        // a smaller figure means the distance wasn't computed.
        assertTrue(planned, Double.parseDouble(planned.replace("km", "")) > 100);

        map.findViewById(R.id.ll_scxl_xldz).performClick();
        // Saving closes the map screen and starts HomeActivity on the route package tab (QDJM
        // "3").
        waitFor(map::isFinishing);
        Intent back = started(map, HomeActivity.class);
        assertEquals("3", back.getStringExtra("QDJM"));
        HomeActivity pkg = start(HomeActivity.class, back);
        waitForText(pkg, "线路:1 定制线路");
        assertShows(pkg, "苏州市");
        // the saved route runs from 我的位置 through its spots to 苏州市, in the list and in its 详情
        AdapterView<?> saved = pkg.findViewById(R.id.list_xlb_list);
        View row = saved.getAdapter().getView(0, null, saved);
        // The saved row keeps exactly the distance the map showed.
        assertEquals(planned, ((TextView) row.findViewById(R.id.tv_xlb_km)).getText().toString());
        row.findViewById(R.id.ll_djxq).performClick();
        XlbXxActiivty detail = start(XlbXxActiivty.class, started(pkg, XlbXxActiivty.class));
        AdapterView<?> stops = detail.findViewById(R.id.list_xlbxx);
        waitFor(() -> stops.getAdapter() != null && stops.getAdapter().getCount() > 2);
        assertTrue(texts(stops.getAdapter().getView(0, null, stops)).contains("我的位置"));
        assertTrue(texts(stops.getAdapter().getView(stops.getAdapter().getCount() - 1, null, stops)).contains("苏州市"));
        assertShows(detail, "总里程：" + planned);
    }

    @Test
    public void j23PlanningRefusesMissingPlacesEmptyResultsAndGuests() {
        routeTab();
        home.get().findViewById(R.id.tv_xldz_qr).performClick();
        // Without a destination the button only toasts and starts no map.
        assertEquals("你还未选择目的地", ShadowToast.getTextOfLatestToast());
        assertNull(started(home.get(), DainiwanxsxlActivity.class));
        pickHotCity(R.id.ll_dnw_zd, "杭州市");
        grade("1A");
        home.get().findViewById(R.id.tv_xldz_qr).performClick();
        DainiwanxsxlActivity map = start(DainiwanxsxlActivity.class, started(home.get(), DainiwanxsxlActivity.class));
        // Grade "1A" yields no route, and the map screen says so.
        waitFor(() -> "没有符合条件的线路，请调整筛选条件".equals(ShadowToast.getTextOfLatestToast()));
        // With no spots, the next-batch button is disabled.
        assertFalse(map.findViewById(R.id.tv_dnwdt_xyp).isClickable());
        map.findViewById(R.id.ll_scxl_xldz).performClick();
        // A guest who tries to save gets a login dialog, and the map stays open.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请登录"));
        assertFalse(map.isFinishing());
    }

    /** The route map from 我的位置 to the given point, its first batch of spots shown. */
    private static ActivityController<DainiwanxsxlActivity> routeMap(String zdlat, String zdlng) {
        // The start is fixed; only the destination varies. The filters are empty, so every grade
        // and tag counts.
        Intent plan = new Intent().putExtra("qdlatitude", "30.2741").putExtra("qdlongitude", "120.1551")
                .putExtra("zdlatitude", zdlat).putExtra("zdlongitude", zdlng)
                .putExtra("xzqd", "我的位置").putExtra("xzzd", "终点").putExtra("jqpj", "").putExtra("jdbq", "");
        ActivityController<DainiwanxsxlActivity> map = Robolectric.buildActivity(DainiwanxsxlActivity.class, plan).setup();
        waitFor(() -> !markers(map.get()).isEmpty());
        return map;
    }

    private static List<Marker> markers(DainiwanxsxlActivity map) {
        return ((MapView) map.findViewById(R.id.navi_view)).getMap().getMapScreenMarkers();
    }

    @Test
    public void j23MapReloadedOnReturnShowsOneBatch() {
        // Records the marker count of the first batch.
        ActivityController<DainiwanxsxlActivity> map = routeMap("30.2372", "120.1553");
        int shown = markers(map.get()).size();
        // A full stop and restart cycle reloads the map on resume. The count must match, so the
        // reload replaces the batch and does not add a second one on top.
        map.pause().stop().restart().start().resume();
        waitFor(() -> !markers(map.get()).isEmpty());
        assertEquals(shown, markers(map.get()).size());
    }

    @Test
    public void j23PagingAfterAllSpotsStartsAtTheFirstBatch() {
        DainiwanxsxlActivity map = routeMap("30.2372", "120.1553").get();
        // Moves to the second batch and records its distance.
        map.findViewById(R.id.tv_dnwdt_xyp).performClick();
        String second = text(map, R.id.tv_dnw_dt_zlc);
        // tv_dnw_jrxlb leads to the full spot list, and ll_qbjd_fh returns from it.
        map.findViewById(R.id.tv_dnw_jrxlb).performClick();
        waitFor(() -> !markers(map).isEmpty());
        map.findViewById(R.id.ll_qbjd_fh).performClick();
        waitFor(() -> !markers(map).isEmpty());
        map.findViewById(R.id.tv_dnwdt_xyp).performClick();
        // After that round trip, next-batch again lands on the second batch, so paging restarted
        // at the first.
        assertEquals(second, text(map, R.id.tv_dnw_dt_zlc));
    }

    @Test
    public void j23ClosedMapHearsNoLaterRoutes() {
        ActivityController<DainiwanxsxlActivity> first = routeMap("30.2372", "120.1553");
        String length = text(first.get(), R.id.tv_dnw_dhlc);
        // The first screen is destroyed before the second asks for another route.
        first.pause().stop().destroy();
        DainiwanxsxlActivity second = routeMap("30.2468", "120.1075").get();
        assertFalse(text(second, R.id.tv_dnw_dhlc).equals(length));
        // The destroyed screen keeps its old length, so the second route's reply reached only the
        // live screen.
        assertEquals(length, text(first.get(), R.id.tv_dnw_dhlc));
    }

    @Test
    public void j24OpenACuratedRoute() {
        routeTab();
        AdapterView<?> routes = home.get().findViewById(R.id.list_dnw_xl);
        // Three curated routes are listed.
        waitFor(() -> routes.getAdapter().getCount() == 3);
        // A row shows start, arrow, end, origin, distance, duration and creation time, in that
        // order.
        assertEquals("[西湖风景名胜区, →, 六和塔, 系统生成, 9.7km, 大约用时：15分钟, 生成时间：2024-03-01 08:00]",
                texts(routes.getAdapter().getView(0, null, routes)).toString());
        tap(routes, 0);
        Intent detail = started(home.get(), XlbXxActiivty.class);
        // lb "2" opens the detail in curated mode, titled 精选线路 and showing its place "1/3" among
        // the curated routes.
        assertEquals("2", detail.getStringExtra("lb"));
        XlbXxActiivty route = start(XlbXxActiivty.class, detail);
        AdapterView<?> stops = route.findViewById(R.id.list_xlbxx);
        // Four stops, with 六和塔 last.
        waitFor(() -> stops.getAdapter().getCount() == 4);
        assertShows(route, "精选线路");
        assertShows(route, "1/3");
        assertTrue(texts(stops.getAdapter().getView(3, null, stops)).contains("六和塔"));
    }
}
