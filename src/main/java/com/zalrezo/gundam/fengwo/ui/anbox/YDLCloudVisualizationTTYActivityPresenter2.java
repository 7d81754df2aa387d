/*
 * Runs one cloud-phone stream session. start() reads the device, fills an MWYSdkBean and hands it
 * to MWSdk. The SDK answers through the MWSdkInvock callbacks, and runOnMain moves them to the
 * main thread. A control-channel result starts the self-rescheduling heartbeat, and the second
 * init success ends the loading state. Every failure path goes through closeScreen, which acts at
 * most once. registerEvent and unRegisterEvent must be called as a pair so socket-failure events
 * reach onEventMainThread only while the screen lives.
 */
package com.zalrezo.gundam.fengwo.ui.anbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;

import com.kaopu.core.utils.jsons.JsonUtil;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.fengwo.bean.respone.ABXDeviceInfo;
import com.zalrezo.gundam.fengwo.event.CloudHookEvent;
import com.zalrezo.gundam.fengwo.ui.anbox.websocket.MWSdk;
import com.zalrezo.gundam.fengwo.ui.anbox.websocket.MWSdkInvock;
import com.zalrezo.gundam.fengwo.ui.anbox.websocket.MWYResultType;
import com.zalrezo.gundam.fengwo.ui.anbox.websocket.MWYSdkBean;
import com.zalrezo.gundam.fengwo.ui.anbox.websocket.OkHttpWebSocketManager;
import com.zalrezo.gundam.fengwo.ui.anbox.websocket.ResultTypeConstant;
import com.zalrezo.gundam.fengwo.ui.anbox.websocket.WebSocketHelper;
import com.zalrezo.gundam.fengwo.ui.anbox.websocket.WebSocketProxy;
import com.zalrezo.gundam.fengwo.ui.anbox.websocket.WebSocketResult;
import com.zalrezo.gundam.fengwo.ui.view.dialog.visualization.YDLScriptRunLoadingDialog;
import com.zalrezo.gundam.utils.CLog;
import com.zalrezo.gundam.utils.LogRecordUtils;

import de.greenrobot.event.EventBus;

/**
 * Drives the cloud-phone (ABX/Anbox) screen: reads the device from the intent, starts MWSdk and
 * reacts to its results. Every MWSdk callback except loading() arrives on an OkHttp thread and is
 * handed to the main thread here; after destory() all of them are ignored.
 */
public class YDLCloudVisualizationTTYActivityPresenter2 implements MWSdkInvock {

    private static final String TAG = "ANBOX_MSG";

    /** Intent key written by IntentUtil.toABXVisualizationActivity. */
    public static final String INTENT_KEY_DEVICE = "ABXDeviceInfo";

    /** Heartbeat period on the control socket while the session is up. */
    private static final long ANBOX_HEART_INTERVAL = 30 * 1000L;

    /** Text of the heartbeat message; WebSocketHelper wraps it as a type 31 message. */
    private static final String ANBOX_HEART_MSG = "{\"type\":" + ResultTypeConstant.ANBOX_HEART + "}";

    /**
     * The screen that provides the activity, intent and context, and that receives every UI call.
     */
    private final IYDLCloudVisualizationTTYActivity mView;

    /**
     * The heartbeat and all runOnMain posts share this handler, so one
     * removeCallbacksAndMessages(null) clears both.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Stays null until start() reads a valid extra.
     */
    private ABXDeviceInfo mDeviceInfo;

    private volatile boolean isRunning;
    /**
     * Volatile because runOnMain reads it on the SDK's callback thread before posting.
     */
    private volatile boolean isDestory;
    /**
     * Touched only on the main thread and never reset, so after the first close every later
     * closeScreen does nothing.
     */
    private boolean isClosing;
    /**
     * Guards startAnboxHeart, so a repeated control-channel result does not schedule a second
     * chain.
     */
    private boolean isHeartRunning;
    /** How many MWY_INIT_SUCCESS have arrived (main thread only). */
    private int mInitSuccessCount;

    /**
     * Reschedules itself every ANBOX_HEART_INTERVAL. The chain ends as soon as either flag says
     * stop, even if a post is already queued.
     */
    private final Runnable mHeartRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isDestory && isHeartRunning) {
                OkHttpWebSocketManager.getInstance().sendMsg(WebSocketHelper.getTTYWebSocketRequestMsgJson(ANBOX_HEART_MSG));
                mHandler.postDelayed(this, ANBOX_HEART_INTERVAL);
            }
        }
    };

    public YDLCloudVisualizationTTYActivityPresenter2(IYDLCloudVisualizationTTYActivity view) {
        this.mView = view;
    }

    /**
     * Both methods check the registration first, so calling either one twice is harmless.
     */
    public void registerEvent() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unRegisterEvent() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reads the device from the intent and launches the stream. MWSdk.init must come before
     * lunchLive (the video view reads its context). A device without both addresses closes the
     * screen.
     */
    public void start() {
        Activity activity = mView.getCurrentActivity();
        Intent intent = mView.getCurrentIntent();
        // Returns without closing the screen, so a missing activity or intent leaves the screen
        // open with no session.
        if (activity == null || intent == null) {
            return;
        }
        // If reading the extra throws, mDeviceInfo stays null and the check below closes the
        // screen with the device-info error.
        try {
            mDeviceInfo = (ABXDeviceInfo) intent.getSerializableExtra(INTENT_KEY_DEVICE);
        } catch (RuntimeException e) {
            CLog.e(TAG, "start: bad intent extras " + e);
        }
        // PushStreamUrl is copied into the bean but not required here.
        if (mDeviceInfo == null || TextUtils.isEmpty(mDeviceInfo.DeviceHost)
                || TextUtils.isEmpty(mDeviceInfo.PullStreamUrl)) {
            closeScreen(ResultTypeConstant.SDK_START_FAIL, getString(R.string.anbox_device_info_error));
            return;
        }

        MWYSdkBean bean = new MWYSdkBean();
        // DeviceHost is the control socket, PullStreamUrl the stream socket.
        bean.websocketUrl = mDeviceInfo.DeviceHost;
        bean.pullurl = mDeviceInfo.PullStreamUrl;
        bean.pushurl = mDeviceInfo.PushStreamUrl;
        // The game package, echoed in the start request: neither the order nor the script has one.
        bean.apk = "";
        // If either call throws, the screen closes with the start-failure text. If lunchLive has
        // already started work, later callbacks are still guarded by the flags.
        try {
            MWSdk.getInstance().init(activity);
            MWSdk.getInstance().lunchLive(activity, this, bean);
        } catch (RuntimeException e) {
            CLog.e(TAG, "start: lunchLive failed " + e);
            closeScreen(ResultTypeConstant.SDK_START_FAIL, getString(R.string.anbox_start_fail));
        }
    }

    /**
     * True from the first MWY_INIT_SUCCESS until destory().
     */
    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Only stops the current chain. A later WS_CONTROL_MSG can start it again because
     * isHeartRunning goes back to false.
     */
    public void removeAnboxHeart() {
        isHeartRunning = false;
        mHandler.removeCallbacks(mHeartRunnable);
    }

    /**
     * Ends the session: heartbeat, control socket, stream socket and the SDK's references. Callbacks
     * that arrive later are ignored.
     */
    public void destory() {
        // The flag is set before any socket is closed, so callbacks raised while closing are
        // dropped by runOnMain and loading().
        isDestory = true;
        isRunning = false;
        removeAnboxHeart();
        // Also drops runOnMain posts that are queued but have not run yet.
        mHandler.removeCallbacksAndMessages(null);
        try {
            OkHttpWebSocketManager.getInstance().close();
            WebSocketProxy.getInstance().close();
            MWSdk.getInstance().destory();
        } catch (RuntimeException e) {
            CLog.e(TAG, "destory: " + e);
        }
    }

    /**
     * A socket of the cloud phone failed ("1022" stream, "1023" control): close the screen once.
     */
    public void onEventMainThread(CloudHookEvent.AnboxHandleEvent event) {
        if (event == null) {
            return;
        }
        CLog.i(TAG, "AnboxHandleEvent: " + event.type + " " + event.msg);
        // The numeric msg takes the place of the event type when it parses. A msg of "1022" gives
        // type 1022 and the stream text. A msg such as "abc" keeps event.type and uses the control
        // text.
        int type = event.type;
        try {
            type = Integer.parseInt(event.msg);
        } catch (NumberFormatException ignore) {
        }
        String text = "1022".equals(event.msg) ? getString(R.string.anbox_stream_disconnect)
                : getString(R.string.anbox_control_disconnect);
        closeScreen(type, text);
    }

    @Override
    public void operaAppResult(final int requestCode, final String statusName, final String message) {
        // Logged on the calling thread. Request codes other than the three below only produce this
        // log line.
        CLog.i(TAG, "operaAppResult: " + requestCode + " " + statusName + " " + message);
        runOnMain(() -> {
            if (requestCode == ResultTypeConstant.WS_CONTROL_MSG) {
                // The control channel is up.
                startAnboxHeart();
            } else if (requestCode == ResultTypeConstant.ANBOX_RETURN_MSG) {
                handleAnboxMsg(message);
            } else if (requestCode == ResultTypeConstant.CANCLE_ORDER) {
                // Fatal device status: message holds the text to show.
                closeScreen(requestCode, message);
            }
        });
    }

    @Override
    public void startAppResult(final MWYResultType resultType) {
        CLog.i(TAG, "startAppResult: " + resultType);
        runOnMain(() -> {
            if (resultType == MWYResultType.MWY_INIT_SUCCESS) {
                // Reported twice: first when the stream socket opens (the session is up), then
                // on {"type":6,"status":1} when the game has started, which ends the loading.
                mInitSuccessCount++;
                isRunning = true;
                // Only exactly the second success ends the loading. A third success only sets
                // isRunning again.
                if (mInitSuccessCount == 2) {
                    mView.setVisibleForLoading(View.GONE);
                    mView.loadingSuccess();
                    mView.hideUseInstructionsDialog();
                }
            } else {
                // Only reports the failure to the view; the screen is not closed here.
                mView.loadingFaulure();
            }
        });
    }

    /**
     * Called from lunchLive on the main thread with the overlay above the video (null without an
     * activity).
     */
    @Override
    public void loading(RelativeLayout view) {
        // Runs directly rather than through runOnMain because it already arrives on the main
        // thread. It still checks isDestory itself.
        if (isDestory) {
            return;
        }
        mView.setVisibleForLoading(View.VISIBLE);
        Activity activity = mView.getCurrentActivity();
        // Does not show the dialog while the activity is finishing.
        if (activity != null && !activity.isFinishing()) {
            YDLScriptRunLoadingDialog.showDialog(activity);
        }
    }

    @Override
    public void requestQualitySelectResult(int resultCode) {

    }

    private void startAnboxHeart() {
        // The first heartbeat goes out one full interval after the control channel comes up, not
        // right away.
        if (!isHeartRunning) {
            isHeartRunning = true;
            mHandler.postDelayed(mHeartRunnable, ANBOX_HEART_INTERVAL);
        }
    }

    /**
     * Reply of the helper on the device (type 32). msg is Base64 text; state "1" means its process
     * ended; w and h, when given, are the remote screen size.
     */
    private void handleAnboxMsg(String json) {
        // A reply that does not parse gives null and is dropped without closing anything.
        WebSocketResult result = JsonUtil.parsData(json, WebSocketResult.class);
        if (result == null) {
            return;
        }
        if (!TextUtils.isEmpty(result.msg)) {
            // The Base64 text is decoded only for the log. If decoding fails, the raw text is
            // written instead.
            try {
                String text = new String(Base64.decode(result.msg, Base64.NO_WRAP), "UTF-8");
                LogRecordUtils.writeABXLog("receive:<-- " + text);
            } catch (Exception e) {
                LogRecordUtils.writeABXLog("receive:<-- " + result.msg);
            }
        }
        // The end state is checked before the size, so a reply that carries both closes the screen
        // and does not rotate.
        if ("1".equals(result.state)) {
            closeScreen(ResultTypeConstant.ANBOX_RETURN_MSG, getString(R.string.anbox_process_end));
            return;
        }
        // Both sizes must be positive. For example, w 720 and h 1280 reach autoRotateScreen, while
        // w 720 and h 0 are ignored.
        if (result.w > 0 && result.h > 0) {
            mView.autoRotateScreen(result.w, result.h);
        }
    }

    /**
     * Toast then close, only once and never after destory().
     */
    private void closeScreen(int type, String msg) {
        if (isClosing || isDestory) {
            return;
        }
        isClosing = true;
        // An empty text skips the toast but still closes with the given type.
        if (!TextUtils.isEmpty(msg)) {
            mView.showToast(msg);
        }
        mView.closeActivity(type);
    }

    /**
     * isDestory is checked twice: once on the callback thread to avoid posting at all, and again
     * on the main thread because destory() may run between the post and its execution.
     */
    private void runOnMain(final Runnable runnable) {
        if (isDestory) {
            return;
        }
        mHandler.post(() -> {
            if (!isDestory) {
                runnable.run();
            }
        });
    }

    /**
     * Resolves the string through the view's current context.
     */
    private String getString(int resId) {
        return mView.getCurrentContext().getString(resId);
    }
}
