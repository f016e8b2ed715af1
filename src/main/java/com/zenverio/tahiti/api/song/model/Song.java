/*
 * Describes one song. The @Expose fields are filled from JSON, while path and the inherited
 * playTime carry no @Expose and are set on the device. A Song moves between components as a
 * Parcelable, and its nested Artist is parcelled inside it. Every field goes out and comes back in
 * one fixed order.
 */
package com.zenverio.tahiti.api.song.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.zenverio.tahiti.api.artist.model.Artist;
import com.zenverio.tahiti.model.TimeModel;

public class Song extends TimeModel implements Parcelable {

    @Expose
    public String id;
    @Expose
    public String title;
    /**
     * The score file to download.
     */
    @Expose
    public String url;
    @Expose
    public int level;
    @Expose
    public String categoryName;
    @Expose
    public String subCateName;
    @Expose
    public String subCategory;
    /**
     * This may be null: writeToParcel and the Parcel constructor carry a null artist through, and
     * readers such as the history list check for it.
     */
    @Expose
    public Artist artist;

    /**
     * The downloaded score file on this device.
     */
    public String path;

    public Song() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in exactly this order. Adding, removing or
        // moving a field here must be matched there, or every later value is read from the wrong
        // place.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeInt(this.level);
        dest.writeString(this.categoryName);
        dest.writeString(this.subCateName);
        dest.writeString(this.subCategory);
        // writeParcelable records the artist's class before its data and writes a null artist as a
        // null marker, so readParcelable can rebuild it or return null.
        dest.writeParcelable(this.artist, 0);
        dest.writeString(this.path);
        // playTime is inherited from TimeModel and is parcelled too, so a history item keeps its
        // time when it is passed on.
        dest.writeLong(this.playTime);
    }

    protected Song(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.level = in.readInt();
        this.categoryName = in.readString();
        this.subCateName = in.readString();
        this.subCategory = in.readString();
        // Artist's class loader is passed so that the nested Artist's CREATOR can be found while
        // reading.
        this.artist = in.readParcelable(Artist.class.getClassLoader());
        this.path = in.readString();
        this.playTime = in.readLong();
    }

    public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>() {
        public Song createFromParcel(Parcel source) {
            return new Song(source);
        }

        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
}
