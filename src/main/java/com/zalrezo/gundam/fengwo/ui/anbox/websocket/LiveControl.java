/*
 * Process-wide singleton that runs one live video session. _lunch_live_http stores the activity
 * and callback, converts the request into a websocket request and keeps its pull URL. It then
 * stacks a LiveTextureView playing that URL and an overlay view on the activity content. The
 * texture view reports back through onError. A successful stream marks the session live and opens
 * the websocket in loadingLive, whose listener parses each JSON message by type and status and
 * forwards results to sdkInvockEvent. destory drops the activity, the callback and the singleton
 * reference, so the next getInstance builds a fresh object.
 */
package com.zalrezo.gundam.fengwo.ui.anbox.websocket;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zalrezo.gundam.fengwo.event.CloudHookEvent;
import com.zalrezo.gundam.manager.ydl.YDLManager;
import com.zalrezo.gundam.utils.CLog;
import com.kaopu.core.utils.jsons.JsonUtil;

import de.greenrobot.event.EventBus;

public class LiveControl implements LiveTextureView.VedioEventListener {


    /**
     * volatile so the double-checked locking in getInstance sees a fully built object; destory
     * resets it to null.
     */
    private static volatile LiveControl instance = null;

    private Activity mActivity;

    private LiveTextureView liveTextureView;

    private MWSdkInvock sdkInvockEvent;

    /**
     * Filled by transformBean; loadingLive and the send calls read its apk and websocketUrl.
     */
    private MWYWebsocketRequest mwyWebsocketRequest = new MWYWebsocketRequest();

    private RelativeLayout liveRootView;

    public boolean isPlayLiving = false;

    private String pullurl;

    private volatile int controlFailureType;

    private LiveControl() {

    }

    /**
     * When true, loadingLive connects to localWebsocket instead of the URL from the request.
     */
    public boolean isTest = false;

    public String localWebsocket = "ws://203.0.113.10:10101";

    public String SocketHostTest = "192.168.73.32";
    public int SocketPortTest = 7788;
    private int SocketPort;

    /**
     * Must run before the other methods, which read the activity, callback and texture view stored
     * here.
     */
    public void _lunch_live_http(Activity context, MWSdkInvock invokEvent, MWYSdkBean request) {
        mActivity = context;
        sdkInvockEvent = invokEvent;
        mwyWebsocketRequest.transformBean(request);
        pullurl = request.pullurl;
        createPlayerView();
    }

    private void createPlayerView() {
        // Without an activity no views are built, and loading then receives liveRootView as it
        // was, which is null on a first call.
        if (mActivity != null) {
            FrameLayout.LayoutParams prams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            liveTextureView = new LiveTextureView(mActivity, pullurl);
            liveTextureView.setiVedioEventListener(this);
            // addContentView layers views in order, so the texture view goes first and the overlay
            // added next draws above it.
            mActivity.addContentView(liveTextureView, prams);

            liveRootView = new LiveRootView(mActivity);

            mActivity.addContentView(liveRootView, prams);

        }
        if (sdkInvockEvent != null) {
            sdkInvockEvent.loading(liveRootView);
        }
    }


    private void loadingLive() {
        OkHttpWebSocketManager.getInstance().createWebSocektConnect(new ResultCallBack() {
            @Override
            public void connectSuccess() {

                CLog.logAnbox("ANBOX", "connectSuccess");
            }

            @Override
            public void success(Object... objects) {
                // Expects the message text first and the reconnection flag second; a missing or
                // null flag throws when it is cast and unboxed.
                boolean isReconnection = (boolean) objects[1];
                String result = (String) objects[0];
                CLog.logAnbox("ANBOX", "loadingLive success: " + result);
                // A message that does not parse gives null and is ignored.
                WebSocketResult webSocketResult = JsonUtil.parsData(result, WebSocketResult.class);

                if (webSocketResult != null) {
                    // Type 3 with status 0 sends the start request with apk, 6 and 2 on a first
                    // connection only, but reports connect_result on reconnections too.
                    if (webSocketResult.type == 3) {
                        if (webSocketResult.status == 0) {
                            if (!isReconnection) {
                                OkHttpWebSocketManager.getInstance().sendMsg(WebSocketHelper.getTTYWebSocketRequestJson("1", mwyWebsocketRequest.apk, 6, 2, 1, 0, 0, 0, 0, 999L, null, null));
                            }
                            if (sdkInvockEvent != null) {
                                //建立连接成功
                                sdkInvockEvent.operaAppResult(ResultTypeConstant.WS_CONTROL_MSG, "ws_control", "connect_result");
                            }
                        }
                    } else if (webSocketResult.type == 6) {
                        // Type 6: status 1 marks the session live; statuses 4, 5 and 6 are
                        // reported as result 4 with a code and text; statuses 0 and 3 are ignored.
                        if (webSocketResult.status == 0) {
                        } else if (webSocketResult.status == 1) {
                            //启动成功
                            webSocketConnectSuccess();
                        } else if (webSocketResult.status == 3) {
                            //启动失败
                        } else if (webSocketResult.status == 4) {
                            sdkInvockEvent.operaAppResult(4, "STATUS_CONNERR", "连接失败");
                            //连接失败,直接关闭
                        } else if (webSocketResult.status == 5) {
                            sdkInvockEvent.operaAppResult(4, "STATUS_REBOOT", "设备重启");
                            //设备重启
                        } else if (webSocketResult.status == 6) {
                            sdkInvockEvent.operaAppResult(4, "STATUS_TIME_OUT", "连接超时");
                            //连接超时
                        }
                    } else if (webSocketResult.type == 2) {
                        // Type 2 carries the remote width and height; here it is only logged.
                        CLog.logAnbox("ANBOX", "direction: " + webSocketResult.w + " " + webSocketResult.h);

                    } else if (webSocketResult.type == 10) {
                    } else if (webSocketResult.type == 11) {

                        // Type 11: statuses 0 to 2 are stream-publish failures reported as result
                        // 4; status 3 is success and sends nothing.
                        if (webSocketResult.status == 0) {
                            sdkInvockEvent.operaAppResult(4, "PUBLISH_FAIL_SCRIPT_NORUN", "推流失败,脚本未运行");
                        } else if (webSocketResult.status == 1) {
                            sdkInvockEvent.operaAppResult(4, "PUBLISH_FAIL_SCRIPT_RUN", "推流失败,脚本运行");
                        } else if (webSocketResult.status == 2) {
                            sdkInvockEvent.operaAppResult(4, "WEBSOCKET_CONNECT_FAIL", "推流失败,游戏不存在");
                        } else if (webSocketResult.status == 3) {
                            //成功
                        }

                    } else if (webSocketResult.type == ResultTypeConstant.ANBOX_RETURN_MSG) {
                        // Forwards the raw JSON text unchanged.
                        sdkInvockEvent.operaAppResult(ResultTypeConstant.ANBOX_RETURN_MSG, "AnboxBackMSg", result);
                    }
                }
            }

            @Override
            public void failed(Object... objects) {
                CLog.logAnbox("ANBOX", "failed");
                // Connection failure goes out on EventBus rather than through sdkInvockEvent.
                EventBus.getDefault().post(new CloudHookEvent.AnboxHandleEvent(1, "1023"));
            }

            @Override
            public void receivePing(String pingS) {
                CLog.logAnbox("ANBOX", "receivePing");
            }

            @Override
            public void receivePong(String pongS) {
                CLog.logAnbox("ANBOX", "receivePong");
            }
        }, isTest ? localWebsocket :mwyWebsocketRequest.websocketUrl);

    }

    /**
     * Reached from both a TCP success in onError and a type 6 status 1 message, so
     * MWY_INIT_SUCCESS can be reported twice in one session.
     */
    private void webSocketConnectSuccess() {
        isPlayLiving = true;

        liveTextureView.setReceiveData(true);

        sdkInvockEvent.startAppResult(MWYResultType.MWY_INIT_SUCCESS);
    }


    public void requestSelectQualityEvent(String qualityType) {

        // The chosen quality goes in the first argument, with 6 and 88 as the request codes.
        OkHttpWebSocketManager.getInstance().sendMsg(WebSocketHelper.getTTYWebSocketRequestJson(qualityType, mwyWebsocketRequest.apk, 6, 88,
                1, 0, 0, 0, 0, 999L, null, null));

    }


    public void destory() {
        // Only references are cleared; the views and the websocket are not touched here.
        sdkInvockEvent = null;
        mActivity = null;
        instance = null;
    }

    @Override
    public void onError(int type) {
        if (sdkInvockEvent != null) {
            // Stream failure becomes result 4. Stream success marks the session live and only then
            // opens the websocket. Nothing happens once destory has cleared the callback.
            if (type == ResultTypeConstant.TCP_RESULT_FAILURE) {
                sdkInvockEvent.operaAppResult(4, "STATUS_CONNERR", "连接视频流失败");
            } else if (type == ResultTypeConstant.TCP_RESULT_SUCCESS) {
                webSocketConnectSuccess();
                loadingLive();
            }
        }
    }

    public void reqeustReconncetLive() {
        // Needs liveTextureView, so _lunch_live_http must have run with an activity.
        liveTextureView.startPlayerLive();
    }

    public static LiveControl getInstance() {
        if (instance == null) {
            synchronized (LiveControl.class) {
                if (instance == null) {
                    instance = new LiveControl();
                }
            }
        }
        return instance;
    }

    /**
     * 横竖屏的切换
     */
    public void autoRotateScreen(final WebSocketResult webSocketResult) {
        //获取当前屏幕宽高
        final int screenWidth = com.qicloud.sdk.common.Common.getScreenWidth(mActivity);
        // Same shape test as the activity's version, but the sizes come from webSocketResult. A
        // 1080x1920 screen with a 1280x720 result posts landscape. The work is posted to
        // liveTextureView, so it runs on that view's UI thread and setScreenXY receives the full
        // result.
        final int screenHeight = com.qicloud.sdk.common.Common.getScreenHeight(mActivity);

        //视频宽比高大，判断为第三方手机是横屏
        Log.i(YDLManager.class.getSimpleName(), "autoRotateScreen : " + screenWidth + "---" + screenHeight);

        int width = webSocketResult.w;
        int height = webSocketResult.h;

        if (screenWidth > screenHeight) {
            //实际竖屏
            if (width < height && liveTextureView != null) {

                liveTextureView.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.v("mira", "屏幕翻转-竖屏");
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        liveTextureView.setScreenXY(webSocketResult);
                    }
                });
            }
        } else {
            //实际横屏
            if (width > height) {
                liveTextureView.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.v("mira", "屏幕翻转-横屏");
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        liveTextureView.setScreenXY(webSocketResult);
                    }
                });
            }
        }
    }

}
