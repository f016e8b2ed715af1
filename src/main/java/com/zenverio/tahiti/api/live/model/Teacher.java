/*
 * Holds a teacher's name as read from JSON through its @Expose field, and passes it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor move that one
 * string in matching order.
 */
package com.zenverio.tahiti.api.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class Teacher implements Parcelable {

    @Expose
    public String name;

    public Teacher() {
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
     * Reads back the one string that writeToParcel wrote; a null name comes back as null.
     */
    protected Teacher(Parcel in) {
        this.name = in.readString();
    }

    public static final Parcelable.Creator<Teacher> CREATOR = new Parcelable.Creator<Teacher>() {
        public Teacher createFromParcel(Parcel source) {
            return new Teacher(source);
        }

        public Teacher[] newArray(int size) {
            return new Teacher[size];
        }
    };
}
