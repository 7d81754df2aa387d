package com.zalrezo.gundam.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.activity.GunDamMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The home loads its game list from the backend stand-in through the proxy. */
@RunWith(RobolectricTestRunner.class)
public class HomeFromBackendTest {

    @Test
    @SuppressWarnings("unchecked")
    public void homeListsTheSeedGames() throws Exception {
        BackendStandIn backend = StandIns.start();
        backend.reset();
        GunDamMainActivity activity = Robolectric.buildActivity(GunDamMainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.home_list);
        List<String> names = new ArrayList<>();
        for (Map<String, Object> game : (List<Map<String, Object>>) backend.seed().get("games")) {
            names.add((String) game.get("GameName"));
        }
        List<String> shown = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10000; !shown.containsAll(names) && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                shown.add(((TextView) holder.itemView).getText().toString());
            }
        }
        assertTrue("shown: " + shown, shown.containsAll(names));
        assertTrue(backend.requests().stream().anyMatch(r -> r.path.equals("/fwapp/DefaultPage")));
    }
}
