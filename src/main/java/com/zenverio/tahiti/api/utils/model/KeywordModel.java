/*
 * Response wrapper that Gson fills from the keywords key, holding Keyword items in a WrapperModel.
 */
package com.zenverio.tahiti.api.utils.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenverio.tahiti.model.WrapperModel;

public class KeywordModel {

    @Expose
    @SerializedName("keywords")
    public WrapperModel<Keyword> wrapper;

}
