/*
 * Maps a single-album response: the JSON "subs" object becomes one Album.
 */
package com.zenverio.tahiti.api.album.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlbumModel {

    @Expose
    @SerializedName("subs")
    public Album album;
}
