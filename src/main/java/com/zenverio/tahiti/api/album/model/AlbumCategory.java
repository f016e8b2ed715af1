/*
 * Holds one category's id and name, read from JSON and passed between Android components as a
 * Parcelable.
 */
package com.zenverio.tahiti.api.album.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class AlbumCategory implements Parcelable {

    @Expose
    public String id;
    @Expose
    public String name;

    @Override
    public String toString() {
        return "AlbumCategory{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id and then name; the Parcel constructor reads them back in exactly this order, so
     * the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    /**
     * The only constructor declared; it reads id and then name, mirroring writeToParcel.
     */
    protected AlbumCategory(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Creator<AlbumCategory> CREATOR = new Creator<AlbumCategory>() {
        public AlbumCategory createFromParcel(Parcel source) {
            return new AlbumCategory(source);
        }

        public AlbumCategory[] newArray(int size) {
            return new AlbumCategory[size];
        }
    };
}
