/*
 * Plays a live stream by pairing a video and an audio codec thread with the shared WebSocketProxy
 * connection. prepareStartPlay creates and starts both threads, registers this player as the
 * proxy's packet receiver and connects to pullurl. The proxy then calls playVedioPacket and
 * playAudioPacket, which queue packets on the threads until stop sets the closed flag. Connection
 * outcomes, success as well as failure, reach the ILiveMediaPlayer listener through onError as a
 * result constant. setSurface must come before prepareStartPlay, since the video thread takes the
 * surface when it starts.
 */
package com.zalrezo.gundam.fengwo.ui.anbox.websocket;

import android.view.Surface;

public class LiveMediaPlayer implements LiveProtocolProxy.ILiveProtocolProxy {
    private ILiveMediaPlayer iLiveMediaPlayer;
    private LiveVedioThread mLiveVedioThread;
    private LiveAudioThread mLiveAudioThread;
    private Surface mSurface;
    private LiveProtocolProxy mLiveProtocolProxy = new LiveProtocolProxy();
    /**
     * Volatile so packet callbacks arriving on other threads see the value written by stop.
     */
    private volatile boolean mClosed;
    public String pullurl;

    public interface ILiveMediaPlayer {
        void onError(int type);
    }

    public LiveMediaPlayer(String pullurl) {
        this.pullurl = pullurl;
    }


    /**
     * 准备开始播放
     */
    public void prepareStartPlay() {
        // Once stop has run this returns at once, so a stopped player cannot be restarted and
        // callers must build a new instance.
        if (mClosed) {
            return;
        }
        doOpen();
    }

    /**
     * 真正执行播放直播操作
     */
    private void doOpen() {
        mLiveVedioThread = new LiveVedioThread();
        mLiveAudioThread = new LiveAudioThread();

        mClosed = false;
        mLiveVedioThread.start(mSurface);
        mLiveAudioThread.start();
        // Registered before connecting, so callbacks fired once the connection opens already have
        // a receiver.
        WebSocketProxy.getInstance().setmLiveProtocolProxy(this);
        WebSocketProxy.getInstance().startTcpConnect(pullurl);
    }

    @Override
    public int playVedioPacket(VedioPackage vedioPackage) {
        if (!mClosed) {
            mLiveVedioThread.putPacket(vedioPackage);
        }
        return 0;
    }

    @Override
    public int playAudioPacket(VedioPackage vedioPackage) {
        // Read once: stop() on another thread may null the field after the mClosed check.
        LiveAudioThread audioThread = mLiveAudioThread;
        if (!mClosed && audioThread != null) {
            audioThread.putPacket(vedioPackage);
        }
        return 0;
    }


    @Override
    public void recoonectLiveFailure() {
        // The failure outcome goes out as TCP_RESULT_FAILURE through the same onError used for
        // success; with no listener it is dropped.
        if (iLiveMediaPlayer != null) {
            iLiveMediaPlayer.onError(ResultTypeConstant.TCP_RESULT_FAILURE);
        }
    }

    @Override
    public void socketConnSuccess() {
        // The local copy keeps a concurrent stop, which nulls the field, from slipping in between
        // the check and the call; with no listener neither the report message nor the callback is
        // sent.
        ILiveMediaPlayer listener = iLiveMediaPlayer;
        if (listener != null) {
			//播放成功上报 10001|1
			WebSocketProxy.getInstance().sendMsg("10001|1");
            listener.onError(ResultTypeConstant.TCP_RESULT_SUCCESS);
        }
    }

    public void setReceiveData(boolean isReceiveData) {
        mLiveProtocolProxy.setReceiveData(isReceiveData);
    }

    public void setSurface(Surface surface) {
        this.mSurface = surface;
    }

    public void pause() {

    }

    /**
     * Stops both codec threads, marks the player closed so packet callbacks stop queueing, closes
     * the shared WebSocketProxy and drops the surface and listener.
     */
    public void stop() {
        if (mLiveVedioThread != null) {
            mLiveVedioThread.stop();
        }
        if (mLiveAudioThread != null) {
            mLiveAudioThread.stop();
        }
        mClosed = true;
        WebSocketProxy.getInstance().close();
        mLiveAudioThread = null;
        mSurface = null;
        iLiveMediaPlayer = null;
    }

    public void setiLiveMediaPlayer(ILiveMediaPlayer iLiveMediaPlayer) {
        this.iLiveMediaPlayer = iLiveMediaPlayer;
    }
}
