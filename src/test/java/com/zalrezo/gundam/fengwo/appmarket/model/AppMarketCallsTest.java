package com.zalrezo.gundam.fengwo.appmarket.model;

import static com.zalrezo.gundam.fengwo.ui.activity.StatsTestHelp.settle;
import static com.zalrezo.gundam.fengwo.ui.activity.StatsTestHelp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.fengwo.bean.AppMarketListResponseInfo;
import com.zalrezo.gundam.host.BackendStandIn;
import com.zalrezo.gundam.host.StandIns;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.tools.ad.bean.AdBaseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/** Issue 15: the app-market calls reach the stand-in at their URLs and return its data. */
@RunWith(RobolectricTestRunner.class)
public class AppMarketCallsTest {

    private BackendStandIn backend;
    private final List<Object> replies = new CopyOnWriteArrayList<>();
    private final IUIDataListener listener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object data) {
            replies.add(data);
        }

        @Override
        public void uiDataError(VolleyError error) {
            replies.add(error);
        }
    };
    /** The caller's parser of the detail and welfare calls: the body as it came. */
    private final IAnalysisJson body = json -> json;

    @Before
    public void setUp() {
        backend = StandIns.start();
        backend.reset();
    }

    private Object reply(int n) throws InterruptedException {
        until(() -> replies.size() >= n);
        return replies.get(n - 1);
    }

    /** The app-market requests received (others, e.g. a former test's images, are left out). */
    private List<BackendStandIn.Req> market() {
        return backend.requests().stream().filter(r -> r.path.matches(".*/(GamesInfo|FLGamesInfo|FLSTopicsGames|FLCategoryGames|GameWelfare)"))
                .collect(Collectors.toList());
    }

    private BackendStandIn.Req last() {
        List<BackendStandIn.Req> all = market();
        return all.get(all.size() - 1);
    }

    @Test
    public void gameDetailTypeTwoGoesToTheCloudHostOthersToTheAppMarket() throws Exception {
        new AppMarketGameDetailModel(listener, body, 101, 2).sendGetRequest(BaseApplication.getInstance());
        assertTrue(reply(1).toString().contains("天空之城"));
        assertEquals("cloud.gamehost.example/fwapp/GamesInfo", last().host + last().path);
        assertEquals("101", last().params.get("GameId"));

        new AppMarketGameDetailModel(listener, body, 102, 0).sendGetRequest(BaseApplication.getInstance());
        assertTrue(reply(2).toString().contains("王者战纪"));
        assertEquals("app.gamecenter.example/api/FLGamesInfo", last().host + last().path);
        assertEquals("102", last().params.get("GameId"));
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
    public void topicAndCategoryListsByCommandAndNothingForOthers() throws Exception {
        AppMarketListModel model = new AppMarketListModel();
        model.loadDataByCommand(listener, 1, null);
        model.loadDataByCommand(listener, 1, ad("WEB", "http://app.gamehost.example/help"));
        settle(300);
        assertTrue(market().isEmpty());

        model.loadDataByCommand(listener, 1, ad("YXZT", "1"));
        assertEquals(List.of("天空之城", "幻想西游", "梦幻三国"), games(reply(1)));
        assertEquals("/api/FLSTopicsGames", last().path);
        assertEquals("1", last().params.get("STID"));
        assertEquals("20", last().params.get("PageSize"));

        model.loadDataByCommand(listener, 1, ad("YXFL", "2"));
        assertEquals(List.of("王者战纪", "星际远征"), games(reply(2)));
        assertEquals("/api/FLCategoryGames", last().path);
        assertEquals("2", last().params.get("FirstCategoryID"));
        assertEquals("-1", last().params.get("SecondCategoryID"));
    }

    @Test
    public void welfareTenAPageForTheUser() throws Exception {
        AppMarketModel model = new AppMarketModel(listener, body);
        model.sendGetRequest(BaseApplication.getInstance(), 1);
        String first = reply(1).toString();
        assertTrue(first, first.contains("10元代金券") && first.contains("20元代金券") && first.contains("5元代金券"));
        assertEquals("/api/GameWelfare", last().path);
        assertEquals("10", last().params.get("PageSize"));
        assertEquals(String.valueOf(LoginManager.getInstance().getUid()), last().params.get("UserID"));

        model.sendGetRequest(BaseApplication.getInstance(), 2);
        String second = reply(2).toString();
        assertTrue(second, second.contains("\"rdata\":[]") && second.contains("\"IsLastPage\":1"));
        assertEquals("2", last().params.get("CurrentPage"));
    }
}
