/*
 * Parcelable holder for a server result: seven ints (type, status, rotate, width, height, w, h),
 * then the strings msg and state. writeToParcel and the Parcel constructor must keep this same
 * order, because the Parcel stores values without names and any mismatch shifts every later field.
 * Android uses CREATOR to rebuild single instances and arrays.
 */
package com.zalrezo.gundam.fengwo.ui.anbox.websocket;

import android.os.Parcel;
import android.os.Parcelable;

public class WebSocketResult implements Parcelable
{
    public int type;
    public int status;
    public int rotate;

    //输入法返回
    public int width;
    public int height;

    //服务器发送的宽高
    public int w;
    public int h;

    public String msg;
    public String state;

    public WebSocketResult()
    {
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.type);
        dest.writeInt(this.status);
        dest.writeInt(this.rotate);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.w);
        dest.writeInt(this.h);
        dest.writeString(this.msg);
        dest.writeString(this.state);
    }

    protected WebSocketResult(Parcel in)
    {
        this.type = in.readInt();
        this.status = in.readInt();
        this.rotate = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.w = in.readInt();
        this.h = in.readInt();
        this.msg = in.readString();
        this.state = in.readString();
    }

    /**
     * newArray only allocates the array; its slots stay null until Android fills them.
     */
    public static final Creator<WebSocketResult> CREATOR = new Creator<WebSocketResult>()
    {
        @Override
        public WebSocketResult createFromParcel(Parcel source)
        {
            return new WebSocketResult(source);
        }

        @Override
        public WebSocketResult[] newArray(int size)
        {
            return new WebSocketResult[size];
        }
    };
}
