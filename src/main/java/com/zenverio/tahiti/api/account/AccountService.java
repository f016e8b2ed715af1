/*
 * Declares the Retrofit endpoints for accounts: registration, login and logout, profile reads and
 * updates, mobile verification codes, password changes and push-token posting. Form-encoded POSTs
 * send each @Field parameter as a form field, and @Path values are placed into the URL.
 * AccountManager calls the RestCallbackUser methods it uses through RestClientUser and the rest
 * through RestClient, so one interface serves two hosts. Every method but postPushToken reports
 * asynchronously through its trailing callback. postPushToken has a return type and no callback,
 * so Retrofit runs it synchronously on the calling thread and throws on failure.
 */
package com.zenverio.tahiti.api.account;

import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestCallbackUser;
import com.zenverio.tahiti.api.account.model.LoginInfo;
import com.zenverio.tahiti.api.account.model.RegisterInfo;
import com.zenverio.tahiti.api.account.model.UserPrivacyInfo;
import com.zenverio.tahiti.api.account.model.UserProFile;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface AccountService {

    /**
     * The address goes as a query parameter, and the body is read only as a plain Object.
     */
    @GET("/register/check/mail")
    void checkMail(@Query("mail") String email, RestCallback<Object> callback);

    /**
     * Older login form posting account and password to /login; AccountManager.login uses userLogin
     * instead.
     */
    @FormUrlEncoded
    @POST("/login")
    void requestLogin(
            @Field("account") String email,
            @Field("password") String password,
            RestCallback<LoginInfo> callback);

    /**
     * Retrofit leaves null field values out of the form, as with the null third_party_uid that
     * AccountManager.register passes.
     */
    @FormUrlEncoded
    @POST("/api/user_create")
    void requestRegister(
            @Field("source") String source,
            @Field("method") String method,
            @Field("username") String username,
            @Field("password") String password,
            @Field("email") String email,
            @Field("mobile") String mobile,
            @Field("mobile_vcode") String mobileVcode,
            @Field("third_party_uid") String thirdPartyUid,
            RestCallbackUser<RegisterInfo> callback);

    /**
     * 用户登录
     * @param source : 2
     * @param method :  标识登陆方式
     * @param account :  用户登陆 method=username 时的用户名
     * @param password :    用户登陆 method=username 时的用户密码
     * @param thirdPartyUid :   第三方平台的用户 id
     * @param thirdPartyToken : 第三方平台的用户 token
     * @param ticket :  ticket
     * @param callback :   rest回调
     */
    @FormUrlEncoded
    @POST("/api/login")
    void userLogin(@Field("source") String source,
                   @Field("method") String method,
                   @Field("username") String account,
                   @Field("password") String password,
                   @Field("third_party_uid") String thirdPartyUid,
                   @Field("third_party_token") String thirdPartyToken,
                   @Field("token") String ticket,
                   RestCallbackUser<LoginInfo> callback);

    /**
     * AccountManager.logout sends the push registration ID as the token field here, not the login
     * ticket.
     */
    @FormUrlEncoded
    @POST("/logout")
    void logout(@Field("token") String token, RestCallback<Object> callback);

    /**
     * This overload takes only the callback; AccountManager.updateUserInfo calls it, and the user
     * inside its LoginInfo becomes the stored account.
     */
    @GET("/user/verify")
    void requestUserInfo(RestCallback<LoginInfo> callback);

    /**
     * Overload taking a user id as the user query parameter, answering with the same LoginInfo
     * type from a different path.
     */
    @GET("/live/user/profile/v2")
    void requestUserInfo(@Query("user") String uid, RestCallback<LoginInfo> callback);

    @GET("/live/user/profile")
    void requestUserProfile(RestCallback<UserProFile> callback);

    /**
     * 获取手机验证码
     *
     * @param mobile   手机号
     * @param callback 回调
     */
    @GET("/api/get_mobile_validate_code/{mobile}")
    void getMobileVerifyCode(@Path("mobile") String mobile, RestCallbackUser<Object>
            callback);

    @FormUrlEncoded
    @POST("/api/validate_vcode")
    void verifyMobileCode(@Field("mobile") String mobile, @Field("vcode") String vcode,
                          RestCallbackUser<Object> callback);

    /**
     * AccountManager.fillUserMobile sends the login ticket as the token field and refreshes the
     * stored profile on success.
     */
    @FormUrlEncoded
    @POST("/api/bind_mobile")
    void fillUserMobile(@Field("mobile") String mobile, @Field("mobile_vcode") String
            vcode, @Field("token") String ticket, @Field("username") String username,
                        RestCallbackUser<Object> callback);

    @FormUrlEncoded
    @POST("/user/updateEmail")
    void updateMail(@Field("email") String mail, RestCallback<Object> callback);

    /**
     * Birth is sent as a long, and AccountManager.fillUserInfo passes the account's avatar id in
     * the image field.
     */
    @FormUrlEncoded
    @POST("/user/updateInfo")
    void updateUserInfo(
            @Field("gender") String gender,
            @Field("nickname") String nickname,
            @Field("birth") long birthday,
            @Field("image") String imageId,
            @Field("occupation") String occupation,
            RestCallback<Object> callback);

    @GET("/privacy")
    void userPrivacy(RestCallback<UserPrivacyInfo> callback);

    /**
     * The mobile is substituted into the URL path, so it is not sent as a form or query field.
     */
    @GET("/api/get_vcode_reset_pwd/{mobile}")
    void getMobileVerifyCodeForModifyPassword(@Path("mobile") String mobile, RestCallbackUser
            <Object> callback);

    /**
     * Sends the token with both the new and the old password; no verification code is involved.
     */
    @FormUrlEncoded
    @POST("/api/change_pwd")
    void requestModifyPassword(@Field("token") String token,
                               @Field("password") String password,
                               @Field("old_password") String oldpassword,
                               RestCallbackUser<Object> callback);

    @FormUrlEncoded
    @POST("/api/reset_pwd_vcode")
    void resetPasswordViaVerifyCode(@Field("mobile") String mobile,
                                    @Field("vcode") String vcode,
                                    @Field("password") String password,
                                    RestCallbackUser<Object> callback);

    //推送token
    @FormUrlEncoded
    @POST("/live/push/token")
    Object postPushToken(@Field("token") String token);

}
