/*
 * Shared setup for the Robolectric job tests. Before each test it registers Picasso's content
 * provider and starts a BackendServer on the port of HttpUrl.SHOURL, so the app's own requests
 * reach it; after each test it stops that server. The static helpers start activities and read the
 * Intents they start. They also poll the main looper until a condition holds or 10 seconds pass,
 * and collect the visible texts of a view tree for text assertions.
 */
package com.elmevex.czh.zhihesdcmly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the backend stand-in in-process on the port the app's setting names. */
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startServer() {
        // Android creates manifest providers at process start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, context().getPackageName() + ".com.squareup.picasso");
        // The port comes from the app's base URL; URI.getPort gives -1 if that URL names none.
        server = BackendServer.start(URI.create(HttpUrl.SHOURL).getPort());
    }

    @After
    public void stopServer() {
        // Runs after every test, so each test starts with its own server.
        server.stop();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in the way LoginActivity leaves it: prefs "uid"/"uid". */
    protected String login(String mobile) {
        // Uses the server's id for the number; commit writes synchronously, so the next activity
        // started sees it.
        String uid = server.userId(mobile);
        context().getSharedPreferences("uid", Context.MODE_PRIVATE).edit()
                .putString("uid", uid).putString("mobile", mobile).commit();
        return uid;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // A 10-second deadline, checked after each idle.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Idling runs tasks queued on the main looper, such as callbacks posted when a reply
            // arrives.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle after success runs any tasks queued after the one that met the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the test a Glide of its own before it waits on a picture. Glide is one instance for the
     * whole test JVM, and a test's end drops what is left on the main looper: a load that an
     * earlier test started may never hand over its result, and a later load of the same picture at
     * the same size joins it and waits for ever. Its few workers are also shared with loads that
     * earlier tests left running.
     */
    protected static void ownGlide() {
        try {
            // Clears Glide's static instance so that the next Glide.get builds a new one.
            Field glide = Glide.class.getDeclaredField("glide");
            glide.setAccessible(true);
            glide.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        // setup takes the activity through create, start and resume and makes it visible.
        return c.setup().get();
    }

    /** The activity the given one started last, as a new Intent target. */
    protected static Intent nextStarted(Activity a) {
        // Each call consumes one started Intent; it returns null when none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Every shown text under a view, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Hidden subtrees are skipped entirely, so texts lists only what is visible.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    protected static void waitForText(Activity a, String text) {
        // A substring match, so the text may be part of a longer label.
        waitFor(() -> texts(a.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text)));
    }

    protected static void assertShows(Activity a, String text) {
        assertTrue(text + " not in " + texts(a.getWindow().getDecorView()),
                texts(a.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text)));
    }
}
