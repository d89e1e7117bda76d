/*
 * Drives the keyword search flow under Robolectric. searchScreen opens the search screen from the
 * home screen and waits for its keyword labels. results starts the result screen from a search
 * Intent and waits until it shows either rows or the empty picture. tapRow opens one result row
 * and returns the Intent it started. The tests chain these helpers, feeding the Intent each screen
 * starts into start for the next screen, and check the extras the code puts on it. The last test
 * swaps the shared backend for a local HTTP server that fails every call, then restores the normal
 * backend on the same port.
 */
package com.elmevex.czh.zhihesdcmly;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elmevex.czh.zhihesdcmly.activity.HomeActivity;
import com.elmevex.czh.zhihesdcmly.activity.JindianJieShaoXXActivity;
import com.elmevex.czh.zhihesdcmly.activity.SosuoActivity;
import com.elmevex.czh.zhihesdcmly.activity.SosuotmActivity;
import com.elmevex.czh.zhihesdcmly.activity.youjiactavity.YoujiliandongActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job J10 of issue 9: search spots and travel notes by keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest extends AppTest {

    /**
     * Reaches the search screen the way a user does, by tapping the home screen's search entry and
     * starting SosuoActivity with the Intent that tap produced.
     */
    private static SosuoActivity searchScreen() {
        HomeActivity home = SpotJobsTest.home();
        home.findViewById(R.id.tv_shoye_ss).performClick();
        SosuoActivity a = start(SosuoActivity.class, nextStarted(home));
        // The "宋城" label only exists once the keyword labels have loaded, so its presence is the
        // sign the screen is ready.
        waitFor(() -> SpotJobsTest.find(a.findViewById(R.id.labe_ss), "宋城") != null);
        // Pulls started Intents until nextStarted returns null, so that a later nextStarted(a)
        // sees only starts caused by the test's own taps.
        while (nextStarted(a) != null) {
            // earlier starts (the home screen's permission request) are not part of this job
        }
        return a;
    }

    private static SosuotmActivity results(Intent intent) {
        SosuotmActivity a = start(SosuotmActivity.class, intent);
        ListView list = a.findViewById(R.id.list_sosuo_tm);
        // Waits for either outcome, a non-empty list or the visible empty picture, so the same
        // helper serves searches with and without matches.
        waitFor(() -> list.getCount() > 0 || a.findViewById(R.id.img_zwsj).getVisibility() == View.VISIBLE);
        return a;
    }

    /** Taps the result row showing this text; returns the Intent the tap started. */
    private static Intent tapRow(SosuotmActivity a, String text, String alsoShown) {
        ListView list = a.findViewById(R.id.list_sosuo_tm);
        for (int i = 0; i < list.getCount(); i++) {
            // Builds each row from the adapter instead of reading the list's children, so rows
            // scrolled out of view are still found.
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                // The second text must be on the same row as the first, which ties the name to its
                // description or time.
                assertTrue(texts(row) + " lacks " + alsoShown, texts(row).contains(alsoShown));
                // The click uses the built row and its adapter position i; the id passed is 0.
                list.performItemClick(row, i, 0);
                return nextStarted(a);
            }
        }
        throw new AssertionError(text + " not among the results");
    }

    @Test
    public void keywordLabelSearchListsSpotsAndNotesWithTheirTime() {
        SosuoActivity s = searchScreen();
        SpotJobsTest.find(s.findViewById(R.id.labe_ss), "西湖").performClick();
        Intent intent = nextStarted(s);
        // A label tap sends the label's own text as the "ssnr" keyword extra.
        assertEquals("西湖", intent.getStringExtra("ssnr"));
        SosuotmActivity a = results(intent);
        assertShows(a, "西湖");

        Intent spot = tapRow(a, "西湖风景名胜区", "一湖映三塔，十景绕西湖");
        assertEquals(JindianJieShaoXXActivity.class.getName(), spot.getComponent().getClassName());
        assertEquals("1", spot.getStringExtra("sid"));
        // The travel-note row is found by its title and must also show its time. Its Intent
        // carries both "sid" and "vid", while the spot row's Intent carries only "sid".
        Intent note = tapRow(a, "西湖一日游攻略", "2024-04-02 09:30");
        assertEquals(YoujiliandongActivity.class.getName(), note.getComponent().getClassName());
        assertEquals("1", note.getStringExtra("sid"));
        assertEquals("1", note.getStringExtra("vid"));
    }

    @Test
    public void searchBoxRulesEmptyTypedAndFiltered() {
        SosuoActivity s = searchScreen();
        // Searching with an empty box must show the toast and start nothing.
        s.findViewById(R.id.tv_ss_ss).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(s));

        // a label tap leaves its keyword as the hint; typing replaces it
        SpotJobsTest.find(s.findViewById(R.id.labe_ss), "宋城").performClick();
        // Consumes the Intent the label tap started, so the next assertions only see starts from
        // the typed text.
        nextStarted(s);
        EditText box = s.findViewById(R.id.et_ss_sosuo);
        box.getText().append("灵隐");
        ListView list = s.findViewById(R.id.list_ss_list);
        // Typing narrows the suggestion list to a single entry and hides the label area
        // (scroll_ss).
        waitFor(() -> list.getCount() == 1);
        assertEquals(View.GONE, s.findViewById(R.id.scroll_ss).getVisibility());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // A suggestion tap sends the suggestion's full name, while the search button sends the
        // typed text as it stands.
        assertEquals("灵隐寺", nextStarted(s).getStringExtra("ssnr"));
        s.findViewById(R.id.tv_ss_ss).performClick();
        assertEquals("灵隐", nextStarted(s).getStringExtra("ssnr"));
    }

    @Test
    public void searchWithoutMatchShowsTheEmptyPicture() {
        SosuoActivity s = searchScreen();
        ((EditText) s.findViewById(R.id.et_ss_sosuo)).getText().append("火星");
        s.findViewById(R.id.tv_ss_ss).performClick();
        SosuotmActivity a = results(nextStarted(s));
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_zwsj).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.list_sosuo_tm).getVisibility());
        // The no-match toast quotes the searched keyword.
        assertEquals("没有找到与“火星”相关的内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFailureWithoutDataShowsTheEmptyPicture() throws Exception {
        // a server that answers every request with a failure and no data array
        int port = server.port();
        server.stop();
        java.util.concurrent.atomic.AtomicInteger answered = new java.util.concurrent.atomic.AtomicInteger();
        HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        busy.createContext("/", ex -> {
            // The body is encoded to UTF-8 first, and its byte length is sent as Content-Length;
            // the character count of the string would be smaller because of the multi-byte
            // characters.
            byte[] body = "{\"code\":\"0\",\"msg\":\"服务器繁忙\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
            // Counts only after the reply has been written and closed, so the counter tracks
            // finished answers.
            answered.incrementAndGet();
        });
        busy.start();
        try {
            // Started directly with an empty Intent, so the search screen requests its labels from
            // the failing server too.
            SosuoActivity s = start(SosuoActivity.class, new Intent());
            SosuotmActivity a = results(new Intent().putExtra("ssnr", "西湖"));
            assertEquals(View.VISIBLE, a.findViewById(R.id.img_zwsj).getVisibility());
            assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
            // the search screen's keyword labels had the same reply: none shown
            okhttp3.Dispatcher calls = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
            // Requires four answered requests and an idle OkHttp dispatcher before the label count
            // is checked, so every reply has been handled by then.
            waitFor(() -> answered.get() == 4 && calls.runningCallsCount() == 0);
            assertEquals(0, ((android.view.ViewGroup) s.findViewById(R.id.labe_ss)).getChildCount());
        } finally {
            // Frees the port before the normal backend restarts on it, so later tests find the
            // usual server.
            busy.stop(0);
            server = backend.BackendServer.start(port);
        }
    }
}
