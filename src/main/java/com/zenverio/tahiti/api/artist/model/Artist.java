/*
 * Holds an artist's name as read from JSON through its @Expose field, and passes it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle the single
 * field in the same order.
 */
package com.zenverio.tahiti.api.artist.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class Artist implements Parcelable {

    @Expose
    public String name;

    public Artist() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
    }

    /**
     * Reads back the one string that writeToParcel wrote. A null name is written as null and read
     * back as null.
     */
    protected Artist(Parcel in) {
        this.name = in.readString();
    }

    public static final Parcelable.Creator<Artist> CREATOR = new Parcelable.Creator<Artist>() {
        public Artist createFromParcel(Parcel source) {
            return new Artist(source);
        }

        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };
}
