package com.zalrezo.gundam.vip.view.activity;

import static com.zalrezo.gundam.vip.view.activity.AccountSteps.register;
import static com.zalrezo.gundam.vip.view.activity.AccountSteps.submit;
import static com.zalrezo.gundam.vip.view.activity.AccountSteps.until;
import static com.zalrezo.gundam.vip.view.activity.AccountSteps.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.host.BackendStandIn;
import com.zalrezo.gundam.host.StandIns;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.vip.event.VipEvent;
import com.zalrezo.gundam.vip.presenter.RegisterAcountActivityPresenter;
import com.zalrezo.util.MD5Util;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RegisterAcountActivityTest {

    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = StandIns.start();
        backend.reset();
    }

    private List<BackendStandIn.Req> sent(String path) {
        return backend.requests().stream().filter(r -> r.path.endsWith(path)).collect(Collectors.toList());
    }

    @Test
    public void twoNewAccountsRegisterAndAreLoggedIn() {
        RegisterAcountActivity first = register("player01", "pass1234");
        long firstUid = LoginManager.getInstance().getUid();
        assertTrue(first.isFinishing());
        BackendStandIn.Req reg = sent("UserNameReg").get(0);
        assertEquals(MD5Util.MD5("pass1234"), reg.params.get("Password"));
        assertEquals(Build.MODEL, reg.params.get("DeviceModel"));
        assertFalse(reg.params.get("DeviceCode").isEmpty());

        RegisterAcountActivity second = register("new.user@qq.com", "Ab_9?~x.");
        assertTrue(second.isFinishing());
        assertTrue(LoginManager.getInstance().isLoginV70());
        assertTrue(LoginManager.getInstance().getUid() > 10001);
        assertNotEquals(firstUid, LoginManager.getInstance().getUid());
        assertEquals(2, sent("LoginV1").size());
    }

    @Test
    public void takenNameIsRefusedWithTheServersMessage() {
        RegisterAcountActivity a = Robolectric.buildActivity(RegisterAcountActivity.class).setup().get();
        String code = a.getVerifyCodeTv().getAuthCode();
        submit(a, "GUNDAM01", "whatever1", code, true);
        untilToast("该用户名已被注册");
        assertFalse(a.isFinishing());
        assertFalse(LoginManager.getInstance().isLogin());
        assertTrue(sent("LoginV1").isEmpty());

        // The server's name check, as written: a taken name toasts the server's message, a free one nothing.
        RegisterAcountActivityPresenter presenter = new RegisterAcountActivityPresenter(a, a);
        ShadowToast.reset();
        presenter.registerDeal("gundam01", "whatever1", "1234");
        untilToast("该用户名已被注册");
        ShadowToast.reset();
        presenter.registerDeal("free.name", "whatever1", "1234");
        until("name check", () -> sent("CheckUserName").size() == 2);
        AccountSteps.settle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void eachFormCheckToastsItsOwnMessageAndSendsNothing() {
        RegisterAcountActivity a = Robolectric.buildActivity(RegisterAcountActivity.class).setup().get();
        String good = a.getVerifyCodeTv().getAuthCode();
        String[][] cases = {
                {"", "pass1234", good, a.getString(R.string.please_input_username)},
                {"bad name", "pass1234", good, a.getString(R.string.username_format)},
                {"player02", "12345", good, a.getString(R.string.new_wrong_input_text)},
                {"player02", "pass word", good, a.getString(R.string.pwd_format)},
                {"player02", "pass1234", "12", a.getString(R.string.phone_msg_error)},
        };
        for (String[] c : cases) {
            ShadowToast.reset();
            submit(a, c[0], c[1], c[2], true);
            assertEquals(c[0] + "/" + c[1], c[3], ShadowToast.getTextOfLatestToast());
        }
        String code = a.getVerifyCodeTv().getAuthCode();
        submit(a, "player02", "pass1234", code.equals("1111") ? "2222" : "1111", true);
        assertEquals(a.getString(R.string.phone_msg_error), ShadowToast.getTextOfLatestToast());
        code = a.getVerifyCodeTv().getAuthCode();
        submit(a, "player02", "pass1234", code, false);
        assertEquals("您尚未同意《用户协议》，请在阅读并同意后进行注册", ShadowToast.getTextOfLatestToast());
        AccountSteps.settle();
        assertTrue(backend.requests().isEmpty());

        // A login elsewhere closes the screen.
        EventBus.getDefault().post(new VipEvent.VipViewRefreshEvent());
        assertTrue(a.isFinishing());
    }
}
