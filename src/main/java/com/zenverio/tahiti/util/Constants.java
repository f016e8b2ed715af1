/*
 * Holds paging sizes and layout constants, and refreshes settings supplied by the server.
 * updateConstants fetches a ConstantModel and stores its fields in SettingManager. It then copies
 * the social URL, online URL and QQ key from SettingManager into Api's static fields before
 * notifying the optional callback. On failure nothing is stored and the callback gets the
 * MetaCode.
 */
package com.zenverio.tahiti.util;

import com.zenverio.tahiti.api.Api;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.SimpleCallback;
import com.zenverio.tahiti.api.utils.model.ConstantModel;

public class Constants {

    //分页的时候使用
    public static final int COMMON_PAGE_SIZE = 20;
    public static final int COMMENT_SIZE_ALL_PAGE = 500;
    public static final int COMMENT_SIZE_FIRST_PAGE = 10;

    /**
     * Set once when the class loads, from Utils.isChina; the field is not final, so other code can
     * change it later.
     */
    public static boolean isOversea = !Utils.isChina();

    public static final float OPTION_LIST_VIEW_RATIO = 0.25f;

    public static void updateConstants(final SimpleCallback simpleCallback) {
        RestClient.getClient().getUtilsService().getConstant(new RestCallback<ConstantModel>() {
            @Override
            public void onSuccess(ConstantModel constants) {
                SettingManager sm = SettingManager.getInstance();
                sm.setLastVersion(constants.latestVersion);
                sm.setSocialUrl(constants.socialUrl);
                sm.setOnlineUrl(constants.onlineUrl);
                sm.setQQKey(constants.qqKey);
                sm.setAdPic(constants.adspic);
                sm.setLiveAppEventImage(constants.getLiveAppEventImage());
                sm.setLiveAppEventUrl(constants.getLiveAppEventUrl());

                // The Api fields are read back from SettingManager rather than from the response,
                // so they hold whatever SettingManager returns for the values just stored.
                Api.socialUrl = sm.getSocialUrl();
                Api.onlineUrl = sm.getOnlineUrl();
                Api.QQKey = sm.getQQKey();
                if (simpleCallback != null) {
                    simpleCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(MetaCode code) {
                if (simpleCallback != null) {
                    simpleCallback.onFailure(code);
                }
            }
        });
    }

    /**
     * Refreshes with no callback, so completion and failure go unreported.
     */
    public static void updateConstants() {
        updateConstants(null);
    }

}
