/*
 * Receives a media stream over a second OkHttp WebSocket and forwards it to an ILiveProtocolProxy,
 * using one shared, lazily created instance. startTcpConnect opens the socket to the pull URL. The
 * first byte of each binary frame picks the path: type 0 is passed on unchanged as video, and any
 * other type gets a 7-byte ADTS header and is passed on as audio. A connection failure posts an
 * EventBus event, and close sends a last message, sets isClose and releases the socket and client.
 */
package com.zalrezo.gundam.fengwo.ui.anbox.websocket;

import android.util.Log;

import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.fengwo.event.CloudHookEvent;

import de.greenrobot.event.EventBus;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.ws.RealWebSocket;

import okio.ByteString;

public class WebSocketProxy
{

    /**
     * Created on the first getInstance call; the private constructor keeps other code from making
     * more.
     */
    private static WebSocketProxy instance = null;
    private OkHttpClient mClient;

    // WebSocket 实例
    private RealWebSocket mWebSocket;

    /**
     * Must be set before startTcpConnect, because onOpen and onMessage call it without a null
     * check.
     */
    private LiveProtocolProxy.ILiveProtocolProxy mLiveProtocolProxy;

    public void setmLiveProtocolProxy(LiveProtocolProxy.ILiveProtocolProxy mLiveProtocolProxy)
    {
        this.mLiveProtocolProxy = mLiveProtocolProxy;
    }
    /**
     * Clears isClose so frames flow again after an earlier close. Calling this again without close
     * replaces mWebSocket and mClient without closing the old ones.
     */
    public void startTcpConnect(String pullurl)
    {
        isClose = false;
        mClient = new OkHttpClient.Builder()
                .readTimeout(3000, TimeUnit.MILLISECONDS)
                .writeTimeout(3000, TimeUnit.MILLISECONDS)
                .connectTimeout(3000, TimeUnit.MILLISECONDS)
                .build();

        Request request = new Request.Builder()
                .url(pullurl)
                .build();

        //发送连接请求
        mWebSocket = (RealWebSocket) mClient.newWebSocket(request, new WebSocketListener()
        {
            @Override
            public void onOpen(WebSocket webSocket, Response response)
            {
                try
                {
                    Log.i(WebSocketProxy.class.getSimpleName(), "onOpen:" + response.body().string());
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
                mLiveProtocolProxy.socketConnSuccess();
                super.onOpen(webSocket, response);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text)
            {
                Log.i(WebSocketProxy.class.getSimpleName(), "onMessagetext:" + text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes)
            {
                {

                    // close() sets this flag, so binary frames still arriving after shutdown are
                    // dropped.
                    if (!isClose)
                    {

                        byte[] buffers = bytes.toByteArray();
                        //首字节为数据类型：0 视频，其他为音频
                        byte type = buffers[0];
                        long endTime = System.currentTimeMillis();
                        long time =  endTime- lastFrameTime;
                        // This is the gap since the previous frame; gaps over 100 ms log at error
                        // level. lastFrameTime begins at 0, so the first frame's gap is the full clock
                        // value.
                        if (time > 100)
                        {
                            Log.e(WebSocketProxy.class.getSimpleName(), type+"----time:" +time);
                        }else{
                            Log.i(WebSocketProxy.class.getSimpleName(), type+"----time:" +time);
                        }
                        lastFrameTime = endTime;
                        // A video frame is passed on whole, type byte included, with pts 0.
                        if (type == 0)
                        {
                            mLiveProtocolProxy.playVedioPacket(new VedioPackage(buffers,0L,buffers.length,type));
                        } else
                        {
                            ByteBuffer frameBuffer = bytes.asByteBuffer();
                            // The array is 7 bytes longer than the frame, and get copies every
                            // frame byte after the header; a 100-byte frame makes a 107-byte
                            // packet.
                            int len = frameBuffer.limit()+7;
                            byte[] data = new byte[len];
                            addADTStoPacket(data,len);
                            frameBuffer.get(data,7,frameBuffer.limit());
                            Log.e(WebSocketProxy.class.getSimpleName(), "AUDIO -- "+type+"----time:,len:" +data.length);
                            mLiveProtocolProxy.playAudioPacket(new VedioPackage(data,0L,data.length,1));
                        }
                        super.onMessage(webSocket, bytes);
                    }
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason)
            {
                Log.i(WebSocketProxy.class.getSimpleName(), "onClosing:");
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason)
            {
                Log.i(WebSocketProxy.class.getSimpleName(), "onClosed:");
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response)
            {
                if (t != null)
                {
                    Log.i(WebSocketProxy.class.getSimpleName(), "onFailure: " + t.getMessage() + " " + t.getCause());
                }
                // Posting depends on mWebSocket, so once close() has cleared the field, failures
                // send no event.
                if (mWebSocket != null && BaseApplication.getInstance() != null)
                {
                    closeActivity("1022");
                }
            }
        });

    }
    private void closeActivity(String message)
    {
        EventBus.getDefault().post(new CloudHookEvent.AnboxHandleEvent(1,message));
    }

    /**
     * Holds the time in milliseconds of the last binary frame and is read only for the gap log.
     * close does not reset it, so the first gap after reconnecting spans the idle time.
     */
    private long lastFrameTime = 0;
    // 为 AAC 数据写入 7 字节 ADTS 头
    private void addADTStoPacket(byte[] packet, int packetLen) {
        int profile = 2; // AAC LC
        int freqIdx = 4; // 4: 44.1KHz
        int chanCfg = 2; // 双声道

        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9;
        // Subtraction binds tighter than shift, so this is (1 << 6) + (4 << 2) + (2 >> 2) = 80.
        packet[2] = (byte) ((profile - 1 << 6) + (freqIdx << 2) + (chanCfg >> 2));
        // Bytes 3 to 5 carry the total packet length, header included, in a 13-bit field, so
        // packetLen must stay below 8192. For 107, byte 3 adds 107 >> 11 = 0 to the channel bits,
        // byte 4 is (107 & 0x7FF) >> 3 = 13, and byte 5 is ((107 & 7) << 5) + 0x1F = 127.
        packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }
    /**
     * Does nothing without a socket. If send returns false, it sends once more and ignores that
     * second result.
     */
    public void sendMsg(String msg)
    {
        if (mWebSocket != null)
        {
            if (!mWebSocket.send(msg))
            {
                mWebSocket.send(msg);
            }
        }
    }

    String filePath = "/sdcard/MYWH264.h264";
    private File file = new File(filePath);
    DataOutputStream out;
    FileOutputStream fs_out;
    private byte[] cacheVedio;
    private volatile boolean isClose;
    private volatile int counter = 0;
    private byte[] tempVedio = new byte[0];

    private volatile long isStart = 0;

    private WebSocketProxy()
    {
    }

    /**
     * The last message is sent first, while the socket still exists, and isClose is set before
     * teardown so frames in flight are dropped. The executor shutdown means the next
     * startTcpConnect relies on the new client it builds.
     */
    public void close()
    {
        getInstance().sendMsg("10002|1");
        isClose = true;
        if (mWebSocket != null)
        {
            mWebSocket.close(1000, "good bye");
            mWebSocket.cancel();
            if (mClient != null)
            {
                mClient.dispatcher().executorService().shutdown();
            }
            mWebSocket = null;
            mClient = null;
        }
        try {
            if (out != null) {
                out.close();
                out = null;
            }
            if (fs_out != null) {
                fs_out.close();
                fs_out = null;
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * The null check is repeated under the class lock, so racing first callers construct only one
     * instance.
     */
    public static WebSocketProxy getInstance()
    {
        if (instance == null)
        {
            synchronized (WebSocketProxy.class)
            {
                if (instance == null)
                {
                    instance = new WebSocketProxy();
                }
            }
        }
        return instance;
    }
}
