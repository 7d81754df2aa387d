/*
 * Exercises the notices screen against BackendStandIn, which holds 23 notices. The first test
 * opens the screen from the home's notice entry and pages through by scrolling. It checks that
 * each page is fetched once and no notice repeats, then restarts the home to see the stored
 * last-read time sent back and the unread dot hidden. The second test makes the backend fail,
 * retries from the failed view once the backend is up but empty, and expects the no-data view and
 * an empty list.
 */
package com.zalrezo.gundam.cloudhook.activity;

import static com.zalrezo.gundam.TestSupport.requests;
import static com.zalrezo.gundam.TestSupport.texts;
import static com.zalrezo.gundam.TestSupport.until;
import static com.zalrezo.gundam.activity.HomeTestSupport.row;
import static com.zalrezo.gundam.activity.HomeTestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.TestSupport;
import com.zalrezo.gundam.activity.GunDamMainActivity;
import com.zalrezo.gundam.host.BackendStandIn;
import com.zalrezo.gundam.utils.SharepreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** The notices screen, paged from the stand-in's 23 notices. */
@RunWith(RobolectricTestRunner.class)
public class YGJ3NoticeMsgActivityTest {

    /**
     * Kept so the tests can take the backend down and clear its notices and its request log.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    @Test
    public void pagesOnScrollToLastPageThenHomeSendsLastTime() {
        GunDamMainActivity home = startHome().get();
        // Before any notice is read, the unread dot shows.
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_notice_red_point).getVisibility());
        home.findViewById(R.id.home_notice_entry).performClick();
        // The notices screen is built from the intent that the home's tap started, so it gets
        // whatever extras the home put in.
        YGJ3NoticeMsgActivity notices = Robolectric.buildActivity(YGJ3NoticeMsgActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.notice_list);

        // The count holds one row beyond the notices. Later, 24 rows are all 23 notices plus the
        // trailing row whose footer text is checked below.
        until("page 1", () -> list.getAdapter().getItemCount() == 21);
        // A notice row reads "title time content".
        String first = texts(row(list, 0));
        assertTrue(first, first.startsWith("版本更新公告（第23期） "));
        assertTrue(first, first.endsWith(" 10:00:00 详情请查看游戏内公告。"));

        // Scrolling to the last row of the first page makes the screen ask for the next page.
        list.scrollToPosition(20);
        until("page 2", () -> list.getAdapter().getItemCount() == 24);
        list.scrollToPosition(23);
        until("the last-page footer", () -> texts(list).endsWith(" " + notices.getString(R.string.notice_no_more)));
        // The token before the first space is the title, as the row format above shows. 23
        // distinct titles mean no notice was listed twice across the two pages.
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < 23; i++) {
            titles.add(texts(row(list, i)).split(" ")[0]);
        }
        assertEquals("nothing repeated", 23, titles.size());
        // Sorting by CurrentPage lets the check hold whatever order the requests arrived in. [1,
        // 2] fails if reaching the end asked for any page a second time.
        assertEquals("各页只请求一次", "[1, 2]", requests("/api/YGJBulletins").stream()
                .map(r -> Integer.valueOf(r.params.get("CurrentPage"))).sorted().toList().toString());

        // Viewing the notices stored the newest notice time under this preference key.
        String lastTime = SharepreferenceUtils.getSharedPreferencesToString("notices.LastTime", "");
        assertTrue(lastTime, lastTime.endsWith(" 10:00:00"));
        // Clearing first makes get(0) below the new home's own request.
        backend.clearRequests();
        GunDamMainActivity next = startHome().get();
        assertEquals(lastTime, requests("/fwapp/DefaultPage").get(0).params.get("LastReadTime"));
        assertEquals("all read", View.GONE, next.findViewById(R.id.home_notice_red_point).getVisibility());
    }

    @Test
    public void failedLoadRetriesAndNoNoticesShowsNoDataView() {
        // With the backend down, the screen's first load fails.
        backend.setDown(true);
        YGJ3NoticeMsgActivity notices = Robolectric.buildActivity(YGJ3NoticeMsgActivity.class).setup().get();
        View failed = notices.findViewById(R.id.loadstates_failed_layout);
        until("failed state", () -> failed.getVisibility() == View.VISIBLE);

        backend.setDown(false);
        // The backend is back up but has no notices, so the retry succeeds with an empty result.
        backend.clearNotices();
        failed.performClick();
        until("no-data view", () -> notices.findViewById(R.id.notice_no_data).isShown());
        // With no notices, the list holds no rows at all, not even a footer row.
        assertEquals(0, ((RecyclerView) notices.findViewById(R.id.notice_list)).getAdapter().getItemCount());
    }
}
