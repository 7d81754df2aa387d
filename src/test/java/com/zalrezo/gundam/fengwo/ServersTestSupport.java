package com.zalrezo.gundam.fengwo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalrezo.gundam.manager.LoginManager;

import java.util.function.BooleanSupplier;

/** Waits for Volley replies on the main looper, and the login state, for the servers tests. */
public final class ServersTestSupport {

    private ServersTestSupport() {
    }

    /** Idles the main looper until the condition holds (fails after 10 s). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(30)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Logs in as the seed user through the app's login request. */
    public static void logIn(android.content.Context context) throws InterruptedException {
        LoginManager.getInstance().loginPhoneStart(context, "gundam01", "gd123456", null, "http://api-two.example/api/LoginV1?");
        waitFor("login", () -> LoginManager.getInstance().isLogin());
    }
}
