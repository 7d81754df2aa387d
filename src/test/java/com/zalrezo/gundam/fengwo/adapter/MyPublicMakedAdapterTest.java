/*
 * Shows the rows in a RecyclerView driven by MyPublicMakedAdapter, clicks a button inside one row,
 * and checks what that click causes. Each row is parsed from JSON shaped like the backend's reply.
 * The run button is checked through the CurrOpenAppManager and PXKJEnginInfoManager singletons.
 * The delete button is checked through row counts, toasts and the empty-page broadcast. The
 * release button is checked through a toast or a started SendTwitterActivity. Each click is
 * followed by settle(0), so work the click posts has run before the assertions read its effects.
 */
package com.zalrezo.gundam.fengwo.adapter;

import static com.zalrezo.gundam.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.*;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.activity.SendTwitterActivity;
import com.zalrezo.gundam.fengwo.pxkj.tools.manager.PXKJEnginInfoManager;
import com.zalrezo.gundam.fengwoscript.bean.ScriptGameInfo;
import com.zalrezo.gundam.fengwoscript.model.manager.CurrOpenAppManager;
import com.zalrezo.gundam.host.*;
import com.zalrezo.gundam.model.TwitterInfo;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

/** The user's scripts: run, delete and release, as the seed user 10001 against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyPublicMakedAdapterTest {

    /**
     * R501 and R503 carry Status 1, while R502 has none. The release test shows that row 1 (R502)
     * gets the not-audited toast and row 2 (R503) opens the send screen. R503 is the only row with
     * GameID and GameName, which the run test reads back.
     */
    private static final String R501 = "{ScriptID:501,ScriptName:'自动日常',Status:1}", R502 = "{ScriptID:502,ScriptName:'挂机刷图'}",
            R503 = "{ScriptID:503,ScriptName:'一键扫荡',Status:1,GameID:102,GameName:'王者战纪'}";

    /**
     * One BackendStandIn per test instance. setDown(true) makes the delete fail, and requests() is
     * read for the posted script.
     */
    private final BackendStandIn backend = backend();
    private Activity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the later setContentView
        // and dialogs act on a resumed screen.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Logging in before any row is shown is what puts UserID 10001 into the release post
        // checked at the end.
        login();
    }

    @After
    public void tearDown() {
        // The run test leaves its game in the CurrOpenAppManager singleton, so onDestory is called
        // on it after every test.
        CurrOpenAppManager.getInstance().onDestory();
    }

    /** Lists these rows (as the backend sends them) on the screen. */
    private void show(String... rows) {
        // The rows are joined inside brackets, so show(R501, R502) parses "[R501,R502]". The
        // anonymous TypeToken keeps the List<TwitterInfo> element type for Gson. Gson's lenient
        // reading is what accepts the unquoted keys and single-quoted strings.
        List<TwitterInfo> infos = new Gson().fromJson("[" + String.join(",", rows) + "]", new TypeToken<List<TwitterInfo>>() {
        }.getType());
        // A fresh RecyclerView on every call, set as the content view, keeps list pointing at the
        // list that is on screen.
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new MyPublicMakedAdapter(activity, infos));
        activity.setContentView(list);
        // settle(0) lets the first layout pass run, so view holders exist before click() looks
        // them up.
        settle(0);
    }

    private void click(int row, int id) {
        // findViewHolderForAdapterPosition only finds rows that are laid out. Otherwise it returns
        // null and this line throws.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
        settle(0);
    }

    /** Run opens the script's game in the VA float type, which binds the engine: its game comes back. */
    @Test
    public void runOpensTheScriptsGameAndBindsTheEngine() {
        // The engine registered here is what the run path binds. The assertSame below proves the
        // manager holds this very instance.
        EngineStandIn engine = EngineStandIn.register(EngineStandIn.COMPONENT);
        engine.setGame(new ScriptGameInfo());
        // This topic name differs from R503's GameName. The last assertion therefore shows that
        // the connection's game comes from the engine, not from the row.
        engine.getScriptGameInfo().TopicName = "引擎里的游戏";
        show(R501, R502, R503);
        // Row 2 is R503, so the expected "102 王者战纪 503" is its GameID, GameName and ScriptID
        // joined with spaces.
        click(2, R.id.run_btn);
        CurrOpenAppManager manager = CurrOpenAppManager.getInstance();
        assertEquals("102 王者战纪 503", manager.getTopId() + " " + manager.getTopicName() + " " + manager.getScriptId());
        assertEquals(CurrOpenAppManager.FLOAT_TYPE_VA, manager.getCurrFloatType());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertSame(engine, PXKJEnginInfoManager.getInstance().getiEnginAidl());
        assertEquals("引擎里的游戏", PXKJEnginInfoManager.getInstance().getEnginConnection().getScriptGameInfo().TopicName);
    }

    @Test
    public void deleteRemovesOnTheBackendAndTheLastOneShowsTheEmptyPage() {
        show(R501, R502);
        // The first delete, with the backend down, must only toast and keep both rows.
        backend.setDown(true);
        click(0, R.id.delete_tool_view);
        until("failure toast", () -> "网络异常，删除失败".equals(ShadowToast.getTextOfLatestToast()));
        backend.setDown(false);
        click(0, R.id.delete_tool_view);
        // until polls because the delete reply arrives after the click returns.
        until("one row", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("挂机刷图", texts(list.getChildAt(0).findViewById(R.id.item_body_title_tv)));
        // While a row remains, no broadcast is sent. The empty-page action only goes out when the
        // last row is gone.
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
        click(0, R.id.delete_tool_view);
        until("no row", () -> list.getAdapter().getItemCount() == 0);
        assertEquals("action_load_maked_empty_page", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void releaseToastsForUnauditedAndPostsTheAudited() {
        show(R501, R502, R503);
        // Row 1 is R502, which has no Status, so the release click gives the not-audited toast and
        // starts nothing.
        click(1, R.id.release_ly);
        assertEquals(activity.getString(R.string.scrip_not_audit), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(2, R.id.release_ly);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent the adapter started is fed into a real SendTwitterActivity, so the name shown
        // and the post come from that intent's extras.
        SendTwitterActivity send = Robolectric.buildActivity(SendTwitterActivity.class, intent).setup().get();
        assertEquals("一键扫荡", texts(send.findViewById(R.id.send_twitter_name_tv)));
        send.findViewById(R.id.send_twitter_btn).performClick();
        // Empty content is refused with a toast before anything is sent. The activity stays open
        // for the second click.
        assertEquals("请输入发布内容", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.send_twitter_content_et)).setText("好用的扫荡脚本");
        send.findViewById(R.id.send_twitter_btn).performClick();
        // The activity finishes once the post's reply is handled, and the success toast is read
        // after that.
        until("sent", send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Copying into a TreeMap sorts the params by key, so the string compare does not depend on
        // map order. ScriptID comes from R503 and UserID from login().
        assertEquals("{Content=好用的扫荡脚本, ScriptID=503, UserID=10001}", new TreeMap<>(requests("/api/SendScriptPost").get(0).params).toString());
    }
}
