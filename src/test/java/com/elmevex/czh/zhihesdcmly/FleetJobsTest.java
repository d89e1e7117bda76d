/*
 * Robolectric tests for fleets: the detail screen with follow, like and collect, comments and
 * replies, the share sheet, list cards, adapters bound by hand, and the user's published and
 * joined fleets. The screen tests reach each screen from HomeActivity through its tabs and keep
 * that activity in the home field so that nextStarted can read what it started. post sends form
 * requests straight to the test server to set data up or read it back, standing for a second phone
 * or for checks on the stored state. The adapter tests bind rows themselves on a plain host
 * activity, with beans parsed by the same Gson the app uses.
 */
package com.elmevex.czh.zhihesdcmly;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.activity.HomeActivity;
import com.elmevex.czh.zhihesdcmly.activity.cdactivity.CdxqActivity;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.WodeCdActivity;
import com.elmevex.czh.zhihesdcmly.adapter.CdplAdapter;
import com.elmevex.czh.zhihesdcmly.adapter.CdplAdapter1;
import com.elmevex.czh.zhihesdcmly.adapter.CscdAdapter;
import com.elmevex.czh.zhihesdcmly.adapter.DindandgAdapter;
import com.elmevex.czh.zhihesdcmly.adapter.JdAdapter;
import com.elmevex.czh.zhihesdcmly.adapter.JdplAdapter;
import com.elmevex.czh.zhihesdcmly.adapter.SosuoXsAdapter;
import com.elmevex.czh.zhihesdcmly.adapter.ZnscAdapter;
import com.elmevex.czh.zhihesdcmly.adapter.gerenadapter.WodecdAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.CdGetset;
import com.elmevex.czh.zhihesdcmly.getsetutils.Cdshuju;
import com.elmevex.czh.zhihesdcmly.getsetutils.GrzxddGetset;
import com.elmevex.czh.zhihesdcmly.getsetutils.JdplGetset;
import com.elmevex.czh.zhihesdcmly.getsetutils.NameEntity;
import com.elmevex.czh.zhihesdcmly.getsetutils.SoSuoGetSet;
import com.elmevex.czh.zhihesdcmly.getsetutils.WdcdGetset;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J28-J32: fleet detail, comments, sharing, the fleet list and my fleets. */
@RunWith(RobolectricTestRunner.class)
public class FleetJobsTest extends AppTest {

    /**
     * Set by every call of home(String) and read afterwards by fromCard, fleetList and myFleets;
     * each call replaces it with a new screen.
     */
    private HomeActivity home;

    /** The home screen once its first tab has loaded (its replies need the tab attached). */
    private void home(String mobile) {
        // A null mobile leaves the user logged out, which several tests rely on.
        if (mobile != null) {
            login(mobile);
        }
        home = start(HomeActivity.class, new Intent().putExtra("QDJM", "1"));
        // The first tab's grid filled in shows that the tab is attached, which the other tabs'
        // replies need.
        waitFor(() -> ((GridView) home.findViewById(R.id.grid_shoye_jd)).getCount() > 0);
    }

    /** 发现 tab → 车队: the fleet list as the user sees it (no login when mobile is null). */
    private ListView fleetList(String mobile) {
        home(mobile);
        home.findViewById(R.id.ll_home_bj).performClick();
        // The list holds the notes adapter at first; its presence shows the discover tab is built
        // before the fleet button is tapped.
        waitFor(() -> home.findViewById(R.id.list_fx_list) != null
                && ((ListView) home.findViewById(R.id.list_fx_list)).getAdapter() != null);
        home.findViewById(R.id.tv_fx_cd).performClick();
        ListView lv = home.findViewById(R.id.list_fx_list);
        // The adapter type check tells the fleet list apart from the notes list that held the same
        // ListView before; at least one laid-out child is needed because callers use
        // getChildAt(0).
        waitFor(() -> lv.getAdapter() instanceof CscdAdapter && lv.getChildCount() > 0);
        return lv;
    }

    /** Taps a view of the first fleet card and returns the detail screen it opens. */
    private CdxqActivity fromCard(String mobile, int id) {
        ListView lv = fleetList(mobile);
        // Zero means the whole card is tapped as a list item; any other id is a view inside the
        // first card.
        if (id == 0) {
            lv.performItemClick(lv.getChildAt(0), 0, 0);
        } else {
            lv.getChildAt(0).findViewById(id).performClick();
        }
        return detail(nextStarted(home));
    }

    private CdxqActivity detail(Intent intent) {
        CdxqActivity a = start(CdxqActivity.class, intent);
        // The like image is looked up and the nickname must be filled in, so the fleet reply has
        // been shown before the test reads any state.
        waitFor(() -> a.findViewById(R.id.img_cdxq_dz) != null
                && ((TextView) a.findViewById(R.id.tv_youjixx_nc)).getText().length() > 0);
        return a;
    }

    private boolean shows(ImageView v, int res) {
        // Drawables loaded from one resource share a ConstantState, so this tells which icon is
        // shown; it throws if the view has no drawable, which picture() below checks first.
        return v.getDrawable().getConstantState().equals(context().getResources().getDrawable(res).getConstantState());
    }

    private static View row(ListView lv, String text) {
        // Only laid-out children are searched, unlike DiscoverJobsTest.row which builds rows
        // fresh, so the text must be on screen.
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (texts(lv.getChildAt(i)).stream().anyMatch(t -> t.contains(text))) {
                return lv.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in list");
    }

    /** Types into the open comment sheet and sends. */
    private static void send(String text) {
        // The comment sheet is assumed to be the last dialog shown.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_comment_et)).setText(text);
        d.findViewById(R.id.dialog_comment_bt).performClick();
    }

    private static void waitForToast(String text) {
        // Exact match on the latest toast, so a longer toast holding the text does not count.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A request made straight to the server, standing for another user's phone. */
    private static JSONObject post(String api, String form) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST, and the form body goes out as UTF-8
        // without a content type being set.
        HttpURLConnection c = (HttpURLConnection) new URL(HttpUrl.SHOURL + "api/" + api).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The whole reply body is read as a single JSON object; a reply with an error status makes
        // getInputStream throw.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void j28FollowLikeCollectShownAfterReopening() {
        CdxqActivity a = fromCard("13800000001", 0);
        assertShows(a, "杭州行者");
        // The three taps are made without waiting in between, so their requests are in flight at
        // the same time.
        a.findViewById(R.id.tv_youjixx_gz).performClick();
        a.findViewById(R.id.img_cdxq_dz).performClick();
        a.findViewById(R.id.img_cdxq_sc).performClick();
        waitForText(a, "已关注");
        // The follow label and the collect icon are awaited; the like icon is checked only on the
        // reopened screen.
        waitFor(() -> shows((ImageView) a.findViewById(R.id.img_cdxq_sc), R.drawable.icon_fx_sj01));
        // A second detail from the same Intent, so its states and the like count of "1" come from
        // the server.
        CdxqActivity b = detail(a.getIntent());
        assertEquals("已关注", ((TextView) b.findViewById(R.id.tv_youjixx_gz)).getText().toString());
        assertTrue(shows((ImageView) b.findViewById(R.id.img_cdxq_dz), R.drawable.icon_fx_like01));
        assertTrue(shows((ImageView) b.findViewById(R.id.img_cdxq_sc), R.drawable.icon_fx_sj01));
        assertEquals("1", ((TextView) b.findViewById(R.id.tv_youjixx_dz)).getText().toString());
    }

    @Test
    public void j29CommentOnFleetAndReply() {
        // Tapping the card's comment area opens the detail with the comment sheet already open.
        CdxqActivity a = fromCard("13800000002", R.id.ll_youjixx_pinglun);
        send("周六早上八点集合");
        waitForToast("评论成功");
        // A copy of the first Intent with the extra "lb" set to "2".
        CdxqActivity b = detail(new Intent(a.getIntent()).putExtra("lb", "2"));
        ExpandableListView pl = b.findViewById(R.id.list_pl);
        waitForText(b, "周六早上八点集合");
        View seed = row(pl, "求带！周末一起出发");
        // Tapping a comment row opens the sheet as a reply to that comment; the reply is shown as
        // sender, "回复:", receiver, ":" and content.
        pl.performItemClick(seed, pl.getPositionForView(seed), 0);
        send("欢迎加入");
        waitForToast("回复成功");
        waitForText(b, "杭州行者回复:西湖游客:欢迎加入");
    }

    @Test
    public void j30ShareSheetReachesWeChatQqAndWeibo() throws Exception {
        CdxqActivity a = fromCard("13800000001", R.id.img_fx_fx);
        int[] targets = {R.id.dlg_shared_wx_friend, R.id.dlg_shared_wx_friend_circle, R.id.dlg_shared_wx_collect,
                R.id.dlg_shared_qq_friend, R.id.dlg_shared_qq_friend_zone, R.id.dlg_shared_sina};
        for (int target : targets) {
            // The first sheet was opened from the card by fromCard; every later target needs the
            // sheet opened again from the detail's share button.
            if (target != targets[0]) {
                a.findViewById(R.id.img_cdxq_fx).performClick();
            }
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet.isShowing());
            sheet.findViewById(target).performClick();
            // Every target, whether it works or fails, must close the sheet.
            waitFor(() -> !sheet.isShowing());
        }
        waitForToast("未安装微博");
        assertEquals(3, ShadowLog.getLogs().stream()
                .filter(l -> l.msg.contains("sendReq failed for wechat app signature check failed")).count());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // The signature the SDK checks for is read from its own field by reflection, so the
        // installed package matches it.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        wx.signatures = new Signature[]{new Signature((String) sig.get(null))};
        shadowOf(context().getPackageManager()).installPackage(wx);
        a.findViewById(R.id.img_cdxq_fx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_shared_wx_friend_circle).performClick();
        Intent toWx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HttpUrl.SHOURL + "index/index/shareAPP?uid=1", toWx.getStringExtra("_wxwebpageobject_webpageUrl"));
        // With the check passing, the moments target starts an activity whose extras carry the
        // share link with uid 1 and scene 1.
        assertEquals(1, toWx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    @Test
    public void j31LikeAndCollectFromTheListCard() {
        ListView lv = fleetList("13800000001");
        ImageView like = lv.getChildAt(0).findViewById(R.id.img_youjixx_dianzan);
        ImageView fav = lv.getChildAt(0).findViewById(R.id.img_youjixx_sc);
        like.performClick();
        fav.performClick();
        waitFor(() -> shows(like, R.drawable.icon_fx_like01) && shows(fav, R.drawable.icon_fx_sj01));
        // A new home screen and list, so the icons and the count of "1" come from the server and
        // not from the old card.
        View again = fleetList("13800000001").getChildAt(0);
        assertTrue(shows((ImageView) again.findViewById(R.id.img_youjixx_dianzan), R.drawable.icon_fx_like01));
        assertTrue(shows((ImageView) again.findViewById(R.id.img_youjixx_sc), R.drawable.icon_fx_sj01));
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_cd_dzs)).getText().toString());
    }

    /** Beans as the app's Gson reads them from a reply (single quotes allowed). */
    static <T> List<T> beans(Class<T> type, String json) {
        // Gson's default reader is lenient, which lets the tests write JSON with single quotes;
        // getParameterized builds the List<T> type at run time.
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    static Activity host() {
        // A plain Activity taken through its whole setup, used only as a context and content host.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static List<String> stops(View card) {
        GridView g = card.findViewById(R.id.grid_jdxs1);
        List<String> out = new ArrayList<>();
        // Each grid cell is bound fresh and all its texts are collected, so the result lists every
        // stop name on the card.
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            out.addAll(texts(g.getAdapter().getView(i, null, g)));
        }
        return out;
    }

    @Test
    public void eachFleetCardListsItsOwnStops() throws Exception {
        // The server builds a route from spots 1 and 2 for user 2, then a fleet on that route;
        // code "1" is the success the test requires.
        String lid = post("shengchengxianglu", "uid=2&ids=1,2").getJSONObject("data").getString("id");
        assertEquals("1", post("chuangjianchedui", "uid=2&lid=" + lid + "&sdate=1760000000").getString("code"));
        ListView lv = fleetList(null);
        // The new fleet sits at position 0 and the seeded one at 1, and each card is bound fresh
        // and not attached.
        View newest = lv.getAdapter().getView(0, null, lv), seed = lv.getAdapter().getView(1, null, lv);
        assertTrue(stops(newest).contains("灵隐寺"));
        // A card that also showed the other fleet's stops would fail here.
        assertFalse(stops(newest).contains("雷峰塔"));
        assertTrue(stops(seed).contains("雷峰塔"));
    }

    @Test
    public void fleetCardWithoutStopDataShowsNoStops() {
        // Fields common to both cards; line1 is itself a JSON string, and the second card's line1
        // is empty.
        String card = "'back':'2','is_collect':'2','is_praise':'2','avatar':''";
        CscdAdapter a = new CscdAdapter(host(), beans(CdGetset.DataBean.class,
                "[{" + card + ",'line1':'[{\"spotname\":\"雷峰塔\"}]'},{" + card + ",'line1':''}]"));
        ListView lv = new ListView(context());
        // Binding the card with stops first means that stop data kept in the adapter from it would
        // show up on the second card.
        a.getView(0, null, lv);
        assertEquals(0, stops(a.getView(1, null, lv)).size());
    }

    @Test
    public void replyAddedThroughTheAdapterShowsUnderItsComment() {
        String comment = "[{'nickname':'西湖游客','content':'求带','avatar':'','reply':[]}]";
        String reply = "{'from_nickname':'杭州行者','to_nickname':'西湖游客','content':'欢迎'}";
        Activity host = host();
        CdplAdapter fleet = new CdplAdapter(host, beans(Cdshuju.DataBean.class, comment), new ArrayList<>());
        // The reply is added under group 0 through the adapter, without a server round trip.
        fleet.addTheCommentData(0, new Gson().fromJson(reply, Cdshuju.DataBean.ReplyBean.class));
        JdplAdapter spot = new JdplAdapter(host, beans(JdplGetset.DataBean.class, comment), new ArrayList<>());
        spot.addTheCommentData(0, new Gson().fromJson(reply, JdplGetset.DataBean.ReplyBean.class));
        for (BaseExpandableListAdapter a : new BaseExpandableListAdapter[]{fleet, spot}) {
            assertEquals(1, a.getChildrenCount(0));
            // Both the fleet and the spot comment adapters must show exactly one child, with the
            // same combined line.
            assertEquals(List.of("杭州行者回复:西湖游客:欢迎"), texts(a.getChildView(0, 0, true, null, new ExpandableListView(host))));
        }
    }

    /** Waits for a picture: the image loaders hand their results over after short delays on the looper clock. */
    static void waitForPicture(BooleanSupplier in) {
        waitFor(() -> {
            // Each pass moves the looper clock 100 ms, so the loaders' delayed hand-overs run
            // before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return in.getAsBoolean();
        });
    }

    /** Binds one row of a list view's adapter. */
    private interface Rows {
        /**
         * Takes the shape of getView, so a ListView adapter's method reference and a lambda around
         * an expandable adapter's getGroupView both fit.
         */
        View bind(int position, View convertView, ViewGroup parent);
    }

    private static boolean picture(ImageView v, int res) {
        // Null-safe, unlike shows(), because a rebound row can briefly hold no drawable.
        return v.getDrawable() != null && v.getResources().getDrawable(res).getConstantState().equals(v.getDrawable().getConstantState());
    }

    /**
     * Item 0 has a picture and item 1 has none: item 0 is drawn in a row on screen until its picture
     * is in, then item 1 is bound into that same row, which must show the layout's own picture.
     */
    private static void assertRecycledRowDropsPicture(Activity host, Rows rows, int image, int layoutPicture) {
        FrameLayout parent = new FrameLayout(host);
        host.setContentView(parent);
        // The row is attached to a parent on screen, so the image loader treats it as visible
        // while loading.
        View row = rows.bind(0, null, parent);
        parent.addView(row);
        ImageView v = row.findViewById(image);
        // Neither zwsj nor logos means the downloaded picture is in, since those are the resources
        // the layouts show themselves.
        waitForPicture(() -> v.getDrawable() != null && !picture(v, R.drawable.zwsj) && !picture(v, R.drawable.logos));
        // The same row as convertView, so whatever the adapter leaves unset on it stays from item
        // 0.
        rows.bind(1, row, parent);
        waitFor(() -> true);
        assertTrue(picture(v, layoutPicture));
    }

    @Test
    public void recycledRowWithoutAPictureDropsThePreviousOne() {
        ownGlide();
        Activity host = host();
        String img = HttpUrl.SHOURL + "img/blue.png";
        String people = "[{'avatar':'" + img + "','reply':[]},{'avatar':'','reply':[]}]";
        String spots = "[{'type':'1','spotname':'雷峰塔','lastpic':'" + img + "','back':'1','spotimg':'" + img + "'},"
                + "{'type':'1','spotname':'河坊街','lastpic':'','back':'1','spotimg':''}]";
        CdplAdapter comments = new CdplAdapter(host, beans(Cdshuju.DataBean.class, people), new ArrayList<>());
        JdplAdapter spotComments = new JdplAdapter(host, beans(JdplGetset.DataBean.class, people), new ArrayList<>());
        // Avatars fall back to logos and spot pictures to zwsj; each helper call makes its own row
        // on the same host.
        assertRecycledRowDropsPicture(host, (p, c, g) -> comments.getGroupView(p, false, c, g), R.id.img_cdpl_tx, R.drawable.logos);
        assertRecycledRowDropsPicture(host, (p, c, g) -> spotComments.getGroupView(p, false, c, g), R.id.img_cdpl_tx, R.drawable.logos);
        assertRecycledRowDropsPicture(host, new CdplAdapter1(host, beans(Cdshuju.DataBean.class, people))::getView, R.id.img_cdpl_tx, R.drawable.logos);
        assertRecycledRowDropsPicture(host, new JdAdapter(host, beans(CdGetset.DataBean.LineBean.class, spots))::getView, R.id.img_jd_tp1, R.drawable.zwsj);
        assertRecycledRowDropsPicture(host, new WodecdAdapter(host, beans(WdcdGetset.DataBean.class, spots))::getView, R.id.img_wdcd_tp, R.drawable.zwsj);
        assertRecycledRowDropsPicture(host, new SosuoXsAdapter(host, beans(SoSuoGetSet.DataBean.class, spots))::getView, R.id.img_ss_jd_tp, R.drawable.zwsj);
        assertRecycledRowDropsPicture(host, new ZnscAdapter(host, beans(NameEntity.DataBean.class, spots))::getView, R.id.img, R.drawable.zwsj);
        assertRecycledRowDropsPicture(host, new DindandgAdapter(host, beans(GrzxddGetset.DataBean.class, spots), "1", "1")::getView, R.id.img_grdd_tp, R.drawable.zwsj);
    }

    private WodeCdActivity myFleets(String mobile) {
        home(mobile);
        home.findViewById(R.id.ll_home_gr).performClick();
        // The me tab's view is built only after the tab is selected, so the fleet entry is waited
        // for before it is tapped.
        waitFor(() -> home.findViewById(R.id.tv_gr_cd) != null);
        home.findViewById(R.id.tv_gr_cd).performClick();
        WodeCdActivity w = start(WodeCdActivity.class, nextStarted(home));
        // Two fragments are needed because tab(w, 0) and tab(w, 1) index the fragment list
        // directly.
        waitFor(() -> w.getSupportFragmentManager().getFragments().size() >= 2);
        return w;
    }

    private static ListView tab(WodeCdActivity w, int i) {
        // Index 0 is the published fleets page and 1 the joined page, as the tests use them.
        return w.getSupportFragmentManager().getFragments().get(i).getView().findViewById(R.id.list_cd);
    }

    private static void delete(ListView lv, View row) {
        // The long-click listener is called directly with the row's position and an id of 0, not
        // through a touch.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row, lv.getPositionForView(row), 0);
        Dialog d = ShadowDialog.getLatestDialog();
        View ok = null;
        for (View v : d.getWindow().getDecorView().getTouchables()) {
            // The last touchable TextView reading "确定" is taken; with none, ok stays null and the
            // click below throws.
            if (v instanceof TextView && ((TextView) v).getText().toString().equals("确定")) {
                ok = v;
            }
        }
        ok.performClick();
    }

    @Test
    public void j32MyPublishedFleetOpenAndDelete() {
        WodeCdActivity w = myFleets("13800000002");
        ListView pub = tab(w, 0);
        // More than one laid-out child and the seeded fleet's stop in the text show that the reply
        // has arrived.
        waitFor(() -> pub.getChildCount() > 1 && texts(pub).contains("雷峰塔"));
        assertShows(w, "共发布1条车队");
        View r = row(pub, "雷峰塔");
        pub.performItemClick(r, pub.getPositionForView(r), 0);
        Intent open = nextStarted(w);
        assertEquals(CdxqActivity.class.getName(), open.getComponent().getClassName());
        // The detail is opened with the fleet id as the extra "fid".
        assertEquals("1", open.getStringExtra("fid"));
        delete(pub, r);
        waitFor(() -> !texts(pub).contains("雷峰塔"));
        WodeCdActivity again = myFleets("13800000002");
        // A fresh screen reads the count from the server, so the deletion was stored and not only
        // removed from the list.
        waitForText(again, "共发布0条车队");
    }

    @Test
    public void notLoggedInAsksToLogInAndTappingAReplyStillWorks() throws Exception {
        // A reply from user 2 to user 1 under comment 5 is stored first, so the detail has a reply
        // row to tap.
        post("huifucheduipinglun", "cid=5&content=ok&fuid=2&tuid=1");
        ListView lv = fleetList(null);
        lv.getChildAt(0).findViewById(R.id.img_youjixx_dianzan).performClick();
        assertEquals("请登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        CdxqActivity a = detail(nextStarted(home));
        for (int id : new int[]{R.id.tv_youjixx_gz, R.id.img_cdxq_dz, R.id.img_cdxq_sc}) {
            // Clearing the recorded dialogs makes each check see the dialog from its own tap and
            // not an earlier one.
            ShadowAlertDialog.reset();
            a.findViewById(id).performClick();
            assertEquals("请登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        }
        ExpandableListView pl = a.findViewById(R.id.list_pl);
        waitForText(a, "杭州行者回复:西湖游客:ok");
        View reply = row(pl, "杭州行者回复:西湖游客:ok");
        pl.performItemClick(reply, pl.getPositionForView(reply), 0);
        // A reply row can be tapped while logged out; its sheet opens with the hint naming the
        // reply's sender.
        assertEquals("回复杭州行者", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_et)).getHint().toString());
    }

    @Test
    public void emptyCommentAndOwnReplyAreRefused() throws Exception {
        CdxqActivity a = fromCard("13800000002", R.id.ll_youjixx_pinglun);
        // Only spaces count as empty: the sheet stays open and the server still holds the single
        // seeded comment.
        send("   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, post("cheduipinglun", "fid=1").getJSONArray("data").length());
        // The reply is posted with fuid=2, the user this test logs in as, so tapping it counts as
        // tapping one's own reply.
        post("huifucheduipinglun", "cid=5&content=ok&fuid=2&tuid=1");
        CdxqActivity b = detail(new Intent(a.getIntent()).putExtra("lb", "2"));
        ExpandableListView pl = b.findViewById(R.id.list_pl);
        waitForText(b, "杭州行者回复:西湖游客:ok");
        View mine = row(pl, "杭州行者回复:西湖游客:ok");
        pl.performItemClick(mine, pl.getPositionForView(mine), 0);
        assertEquals("自己的", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondTapCancelsFollowLikeCollect() throws Exception {
        for (String dtype : new String[]{"1", "2", "3"}) {
            // Sets follow, like and collect on for user 1 and fleet 1 through dtype 1, 2 and 3, so
            // one tap on each must turn it off.
            post("cheduizgs", "uid=1&fid=1&type=1&dtype=" + dtype);
        }
        CdxqActivity a = fromCard("13800000001", 0);
        ImageView like = a.findViewById(R.id.img_cdxq_dz);
        ImageView fav = a.findViewById(R.id.img_cdxq_sc);
        assertTrue(shows(like, R.drawable.icon_fx_like01) && shows(fav, R.drawable.icon_fx_sj01));
        assertShows(a, "已关注");
        a.findViewById(R.id.tv_youjixx_gz).performClick();
        like.performClick();
        fav.performClick();
        waitFor(() -> shows(like, R.drawable.icon_fx_like) && shows(fav, R.drawable.icon_fx_sj)
                && "关注".equals(((TextView) a.findViewById(R.id.tv_youjixx_gz)).getText().toString()));
        JSONObject d = post("cheduixiangqing", "uid=1&fid=1").getJSONObject("data");
        // After the taps the server must hold is_follow, is_praise and is_collect as "2" and a
        // like count of "0", joined here as "2220".
        assertEquals("2" + "2" + "2" + "0", d.getString("is_follow") + d.getString("is_praise") + d.getString("is_collect") + d.getString("praise"));
    }

    @Test
    public void likingAFleetDeletedMeanwhileShowsTheServerMessage() throws Exception {
        CdxqActivity a = fromCard("13800000001", 0);
        // Fleet 1 is deleted by its owner after the detail has loaded, so the like is sent for a
        // fleet that no longer exists.
        post("shangchuchedui", "uid=2&fid=1");
        ImageView like = a.findViewById(R.id.img_cdxq_dz);
        like.performClick();
        waitForToast("车队不存在");
        // The like icon must stay off after the refused request.
        assertTrue(shows(like, R.drawable.icon_fx_like));
    }

    @Test
    public void commentRefusedByTheServerSaysWhy() {
        // No login and no login prompt before the sheet, so the comment reaches the server and the
        // toast holds its reply.
        fromCard(null, R.id.ll_youjixx_pinglun);
        send("周六早上八点集合");
        waitForToast("请先登录");
    }

    @Test
    public void routeSpotsListedOnceWhenTheirViewIsRemade() {
        CdxqActivity a = fromCard("13800000001", 0);
        GridView grid = a.findViewById(R.id.grid_cdxq_list);
        int n = grid.getCount();
        assertTrue(n > 0);
        android.support.v4.app.Fragment route = ((android.support.v4.app.FragmentPagerAdapter)
                ((android.support.v4.view.ViewPager) a.findViewById(R.id.vp_cd_fragemnt)).getAdapter()).getItem(0);
        // Detaching and attaching the fragment tears down and rebuilds its view while the fragment
        // instance and its data stay.
        a.getSupportFragmentManager().beginTransaction().detach(route).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(route).commitNow();
        // The rebuilt grid must hold the same count, not the old spots added a second time.
        assertEquals(n, ((GridView) route.getView().findViewById(R.id.grid_cdxq_list)).getCount());
    }

    @Test
    public void deletingOneOfTwoFleetsLeavesTheOtherOnce() throws Exception {
        String lid = post("shengchengxianglu", "uid=2&ids=1,2").getJSONObject("data").getString("id");
        assertEquals("1", post("chuangjianchedui", "uid=2&lid=" + lid + "&sdate=1760000000").getString("code"));
        WodeCdActivity w = myFleets("13800000002");
        ListView pub = tab(w, 0);
        // With the extra fleet the adapter holds 4 entries, which includes whatever rows the list
        // adds beyond the two fleets.
        waitFor(() -> pub.getAdapter().getCount() == 4);
        delete(pub, row(pub, "雷峰塔"));
        waitForText(w, "共发布1条车队");
        // Exactly one entry less and the header count reads 1, so the remaining fleet is listed
        // once.
        assertEquals(3, pub.getAdapter().getCount());
        assertFalse(texts(pub).contains("雷峰塔"));
    }

    /** A pull refresh started on the second fleet while its reply is on its way, then each fleet shown once. */
    @Test
    public void pullRefreshFromTheSecondFleetWithASlowReply() throws Exception {
        String lid = post("shengchengxianglu", "uid=2&ids=1,2").getJSONObject("data").getString("id");
        post("chuangjianchedui", "uid=2&lid=" + lid + "&sdate=1760000000");
        WodeCdActivity w = myFleets("13800000002");
        ListView pub = tab(w, 0);
        waitFor(() -> pub.getAdapter().getCount() == 4 && pub.getChildCount() > 2);
        // server.delay is given wodechedui and 1500, so the refresh's reply is still on its way
        // while the list is checked.
        server.delay("wodechedui", 1500);
        View second = pub.getChildAt(2);
        long t = android.os.SystemClock.uptimeMillis();
        // The drag starts in the middle of the third laid-out child, so the pull begins below the
        // list's top rows.
        float y = second.getTop() + second.getHeight() / 2f;
        pub.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int k = 1; k <= 10; k++) {
            // Ten moves of 60 px each, 10 ms apart, take the finger 600 px down before it is
            // lifted at 120 ms.
            pub.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + k * 10, android.view.MotionEvent.ACTION_MOVE, 10, y + 60 * k, 0));
        }
        pub.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, 10, y + 600, 0));
        // The refreshing label must show straight after the release, before the slow reply
        // arrives.
        assertTrue(texts(pub).contains("正在刷新..."));
        // Once the reply is in, the count returns to 4, so no fleet is shown twice.
        waitFor(() -> pub.getAdapter().getCount() == 4 && texts(pub).contains("雷峰塔"));
    }

    @Test
    public void leavingAJoinedFleetKeepsItForItsOwner() throws Exception {
        // The same call as in the cancel test with dtype 3, which puts fleet 1 on user 1's joined
        // page.
        post("cheduizgs", "uid=1&fid=1&type=1&dtype=3");
        WodeCdActivity w = myFleets("13800000001");
        ListView joined = tab(w, 1);
        waitFor(() -> texts(joined).contains("雷峰塔"));
        delete(joined, row(joined, "雷峰塔"));
        waitFor(() -> !texts(joined).contains("雷峰塔"));
        // Leaving the fleet removes it from user 1's joined list only; its owner, user 2, still
        // has one published fleet.
        assertEquals("1", post("wodechedui", "uid=2&type=1").getString("count"));
        assertEquals("0", post("wodechedui", "uid=1&type=2").getString("count"));
    }
}
