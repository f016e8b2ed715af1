package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenverio.tahiti.model.WrapperModel;

public class NewListModel {

    /**
     * Response body; the key messages holds the wrapped message list.
     */
    @SerializedName("messages")
    @Expose
    public WrapperModel<Message> wrapper;

}
