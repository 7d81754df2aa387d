/*
 * Helpers that drive the launcher screen in Robolectric tests. startHome builds and resumes it,
 * then blocks until the game list holds the 天空之城 row. rows reads every row's text by binding each
 * position itself, and clickRow taps a row found by that text. Reading rows through the adapter,
 * not through the RecyclerView's laid-out children, means rows that are off screen are read too.
 */
package com.zalrezo.gundam.activity;

import static com.zalrezo.gundam.TestSupport.until;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.gundam.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Home steps shared by the home, notices and account-setup tests. */
public final class HomeTestSupport {

    private HomeTestSupport() {
    }

    /** Starts the home and waits until its games are listed. */
    public static ActivityController<GunDamMainActivity> startHome() {
        ActivityController<GunDamMainActivity> home = Robolectric.buildActivity(GunDamMainActivity.class).setup();
        // The list fills asynchronously, so waiting for a known row keeps callers from reading a
        // half-loaded list.
        until("home loaded", () -> rows(home.get()).contains("天空之城"));
        return home;
    }

    /** The texts of the home list's rows, in order. */
    public static List<String> rows(GunDamMainActivity home) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.home_list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i)).getText().toString());
        }
        return texts;
    }

    /** Taps the home row showing this text. */
    public static void clickRow(GunDamMainActivity home, String text) {
        // The text must match a whole row exactly as rows reports it, since indexOf compares the
        // full strings.
        row((RecyclerView) home.findViewById(R.id.home_list), rows(home).indexOf(text)).performClick();
    }

    /** The list's row at this position, bound by its adapter. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Each call creates and binds a new holder, so the returned view is never one of the
        // list's attached children. Clicks on it run whatever listeners the adapter set while
        // binding.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
