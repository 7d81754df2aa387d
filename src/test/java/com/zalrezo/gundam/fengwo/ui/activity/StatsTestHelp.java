package com.zalrezo.gundam.fengwo.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.vip.view.activity.LoginPhoneActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared by the stats helper's tests: waits on the main looper, the texts a view shows, the seed user's login. */
public final class StatsTestHelp {

    private StatsTestHelp() {
    }

    /** Runs the main looper (frames included) until done holds; fails after 10 s. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Runs the main looper for about ms milliseconds. */
    public static void settle(int ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        until(() -> System.currentTimeMillis() >= end);
    }

    /** The texts of the view's TextViews, space-separated. */
    public static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            out.append(out.length() > 0 && !t.isEmpty() ? " " : "").append(t);
        }
        return out.toString();
    }

    /** Logs the seed user gundam01 (UserID 10001) in on the phone-login screen. */
    public static void login() throws InterruptedException {
        if (LoginManager.getInstance().getUid() == 10001) {
            return;
        }
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_et)).setText("gundam01");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("gd123456");
        login.findViewById(R.id.login_btn).performClick();
        until(() -> LoginManager.getInstance().getUid() == 10001);
    }
}
