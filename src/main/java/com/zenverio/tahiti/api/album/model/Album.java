/*
 * Holds one album read from JSON and passes it between Android components as a Parcelable, writing
 * and reading its fields in one shared order.
 */
package com.zenverio.tahiti.api.album.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class Album implements Parcelable {

    @Expose
    public String id;
    @Expose
    public String desc;
    @Expose
    public String url;
    @Expose
    public int count;
    @Expose
    public boolean purchase;
    @Expose
    public String name;
    @Expose
    public String parent;

    public int favState;

    public Album() {
    }

    @Override
    public String toString() {
        return "Album{" +
                "id='" + id + '\'' +
                ", desc='" + desc + '\'' +
                ", url='" + url + '\'' +
                ", count='" + count + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor field for field; purchase is written as one
     * byte, 1 or 0, and read back as true when non-zero.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.desc);
        dest.writeString(this.url);
        dest.writeInt(count);
        dest.writeByte(purchase ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.parent);
        dest.writeInt(this.favState);
    }

    protected Album(Parcel in) {
        this.id = in.readString();
        this.desc = in.readString();
        this.url = in.readString();
        this.count = in.readInt();
        this.purchase = in.readByte() != 0;
        this.name = in.readString();
        this.parent = in.readString();
        this.favState = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild Album objects and arrays.
     */
    public static final Creator<Album> CREATOR = new Creator<Album>() {
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
