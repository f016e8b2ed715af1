/*
 * Push message payload that Gson can fill from JSON, with goto mapped to goTo. It can also pass
 * between Android components as a Parcelable. A Parcel is read back by position, so writeToParcel
 * and the Parcel constructor must handle the fields in the same order: goTo, content, id, _id,
 * time. CREATOR rebuilds instances through that constructor.
 */
package com.zenverio.tahiti.api.utils.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 推送数据的model
 *
 */

public class PushData implements Parcelable {
    @SerializedName("goto")
    public int goTo;        // 跳转位置
    public String content;
    public String id;
    public long time;
    public String _id;

    /**
     * Never returns null: both null and empty content give an empty string.
     */
    public String getContent() {
        return TextUtils.isEmpty(content) ? "" : content;
    }


    @Override
    public String toString() {
        return "PushData{" +
                "goTo=" + goTo +
                ", content='" + content + '\'' +
                ", id='" + id + '\'' +
                ", time=" + time +
                '}';
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be written here and read at the same position in PushData(Parcel), or every
     * later field is read shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.goTo);
        dest.writeString(this.content);
        dest.writeString(this.id);
        dest.writeString(this._id);
        dest.writeLong(this.time);
    }

    public PushData() {
    }

    protected PushData(Parcel in) {
        this.goTo = in.readInt();
        this.content = in.readString();
        this.id = in.readString();
        this._id = in.readString();
        this.time = in.readLong();
    }

    public static final Parcelable.Creator<PushData> CREATOR = new Parcelable.Creator<PushData>() {
        @Override
        public PushData createFromParcel(Parcel source) {
            return new PushData(source);
        }

        @Override
        public PushData[] newArray(int size) {
            return new PushData[size];
        }
    };
}
