/*
 * Maps a collections response: the JSON "collections" object becomes a WrapperModel of Collection
 * items.
 */
package com.zenverio.tahiti.api.album.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenverio.tahiti.model.WrapperModel;

public class CollectionModel {
    @Expose
    @SerializedName("collections")
    public WrapperModel<Collection> wrapper;
}
