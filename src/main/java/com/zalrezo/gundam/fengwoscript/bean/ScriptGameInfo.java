/*
 * A Parcelable bean holding a game's id, two support flags, an image path and a topic name.
 * writeToParcel and readFromParcel handle the fields in the same order, and CREATOR builds an
 * empty instance and then fills it through readFromParcel.
 */
package com.zalrezo.gundam.fengwoscript.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The game the script engine has open. It crosses processes through IEnginAidl, so the fields
 * are written and read in one fixed order.
 */
public class ScriptGameInfo implements Parcelable {

    public long GameID;

    public boolean SportXBY;

    public boolean SportYGJ;

    public String ImgPath;

    public String TopicName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(GameID);
        // Each boolean is written as one byte, 1 or 0, and reading treats any non-zero byte as
        // true.
        dest.writeByte((byte) (SportXBY ? 1 : 0));
        dest.writeByte((byte) (SportYGJ ? 1 : 0));
        dest.writeString(ImgPath);
        dest.writeString(TopicName);
    }

    /**
     * Kept public so that an AIDL out or inout parameter can be refilled in place. It must mirror
     * writeToParcel field for field, or every field after a mismatch is read shifted.
     */
    public void readFromParcel(Parcel in) {
        GameID = in.readLong();
        SportXBY = in.readByte() != 0;
        SportYGJ = in.readByte() != 0;
        ImgPath = in.readString();
        TopicName = in.readString();
    }

    public static final Creator<ScriptGameInfo> CREATOR = new Creator<ScriptGameInfo>() {
        @Override
        public ScriptGameInfo createFromParcel(Parcel in) {
            ScriptGameInfo info = new ScriptGameInfo();
            info.readFromParcel(in);
            return info;
        }

        @Override
        public ScriptGameInfo[] newArray(int size) {
            return new ScriptGameInfo[size];
        }
    };
}
