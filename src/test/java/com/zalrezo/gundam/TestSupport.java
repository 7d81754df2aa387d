/*
 * Holds helpers the Robolectric tests share. They start the test backend, pump the main looper
 * until a condition holds, log the seed user in through the app's own login request, read the
 * backend's request log, and collect screen text. until is the core: it idles the main looper and
 * sleeps between checks, so replies from network threads get delivered before assertions.
 */
package com.zalrezo.gundam;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.gundam.host.BackendStandIn;
import com.zalrezo.gundam.host.StandIns;
import com.zalrezo.gundam.manager.LoginManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Waits, log-in and look-ups shared by the tests. Each test's app starts logged out. */
public final class TestSupport {

    /** The seed user of the backend stand-in. */
    public static final String USER = "gundam01";
    public static final String PWD = "gd123456";
    public static final long UID = 10001;
    /**
     * The same login address LoginPhoneActivity sends to.
     */
    public static final String LOGIN_URL = "https://api-two.example/api/LoginV1?";

    private TestSupport() {
    }

    /** The backend stand-in, started and reset to its seed. */
    public static BackendStandIn backend() {
        BackendStandIn backend = StandIns.start();
        // reset brings the backend back to its seed data, whatever earlier tests changed.
        backend.reset();
        return backend;
    }

    /** Runs the main looper (without moving its clock) until the condition holds; fails after 10 s. */
    public static void until(String what, BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; ; ) {
            // idle runs only the tasks due now; the clock does not move, so delayed posts do not
            // fire early.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                // A real sleep gives background threads time to finish and post their replies.
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for about ms milliseconds, so that replies in flight arrive. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // The condition is only the deadline, so the loop just pumps until that much real time has
        // passed.
        until("settle", () -> System.currentTimeMillis() >= end);
    }

    /** Logs the seed user in through the app's login request. */
    public static void login() {
        // No callback is passed; the wait below watches the uid instead.
        LoginManager.getInstance().loginPhoneStart(RuntimeEnvironment.getApplication(), USER, PWD, null, LOGIN_URL);
        until("login", () -> LoginManager.getInstance().getUid() == UID);
    }

    /** The requests the backend stand-in received for a path, in order. */
    public static List<BackendStandIn.Req> requests(String path) {
        // Filters the backend's whole request log by exact path, keeping arrival order.
        return BackendStandIn.get().requests().stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }

    /** The texts of the view's visible TextViews, space-separated. */
    public static String texts(View v) {
        // A hidden or gone view adds nothing, and neither do its children.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView, buttons included, gives its own text as is, even when empty.
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            // A space goes in only between non-empty parts: "a", "", "b" join as "a b".
            out.append(out.length() > 0 && !t.isEmpty() ? " " : "").append(t);
        }
        return out.toString();
    }
}
