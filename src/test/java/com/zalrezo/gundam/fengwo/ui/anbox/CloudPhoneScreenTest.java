package com.zalrezo.gundam.fengwo.ui.anbox;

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
import android.os.Looper;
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
import com.zalrezo.gundam.host.StandIns;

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

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The cloud-phone screen, opened from a cloud-console ABX order, against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudPhoneScreenTest {

    private static final int CONTROL = DeviceStandIn.CONTROL_PORT;
    private static final int STREAM = DeviceStandIn.STREAM_PORT;

    private final DeviceStandIn device = DeviceStandIn.get();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<YDLCloudVisualizationTTYActivity> controller;
    private LiveTextureView video;

    @Before
    public void setUp() {
        StandIns.start().reset();
        device.reset();
    }

    @After
    public void tearDown() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void abxOrderStreamsAndSendsTaps() {
        openScreen();
        assertEquals(1, device.openedCount(STREAM));
        assertTrue(device.streamTexts().contains("10001|1"));
        assertEquals(1, device.openCount(CONTROL));

        float w = video.getWidth(), h = video.getHeight();
        tap(w / 4, h / 2);
        tap(w * 3 / 4, h / 10);
        waitFor(() -> touches(1).size() == 2);
        List<JsonObject> taps = touches(1);
        assertEquals(0.25, taps.get(0).get("x").getAsDouble(), 1e-3);
        assertEquals(0.5, taps.get(0).get("y").getAsDouble(), 1e-3);
        assertEquals(0.75, taps.get(1).get("x").getAsDouble(), 1e-3);
        assertEquals(0.1, taps.get(1).get("y").getAsDouble(), 1e-3);
        assertEquals(2, touches(0).size());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void deviceErrorsAndSocketFailuresCloseTheScreen() {
        openScreen();
        assertEquals(1, device.send("{\"type\":6,\"status\":4}"));
        waitFor(() -> controller.get().isFinishing());
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast());
        waitFor(() -> device.openConnections() == 0);

        // A second session after the first works, and a dropped connection closes it too.
        openScreen();
        device.send("{\"type\":11,\"status\":2}");
        waitFor(() -> controller.get().isFinishing());
        assertEquals("推流失败,游戏不存在", ShadowToast.getTextOfLatestToast());

        openScreen();
        device.reset();
        waitFor(() -> controller.get().isFinishing());
        String text = ShadowToast.getTextOfLatestToast();
        assertTrue(text, text.equals("云手机画面连接已断开") || text.equals("云手机连接已断开"));
    }

    @Test
    public void backTwiceWithinTwoSecondsTearsBothSocketsDown() {
        openScreen();
        YDLCloudVisualizationTTYActivity activity = controller.get();
        activity.onBackPressed();
        assertEquals("再次点击退出游戏画面", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(2, device.openConnections());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        waitFor(() -> device.openConnections() == 0);
    }

    @Test
    public void rotatesWithoutRebuildAndLeavingEndsTheSession() {
        openScreen();
        YDLCloudVisualizationTTYActivity activity = controller.get();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertSame(activity, controller.get());
        idle(300);
        assertEquals(2, device.openConnections());

        controller.pause().stop();
        waitFor(() -> device.openConnections() == 0);
    }

    @Test
    public void onlyAnAbxOrderInTheCheckedStatusOpensTheScreen() {
        RemoteControl remote = new RemoteControl(app);
        remote.onStartGame(4, order(4), 0, new SZScriptInfo());
        remote.onStartGame(2, order(5), 0, new SZScriptInfo());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Starts an ABX order as the cloud console does and waits until the game has started. */
    private void openScreen() {
        device.reset();
        new RemoteControl(app).onStartGame(4, order(5), 0, new SZScriptInfo());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(YDLCloudVisualizationTTYActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getExtras().get("INTENT_KEY_SECONDS_MILLONS") instanceof Long);
        controller = Robolectric.buildActivity(YDLCloudVisualizationTTYActivity.class, intent).setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof LiveTextureView) {
                video = (LiveTextureView) content.getChildAt(i);
            }
        }
        Dialog loading = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof YDLScriptRunLoadingDialog).reduce((a, b) -> b).get();
        assertTrue(loading.isShowing());
        // Robolectric does not draw, so the surface is handed over as layout would.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), video.getWidth(), video.getHeight());
        waitFor(() -> !device.messages().isEmpty() && !loading.isShowing());
        JsonObject start = JsonParser.parseString(device.messages().get(0)).getAsJsonObject();
        assertEquals(6, start.get("type").getAsInt());
        assertEquals(2, start.get("status").getAsInt());
    }

    private static YGJOrderInfo order(int status) {
        YGJOrderInfo order = new YGJOrderInfo();
        order.Status = status;
        order.OrderID = 7;
        return order;
    }

    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Touch messages (type 0) of the given status the device received. */
    private List<JsonObject> touches(int status) {
        List<JsonObject> out = new ArrayList<>();
        for (String m : device.messages()) {
            JsonObject o = JsonParser.parseString(m).getAsJsonObject();
            if (o.get("type").getAsInt() == 0 && o.get("status").getAsInt() == status) {
                out.add(o);
            }
        }
        return out;
    }

    private static void idle(long ms) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            sleep();
        }
    }

    private static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
