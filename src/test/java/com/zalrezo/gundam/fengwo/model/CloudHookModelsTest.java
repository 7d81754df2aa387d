/*
 * Runs the cloud-hook and content models with this class as their single listener. call() notes
 * got's size, runs the call and waits for the next entry, so each call is paired with exactly the
 * reply it caused. data() unwraps a ResultWrapper with code 1, failure() expects code 0 and
 * returns its message, and rdata() unwraps a ResultRdataWrapper. map() turns a table of inputs
 * into the list of results, so most assertions cover two inputs at once. Requests the models sent
 * are read back from BackendStandIn through param().
 */
package com.zalrezo.gundam.fengwo.model;

import static com.zalrezo.gundam.TestSupport.*;
import static org.junit.Assert.*;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;
import com.zalrezo.gundam.fengwo.appmarket.respone.*;
import com.zalrezo.gundam.fengwo.bean.*;
import com.zalrezo.gundam.fengwo.bean.request.*;
import com.zalrezo.gundam.fengwo.bean.respone.*;
import com.zalrezo.gundam.fengwo.model.inf.IYDLCloudVisualizationModel;
import com.zalrezo.gundam.fengwoscript.bean.SZScriptInfo;
import com.zalrezo.gundam.fengwoscript.bean.respone.SZScriptListInfo;
import com.zalrezo.gundam.fengwoscript.bean.respone.result.ResultRdataWrapper;
import com.zalrezo.gundam.host.BackendStandIn;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.model.request.WelcomeRequestInfo;
import com.zalrezo.gundam.utils.*;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.zalrezo.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.time.LocalDate;
import java.util.*;
import java.util.function.*;
import java.util.stream.Collectors;

/** The cloud-hook and content models against the backend stand-in, each on two inputs. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class CloudHookModelsTest implements IUIDataListener {

    private final BackendStandIn backend = backend();
    /** What reaches the one listener, this (as a presenter keeps one per model): a reply or error per call. */
    private final List<Object> got = new ArrayList<>();

    public void uiDataSuccess(Object data) {
        got.add(data);
    }

    public void uiDataError(VolleyError error) {
        got.add(error);
    }

    private Object call(Consumer<IUIDataListener> call) {
        // Taking the entry at the old size means earlier replies are never read twice.
        int before = got.size();
        call.accept(this);
        until("reply", () -> got.size() > before);
        return got.get(before);
    }

    /** The data of a reply with code 1, or (failed) the message of one with code 0. */
    private <T> T data(Consumer<IUIDataListener> call) {
        ResultWrapper<T> reply = (ResultWrapper<T>) call(call);
        // The reply's message is the assertion text, so a code-0 reply fails showing the backend's
        // reason.
        assertEquals(reply.getMsg(), 1, reply.getCode());
        return reply.getData();
    }

    private String failure(Consumer<IUIDataListener> call) {
        ResultWrapper<?> reply = (ResultWrapper<?>) call(call);
        assertEquals(0, reply.getCode());
        return reply.getMsg();
    }

    /** The function's result for each row: a table of inputs and what each gives. */
    private static <T, R> List<R> map(List<T> rows, Function<T, R> f) {
        return rows.stream().map(f).collect(Collectors.toList());
    }

    private <T> T rdata(Consumer<IUIDataListener> call) {
        return ((ResultRdataWrapper<T>) call(call)).data;
    }

    private static String param(String path, String name) {
        // Only the first request to that path is read, so later calls to it don't change the
        // result.
        return requests(path).get(0).params.get(name);
    }

    @Test
    public void homePageGivesTheUsersOrderedGamesAndUnreadNotices() {
        CloudHookChooseGameModel choose = new CloudHookChooseGameModel();
        CloudHookGameListResultInfo out = data(choose::requestYDLGame);
        // Logged out, the reply has 6 games, no ordered games and DurationCardTimes "0", which is
        // a string.
        assertEquals(List.of(6, 0, "0"), List.of(out.rData.size(), out.OrderGames.size(), out.DurationCardTimes));
        login();
        CloudHookGameListResultInfo in = data(choose::requestYDLGame);
        // After login, the same call returns the user's first ordered game and the card's minutes.
        assertEquals(List.of("王者战纪", "120分钟"), List.of(in.OrderGames.get(0).GameName, in.DurationCardTimes));

        YDLhookviewModel home = new YDLhookviewModel();
        // With no notices.LastTime stored, 23 notices are unread. Storing a time of yesterday at
        // 10:00 leaves 1 unread.
        assertEquals(23, ((CloudHookGameListResultInfo) data(home::requestYDLGame)).notices.NoReadBulletinNum);
        SharepreferenceUtils.setSharedPreferencesToString("notices.LastTime", LocalDate.now().minusDays(1) + " 10:00:00");
        assertEquals(1, ((CloudHookGameListResultInfo) data(home::requestYDLGame)).notices.NoReadBulletinNum);
    }

    @Test
    public void accountSetupListsLoginMethodsAndSavesTheLogin() {
        CloudHookAccountSetupModel model = new CloudHookAccountSetupModel();
        AccountSetupExtraInfo extra = new AccountSetupExtraInfo();
        // extra is reused and its GameID changed for each row, so game 101 and game 103 each give
        // their own list of login methods.
        assertEquals(List.of(List.of("QQ", "微信"), List.of("手机号", "邮箱")), map(List.of(101L, 103L), game -> {
            extra.GameID = game;
            return map(this.<AccountSetupResultInfo>data(x -> model.loadData(x, json -> parse(json, AccountSetupResultInfo.class), extra)).rData, m -> m.LoginMethod);
        }));

        login();
        YGJUpdateLoginInfo login = named(new YGJUpdateLoginInfo());
        login.UserID = UID;
        login.GameID = 102;
        // OrderID 0 creates a new order, 80002, while an existing 80001 is returned as is.
        assertEquals(List.of(80002L, 80001L), map(List.of(0L, 80001L), order -> {
            login.OrderID = order;
            return this.<YGJOrderInfo>data(x -> model.commitUserInfo(x, json -> parse(json, YGJOrderInfo.class), login)).OrderID;
        }));
        // The LoginName set by named() is what reaches the request.
        assertEquals("player1", param("/api/YGJUpdateLoginInfo", "LoginName"));
    }

    /** Parses as CloudHomeBottomPresenter, the caller, does. */
    private static Object parse(String json, Class<?> data) {
        // getParameterized builds ResultWrapper<data> at runtime, so dataSwitch gets the full
        // generic type for the given class.
        return HttpUtil.dataSwitch(json, TypeToken.getParameterized(ResultWrapper.class, data));
    }

    private static YGJUpdateLoginInfo named(YGJUpdateLoginInfo login) {
        login.LoginName = "player1";
        return login;
    }

    @Test
    public void ordersAreCreatedListedReceivedAndDeleted() {
        login();
        // The stored notices time is sent as LastReadTime by the create call below.
        SharepreferenceUtils.setSharedPreferencesToString("notices.LastTime", "2026-01-02 10:00:00");
        CloudHookCreateOrderModel create = new CloudHookCreateOrderModel();
        YGJOrderDetailInfo made = data(x -> create.sendYGJCreateOrderRequest(x, 101, 501, "fw501"));
        assertEquals(List.of(80002L, 101L, 501L), List.of(made.OrderID, made.GameID, made.ScriptID));
        assertEquals("2026-01-02 10:00:00", param("/api/YGJCreateOrder", "LastReadTime"));
        // An unknown game id, 999, comes back as a code-0 reply, not as a VolleyError.
        assertEquals("游戏不存在", failure(x -> create.sendYGJCreateOrderRequest(x, 999, 501, "fw501")));

        YDLCloudOrderListModel list = new YDLCloudOrderListModel();
        YDLOrderRequesInfo mine = new YDLOrderRequesInfo();
        mine.UserID = UID;
        assertEquals(List.of("80001", "80002"), orderIds(list, mine));
        // A request without a UserID lists no orders.
        assertEquals(List.of(), orderIds(list, new YDLOrderRequesInfo()));

        SZScriptInfo script = new SZScriptInfo();
        script.ScriptID = 502;
        script.ScriptSetting = "times=3";
        YDLOrderReceiptRequestInfo receipt = new YDLOrderReceiptRequestInfo();
        // Both visualization models run the same checks. receipt is reused, and its OrderID is
        // switched between the existing 80002 and the unknown 99.
        for (IYDLCloudVisualizationModel vis : List.of(new YDLCloudVisualizationModel(), new YDLCloudVisualizationModelTTY())) {
            receipt.OrderID = 80002;
            String device = data(x -> vis.requestOrderReceipt(x, receipt)).toString();
            assertTrue(device, device.contains("OrderID=80002") && device.contains("ws://203.0.113.10:10011"));
            receipt.OrderID = 99;
            assertEquals("订单不存在", failure(x -> vis.requestOrderReceipt(x, receipt)));
            data(x -> vis.recordScriptId(x, script, 80002));
            assertEquals("订单不存在", failure(x -> vis.recordScriptId(x, script, 99)));
        }
        // The setting recorded for script 502 on order 80002 is read back through the config
        // model.
        assertEquals("times=3", setting("80002", 502).ScriptSettingInfo);
        // The first receipt request carries HookType XBY.
        assertEquals("XBY", param("/XBY/OrderReceipt", "HookType"));

        CloudHookManageDelModel del = new CloudHookManageDelModel();
        CloudHookManageDelRequestInfo order = new CloudHookManageDelRequestInfo();
        order.OrderID = 80002;
        data(x -> del.loadData(x, order));
        // Deleting the same order twice fails the second time, and the list then holds only 80001.
        assertEquals("订单不存在", failure(x -> del.loadData(x, order)));
        assertEquals(List.of("80001"), orderIds(list, mine));
    }

    private List<String> orderIds(YDLCloudOrderListModel list, YDLOrderRequesInfo who) {
        return map(this.<YDLOrderResultInfo>data(x -> list.loadData(x, who)).rdata, o -> o.OrderID);
    }

    private CloudHookScriptInfo setting(String order, long script) {
        CloudHookScriptRequestInfo info = new CloudHookScriptRequestInfo();
        info.OrderID = order;
        info.ScriptID = script;
        return data(x -> new CloudHookScriptConfigModel().loadData(x, info));
    }

    @Test
    public void aScriptSettingThatIsSetIsReadBackAndScriptsAreListedPerGame() {
        login();
        CloudHookScriptRequestInfo info = new CloudHookScriptRequestInfo();
        info.OrderID = "80001";
        info.ScriptID = 503;
        info.ScriptSettingInfo = "{\"times\":3}";
        // The set call echoes the stored setting. The config read right after returns the same
        // text, while script 501 on that order has nothing stored.
        assertEquals(info.ScriptSettingInfo, this.<CloudHookScriptInfo>data(x -> new CloudHookScriptSetModel().loadData(x, info)).ScriptSettingInfo);
        assertEquals(info.ScriptSettingInfo, setting("80001", 503).ScriptSettingInfo);
        assertEquals("", setting("80001", 501).ScriptSettingInfo);

        CloudHookScriptListModel scripts = new CloudHookScriptListModel();
        assertEquals(List.of(List.of(501L, 502L), List.of(503L)),
                map(List.of(101L, 102L), game -> map(this.<SZScriptListInfo>data(x -> scripts.getScriptList(x, game, "XBY")).rdata, s -> s.ScriptID)));
    }

    @Test
    public void channelsHookModesAndPagedStrategies() {
        ChannelsV2Info channels = data(x -> new YDLCloudHookChooseGameChannelModel().loadData(x, new YDLChannelsRequestInfo()));
        assertEquals("官方", channels.rdata.get(0).Name);
        List<YDLHookModeInfo> modes = data(x -> new YDLCloudWhereasMethodModel().loadData(x, new YDLHookModeRequestInfo()));
        assertEquals(List.of("XBY", "ABX"), map(modes, m -> m.HookType));

        YDLCloudHookOnHookStrategyModel strategies = new YDLCloudHookOnHookStrategyModel();
        YDLCloudHookSplendidAdModel ads = new YDLCloudHookSplendidAdModel();
        // per page: the strategies' count, whether it is the last page, the ads' titles
        assertEquals(List.of(List.of(3, 1, "周末时长卡双倍"), List.of(0, 1)), map(List.of(1, 2), page -> {
            YDLCloudHookOnHookResponeInfo s = rdata(x -> strategies.loadData(page, x));
            List<Object> seen = new ArrayList<>(List.of(s.rdata.size(), s.pages.getIsLastPage()));
            seen.addAll(map(this.<YDLCloudHookSplendidAdResponeInfo>rdata(x -> ads.loadData(page, x)).rdata, a -> a.Title));
            return seen;
        }));
        // The strategy model always asks for PageSize 999 on its first request.
        assertEquals("999", param("/fwapp/ActStrategy", "PageSize"));
    }

    @Test
    public void welcomeImagesAreSavedOnAFirstRunAndUnlistedOnesDeleted() throws Exception {
        File dir = new File(YXFWFileUtils.FILE_DIR_IMG_WELCOME);
        // The image folder must start empty, so the file count at the end comes only from this
        // test.
        assertEquals(0, dir.list().length);
        WelcomeiActivityModel model = new WelcomeiActivityModel();
        data(x -> model.requestWelcomeImg(new WelcomeRequestInfo(), x));
        // The preference holds the listed URLs as text, and each one is checked with contains
        // below.
        String saved = SharepreferenceUtil.getSharePreString(RuntimeEnvironment.getApplication(), "SHARE_FILE_NAME_FOR_WELCOME_FILE",
                "SHARE_FILE_NAME_FOR_WELCOME_FILE_NODE", "");
        for (String url : (List<String>) backend.seed().get("welcome")) {
            // Each welcome URL is saved as a non-empty file named by MD5Util.MD5 of the URL.
            assertTrue(url, new File(dir, MD5Util.MD5(url)).length() > 0 && saved.contains(url));
        }
        File old = new File(dir, MD5Util.MD5("http://img.gamehost.example/old.jpg"));
        // A file whose URL the backend does not list is created here. The second run must delete
        // it and leave the 2 listed images.
        assertTrue(old.createNewFile());
        data(x -> model.requestWelcomeImg(new WelcomeRequestInfo(), x));
        assertFalse(old.exists());
        assertEquals(2, dir.list().length);
    }

    @Test
    public void currentProvinceIsStoredAsRegionCity() {
        new GetCurrentProvinceModel().execute();
        // execute() runs in the background, so until waits for the region-city value to be stored.
        until("广东-深圳", () -> "广东-深圳".equals(SharepreferenceUtils.getSharedPreferencesToString("CURRENT_PROVINCE_BY_IP", "")));
        assertEquals("myip", param("/service/getIpInfo.php", "ip"));
    }

    @Test
    public void everyFailedRequestReachesUiDataError() {
        // With the backend down, each of these calls must reach uiDataError with a VolleyError.
        backend.setDown(true);
        // GET and POST, helpers kept or rebuilt per call, parsers of the caller and of the model
        List<Consumer<IUIDataListener>> calls = List.of(
                x -> new CloudHookAccountSetupModel().loadData(x, json -> null, new AccountSetupExtraInfo()),
                x -> new CloudHookAccountSetupModel().commitUserInfo(x, json -> null, named(new YGJUpdateLoginInfo())),
                x -> new YDLhookviewModel().requestYDLGame(x),
                x -> new CloudHookCreateOrderModel().sendYGJCreateOrderRequest(x, 101, 501, "fw501"),
                x -> new CloudHookScriptSetModel().loadData(x, new CloudHookScriptRequestInfo()),
                x -> new YDLCloudHookChooseGameChannelModel().loadData(x, new YDLChannelsRequestInfo()),
                x -> new YDLCloudWhereasMethodModel().loadData(x, new YDLHookModeRequestInfo()),
                x -> new YDLCloudVisualizationModelTTY().recordScriptId(x, new SZScriptInfo(), 1),
                x -> new YDLCloudHookSplendidAdModel().loadData(1, x),
                x -> new WelcomeiActivityModel().requestWelcomeImg(new WelcomeRequestInfo(), x));
        for (Consumer<IUIDataListener> call : calls) {
            assertTrue(call(call) instanceof VolleyError);
        }
        // Exactly one request per call is logged, so no call retries or skips the network.
        assertEquals(calls.size(), backend.requests().size());
    }
}
