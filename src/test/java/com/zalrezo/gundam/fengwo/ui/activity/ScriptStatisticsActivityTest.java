package com.zalrezo.gundam.fengwo.ui.activity;

import static com.zalrezo.gundam.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.fengwo.bean.request.ScriptDAUDetailListRequestInfo;
import com.zalrezo.gundam.host.BackendStandIn;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.time.LocalDate;
import java.util.Map;

/** The script statistics screen (Android/iOS days, paging) and its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ScriptStatisticsActivityTest {

    private final BackendStandIn backend = backend();
    private ScriptStatisticsAllDataActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        login();
    }

    private void open() {
        activity = Robolectric.buildActivity(ScriptStatisticsAllDataActivity.class).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.statistics_list);
    }

    /** Row i on screen: "date DAU". */
    private String row(int i) {
        // i indexes the RecyclerView's laid-out children, not adapter positions.
        return texts(list.getChildAt(i));
    }

    private static Map<String, String> dauList(int i) {
        return requests("/api/ScriptDAUList").get(i).params;
    }

    private boolean selected(int tab) {
        return activity.findViewById(tab).isSelected();
    }

    @Test
    public void androidRowsShowNewestDayFirstAndPageOnAtTheEnd() {
        open();
        until("page 1", () -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        assertTrue(selected(R.id.statistics_tab_android));
        // Rows are days, newest first, starting with yesterday, so row i shows the day i + 1 days
        // back.
        assertTrue(row(0), row(0).startsWith(LocalDate.now().minusDays(1) + " "));
        // The first request asks for the Android channel, value 1.
        assertEquals("1 10001", dauList(0).get("DAUChannel") + " " + dauList(0).get("UserID"));

        // Two scrolls to the end while page 2 is on its way ask for it once.
        list.scrollBy(0, 100000);
        // Scrolling back 300 pixels and down again makes a second end-of-list scroll while page 2
        // is still loading.
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        // 25 rows: a full page 1 of 20, then page 2 with 5, which is the last page.
        until("page 2", () -> list.getAdapter().getItemCount() == 25);
        assertEquals("2", dauList(1).get("CurrentPage"));
        // The last page is in: scrolling on asks for nothing more.
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        settle(500);
        assertEquals(2, requests("/api/ScriptDAUList").size());
        // The last row is 25 days back, matching 25 rows that start at yesterday.
        assertTrue(row(list.getChildCount() - 1).startsWith(LocalDate.now().minusDays(25) + " "));
    }

    @Test
    public void iosTabLoadsOnceAndAndroidComesBackWithoutRequestThenARowOpensItsDetail() {
        open();
        until("android rows", () -> !texts(list).isEmpty());
        String android = texts(list);
        activity.findViewById(R.id.statistics_tab_ios).performClick();
        // Also waits for the rows to differ from the Android ones, so the old rows still on screen
        // do not satisfy it.
        until("ios rows", () -> !texts(list).isEmpty() && !texts(list).equals(android));
        String ios = texts(list);
        assertTrue(selected(R.id.statistics_tab_ios) && !selected(R.id.statistics_tab_android));
        // The second ScriptDAUList request is the iOS one, channel 2.
        assertEquals("2", dauList(1).get("DAUChannel"));
        assertEquals(20, list.getAdapter().getItemCount());

        // The log is emptied so the check below proves that switching tabs after the first load
        // sends nothing: each tab keeps its own rows.
        backend.clearRequests();
        activity.findViewById(R.id.statistics_tab_android).performClick();
        settle(200);
        assertEquals(android, texts(list));
        activity.findViewById(R.id.statistics_tab_ios).performClick();
        settle(200);
        assertEquals(ios, texts(list));
        assertTrue(backend.requests().toString(), backend.requests().isEmpty());

        // The detail of an iOS row
        String row = row(2);
        list.getChildAt(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ScriptDAUDetailListRequestInfo info = (ScriptDAUDetailListRequestInfo)
                intent.getSerializableExtra(ScriptStatisticsDetailActivity.EXTRA_REQUEST);
        // Child 2 is the third row, three days back, and the request handed to the detail carries
        // that day and the iOS channel.
        assertEquals(LocalDate.now().minusDays(3) + " 2", info.DateInfo + " " + info.DAUChannel);

        // The detail activity is built from the same intent the list started, so it reads the same
        // request extra.
        ScriptStatisticsDetailActivity detail = Robolectric.buildActivity(ScriptStatisticsDetailActivity.class, intent).setup().get();
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.statistics_detail_list);
        until("detail rows", () -> rows.getChildCount() == 2);
        assertEquals(info.DateInfo + " iOS 活跃用户", texts(detail.findViewById(R.id.statistics_detail_title)));
        // The author's two scripts, whose users add up to the day's row.
        int sum = 0;
        for (int i = 0; i < 2; i++) {
            String[] cells = texts(rows.getChildAt(i)).split(" ");
            assertTrue(cells[0], cells[0].equals("自动日常") || cells[0].equals("挂机刷图"));
            sum += Integer.parseInt(cells[1]);
        }
        // A day's row is the date followed by its count, so it must equal the date plus the sum of
        // the two detail rows.
        assertEquals(row, info.DateInfo + " " + sum);
        Map<String, String> req = requests("/api/ScriptDAUDetail").get(0).params;
        assertEquals(info.DateInfo + " 2 10001", req.get("DateInfo") + " " + req.get("DAUChannel") + " " + req.get("UserID"));
    }

    @Test
    public void tabTapBeforeAnyDataThenRetryAfterFailure() {
        backend.setDown(true);
        open();
        // Before any reply: this crashed while the presenter's list did not exist yet.
        activity.findViewById(R.id.statistics_tab_ios).performClick();
        View failed = activity.findViewById(R.id.loadstates_failed_layout);
        until("failed view", () -> failed.getVisibility() == View.VISIBLE && requests("/api/ScriptDAUList").size() == 2);
        // Waits a little longer to check the failed view stays up rather than being replaced by a
        // late state.
        settle(300);
        assertEquals(View.VISIBLE, failed.getVisibility());

        backend.setDown(false);
        failed.performClick();
        until("retried rows", () -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        // The retry is the third request and asks for page 1 of the iOS channel, the tab that is
        // selected.
        assertEquals("2 1", dauList(2).get("DAUChannel") + " " + dauList(2).get("CurrentPage"));
        assertEquals(View.GONE, failed.getVisibility());
    }
}
