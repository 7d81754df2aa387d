package com.zalrezo.gundam.cloudhook.activity;

import static com.zalrezo.gundam.activity.HomeTestSupport.resetBackend;
import static com.zalrezo.gundam.activity.HomeTestSupport.startHome;
import static com.zalrezo.gundam.activity.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.activity.GunDamMainActivity;
import com.zalrezo.gundam.host.BackendStandIn;
import com.zalrezo.gundam.utils.SharepreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Issue 5: the notices screen, paged from the stand-in's 23 notices. */
@RunWith(RobolectricTestRunner.class)
public class YGJ3NoticeMsgActivityTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = resetBackend();
    }

    @Test
    public void pagesOnScrollToLastPageThenHomeSendsLastTime() throws Exception {
        GunDamMainActivity home = startHome().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_notice_red_point).getVisibility());
        home.findViewById(R.id.home_notice_entry).performClick();
        YGJ3NoticeMsgActivity notices = Robolectric.buildActivity(YGJ3NoticeMsgActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.notice_list);

        waitFor("page 1", () -> list.getAdapter().getItemCount() == 21);
        List<String> shown = shownRows(list);
        assertTrue(shown.get(0), shown.get(0).startsWith("版本更新公告（第23期）\n"));
        assertTrue(shown.get(0), shown.get(0).endsWith(" 10:00:00\n详情请查看游戏内公告。"));

        list.scrollToPosition(20);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 24);
        list.scrollToPosition(23);
        waitFor("the last-page footer", () -> shownRows(list).contains(notices.getString(R.string.notice_no_more)));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 23; i++) {
            titles.add(row(list, i).split("\n")[0]);
        }
        assertEquals("nothing repeated", 23, new HashSet<>(titles).size());
        assertEquals("各页只请求一次", "[1, 2]", backend.requests().stream().filter(r -> r.path.endsWith("YGJBulletins"))
                .map(r -> Integer.valueOf(r.params.get("CurrentPage"))).sorted().toList().toString());

        String lastTime = SharepreferenceUtils.getSharedPreferencesToString("notices.LastTime", "");
        assertTrue(lastTime, lastTime.endsWith(" 10:00:00"));
        backend.clearRequests();
        GunDamMainActivity next = startHome().get();
        assertEquals(lastTime, backend.requests().stream().filter(r -> r.path.endsWith("DefaultPage"))
                .findFirst().get().params.get("LastReadTime"));
        assertEquals("all read", View.GONE, next.findViewById(R.id.home_notice_red_point).getVisibility());
    }

    @Test
    public void failedLoadRetriesAndNoNoticesShowsNoDataView() throws Exception {
        backend.setDown(true);
        YGJ3NoticeMsgActivity notices = Robolectric.buildActivity(YGJ3NoticeMsgActivity.class).setup().get();
        View failed = notices.findViewById(R.id.loadstates_failed_layout);
        waitFor("failed state", () -> failed.getVisibility() == View.VISIBLE);

        backend.setDown(false);
        backend.clearNotices();
        failed.performClick();
        waitFor("no-data view", () -> notices.findViewById(R.id.notice_no_data).isShown());
        assertEquals(0, ((RecyclerView) notices.findViewById(R.id.notice_list)).getAdapter().getItemCount());
    }

    /** The texts of the rows laid out on the screen. */
    private static List<String> shownRows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)));
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private static String row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return text(holder.itemView);
    }

    /** A notice row as "title\ntime\ncontent", the footer as its text. */
    private static String text(View row) {
        if (row instanceof TextView) {
            return ((TextView) row).getText().toString();
        }
        return ((TextView) row.findViewById(R.id.notice_item_title)).getText() + "\n"
                + ((TextView) row.findViewById(R.id.notice_item_time)).getText() + "\n"
                + ((TextView) row.findViewById(R.id.notice_item_content)).getText();
    }
}
