/*
 * Retrofit interface with one form-encoded POST that commits an upload and reports the reply
 * through a plain Retrofit Callback rather than the app's RestCallback.
 */
package com.zenverio.tahiti.api.utils;

import com.zenverio.tahiti.api.utils.model.YoukuCommitModel;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface YoukuService {

    /**
     * All four values go as form fields, so the access token travels in the request body, not in
     * the URL.
     */
    @FormUrlEncoded
    @POST("/v2/uploads/commit.json")
    void yesCommitJson(@Field("access_token") String token,
                       @Field("client_id") String clientId,
                       @Field("upload_token") String upload_token,
                       @Field("upload_server_ip") String upload_server_ip,
                       Callback<YoukuCommitModel> callback);

}
