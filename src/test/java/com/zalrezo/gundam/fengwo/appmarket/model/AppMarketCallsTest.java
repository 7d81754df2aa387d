/*
 * Calls the app-market models with this class as their IUIDataListener. Every success or error is
 * appended to replies in arrival order, and reply(n) waits for the nth entry. After each call the
 * test checks two things: the reply's content, and the host, path and named parameters of the last
 * matching request from BackendStandIn, formatted by last(). Game detail picks its host by type,
 * the list model chooses a topic or category call by ad command, and the welfare model pages ten
 * items at a time for the logged-in user.
 */
package com.zalrezo.gundam.fengwo.appmarket.model;

import static com.zalrezo.gundam.TestSupport.*;
import static org.junit.Assert.*;

import com.android.volley.VolleyError;
import com.kaopu.core.basecontent.http.inf.*;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.fengwo.bean.AppMarketListResponseInfo;
import com.zalrezo.gundam.host.BackendStandIn;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.tools.ad.bean.AdBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/** The app-market calls reach the stand-in at their URLs and return its data. */
@RunWith(RobolectricTestRunner.class)
public class AppMarketCallsTest implements IUIDataListener {

    private final BackendStandIn backend = backend();
    /** What reaches this listener: a reply or error per call. */
    private final List<Object> replies = new CopyOnWriteArrayList<>();

    public void uiDataSuccess(Object data) {
        replies.add(data);
    }

    public void uiDataError(VolleyError error) {
        replies.add(error);
    }

    /** The caller's parser of the detail and welfare calls: the body as it came. */
    private final IAnalysisJson body = json -> json;

    private Object reply(int n) {
        // n counts from 1 and replies pile up over a test, so the second call's result is
        // reply(2), which is index 1.
        until("reply " + n, () -> replies.size() >= n);
        return replies.get(n - 1);
    }

    /** The app-market requests received (others, e.g. a former test's images, are left out). */
    private List<BackendStandIn.Req> market() {
        // Only paths ending in one of these five names count. For example, "/api/FLGamesInfo" is
        // kept and an image path is dropped.
        return backend.requests().stream().filter(r -> r.path.matches(".*/(GamesInfo|FLGamesInfo|FLSTopicsGames|FLCategoryGames|GameWelfare)"))
                .collect(Collectors.toList());
    }

    /** Host, path and the named parameters of the last app-market request, space-separated. */
    private String last(String... names) {
        List<BackendStandIn.Req> all = market();
        // This throws if no market request was made. Every caller first waits for a reply, so at
        // least one exists.
        BackendStandIn.Req last = all.get(all.size() - 1);
        // last("STID", "PageSize") yields host + path + " 1 20", and a missing parameter prints as
        // "null".
        return last.host + last.path + Arrays.stream(names).map(n -> " " + last.params.get(n)).collect(Collectors.joining());
    }

    @Test
    public void gameDetailTypeTwoGoesToTheCloudHostOthersToTheAppMarket() {
        // Type 2 sends GameId 101 to /fwapp/GamesInfo on one host, while type 0 below sends 102 to
        // /api/FLGamesInfo on another.
        new AppMarketGameDetailModel(this, body, 101, 2).sendGetRequest(BaseApplication.getInstance());
        assertTrue(reply(1).toString().contains("天空之城"));
        assertEquals("cloud.gamehost.example/fwapp/GamesInfo 101", last("GameId"));

        new AppMarketGameDetailModel(this, body, 102, 0).sendGetRequest(BaseApplication.getInstance());
        assertTrue(reply(2).toString().contains("王者战纪"));
        assertEquals("app.gamecenter.example/api/FLGamesInfo 102", last("GameId"));
    }

    private static AdBaseInfo ad(String command, String args) {
        AdBaseInfo ad = new AdBaseInfo();
        ad.Command = command;
        ad.CommandArgs = args;
        return ad;
    }

    @SuppressWarnings("unchecked")
    private List<String> games(Object reply) {
        return ((ResultWrapper<AppMarketListResponseInfo>) reply).getData().rdata.stream()
                .map(g -> g.GameName).collect(Collectors.toList());
    }

    @Test
    public void topicAndCategoryListsByCommandAndNothingForOthers() {
        AppMarketListModel model = new AppMarketListModel();
        model.loadDataByCommand(this, 1, null);
        model.loadDataByCommand(this, 1, ad("WEB", "http://app.gamehost.example/help"));
        // A null ad and a WEB command must send nothing and add no reply. settle(300) gives any
        // request time to show up, and the YXZT reply is then reply(1).
        settle(300);
        assertTrue(market().isEmpty());

        model.loadDataByCommand(this, 1, ad("YXZT", "1"));
        // YXZT takes CommandArgs as STID with PageSize 20.
        assertEquals(List.of("天空之城", "幻想西游", "梦幻三国"), games(reply(1)));
        assertEquals("app.gamecenter.example/api/FLSTopicsGames 1 20", last("STID", "PageSize"));

        model.loadDataByCommand(this, 1, ad("YXFL", "2"));
        assertEquals(List.of("王者战纪", "星际远征"), games(reply(2)));
        // YXFL takes CommandArgs as FirstCategoryID, and SecondCategoryID is sent as -1.
        assertEquals("app.gamecenter.example/api/FLCategoryGames 2 -1", last("FirstCategoryID", "SecondCategoryID"));
    }

    @Test
    public void welfareTenAPageForTheUser() {
        AppMarketModel model = new AppMarketModel(this, body);
        model.sendGetRequest(BaseApplication.getInstance(), 1);
        String first = reply(1).toString();
        assertTrue(first, first.contains("10元代金券") && first.contains("20元代金券") && first.contains("5元代金券"));
        // Page 1 goes out with PageSize 10 and the UserID from LoginManager. All three vouchers
        // come back on this page.
        assertEquals("app.gamecenter.example/api/GameWelfare 10 " + LoginManager.getInstance().getUid(), last("PageSize", "UserID"));

        model.sendGetRequest(BaseApplication.getInstance(), 2);
        String second = reply(2).toString();
        // Page 2 returns an empty rdata with IsLastPage 1.
        assertTrue(second, second.contains("\"rdata\":[]") && second.contains("\"IsLastPage\":1"));
        assertEquals("app.gamecenter.example/api/GameWelfare 2", last("CurrentPage"));
    }
}
