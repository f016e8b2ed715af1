/*
 * Response wrapper that Gson fills from the "songs" key, keeping the songs inside a generic
 * WrapperModel.
 */
package com.zenverio.tahiti.api.song.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenverio.tahiti.model.WrapperModel;

public class SongListModel {

    @Expose
    @SerializedName("songs")
    public WrapperModel<Song>       wrapper;

}
