/*
 * Retrofit interface gathering assorted server calls: image upload, avatar update, message counts,
 * statistics and logging, push-token unbinding, app constants and a token request. Every method
 * except track takes a callback and runs asynchronously. Track declares a return type and no
 * callback, so Retrofit runs it synchronously on the calling thread.
 */
package com.zenverio.tahiti.api.utils;

import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestCallbackLog;
import com.zenverio.tahiti.api.account.model.LoginInfo;
import com.zenverio.tahiti.api.utils.model.ConstantModel;
import com.zenverio.tahiti.api.utils.model.HuanjvyunTokenModel;
import com.zenverio.tahiti.api.utils.model.MsgCount;
import com.zenverio.tahiti.api.utils.model.UploadAvatarModel;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface UtilsService {

    /**
     * The file is sent as the raw request body, and the ext=png query is fixed in the path, so
     * every upload is declared as png whatever the file holds.
     */
    @POST("/upload/image?ext=png")
    void uploadImageForUrl(@Body TypedFile file,
                           RestCallback<UploadAvatarModel> cb);

    /**
     * FormUrlEncoded is needed for the Field parameter to be sent as a form body; Retrofit rejects
     * Field without it.
     */
    @FormUrlEncoded
    @POST("/user/updateAvatar")
    void updateAvatar(@Field("avatar") String url,RestCallback<LoginInfo> cb);

    @GET("/live/msg/new")
    void getMsgCount(@Query("msgType") int msgtype, RestCallback<MsgCount> cb);

    /**
     * Blocks until the response arrives, so on Android it must not be called from the main thread.
     */
    @GET("/stat")
    Object track(@Query("devId") String devId,
                 @Query("pDevId") String pDevId,
                 @Query("content") String content,
                 @Query("type") int type);

    @FormUrlEncoded
    @POST("/logger")
    void statLogger(@Field("data") String data, @Field("source") int source, RestCallbackLog<Object> cb);

    @FormUrlEncoded
    @POST("/live/push/token/unbind")
    void unbindToken(@Field("token") String token, RestCallback<Object> cb);

    @GET("/constant")
    void getConstant(RestCallback<ConstantModel> cb);

    /**
     * The Java parameter names differ from the query keys: live_id is sent as sid and timeout as
     * expireTime.
     */
    @GET("/huanjuyun")
    void requestHuanjuyunToken(@Query("type") int tokenType,
                               @Query("uid") int uid,
                               @Query("sid") int live_id,
                               @Query("expireTime") long timeout,
                               RestCallback<HuanjvyunTokenModel> cb);
}
