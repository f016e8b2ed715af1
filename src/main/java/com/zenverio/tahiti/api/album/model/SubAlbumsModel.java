/*
 * Maps a sub-album response: here "subs" becomes a WrapperModel of Album items rather than a
 * single Album.
 */
package com.zenverio.tahiti.api.album.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenverio.tahiti.model.WrapperModel;

public class SubAlbumsModel {
    @Expose
    @SerializedName("subs")
    public WrapperModel<Album> wrapper;
}
