/*
 * Opens the cloud-phone video screen through RemoteControl.onStartGame and checks it against
 * DeviceStandIn, which records connections and messages on its stream and control ports.
 * openScreen is the shared entry: it resets the device, starts an order, builds the activity from
 * the resulting intent, hands the video view a surface, and waits until the device has the start
 * message and the loading dialog is gone. tap sends down/up pairs and touches reads them back,
 * while tearDown destroys any activity still alive so its sockets do not carry into the next test.
 */
package com.zalrezo.gundam.fengwo.ui.anbox;

import static com.zalrezo.gundam.TestSupport.backend;
import static com.zalrezo.gundam.TestSupport.settle;
import static com.zalrezo.gundam.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrezo.gundam.fengwo.bean.respone.YGJOrderInfo;
import com.zalrezo.gundam.fengwo.presenter.RemoteControl;
import com.zalrezo.gundam.fengwo.ui.anbox.websocket.LiveTextureView;
import com.zalrezo.gundam.fengwo.ui.view.dialog.visualization.YDLScriptRunLoadingDialog;
import com.zalrezo.gundam.fengwoscript.bean.SZScriptInfo;
import com.zalrezo.gundam.host.DeviceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** The cloud-phone screen, opened from a cloud-console ABX order, against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudPhoneScreenTest {

    /**
     * Shared through get(), so its counts and messages persist across sessions until reset is
     * called.
     */
    private final DeviceStandIn device = DeviceStandIn.get();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<YDLCloudVisualizationTTYActivity> controller;
    private LiveTextureView video;

    @Before
    public void setUp() {
        backend();
    }

    @After
    public void tearDown() {
        // A test may have ended the activity itself; isDestroyed keeps it from being torn down
        // twice.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void onlyAnAbxOrderInTheCheckedStatusOpensTheScreenWhichStreamsSendsTapsAndRotates() {
        RemoteControl remote = new RemoteControl(app);
        // None of these three calls starts an activity; only the type-4 call with order status 1
        // in openScreen does.
        remote.onStartGame(4, order(4), 0, new SZScriptInfo()); // running
        remote.onStartGame(4, order(5), 0, new SZScriptInfo()); // stopped
        remote.onStartGame(2, order(1), 0, new SZScriptInfo());
        assertNull(shadowOf(app).getNextStartedActivity());

        openScreen();
        assertEquals(1, device.openedCount(DeviceStandIn.STREAM_PORT));
        // The stream port got one connection carrying the text shown, and the control port was
        // opened once.
        assertTrue(device.streamTexts().contains("10001|1"));
        assertEquals(1, device.openCount(DeviceStandIn.CONTROL_PORT));

        // Taps are given in view pixels and expected in the messages as fractions of width and
        // height, e.g. w/4 becomes x 0.25 and h/10 becomes y 0.1.
        float w = video.getWidth(), h = video.getHeight();
        tap(w / 4, h / 2);
        tap(w * 3 / 4, h / 10);
        until("taps", () -> touches(1).size() == 2);
        List<JsonObject> taps = touches(1);
        assertEquals(0.25, taps.get(0).get("x").getAsDouble(), 1e-3);
        assertEquals(0.5, taps.get(0).get("y").getAsDouble(), 1e-3);
        assertEquals(0.75, taps.get(1).get("x").getAsDouble(), 1e-3);
        assertEquals(0.1, taps.get(1).get("y").getAsDouble(), 1e-3);
        // Each tap gives one message of status 0 and one of status 1, so two taps make two of
        // each.
        assertEquals(2, touches(0).size());

        // Rotating keeps the screen and its sockets; back once warns, twice within two seconds ends the session.
        YDLCloudVisualizationTTYActivity activity = controller.get();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The controller's configuration change keeps the same activity instance, as assertSame
        // proves, so both sockets survive the rotation.
        controller.configurationChange(landscape);
        assertSame(activity, controller.get());
        activity.onBackPressed();
        assertEquals("再次点击退出游戏画面", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // 300 ms keeps the second back press well inside two seconds; meanwhile both connections
        // stay open.
        settle(300);
        assertEquals(2, device.openConnections());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        until("sockets closed", () -> device.openConnections() == 0);
    }

    @Test
    public void deviceErrorsSocketFailuresAndLeavingCloseTheSession() {
        openScreen();
        // A device message of type 6, status 4 ends the session with a toast.
        assertEquals(1, device.send("{\"type\":6,\"status\":4}"));
        until("close", controller.get()::isFinishing);
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast());
        until("sockets closed", () -> device.openConnections() == 0);

        // Later sessions work too; a stream error and a dropped connection close them.
        openScreen();
        // A type 11, status 2 message from the device closes this session with its own toast.
        device.send("{\"type\":11,\"status\":2}");
        until("close", controller.get()::isFinishing);
        assertEquals("推流失败,游戏不存在", ShadowToast.getTextOfLatestToast());

        openScreen();
        // reset drops the live connections from the device side; whichever socket notices first
        // decides which of the two toasts appears.
        device.reset();
        until("close", controller.get()::isFinishing);
        String text = ShadowToast.getTextOfLatestToast();
        assertTrue(text, text.equals("云手机画面连接已断开") || text.equals("云手机连接已断开"));

        // Leaving the screen ends the session too.
        openScreen();
        // Pausing and stopping, without destroying, are enough to close the sockets.
        controller.pause().stop();
        until("sockets closed", () -> device.openConnections() == 0);
    }

    /** Starts an ABX order as the cloud console does and waits until the game has started. */
    private void openScreen() {
        // Clears the previous session's connections and messages so the counts and
        // messages().get(0) below refer to this one.
        device.reset();
        new RemoteControl(app).onStartGame(4, order(1), 0, new SZScriptInfo());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(YDLCloudVisualizationTTYActivity.class.getName(), intent.getComponent().getClassName());
        // The intent must carry a Long under that key, the order with id 7 built by order(), and
        // the script info.
        assertTrue(intent.getExtras().get("INTENT_KEY_SECONDS_MILLONS") instanceof Long);
        assertEquals(7, ((YGJOrderInfo) intent.getSerializableExtra("YGJOrderInfo")).OrderID);
        assertTrue(intent.getSerializableExtra("SZScriptInfo") instanceof SZScriptInfo);
        controller = Robolectric.buildActivity(YDLCloudVisualizationTTYActivity.class, intent).setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        video = (LiveTextureView) content.getChildAt(content.getChildCount() - 2); // below the LiveRootView
        Dialog loading = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof YDLScriptRunLoadingDialog).reduce((a, b) -> b).get();
        assertTrue(loading.isShowing());
        // Robolectric does not draw, so the surface is handed over as layout would.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), video.getWidth(), video.getHeight());
        until("game start", () -> !device.messages().isEmpty() && !loading.isShowing());
        // The device's first message is type 6, status 2.
        JsonObject start = JsonParser.parseString(device.messages().get(0)).getAsJsonObject();
        assertEquals(6, start.get("type").getAsInt());
        assertEquals(2, start.get("status").getAsInt());
    }

    /**
     * Only Status varies between orders; OrderID 7 is what openScreen expects to find in the
     * intent.
     */
    private static YGJOrderInfo order(int status) {
        YGJOrderInfo order = new YGJOrderInfo();
        order.Status = status;
        order.OrderID = 7;
        return order;
    }

    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point, with no meta state, make one tap.
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Touch messages (type 0) of the given status the device received. */
    private List<JsonObject> touches(int status) {
        // Every device message is parsed as JSON with integer type and status fields.
        return device.messages().stream().map(m -> JsonParser.parseString(m).getAsJsonObject())
                .filter(o -> o.get("type").getAsInt() == 0 && o.get("status").getAsInt() == status).collect(Collectors.toList());
    }
}
