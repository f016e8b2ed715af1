/*
 * Wraps a page of these items read from the JSON key "secrets" in the shared WrapperModel
 * container.
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenverio.tahiti.model.WrapperModel;

public class SecretListModel {

    @SerializedName("secrets")
    @Expose
    public WrapperModel<Secret> wrapper;

}
