/*
 * Wraps a page of member accounts read from the JSON key "roomMembers" in the shared WrapperModel
 * container.
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenverio.tahiti.api.account.model.Account;
import com.zenverio.tahiti.model.WrapperModel;

public class RoomMenbersModel {

    @SerializedName("roomMembers")
    @Expose
    public WrapperModel<Account> wrapper;

}
