package com.zalrezo.gundam.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalrezo.gundam.host.BackendStandIn;

import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Waits and look-ups shared by the dialog and pay-screen tests. */
public final class UiWait {

    private UiWait() {
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void until(String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(30)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        assertTrue("timed out waiting for: " + what, condition.getAsBoolean());
    }

    /** The requests the backend stand-in received for a path. */
    public static List<BackendStandIn.Req> requests(String path) {
        return BackendStandIn.get().requests().stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }

    /** Whether CollectDataManager recorded the event code. */
    public static boolean recorded(String eventCode) {
        return ShadowLog.getLogsForTag("CollectData").stream().anyMatch(l -> l.msg.startsWith(eventCode + " "));
    }
}
