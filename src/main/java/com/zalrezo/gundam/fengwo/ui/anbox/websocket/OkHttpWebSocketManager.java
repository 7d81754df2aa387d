/*
 * Keeps one OkHttp WebSocket connection for control messages as a process-wide singleton.
 * createWebSocektConnect stores the URL and a ResultCallBack, then initWebsocket builds a fresh
 * client and socket, whose listener turns open, text, closing, closed and failure events into
 * callback calls. Outgoing text goes through sendMsg, which sends the UTF-8 bytes through
 * RealWebSocket's non-public send(ByteString, int), reached by reflection with a custom opcode,
 * and retries once. requestID is a shared counter that WebSocketHelper draws from and that every
 * new connection resets to 0. close tears down the socket and client and clears the callback.
 */
package com.zalrezo.gundam.fengwo.ui.anbox.websocket;

import android.annotation.TargetApi;
import android.os.Build;

import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.utils.CLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.ws.RealWebSocket;

import okio.ByteString;

/**
 * @Description: // OkHTTP's WebSocket
 */
public class OkHttpWebSocketManager
{

    private static final int NORMAL_CLOSURE_STATUS = 1000;

    // WebSocket 实例
    private RealWebSocket mWebSocket;
    // OkHttp 客户端
    private OkHttpClient mClient;

    private static final int RE_CONNECT_MAX_COUNT = 8;

    private int reConnectCount = 0;

    /**
     * Passed to the callback's success() with every text message; createWebSocektConnect sets it
     * to false.
     */
    private volatile boolean isReconnection;

    private volatile boolean isEnd;//整个云手机过程从开始到结束

    /**
     * Starts at 1, but initWebsocket sets it to 0 on every connect, so ids restart with each
     * connection.
     */
    private volatile int requestID = 1;

    private ResultCallBack iCallBack;

    private String wsUrl;


    /**
     * The JVM runs this holder's class initializer on the first getInstance call, so INSTANCE is
     * created once without explicit locking.
     */
    private static class LazyHolder
    {
        private static final OkHttpWebSocketManager INSTANCE = new OkHttpWebSocketManager();
    }

    private OkHttpWebSocketManager()
    {
    }

    /**
     * Returns the current value, then advances it: right after a connect, successive calls return
     * 0, 1, 2 and so on.
     */
    public int getRequestID()
    {
        return requestID++;
    }

    /**
     * The new value is taken only once the counter has passed 5000. With the counter at 5001,
     * setRequestID(1) makes the next id 1; with the counter at 10, the call changes nothing.
     */
    public void setRequestID(int requestID)
    {
        if (this.requestID > 5000)
        {
            this.requestID = requestID;
        }
    }

    /**
     * wsUrl and iCallBack are stored before initWebsocket, because it reads wsUrl and the listener
     * reads iCallBack. An earlier socket is not closed here, so call close first when switching
     * URLs.
     */
    public void createWebSocektConnect(ResultCallBack callBack, String url)
    {
        CLog.logAnbox( OkHttpWebSocketManager.class.getSimpleName(), "createWebSocektConnect:"+url);
        isEnd = false;
        isReconnection = false;
        wsUrl = url;
        iCallBack = callBack;
        initWebsocket();
        reConnectCount = 0;
        mWebSocket.request();
    }

    private void reConnectWebsocket()
    {
        initWebsocket();
        mWebSocket.request();
    }

    /**
     * Builds a fresh client with 3-second connect, read and write timeouts on each call.
     * newWebSocket returns at once and connects in the background, and the listener's events
     * arrive on OkHttp's threads.
     */
    private void initWebsocket()
    {
        requestID = 0;
        mClient = new OkHttpClient.Builder().readTimeout(3000, TimeUnit.MILLISECONDS)
                .writeTimeout(3000, TimeUnit.MILLISECONDS)
                .connectTimeout(3000, TimeUnit.MILLISECONDS).build();

        Request request = new Request.Builder()
                .url(wsUrl)
                .build();

        //发送连接请求
        mWebSocket = (RealWebSocket) mClient.newWebSocket(request, new WebSocketListener()
        {
            @Override
            public void onOpen(WebSocket webSocket, Response response)
            {
                super.onOpen(webSocket, response);
                // Every callback reads iCallBack once and checks mWebSocket first. After close()
                // nulls both, late events are dropped instead of reaching a null callback.
                ResultCallBack callBack = iCallBack;
                if (mWebSocket != null && callBack != null)
                {
                    callBack.connectSuccess();
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text)
            {
                CLog.logAnbox( OkHttpWebSocketManager.class.getSimpleName(), "onMessagetext:" + text);
                ResultCallBack callBack = iCallBack;
                if (mWebSocket != null && callBack != null)
                {
                    // Any received text message resets reConnectCount.
                    reConnectCount = 0;
                    callBack.success(text, isReconnection);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes)
            {
                // Binary frames are only logged and handed to the base listener; the callback
                // never sees them.
                CLog.logAnbox( OkHttpWebSocketManager.class.getSimpleName(), "onMessagetextbytes:");
                super.onMessage(webSocket, bytes);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason)
            {
                // The closing and the closed notifications both report failed() with no arguments.
                CLog.logAnbox( OkHttpWebSocketManager.class.getSimpleName(), "onClosing: " + code + " " + reason);
                ResultCallBack callBack = iCallBack;
                if (mWebSocket != null && callBack != null)
                {
                    callBack.failed();
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason)
            {
                CLog.logAnbox( OkHttpWebSocketManager.class.getSimpleName(), "onClosed: " + code + " " + reason);
                ResultCallBack callBack = iCallBack;
                if (mWebSocket != null && callBack != null)
                {
                    callBack.failed();
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response)
            {
                if (t != null)
                {
                    CLog.logAnbox( OkHttpWebSocketManager.class.getSimpleName(), "onFailure: " + t.getMessage() + " " + t.getCause());
                }
                ResultCallBack callBack = iCallBack;
                // Failures also need a live BaseApplication instance before they reach the
                // callback.
                if (mWebSocket != null && callBack != null && BaseApplication.getInstance() != null)
                {
                    callBack.failed();
                }
            }
        });

    }

    public void reConnect()
    {
    }

    /**
     * Returns quietly when no socket exists. If the first send fails, the message is sent once
     * more. The log shows only the first result, and the retry's result is not checked.
     */
    public void sendMsg(String msg)
    {
        if (mWebSocket == null)
        {
            return;
        }
        boolean sent = sendMsgCustom(msg);
        CLog.logAnbox( OkHttpWebSocketManager.class.getSimpleName(), "sendMsg -- flag:" + sent + ("[s]:" + msg));
        if (!sent)
        {
            //发送失败重试一次
            sendMsgCustom(msg);
        }
    }

    //自定义发送帧使用的 opcode
    int OPCODE_CUSTOM = 3;

    /**
     * Looks up the declared send(ByteString, int) by reflection on every call. Lookup or
     * invocation errors are printed and return false, which makes sendMsg try once more.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean sendMsgCustom(String msg)
    {
        boolean sent = false;
        try
        {
            ByteString byteStrings = ByteString.encodeUtf8(msg);
            // 通过反射调用 RealWebSocket 的 send(ByteString, int)，以自定义 opcode 发送
            Method method = mWebSocket.getClass().getDeclaredMethod("send", ByteString.class, int.class);
            method.setAccessible(true);
            sent = (boolean) method.invoke(mWebSocket, byteStrings, OPCODE_CUSTOM);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e)
        {
            e.printStackTrace();
        }
        return sent;
    }

    public void sendTouchMsg(String msg)
    {
        if (mWebSocket == null)
        {
            return;
        }
        requestID++;
    }

    private void innerClose()
    {

    }

    /**
     * Sends status 1000, then cancel drops the connection at once. Shutting down the dispatcher's
     * executor ends the client's threads, so a later createWebSocektConnect builds a new client. A
     * second close does nothing because mWebSocket is already null.
     */
    public void close()
    {
        if (mWebSocket != null)
        {
            isEnd = true;
            mWebSocket.close(NORMAL_CLOSURE_STATUS, "good bye");
            mWebSocket.cancel();
            if (mClient != null)
            {
                mClient.dispatcher().executorService().shutdown();
            }
            mWebSocket = null;
            iCallBack = null;
            mClient = null;
        }
    }

    public static OkHttpWebSocketManager getInstance()
    {
        return LazyHolder.INSTANCE;
    }

}
