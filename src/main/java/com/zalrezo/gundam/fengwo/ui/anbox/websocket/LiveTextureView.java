/*
 * Shows a live stream on a TextureView and turns touches into remote touch messages. When the
 * surface texture becomes available, a fresh LiveMediaPlayer is built on it and started; when the
 * texture is destroyed the player is stopped and the texture released. Player results arriving
 * through onError are passed on to an optional VedioEventListener. onTouchEvent scales pointer
 * positions by sWidth and sHeight into ratios and sends them through the OkHttpWebSocketManager
 * singleton, throttling moves and deciding on release whether the gesture was a tap. sWidth and
 * sHeight start as the screen size read through MWSdk and can be replaced by a server-reported
 * size via setScreenXY.
 */
package com.zalrezo.gundam.fengwo.ui.anbox.websocket;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;

import com.zalrezo.util.ScreenUtil;

public class LiveTextureView extends TextureView implements TextureView.SurfaceTextureListener, LiveMediaPlayer.ILiveMediaPlayer {
    private LiveMediaPlayer mLiveMediaPlayer;
    private SurfaceTexture surface;
    /**
     * Set once a one-finger move message is actually sent, or when both fingers pass the move
     * threshold; a release within 200 ms with this still false counts as a tap.
     */
    private boolean isMoved = false;
    private boolean isMoved2 = false;
    private long actionDownTime, actionUpTime;
    private long actionDownTime2, actionUpTime2;
    private float startX, startY;
    private float startX2, startY2;
    /**
     * Throttle counters for two-finger (sendCount) and one-finger (sendSingleCount) moves; each
     * restarts at 1, and a message goes out when the counter reaches 3.
     */
    private int sendCount = 1;
    private int sendSingleCount;
    /**
     * Divisors that turn pixel positions into ratios; for example, x 540 on a width of 1080 gives
     * 0.5.
     */
    private int sWidth, sHeight;
    private String pullurl;
    public LiveTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only this constructor sets pullurl, the value startPlayerLive later hands to the player.
     */
    public LiveTextureView(final Context context, String pullurl) {
        this(context, null, 0);
        this.pullurl = pullurl;
    }

    public LiveTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init() {
        setFocusable(true);
        setKeepScreenOn(true);
        setSurfaceTextureListener(this);

        // The context passed here is the one stored by MWSdk.init.
        sWidth = ScreenUtil.getCurrentScreenWidth1(MWSdk.getInstance().getmContext());
        sHeight = ScreenUtil.getCurrentScreenHeight1(MWSdk.getInstance().getmContext());

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.i(LiveTextureView.class.getSimpleName(), "onSurfaceTextureAvailable");
        this.surface = surface;
        // Playback starts only here, once a SurfaceTexture exists for the player's Surface to
        // wrap.
        startPlayerLive();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.i(LiveTextureView.class.getSimpleName(), "onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.i(LiveTextureView.class.getSimpleName(), "onSurfaceTextureDestroyed");
        // The player is stopped first, so its threads and connection are shut down before the
        // texture behind its surface is released.
        if (mLiveMediaPlayer != null) {
            mLiveMediaPlayer.stop();
        }
        if (surface != null) {
            surface.release();
        }
        return true;
    }


    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.i(LiveTextureView.class.getSimpleName(), "onSurfaceTextureUpdated");
    }

    public void startPlayerLive() {
        Log.i(WebSocketProxy.class.getSimpleName(),"startPlayerLive:"+pullurl);
        // A new player is built for each surface, because a stopped LiveMediaPlayer ignores
        // prepareStartPlay.
        mLiveMediaPlayer = new LiveMediaPlayer(pullurl);
        mLiveMediaPlayer.setiLiveMediaPlayer(this);
        // The surface has to be set before prepareStartPlay, which hands it to the video thread.
        mLiveMediaPlayer.setSurface(new Surface(surface));
        mLiveMediaPlayer.prepareStartPlay();
    }

    public void setReceiveData(boolean isReceiveData) {
        // Requires startPlayerLive to have run; until the surface exists, mLiveMediaPlayer is
        // null.
        mLiveMediaPlayer.setReceiveData(isReceiveData);
    }

    public interface VedioEventListener {
        void onError(int type);
    }

    private VedioEventListener iVedioEventListener;

    public void setiVedioEventListener(VedioEventListener iVedioEventListener) {
        this.iVedioEventListener = iVedioEventListener;
    }

    @Override
    public void onError(int type) {
        // Every player result, success included, is relayed here, but only if a listener is set.
        if (iVedioEventListener != null) {
            iVedioEventListener.onError(type);
        }
    }

    /**
     * 多指触控
     */
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        int actionMask = event.getActionMasked();
        // Only pointers at index 0 and 1 are read, and positions become ratios of sWidth and
        // sHeight; for example, x 270 on a width of 1080 gives 0.25.
        float x = event.getX(0), y = event.getY(0);
        float xResult = x / sWidth;
        float yResult = y / sHeight;
        float x2 = 0, y2 = 0;
        float xResult2 = 0.0f;
        float yResult2 = 0.0f;

        // With a single finger, the second pointer's ratios stay 0.
        if (pointerCount > 1) {
            x2 = event.getX(1);
            y2 = event.getY(1);
            xResult2 = x2 / sWidth;
            yResult2 = y2 / sHeight;
        }
        if (actionMask == MotionEvent.ACTION_DOWN) {
            //ACTION_DOWN 按下
            isMoved = false;
            sendCount = 1;
            sendSingleCount = 1;
            actionDownTime = System.currentTimeMillis();
            startX = event.getX(0);
            startY = event.getY(0);
            Log.i(OkHttpWebSocketManager.class.getSimpleName(), "json -- ACTION_DOWN");

            // Each new gesture resets the request ID to 1 before its first message; every later
            // message reuses getRequestID.
            OkHttpWebSocketManager.getInstance().setRequestID(1);
            // The fourth argument is 0 here, while one-finger moves send 2, two-finger moves send
            // 5 and releases send 1.
            OkHttpWebSocketManager.getInstance().sendMsg(WebSocketHelper.getTTYWebSocketRequestTouchJson("", "", 0, 0,
                    1, xResult, yResult,
                    0F, 0F,
                    0L, null, null, OkHttpWebSocketManager.getInstance().getRequestID()));
            Log.i(OkHttpWebSocketManager.class.getSimpleName(), "json -- ACTION_DOWN:" + xResult + "===" + yResult);
        } else if (actionMask == MotionEvent.ACTION_POINTER_DOWN) {
            //ACTION_POINTER_DOWN 第二个按下
            isMoved2 = false;
            actionDownTime2 = System.currentTimeMillis();
            startX2 = event.getX(1);
            startY2 = event.getY(1);
            Log.i(OkHttpWebSocketManager.class.getSimpleName(), "json -- ACTION_POINTER_DOWN");
            // Built with the two-pointer message builder, carrying the first pointer's current
            // ratios together with the second's.
            OkHttpWebSocketManager.getInstance().sendMsg(WebSocketHelper.getTTYWebSocketRequestJson2("", "", 0, 0,
                    1, xResult, yResult,
                    xResult2, yResult2,
                    0L, null, null, OkHttpWebSocketManager.getInstance().getRequestID()));
        } else if (actionMask == MotionEvent.ACTION_MOVE) {
            //ACTION_MOVE 移动
            if (pointerCount > 1) {
                // Moving with two fingers restarts the one-finger counter, and the one-finger
                // branch restarts sendCount the same way.
                sendSingleCount = 1;
                //多指
                float moveDistanceX1 = Math.abs(x - startX);
                float moveDistanceY1 = Math.abs(y - startY);

                float moveDistanceX2 = Math.abs(x2 - startX2);
                float moveDistanceY2 = Math.abs(y2 - startY2);
                //避免频繁发送，设置一个移动距离阈值
                if ((moveDistanceX1 > 25 || moveDistanceY1 > 25) && (moveDistanceX2 > 25 || moveDistanceY2 > 25)) {
                    isMoved = true;
                    isMoved2 = true;
                    // Trace: over qualifying events sendCount goes 1, 2, then 3, and the third
                    // event sends and resets it to 1, so one message goes out per three events.
                    if (sendCount % 3 == 0) {
                        OkHttpWebSocketManager.getInstance().sendMsg(WebSocketHelper.getTTYWebSocketRequestJson2("", "", 0, 5,
                                1, xResult, yResult,
                                xResult2, yResult2,
                                0L, null, null, OkHttpWebSocketManager.getInstance().getRequestID()));
                        sendCount = 1;
                    } else {
                        sendCount++;
                    }
                }

            } else {
                //单指
                sendCount = 1;
                float moveDistanceX1 = Math.abs(x - startX);
                float moveDistanceY1 = Math.abs(y - startY);
                if (moveDistanceX1 > 25 || moveDistanceY1 > 25) {
                    //杜绝发送过快，3次只能发送一次
                    if (sendSingleCount % 3 == 0) {
                        isMoved = true;
                        OkHttpWebSocketManager.getInstance().sendMsg(WebSocketHelper.getTTYWebSocketRequestTouchJson("", "", 0, 2,
                                1, xResult, yResult,
                                0F, 0F,
                                0L, null, null, OkHttpWebSocketManager.getInstance().getRequestID()));
                        sendSingleCount = 1;
                    } else {
                        sendSingleCount++;
                    }
                }
            }

        } else if (actionMask == MotionEvent.ACTION_UP) {
            //ACTION_UP 弹起
            sendCount = 1;
            sendSingleCount = 1;
            actionUpTime = System.currentTimeMillis();
            // Tap test: for example, a finger down at 1000 ms and up at 1150 ms with no move sent
            // gives 150 < 200, so the click is sent at the down position rather than where the
            // finger lifted.
            if ((actionUpTime - actionDownTime) < 200 && !isMoved) {
                //满足条件，在按下的位置发送一次点击
                xResult = startX / sWidth;
                yResult = startY / sHeight;
                OkHttpWebSocketManager.getInstance().sendMsg(WebSocketHelper.getTTYWebSocketRequestTouchJson("", "", 0, 1,
                        1, xResult, yResult,
                        0F, 0F,
                        0L, null, null, OkHttpWebSocketManager.getInstance().getRequestID()));
            } else {
                //不满足条件，其实也是最后一次move，此时就需要发送这一次move
                Log.i(OkHttpWebSocketManager.class.getSimpleName(), "json -- ACTION_UP -- move:" + xResult + "===" + yResult);
                // Uses the same message type as a tap, but with the lift position, so the final
                // position of the drag is delivered.
                OkHttpWebSocketManager.getInstance().sendMsg(WebSocketHelper.getTTYWebSocketRequestTouchJson("", "", 0, 1,
                        1, xResult, yResult,
                        0F, 0F,
                        0L, null, null, OkHttpWebSocketManager.getInstance().getRequestID()));
            }
            Log.i(OkHttpWebSocketManager.class.getSimpleName(), "json -- ACTION_UP:" + (actionUpTime - actionDownTime) + "***[isMoved]" + isMoved + ":" + xResult + "===" + yResult);
        } else if (actionMask == MotionEvent.ACTION_POINTER_UP) {
            //ACTION_POINTER_UP 第二个弹起，只记录日志
            sendCount = 1;
            actionUpTime2 = System.currentTimeMillis();
            // The second pointer's 200 ms tap test mirrors the one in ACTION_UP, but here it only
            // decides which coordinates get logged.
            if ((actionUpTime2 - actionDownTime2) < 200 && !isMoved2) {
                xResult2 = startX2 / sWidth;
                yResult2 = startY2 / sHeight;
                Log.i(OkHttpWebSocketManager.class.getSimpleName(), "json -- ACTION_POINTER_UP:" + xResult2 + "===" + yResult2);
            } else {
                Log.i(OkHttpWebSocketManager.class.getSimpleName(), "json -- ACTION_POINTER_UP -- move:" + xResult2 + "===" + yResult2);
            }
            Log.i(OkHttpWebSocketManager.class.getSimpleName(), "json -- ACTION_POINTER_UP:" + (actionUpTime2 - actionDownTime2) + "***[isMoved2]" + isMoved2 + ":" + xResult2 + "===" + yResult2);
        }

        // Every event is consumed, so the view keeps receiving the rest of each gesture.
        return true;
    }

    /**
     * Replaces the divisors with the width and height from a server result, so later touches are
     * scaled to that size instead of the screen's.
     */
    public void setScreenXY(WebSocketResult webSocketResult) {
        Log.i("jason","setScreenXY");
        sWidth = webSocketResult.w;
        sHeight = webSocketResult.h;
    }
}
