/*
 * A public-field request bean for touch data: operation type, status, pointer count, package name,
 * two pointer lists and two coordinate pairs. The constructor stamps the creation time as
 * "yyyy-MM-dd HH:mm:ss".
 */
package com.zalrezo.gundam.fengwo.ui.anbox.websocket;

import com.zalrezo.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * 云手机发送websocket
 */
public class TTYWebSocketRequest
{

    public String pushurl;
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
    public long timeout;

    public TTYWebSocketRequest()
    {
         timeStamp = DateUtil.DateToStr(new Date(),"yyyy-MM-dd HH:mm:ss");
    }

}
