package com.zenverio.tahiti.activity.live;

import android.text.TextUtils;
import android.util.Base64;

import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.Api;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.api.utils.model.HuanjvyunTokenModel;
import com.zenverio.tahiti.enu.ApiType;
import com.zenverio.tahiti.util.SettingManager;
import com.zenverio.tahiti.util.Utils;

import java.nio.charset.Charset;

/**
 * Tokens of the live and VOD services. They are issued by the REST server (GET /huanjuyun); no
 * secret is held here.
 */
public class ApTokenUtils {

    private static final long TOKEN_EXPIRE_SECONDS = 24 * 60 * 60;

    /**
     * Fetches the upload token (into Api.yyUploadToken) for the logged-in user and the play token
     * (into SettingManager) for every user, a guest too; sets the VOD app id from the live_app_id
     * setting.
     */
    public static void updateVodToken() {
        Api.yyHuanjuyunAppId = Utils.getStringOfRes(R.string.live_app_id);
        boolean login = AccountManager.hasLogin() && !TextUtils.isEmpty(AccountManager.userId);
        int uid = login ? Integer.parseInt(AccountManager.userId) : 0;
        if (login) {
            RestClient.getClient().getUtilsService().requestHuanjuyunToken(ApiType.TOKEN_TYPE_UPLOAD_VIDEO, uid, 0,
                    TOKEN_EXPIRE_SECONDS, new RestCallback<HuanjvyunTokenModel>() {
                        @Override
                        public void onSuccess(HuanjvyunTokenModel model) {
                            Api.yyUploadToken = model.token;
                        }
                    });
        }
        RestClient.getClient().getUtilsService().requestHuanjuyunToken(ApiType.TOKEN_TYPE_PLAY_VIDEO, uid, 0,
                TOKEN_EXPIRE_SECONDS, new RestCallback<HuanjvyunTokenModel>() {
                    @Override
                    public void onSuccess(HuanjvyunTokenModel model) {
                        SettingManager.getInstance().setYyVodToken(model.token);
                    }
                });
    }

    /**
     * Fetches a live token for the user in the room; its token is URL-safe Base64.
     */
    public static void requestToken(int appId, int uid, int roomId, RestCallback<HuanjvyunTokenModel> cb) {
        RestClient.getClient().getUtilsService().requestHuanjuyunToken(ApiType.TOKEN_TYPE_LIVE, uid, roomId,
                TOKEN_EXPIRE_SECONDS, cb);
    }

    /**
     * Fetches a live token and logs in to the room's media with it.
     */
    public static void request(final int appId, final int uid, final int roomId) {
        requestToken(appId, uid, roomId, new RestCallback<HuanjvyunTokenModel>() {
            @Override
            public void onSuccess(HuanjvyunTokenModel model) {
                byte[] token = Base64.decode(model.token, Base64.URL_SAFE);
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogin(appId, roomId, uid, 0, 0, 0, token));
            }

            @Override
            public void onFailure(MetaCode code) {
            }
        });
    }

    /**
     * A token made on this device from its arguments, unsigned: app, type, version, user, room,
     * expiry (s since the epoch) and extra, joined by ':'. Null without an app id.
     */
    public static byte[] GenToken(String appId, String type, int version, int uid, int sid, int expire, String extra) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        long expireAt = System.currentTimeMillis() / 1000 + expire;
        String token = appId + ":" + type + ":" + version + ":" + uid + ":" + sid + ":" + expireAt + ":" + extra;
        return token.getBytes(Charset.forName("UTF-8"));
    }
}
