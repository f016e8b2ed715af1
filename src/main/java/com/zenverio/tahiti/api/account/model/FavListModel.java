/*
 * Maps a like-list response: the JSON "favList" object becomes a WrapperModel of FavModel entries,
 * with favCount read alongside it.
 */
package com.zenverio.tahiti.api.account.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenverio.tahiti.model.WrapperModel;

/**
 * favList: user list like a social post
 */
public class FavListModel {

    @SerializedName("favList")
    @Expose
    public WrapperModel<FavModel> wrapper;

    @Expose
    public int favCount;
}
