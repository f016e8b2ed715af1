/*
 * Batch of logged events sent with one client description; the constructor builds a fresh
 * ClientInfo, so each batch records the client state at its creation and starts with an empty data
 * list.
 */
package com.zenverio.tahiti.api.utils.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LogModel {

    @SerializedName("client_info")
    public ClientInfo clientInfo;

    @SerializedName("data")
    public List<LogDataModel> data;

    public LogModel() {
        this.clientInfo = new ClientInfo();
        this.data = new ArrayList<>();
    }
}
