package com.zalrezo.gundam.fengwo.ui.view.cloudhook;

import static com.zalrezo.gundam.TestSupport.login;
import static com.zalrezo.gundam.TestSupport.requests;
import static com.zalrezo.gundam.TestSupport.texts;
import static com.zalrezo.gundam.TestSupport.until;
import static com.zalrezo.gundam.activity.HomeTestSupport.clickRow;
import static com.zalrezo.gundam.activity.HomeTestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.TestSupport;
import com.zalrezo.gundam.activity.GunDamMainActivity;
import com.zalrezo.gundam.fengwo.event.CloudHookEvent;
import com.zalrezo.gundam.host.BackendStandIn;
import com.zalrezo.gundam.vip.view.activity.LoginPhoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/** The account-setup popup, opened from a game of the home list. */
@RunWith(RobolectricTestRunner.class)
public class CloudHomeBottomViewTest {

    private BackendStandIn backend;
    /**
     * Created lazily by open and reused for later opens in the same test, so a reopened popup
     * comes from the same home.
     */
    private GunDamMainActivity home;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    @Test
    public void gameTapOpensItsMethodsAndLoggedOutCommitGoesToLogin() {
        CloudHomeBottomView popup = open("幻想西游");
        assertEquals("设置游戏账号：幻想西游", texts(popup.findViewById(R.id.cloud_setup_title)));
        assertEquals("手机号", texts(methods(popup).getChildAt(0)));
        // The popup's GetUserGameInfo request asks for this game's TopicID, 103.
        assertEquals("103", requests("/api/GetUserGameInfo").get(0).params.get("TopicID"));

        popup.findViewById(R.id.cloud_commit).performClick();
        // Logged out, commit goes straight to the phone-login screen without running any field
        // check.
        assertEquals(LoginPhoneActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull("no field checked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachCheckToastsThenGoodFormSavesPostsAndCloses() throws Exception {
        login();
        CloudHomeBottomView popup = open("幻想西游");
        // Each step fills in one more field and commits again, moving the expected toast to the
        // next check: method, name, name format, password, confirmation, equality.
        assertCommitToasts(popup, R.string.cloud_default_login_method);
        methods(popup).getChildAt(1).performClick(); // 邮箱
        assertCommitToasts(popup, R.string.hint_input_user_name);
        type(popup, R.id.cloud_login_name, "abc");
        assertCommitToasts(popup, R.string.input_correct_user_name);
        type(popup, R.id.cloud_login_name, "abc@mail.info");
        assertCommitToasts(popup, R.string.login_pwd_empty);
        type(popup, R.id.cloud_login_pwd, "pw123");
        assertCommitToasts(popup, R.string.login_comfirm_pwd_empty);
        type(popup, R.id.cloud_confirm_pwd, "pw124");
        assertCommitToasts(popup, R.string.two_pwd_no_equal_error);

        // The input type with the password hidden, compared after the eye toggle to prove it
        // changed.
        int hidden = ((EditText) popup.findViewById(R.id.cloud_login_pwd)).getInputType();
        popup.findViewById(R.id.cloud_see_pwd).performClick();
        assertNotEquals("shown in clear", hidden, ((EditText) popup.findViewById(R.id.cloud_login_pwd)).getInputType());

        AccountInfoCatcher subscriber = new AccountInfoCatcher();
        // Registered only around the commit so only its event is collected, and unregistered
        // before the assertions.
        EventBus.getDefault().register(subscriber);
        type(popup, R.id.cloud_confirm_pwd, "pw123");
        popup.findViewById(R.id.cloud_commit).performClick();
        until("saved", () -> "账号信息已保存".equals(ShadowToast.getTextOfLatestToast()));
        EventBus.getDefault().unregister(subscriber);

        assertFalse("closed", popup.isShowing());
        // The stored flag outlives the popup being closed.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("cloudHookAlreadyHas", false));
        assertEquals(1, subscriber.posted.size());
        assertEquals("pw123", subscriber.posted.get(0).userGameInfoBean.LoginPassword);
        // The event's order id is positive, while the posted OrderID field, checked below, is 0.
        assertTrue("an order was made", subscriber.posted.get(0).orderInfo.OrderID > 0);
        BackendStandIn.Req commit = requests("/api/YGJUpdateLoginInfo").get(0);
        assertEquals("the credentials go over TLS", "https", commit.scheme);
        Map<String, String> sent = commit.params;
        // The model URL-encodes the name itself before the form encoding, so it arrives encoded once.
        assertEquals("10001/103/0/邮箱/abc@mail.info/pw123", String.join("/", sent.get("UserID"), sent.get("GameID"),
                sent.get("OrderID"), sent.get("LoginType"), URLDecoder.decode(sent.get("LoginName"), "UTF-8"), sent.get("LoginPwd")));
    }

    @Test
    public void networkErrorToastsAndClosedTipStaysHidden() {
        login();
        CloudHomeBottomView popup = open("天空之城");
        popup.findViewById(R.id.cloud_tip_close).performClick();
        // The closed tip is hidden at once.
        assertEquals(View.GONE, popup.findViewById(R.id.cloud_tip_layout).getVisibility());

        backend.setDown(true);
        methods(popup).getChildAt(0).performClick(); // QQ
        type(popup, R.id.cloud_login_name, "player1");
        type(popup, R.id.cloud_login_pwd, "pw123");
        type(popup, R.id.cloud_confirm_pwd, "pw123");
        popup.findViewById(R.id.cloud_commit).performClick();
        String networkFail = home.getString(R.string.network_fail);
        // With the backend down, commit ends in the network-failure toast and the popup stays
        // open.
        until("network error toast", () -> networkFail.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("stays open", popup.isShowing());

        popup.dismiss();
        backend.setDown(false);
        CloudHomeBottomView again = open("天空之城");
        // The tip's closed state outlives the popup: a fresh popup for the same game keeps it
        // hidden.
        assertEquals("the tip stays closed", View.GONE, again.findViewById(R.id.cloud_tip_layout).getVisibility());
    }

    /**
     * This EventBus finds subscriber methods by the name onEvent and the parameter type, so the
     * class and method are public and take exactly the event to catch.
     */
    public static class AccountInfoCatcher {
        final List<CloudHookEvent.ShowAccountInfo> posted = new ArrayList<>();

        public void onEvent(CloudHookEvent.ShowAccountInfo event) {
            posted.add(event);
        }
    }

    /** Starts the home (once), taps the game and waits for its login methods. */
    private CloudHomeBottomView open(String game) {
        if (home == null) {
            home = startHome().get();
        }
        clickRow(home, game);
        // The popup is the latest dialog shown after the row tap.
        CloudHomeBottomView popup = (CloudHomeBottomView) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // Two login methods mean the GetUserGameInfo reply has arrived and filled the radio group.
        until("login methods", () -> methods(popup).getChildCount() == 2);
        return popup;
    }

    private void assertCommitToasts(CloudHomeBottomView popup, int message) {
        popup.findViewById(R.id.cloud_commit).performClick();
        // Compares against the latest toast, so a commit that shows no toast fails, because an
        // earlier, different message is still the latest.
        assertEquals(home.getString(message), ShadowToast.getTextOfLatestToast());
    }

    private static RadioGroup methods(CloudHomeBottomView popup) {
        return (RadioGroup) popup.findViewById(R.id.cloud_login_methods);
    }

    private static void type(CloudHomeBottomView popup, int id, String text) {
        ((EditText) popup.findViewById(id)).setText(text);
    }
}
