/*
 * Wraps a list of Image objects so the whole list can travel as one Parcelable. writeTypedList
 * writes the count and then each image; the Parcel constructor rebuilds the list through
 * Image.CREATOR.
 */
package com.zenverio.tahiti.api.utils.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenverio.tahiti.api.account.model.Image;

import java.util.List;

/**
 * Carries a list of images in an intent.
 */
public class ListModel implements Parcelable {

    public List<Image> images;

    public ListModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a count of -1, and createTypedArrayList then returns null, so
        // null survives the round trip. An empty list comes back empty.
        dest.writeTypedList(this.images);
    }

    protected ListModel(Parcel in) {
        this.images = in.createTypedArrayList(Image.CREATOR);
    }

    public static final Parcelable.Creator<ListModel> CREATOR = new Parcelable.Creator<ListModel>() {
        public ListModel createFromParcel(Parcel source) {
            return new ListModel(source);
        }

        public ListModel[] newArray(int size) {
            return new ListModel[size];
        }
    };
}
