/*
 * Gives each test a fresh TaxiServer and the shared helpers. waitFor polls a condition while
 * idling the main looper, login writes a cached passenger 1 login, and text and click read or tap
 * views by id. After each test the looper is idled before the server stops, and any billing result
 * left set is cleared.
 */
package com.dorritec;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorritec.model.LoginCache;
import com.dorritec.utils.BaseUtil;
import com.pingplusplus.android.Pingpp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import taxiserver.TaxiServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in for each test and runs the main looper while the app's requests are answered. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void startServer() throws Exception {
        TaxiServer.start();
    }

    @After
    public void stopServer() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife re-enable clicks before the looper is reset
        TaxiServer.stop();
        Pingpp.testResult(null); // a billing answer a test set and did not use is not the next test's
    }

    /** Runs the main looper until the condition holds; answers come from background threads. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked first, so one that already holds returns without idling.
        while (!done.getAsBoolean()) {
            // After 10 seconds the test fails with "timed out".
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives the background threads that answer requests time to post
                // their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        // Calling equals on the expected text keeps a null latest toast, before any toast was
        // shown, from throwing.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs passenger 1 in as LoginActivity leaves it. */
    protected static void login() {
        LoginCache cache = new LoginCache();
        cache.setId(1);
        // Only the id is set; the other LoginCache fields keep their defaults.
        BaseUtil.cacheLoginCache(RuntimeEnvironment.getApplication(), cache);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        // Idling after the click runs what the click posted before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
