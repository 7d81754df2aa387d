package com.zalrezo.gundam.fengwo.ui.activity;

import static com.zalrezo.gundam.fengwo.ui.activity.StatsTestHelp.settle;
import static com.zalrezo.gundam.fengwo.ui.activity.StatsTestHelp.texts;
import static com.zalrezo.gundam.fengwo.ui.activity.StatsTestHelp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.fengwo.bean.request.ScriptDAUDetailListRequestInfo;
import com.zalrezo.gundam.host.BackendStandIn;
import com.zalrezo.gundam.host.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Issue 12: the script statistics screen (Android/iOS days, paging) and its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ScriptStatisticsActivityTest {

    private BackendStandIn backend;
    private ScriptStatisticsAllDataActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        backend = StandIns.start();
        backend.reset();
        StatsTestHelp.login();
        backend.clearRequests();
    }

    private void open() {
        activity = Robolectric.buildActivity(ScriptStatisticsAllDataActivity.class).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.statistics_list);
    }

    /** The rows on screen: "date DAU". */
    private List<String> shown() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    private List<BackendStandIn.Req> dauLists() {
        return backend.requests().stream().filter(r -> r.path.equals("/api/ScriptDAUList")).collect(Collectors.toList());
    }

    @Test
    public void androidRowsShowNewestDayFirstAndPageOnAtTheEnd() throws Exception {
        open();
        until(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        assertTrue(activity.findViewById(R.id.statistics_tab_android).isSelected());
        assertTrue(shown().get(0), shown().get(0).startsWith(LocalDate.now().minusDays(1) + " "));
        BackendStandIn.Req first = dauLists().get(0);
        assertEquals("1", first.params.get("DAUChannel"));
        assertEquals("10001", first.params.get("UserID"));

        // Two scrolls to the end while page 2 is on its way ask for it once.
        list.scrollBy(0, 100000);
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        until(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("2", dauLists().get(1).params.get("CurrentPage"));
        // The last page is in: scrolling on asks for nothing more.
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        settle(500);
        assertEquals(2, dauLists().size());
        assertTrue(shown().get(shown().size() - 1).startsWith(LocalDate.now().minusDays(25) + " "));
    }

    @Test
    public void iosTabLoadsOnceAndAndroidComesBackWithoutRequest() throws Exception {
        open();
        until(() -> list.getChildCount() > 0);
        List<String> android = shown();
        activity.findViewById(R.id.statistics_tab_ios).performClick();
        until(() -> list.getChildCount() > 0 && !shown().equals(android));
        List<String> ios = shown();
        assertTrue(activity.findViewById(R.id.statistics_tab_ios).isSelected());
        assertFalse(activity.findViewById(R.id.statistics_tab_android).isSelected());
        assertEquals("2", dauLists().get(1).params.get("DAUChannel"));
        assertEquals(20, list.getAdapter().getItemCount());

        backend.clearRequests();
        activity.findViewById(R.id.statistics_tab_android).performClick();
        settle(200);
        assertEquals(android, shown());
        activity.findViewById(R.id.statistics_tab_ios).performClick();
        settle(200);
        assertEquals(ios, shown());
        assertTrue(backend.requests().toString(), backend.requests().isEmpty());
    }

    @Test
    public void tabTapBeforeAnyDataThenRetryAfterFailure() throws Exception {
        backend.setDown(true);
        open();
        // Before any reply: this crashed while the presenter's list did not exist yet.
        activity.findViewById(R.id.statistics_tab_ios).performClick();
        View failed = activity.findViewById(R.id.loadstates_failed_layout);
        until(() -> failed.getVisibility() == View.VISIBLE && dauLists().size() == 2);
        settle(300);
        assertEquals(View.VISIBLE, failed.getVisibility());

        backend.setDown(false);
        failed.performClick();
        until(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        BackendStandIn.Req retry = dauLists().get(2);
        assertEquals("2", retry.params.get("DAUChannel"));
        assertEquals("1", retry.params.get("CurrentPage"));
        assertEquals(View.GONE, failed.getVisibility());
    }

    @Test
    public void rowOpensTheDetailOfItsDateAndChannel() throws Exception {
        open();
        until(() -> list.getChildCount() > 0);
        activity.findViewById(R.id.statistics_tab_ios).performClick();
        until(() -> dauLists().size() == 2 && list.getChildCount() > 2 && list.getAdapter().getItemCount() == 20);
        String row = shown().get(2);
        list.getChildAt(2).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        ScriptDAUDetailListRequestInfo info = (ScriptDAUDetailListRequestInfo)
                intent.getSerializableExtra(ScriptStatisticsDetailActivity.EXTRA_REQUEST);
        assertEquals(LocalDate.now().minusDays(3).toString(), info.DateInfo);
        assertEquals(2, info.DAUChannel);

        ScriptStatisticsDetailActivity detail = Robolectric.buildActivity(ScriptStatisticsDetailActivity.class, intent).setup().get();
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.statistics_detail_list);
        until(() -> rows.getChildCount() == 2);
        assertEquals(info.DateInfo + " iOS 活跃用户", ((TextView) detail.findViewById(R.id.statistics_detail_title)).getText().toString());
        // The author's two scripts, whose users add up to the day's row.
        int sum = 0;
        for (int i = 0; i < 2; i++) {
            String[] cells = texts(rows.getChildAt(i)).split(" ");
            assertTrue(cells[0], cells[0].equals("自动日常") || cells[0].equals("挂机刷图"));
            sum += Integer.parseInt(cells[1]);
        }
        assertEquals(row, info.DateInfo + " " + sum);
        BackendStandIn.Req req = backend.requests().stream().filter(r -> r.path.equals("/api/ScriptDAUDetail")).findFirst().get();
        assertEquals(info.DateInfo, req.params.get("DateInfo"));
        assertEquals("2", req.params.get("DAUChannel"));
        assertEquals("10001", req.params.get("UserID"));
    }
}
