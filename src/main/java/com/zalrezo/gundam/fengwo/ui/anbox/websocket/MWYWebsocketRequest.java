/*
 * A public-field request bean that WebSocketHelper fills and serializes to JSON with JsonUtil for
 * WebSocket messages. The constructor stamps the creation time as "yyyy-MM-dd HH:mm:ss", and
 * transformBean copies connection data from an MWYSdkBean.
 */
package com.zalrezo.gundam.fengwo.ui.anbox.websocket;

import com.zalrezo.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * 云手机发送websocket
 */
public class MWYWebsocketRequest
{

    /**
     * Stays at 0 unless set; WebSocketHelper fills it from an argument or from
     * OkHttpWebSocketManager's counter.
     */
    public int requestID;

    /**
     * websocket地址
     */
    public String websocketUrl;

    /**
     * 云推流地址
     */
    public String pushurl;

    /**
     * 云拉流地址
     */
    public String pullurl;

    public String timeStamp;

    public int type ;        //特殊操作类型  0：触摸事件
    public int status ;        //日志信息   0：正常操作  1：结束进程
    public int pointerType ;   //  指标个数
    public String apk;     // 用包名做标志
    public List<TouchPointRecord> pointerarr1;
    public List<TouchPointRecord> pointerarr2;
    public float x;
    public float y;
    public float x1;
    public float y1;

    public String msg;
    public long timeout;

    //后台返回给客户端得状态类型 1  ：  结束进程
    public String state;

    public MWYWebsocketRequest()
    {
         timeStamp = DateUtil.DateToStr(new Date(),"yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Copies only apk, the three URLs and type; every other field keeps its current value.
     */
    public void transformBean(MWYSdkBean mwySdkBean)
    {
        this.apk = mwySdkBean.apk;
        this.pushurl = mwySdkBean.pushurl;
        this.pullurl = mwySdkBean.pullurl;
        this.websocketUrl = mwySdkBean.websocketUrl;
        this.type = mwySdkBean.type;
    }

}
