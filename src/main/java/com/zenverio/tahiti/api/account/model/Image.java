/*
 * Image reference with an id and a url. Both fields are marked @Expose so the Gson used by the
 * REST clients maps them. It is Parcelable so image lists can pass between activities in intent
 * extras.
 */
package com.zenverio.tahiti.api.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class Image implements Parcelable {

    @Expose
    public String id;
    @Expose
    public String url;

    public Image() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor below: id first, then url.
        dest.writeString(this.id);
        dest.writeString(this.url);
    }

    protected Image(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
    }

    /**
     * Parcel looks up CREATOR to rebuild Image objects and arrays of them.
     */
    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
