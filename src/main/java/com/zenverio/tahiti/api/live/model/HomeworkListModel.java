/*
 * Wraps a page of homework items read from the JSON key "homeworks" in the shared WrapperModel
 * container.
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenverio.tahiti.model.WrapperModel;

public class HomeworkListModel {

    @SerializedName("homeworks")
    @Expose
    public WrapperModel<Homework> wrapper;

}
