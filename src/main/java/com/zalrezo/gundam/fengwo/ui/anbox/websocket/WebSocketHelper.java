/*
 * Builds JSON strings for the WebSocket by filling an MWYWebsocketRequest and serializing it with
 * JsonUtil. The touch variants copy their parameters field by field, and only the last two also
 * set requestID from their argument. getTTYWebSocketRequestMsgJson logs a text message,
 * Base64-encodes it and numbers it from OkHttpWebSocketManager's shared counter.
 */
package com.zalrezo.gundam.fengwo.ui.anbox.websocket;

import android.util.Base64;

import com.zalrezo.gundam.utils.CLog;
import com.zalrezo.gundam.utils.LogRecordUtils;
import com.kaopu.core.utils.jsons.JsonUtil;

import java.util.List;

/**
 * 构建发送给 websocket 的 JSON 请求数据
 */

public class WebSocketHelper
{


    /**
     * requestID keeps its default of 0 here, and timeStamp comes from the bean's constructor.
     */
    public static String getTTYWebSocketRequestJson(String pushurl, String apk, int type, int status, int pointerType, float x
            , float y, float x1, float y1, long timeout, List<TouchPointRecord> pointerarr1, List<TouchPointRecord> pointerarr2
    )
    {
        MWYWebsocketRequest bean = new MWYWebsocketRequest();
        bean.pushurl = pushurl;
        bean.apk = apk;
        bean.type = type;//正式用      特殊操作类型  0：触摸事件
        bean.status = status;
        bean.pointerType = pointerType;
        bean.pointerarr1 = pointerarr1;
        bean.pointerarr2 = pointerarr2;
        bean.x = x;
        bean.y = y;
        bean.x1 = x1;
        bean.y1 = y1;
        bean.timeout = timeout;
        return JsonUtil.objectToString(bean);
    }

    /**
     * Fills exactly the same fields as getTTYWebSocketRequestJson2, including the caller's
     * requestID.
     */
    public static String getTTYWebSocketRequestTouchJson(String pushurl, String apk, int type, int status, int pointerType, float x
            , float y, float x1, float y1, long timeout, List<TouchPointRecord> pointerarr1, List<TouchPointRecord> pointerarr2, int requestID
    )
    {
        MWYWebsocketRequest bean = new MWYWebsocketRequest();
        bean.pushurl = pushurl;
        bean.apk = apk;
        bean.type = type;//正式用      特殊操作类型  0：触摸事件
        bean.status = status;
        bean.pointerType = pointerType;
        bean.pointerarr1 = pointerarr1;
        bean.pointerarr2 = pointerarr2;
        bean.x = x;
        bean.y = y;
        bean.x1 = x1;
        bean.y1 = y1;
        bean.timeout = timeout;
        bean.requestID = requestID;
        return JsonUtil.objectToString(bean);
    }

    public static String getTTYWebSocketRequestJson2(String pushurl, String apk, int type, int status, int pointerType, float x
            , float y, float x1, float y1, long timeout, List<TouchPointRecord> pointerarr1, List<TouchPointRecord> pointerarr2, int requestID
    )
    {
        MWYWebsocketRequest bean = new MWYWebsocketRequest();
        bean.pushurl = pushurl;
        bean.apk = apk;
        bean.type = type;//正式用      特殊操作类型  0：触摸事件
        bean.status = status;
        bean.pointerType = pointerType;
        bean.pointerarr1 = pointerarr1;
        bean.pointerarr2 = pointerarr2;
        bean.x = x;
        bean.y = y;
        bean.x1 = x1;
        bean.y1 = y1;
        bean.timeout = timeout;
        bean.requestID = requestID;
        return JsonUtil.objectToString(bean);
    }

    public static String getTTYWebSocketRequestMsgJson(String msg)
    {
        CLog.i("ANBOX_MSG", "send:--> " + msg);
        LogRecordUtils.writeABXLog("send:--> " + msg);

        MWYWebsocketRequest bean = new MWYWebsocketRequest();
        // getBytes uses the platform charset, which is UTF-8 on Android, and NO_WRAP keeps the
        // Base64 text on one line; for example, "hi" becomes "aGk=".
        bean.msg = new String(Base64.encode(msg.getBytes(), Base64.NO_WRAP));
        // Only msg, type and requestID carry data; the touch fields are blanked.
        bean.pushurl = "";
        bean.apk = "";
        bean.type = 31;//正式用      特殊操作类型  0：触摸事件
        bean.status = 0;
        bean.pointerType = 0;
        bean.pointerarr1 = null;
        bean.pointerarr2 = null;
        bean.x = 0;
        bean.y = 0;
        bean.x1 = 0;
        bean.y1 = 0;
        bean.timeout = 0;
        // Each call advances the manager's counter by one, so the first message after a fresh
        // connect carries 0.
        bean.requestID = OkHttpWebSocketManager.getInstance().getRequestID();
        return JsonUtil.objectToString(bean);
    }


}
