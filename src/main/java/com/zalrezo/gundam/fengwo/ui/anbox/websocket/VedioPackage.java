/*
 * Holds one media frame for the live protocol proxy; WebSocketProxy fills it with pts 0 and a size
 * equal to the data array's length.
 */
package com.zalrezo.gundam.fengwo.ui.anbox.websocket;

public class VedioPackage
{
    //0 视频  1 音频
    public int type;
    public byte[] data;
    public long pts = 0;
    public int size;

    public VedioPackage(byte[] data, long pts, int size,int type)
    {
        this.data = data;
        this.pts = pts;
        this.size = size;
        this.type = type;
    }
}
