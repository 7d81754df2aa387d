package com.zalrezo.gundam.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.host.BackendStandIn;
import com.zalrezo.gundam.host.StandIns;
import com.zalrezo.gundam.manager.LoginManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the home, notices and account-setup tests. */
public final class HomeTestSupport {

    private HomeTestSupport() {
    }

    /** The stand-in, reset (each test's app starts logged out). */
    public static BackendStandIn resetBackend() throws Exception {
        BackendStandIn backend = StandIns.start();
        backend.reset();
        return backend;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(30)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Logs the seed user in the way the login screen does. */
    public static void login() throws InterruptedException {
        LoginManager.getInstance().loginPhoneStart(RuntimeEnvironment.getApplication(), "gundam01", "gd123456", null,
                "http://api-two.example/api/LoginV1?");
        waitFor("logged in", () -> LoginManager.getInstance().isLogin());
    }

    /** Starts the home and waits until its games are listed. */
    public static ActivityController<GunDamMainActivity> startHome() throws InterruptedException {
        ActivityController<GunDamMainActivity> home = Robolectric.buildActivity(GunDamMainActivity.class).setup();
        waitFor("home loaded", () -> rows(home.get()).contains("天空之城"));
        return home;
    }

    public static RecyclerView list(GunDamMainActivity home) {
        return (RecyclerView) home.findViewById(R.id.home_list);
    }

    /** The texts of the home list's rows, in order. */
    public static List<String> rows(GunDamMainActivity home) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list(home).getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(home, i)).getText().toString());
        }
        return texts;
    }

    /** Taps the home row showing this text. */
    public static void clickRow(GunDamMainActivity home, String text) {
        row(home, rows(home).indexOf(text)).performClick();
    }

    @SuppressWarnings("unchecked")
    private static android.view.View row(GunDamMainActivity home, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list(home).getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(home), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
