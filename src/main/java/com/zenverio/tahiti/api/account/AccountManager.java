/*
 * Keeps the signed-in user's session in static fields and in the private "account"
 * SharedPreferences file, and drives the account requests that change it. hasLogin treats a
 * non-empty ticket as signed in. login sets ticket and userUid from the response, then fetches and
 * persists the profile, while logout, logoutLocally and a failed profile fetch clear memory and
 * storage through persistAccount(null). loginLocally restores the fields from storage, and
 * accessAccount rebuilds a full Account from it. Registration, login and mobile binding go through
 * RestClientUser; profile, logout, avatar and push calls go through RestClient.
 */
package com.zenverio.tahiti.api.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.zenverio.tahiti.activity.live.ApTokenUtils;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestCallbackEmpty;
import com.zenverio.tahiti.api.RestCallbackUser;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.RestClientUser;
import com.zenverio.tahiti.api.SimpleCallback;
import com.zenverio.tahiti.api.account.model.Account;
import com.zenverio.tahiti.api.account.model.Image;
import com.zenverio.tahiti.api.account.model.LoginInfo;
import com.zenverio.tahiti.api.account.model.RegisterInfo;
import com.zenverio.tahiti.api.utils.model.UploadAvatarModel;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.dialog.PromptLoginDialog;
import com.zenverio.tahiti.download.LocalFileManager;
import com.zenverio.tahiti.event.EventLoginSuccess;
import com.zenverio.tahiti.event.EventLogout;
import com.zenverio.tahiti.persistence.dao.PushDataDao;
import com.zenverio.tahiti.util.EventUtils;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.umeng.socialize.utils.BitmapUtils;

import java.io.File;

import retrofit.mime.TypedFile;

public class AccountManager {

    /**
     * Copied from Account.completed by persistAccount and read back by loginLocally;
     * checkRealLogin logs out when it is false.
     */
    public static boolean completed;
    /**
     * Session ticket from the login response; null or empty means logged out, and it reaches
     * storage only inside persistAccount.
     */
    public static String ticket;
    /**
     * Set from Account.id by persistAccount; starts empty but becomes null after a logout, or
     * after loginLocally finds nothing stored.
     */
    public static String userId = "";
    /**
     * Set from the login response's user.uid; persistAccount stores this static value, not the uid
     * of the account it is given.
     */
    public static String userUid = "";

    /**
     * Posts source "2", method "internal" and no third-party uid; the RegisterInfo body is ignored
     * and nothing is stored, so the user is not logged in afterwards.
     */
    public static void register(@NonNull Account account, final IRegistCallback callback) {
        RestClientUser.getClient().getAccountService().requestRegister("2", "internal",
                account.name, account.password, account.mail, account.mobile, account.verifyCode, null, new
                        RestCallbackUser<RegisterInfo>() {
                    @Override
                    public void onSuccess(RegisterInfo registerInfo) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(MetaCode metaCode) {
                        callback.onFail();
                    }
                });
    }

    public interface IRegistCallback {
        void onSuccess();

        void onFail();
    }

    /**
     * Login is two requests, the credential post and then a profile fetch; callback.onSuccess
     * fires only after both succeed.
     */
    public static void login(String username, String password, final SimpleCallback callback) {
        RestClientUser.getClient().getAccountService()
                .userLogin("2", "username", username, password, null, null, null, new
                        RestCallbackUser<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo model) {
                        // Assigned before the profile fetch because persistAccount writes the
                        // static ticket and userUid, not values from the account it receives.
                        ticket = model.ticket;
                        userUid = model.user.uid;
                        // Runs on its own thread and is not awaited, so its outcome never affects
                        // the login result.
                        pushJpushToken();

                        // Once the account is stored, the user's VOD tokens are fetched and
                        // EventLoginSuccess is posted; a failed profile request leaves the user
                        // logged out.
                        updateUserInfo(new SimpleCallback() {
                            @Override
                            public void onSuccess() {
                                ApTokenUtils.updateVodToken();
                                EventUtils.getInstance().post(new EventLoginSuccess());
                                callback.onSuccess();
                            }

                            @Override
                            public void onFailure(MetaCode metaCode) {
                                persistAccount(null);
                                callback.onFailure(metaCode);
                            }
                        });
                    }

                    @Override
                    public void onFailure(MetaCode metaCode) {
                        callback.onFailure(metaCode);
                    }
                });
    }

    /**
     * Without a ticket it fails at once with Unauthorized and sends nothing. On success the
     * profile is refetched and stored, and the caller sees that fetch's result rather than the
     * bind's.
     */
    public static void fillUserMobile(Account account, SimpleCallback callback) {
        if (!hasLogin()) {
            callback.onFailure(MetaCode.Unauthorized);
        } else {
            RestClientUser.getClient().getAccountService()
                    .fillUserMobile(account.mobile, account.verifyCode, ticket, account
                                    .getUserName(),
                            new RestCallbackUser<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    updateUserInfo(callback);
                                }

                                @Override
                                public void onFailure(MetaCode metaCode) {
                                    callback.onFailure(metaCode);
                                }
                            });
        }
    }

    /**
     * The registration ID is read and the synchronous postPushToken call made inside the new
     * thread, off the caller's thread; any exception, including a failed request, is printed and
     * dropped.
     */
    private static void pushJpushToken() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String registrationID = JPushInterface.getRegistrationID(App.context);
                    RestClient.getClient().getAccountService().postPushToken(registrationID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * True for any non-empty ticket; the ticket is not checked against the server.
     */
    public static boolean hasLogin() {
        return !TextUtils.isEmpty(ticket);
    }

    /**
     * Starts the login/register screen when logged out; the return value tells the caller whether
     * to proceed.
     */
    public static boolean hasLoginWithLogin(Context context) {
        if (!hasLogin()) {
            StartActivityUtils.forUserLoginAndRegist(context);
            return false;
        }
        return true;
    }

    /**
     * Same check, but shows a PromptLoginDialog on the given activity instead of starting a
     * screen.
     */
    public static boolean hasLoginWithDialog(Activity context) {
        if (!hasLogin()) {
            new PromptLoginDialog(context).show();
            return false;
        }
        return true;
    }

    /**
     * On success it persists the passed account itself rather than a server copy, so stored fields
     * match what was sent.
     */
    public static void fillUserInfo(Account account, final SimpleCallback callback) {
        RestClient.getClient().getAccountService().updateUserInfo(account.gender,
                account
                        .nickname, account.birth, account.getAvatarId(), account.occupation,
                new RestCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        persistAccount(account);
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(MetaCode metaCode) {
                        callback.onFailure(metaCode);
                    }
                });
    }

    /**
     * Fetches the profile from /user/verify and overwrites the stored account with its user;
     * failures are passed on without touching storage.
     */
    public static void updateUserInfo(SimpleCallback callback) {
        RestClient.getClient().getAccountService().requestUserInfo(new RestCallback<LoginInfo>
                () {
            @Override
            public void onSuccess(LoginInfo info) {
                persistAccount(info.user);
                callback.onSuccess();
            }

            @Override
            public void onFailure(MetaCode metaCode) {
                callback.onFailure(metaCode);
            }
        });
    }

    /**
     * Null means logout: all four static fields reset and the whole preferences file is cleared.
     * Otherwise userId and completed come from the account, while userUid and ticket are written
     * from the static fields, so those must be set first; apply() writes asynchronously.
     */
    public static void persistAccount(Account account) {
        SharedPreferences sharedPreferences = App.context.getSharedPreferences("account",
                Context.MODE_PRIVATE);
        if (account == null) {
            ticket = null;
            userId = null;
            userUid = null;
            completed = false;
            sharedPreferences.edit().clear().apply();
        } else {
            userId = account.id;
            completed = account.completed;
            sharedPreferences.edit().putString("userId", userId)
                    .putString("userUid", userUid)
                    .putString("userUuid", account.uuid)
                    .putString("major", account.major)
                    .putString("minor", account.minor)
                    .putString("nickname", account.nickname)
                    .putString("occupation", account.occupation)
                    .putBoolean("completed", account.completed)
                    .putLong("birth", account.birth)
                    .putString("mobile", account.mobile)
                    .putString("gender", account.gender)
                    .putString("mail", account.mail)
                    .putString("name", account.name)
                    .putString("gender", account.gender)
                    .putString("avatar", account.getAvatar())
                    .putString("ticket", ticket)
                    .putBoolean("emailBound", account.emailBound)
                    .apply();
        }
    }

    /**
     * 提取用户信息
     */
    public static Account accessAccount() {
        // Returns null when logged out even if preferences still hold data; otherwise every field
        // comes from storage, with gender defaulting to "0", birth to 0, and the avatar rebuilt as
        // an Image holding only its URL.
        if (!hasLogin()) {
            return null;
        }
        Account user = new Account();
        SharedPreferences sharedPreferences = App.context.getSharedPreferences("account",
                Context.MODE_PRIVATE);
        user.id = sharedPreferences.getString("userId", null);
        user.uid = sharedPreferences.getString("userUid", null);
        user.uuid = sharedPreferences.getString("userUuid", null);
        user.name = sharedPreferences.getString("name", null);
        user.mail = sharedPreferences.getString("mail", null);
        user.major = sharedPreferences.getString("major", null);
        user.minor = sharedPreferences.getString("minor", null);
        user.nickname = sharedPreferences.getString("nickname", null);
        user.occupation = sharedPreferences.getString("occupation", null);
        user.birth = sharedPreferences.getLong("birth", 0);
        user.mobile = sharedPreferences.getString("mobile", null);
        user.gender = sharedPreferences.getString("gender", "0");
        user.completed = sharedPreferences.getBoolean("completed", false);
        Image avatarModel = new Image();
        avatarModel.url = sharedPreferences.getString("avatar", null);
        user.avatar = avatarModel;
        user.emailBound = sharedPreferences.getBoolean("emailBound", false);
        return user;
    }

    /**
     * Restores only the four static fields, and a missing ticket leaves hasLogin false; no request
     * is made, so the ticket is not revalidated.
     */
    public static void loginLocally() {
        SharedPreferences sharedPreferences = App.context.getSharedPreferences("account",
                Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userId", null);
        userUid = sharedPreferences.getString("userUid", null);
        ticket = sharedPreferences.getString("ticket", null);
        completed = sharedPreferences.getBoolean("completed", false);
    }

    /**
     * 检查用户是否是真的登录了
     * 资料未完善或未绑定手机号的用户需要登出。
     */
    public static void checkRealLogin() {
        // Logs out when the profile is incomplete, or when it is complete but isMobileComplete
        // returns true, which happens when the stored mobile is empty.
        if (hasLogin()) {
            if (!isUserInfoComplete()) {
                logoutLocally();
            } else if (isMobileComplete()) {
                logoutLocally();
            }
        }
    }

    public static boolean isUserInfoComplete() {
        return completed;
    }

    /**
     * True when the stored mobile is null or empty; accessAccount returns null when logged out,
     * and checkRealLogin checks hasLogin before calling this.
     */
    public static boolean isMobileComplete() {
        return TextUtils.isEmpty(accessAccount().mobile);
    }

    /**
     * 清空本地用户信息并解绑推送
     */
    public static void logoutLocally() {
        // Storage is cleared before the unbind request and the event, so EventLogout listeners
        // already see a logged-out state.
        persistAccount(null);
        //退出登录解除设备绑定
        String registrationID = JPushInterface.getRegistrationID(App.context);
        // The local state is already cleared before this request goes out, and its result goes to
        // RestCallbackEmpty.
        RestClient.getClient().getUtilsService().unbindToken(registrationID, new
                RestCallbackEmpty());
        EventUtils.getInstance().post(new EventLogout());
        //退出后移除本地推送记录
        new PushDataDao().clearData();
    }

    /**
     * 退出登录
     */
    public static void logout(final SimpleCallback callback) {
        //解绑当前设备与用户（用作推送的判断）
        String registrationID = JPushInterface.getRegistrationID(App.context);
        // Local data is cleared only after the server accepts the logout; on failure the user
        // stays logged in locally.
        RestClient.getClient().getAccountService().logout(registrationID, new
                RestCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        logoutLocally();
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(MetaCode metaCode) {
                        callback.onFailure(metaCode);
                    }
                });
    }

    public static void uploadAvatar(@NonNull Bitmap bmp, @NonNull final UploadListener
            callback) {
        // The bitmap is saved to the avatar file and uploaded as image/png, and the server's image
        // URL goes to the listener; every failure is reported as ImageUploadErr, whatever the
        // original code.
        File avatarFile = LocalFileManager.getAvatarFile();
        BitmapUtils.saveBitmap(avatarFile.getAbsolutePath(), bmp);
        RestClient.getClient().getUtilsService()
                .uploadImageForUrl(new TypedFile("image/png", avatarFile), new RestCallback
                        <UploadAvatarModel>() {
                    @Override
                    public void onSuccess(UploadAvatarModel imageModel) {
                        callback.onSuccess(imageModel.image);
                    }

                    @Override
                    public void onFailure(MetaCode metaCode) {
                        callback.onFailure(MetaCode.ImageUploadErr);
                    }
                });
    }

    /**
     * Uploads the image, then sets the returned URL as the avatar, and the response's user
     * replaces the stored account. Upload errors arrive as ImageUploadErr and second-step errors
     * as ModifyAvatarErr.
     */
    public static void updateAvatar(@NonNull final Bitmap bmp, @NonNull final
    SimpleCallback callback) {
        uploadAvatar(bmp, new UploadListener() {
            @Override
            public void onSuccess(String url) {
                RestClient.getClient().getUtilsService().updateAvatar(url, new
                        RestCallback<LoginInfo>() {
                            @Override
                            public void onSuccess(LoginInfo acc) {
                                Account u = acc.user;
                                persistAccount(u);
                                callback.onSuccess();
                            }

                            @Override
                            public void onFailure(MetaCode metaCode) {
                                callback.onFailure(MetaCode.ModifyAvatarErr);
                            }
                        });
            }

            @Override
            public void onFailure(MetaCode metaCode) {
                callback.onFailure(metaCode);
            }
        });
    }

    /**
     * Receives the uploaded image's URL, or a failure code.
     */
    public interface UploadListener {
        void onSuccess(String url);

        void onFailure(MetaCode metaCode);
    }

}
