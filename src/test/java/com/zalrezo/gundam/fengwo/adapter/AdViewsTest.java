/*
 * Tests the home carousel adapter and two RecyclerView adapters on ads that ADManager loads from
 * BackendStandIn. Setup waits until the GetAds request has gone out and the dialog ad list is
 * filled. Each test then attaches its view to a bare Activity so that layout runs, and waits for
 * rows and Glide images. It then checks what a tap starts and what replacing the data with a list
 * or with null does.
 */
package com.zalrezo.gundam.fengwo.adapter;

import static com.zalrezo.gundam.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.*;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.*;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.fengwo.appmarket.activity.TodayNewServerActivity;
import com.zalrezo.gundam.fengwo.bean.SearchTopInfo;
import com.zalrezo.gundam.manager.ADManager;
import com.zalrezo.gundam.model.GameZTSearchInfo;
import com.zalrezo.gundam.tools.ad.bean.AdBaseInfo;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import java.util.*;

/** The home carousel and the two ad/topic lists, with the stand-in's ads. */
@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {

    private Activity host;
    /**
     * The two ads from setup: the first opens the new-server screen, the second a help page.
     */
    private List<SearchTopInfo> ads;

    @Before
    public void setUp() {
        backend();
        // Loading is asynchronous, so the wait needs both the request and the filled list.
        ADManager.getInstance().loadAds();
        until("ads", () -> !requests("/api/GetAds").isEmpty() && ADManager.getInstance().getYDLDialogAD() != null);
        ads = ADManager.getInstance().getYDLDialogAD();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The ImageView shows an image Glide loaded (not its placeholder). */
    private static boolean loaded(View v, int id) {
        // Glide's crossfade can leave a TransitionDrawable whose layer 1 is the loaded image, so
        // that layer is checked instead.
        Drawable d = ((ImageView) v.findViewById(id)).getDrawable();
        if (d instanceof TransitionDrawable) {
            d = ((TransitionDrawable) d).getDrawable(1);
        }
        return d instanceof GlideDrawable;
    }

    @Test
    public void carouselShowsEachAdAndATapRunsIt() {
        ViewPager pager = new ViewPager(host);
        // Attaching the pager as content lets it lay out and create its pages.
        host.setContentView(pager);
        pager.setAdapter(new HomepageAdAdapter(ads, host));
        // Two children means both pages were created; the image checks wait for Glide to finish.
        until("ads shown", () -> pager.getChildCount() == 2 && loaded(pager.getChildAt(0), R.id.vhal_iv) && loaded(pager.getChildAt(1), R.id.vhal_iv));
        assertEquals(2, pager.getAdapter().getCount());

        // Cleared so that index 0 of each tag below is this tap's log.
        ShadowLog.clear();
        pager.getChildAt(0).findViewById(R.id.vhal_iv).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(TodayNewServerActivity.class.getName(), intent.getComponent().getClassName());
        AdBaseInfo info = (AdBaseInfo) intent.getSerializableExtra("AdBaseInfo");
        // Command, arguments and origin are joined by spaces; the origin names the carousel.
        assertEquals("JRXF 0 首页-轮播图", info.Command + " " + info.CommandArgs + " " + info.From);
        assertTrue(ShadowLog.getLogsForTag("CollectData").get(0).msg.startsWith("1023 今日新服 1"));
        assertEquals("SY001", ShadowLog.getLogsForTag("UMEvent").get(0).msg);

        // The second ad opens a web page with ACTION_VIEW instead of an app screen.
        pager.setCurrentItem(1);
        pager.getChildAt(1).findViewById(R.id.vhal_iv).performClick();
        intent = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://app.gamehost.example/help", intent.getAction() + " " + intent.getDataString());
    }

    private RecyclerView list(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        // Without a layout manager the RecyclerView lays out no children, and getChildCount would
        // stay 0.
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        // Setting it as content attaches it, so layout runs.
        host.setContentView(list);
        return list;
    }

    @Test
    public void crackGamesAdListShowsItsAdsAndReplacesThem() {
        CrackGamesAdRecyclerAdapter adapter = new CrackGamesAdRecyclerAdapter(host, ads);
        RecyclerView list = list(adapter);
        until("ads listed", () -> list.getChildCount() == 2 && texts(list).equals("今日新服 挂机技巧"));
        list.getChildAt(1).performClick();
        assertEquals("http://app.gamehost.example/help", shadowOf(host).getNextStartedActivity().getDataString());

        // One ad afterwards, not three, shows that addData replaces the list rather than appending
        // to it.
        adapter.addData(Collections.singletonList(ads.get(1)));
        until("one ad", () -> list.getChildCount() == 1 && texts(list).equals("挂机技巧"));
        // Null empties the list.
        adapter.addData(null);
        until("no ads", () -> list.getChildCount() == 0);
    }

    @Test
    public void searchTopicListShowsItsTopicsAndNullIsEmpty() {
        List<GameZTSearchInfo> topics = new ArrayList<>();
        for (String name : new String[]{"天空之城专题", "王者战纪专题"}) {
            GameZTSearchInfo topic = new GameZTSearchInfo();
            topic.TopicName = name;
            // The index makes each image URL distinct.
            topic.ImgPath = "http://img.gamehost.example/" + topics.size() + "topic.png";
            topics.add(topic);
        }
        SearchGameTopicViewAdapter adapter = new SearchGameTopicViewAdapter(host);
        RecyclerView list = list(adapter);
        adapter.addData(topics);
        // Waiting on the second row's icon also covers the image load.
        until("topics", () -> list.getChildCount() == 2 && texts(list).equals("天空之城专题 王者战纪专题") && loaded(list.getChildAt(1), R.id.isgt_icon_iv));
        adapter.addData(null);
        until("no topics", () -> list.getChildCount() == 0);
        assertEquals(0, adapter.getItemCount());
    }
}
