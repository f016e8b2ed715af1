/*
 * Snapshot of app, account, device and connection details that LogModel serializes as its
 * client_info block. Every field is set by an initializer when an instance is built, so a
 * ClientInfo holds the static values current at that moment and does not follow later changes. A
 * fresh instance is needed to pick up a new login or connection.
 */
package com.zenverio.tahiti.api.utils.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zenverio.tahiti.api.Api;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.track.DeviceUtils;
import com.zenverio.tahiti.util.Utils;

public class ClientInfo {
    @SerializedName("app_version")
    public String appVersion = Api.appver;

    public String version = "1.0";

    public String piano_id = DeviceUtils.serialNumber;

    public String token = AccountManager.ticket;

    public String uid = AccountManager.userUid;

    @SerializedName("app_source")
    public String source = Api.source;

    public String device = "android";

    @SerializedName("device_id")
    public String deviceId = Utils.getDeviceId(App.context);

    public String os = Utils.getAndroidReleaseVersion();

    public String conn = Api.connection;

    /**
     * Compares all ten fields with TextUtils.equals, which treats two nulls as equal; a null or
     * non-ClientInfo argument yields false. Example: instances built before and after a login
     * differ in token and uid, so they are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ClientInfo) {
            ClientInfo another = (ClientInfo) o;
            return TextUtils.equals(this.version, another.version)
                    && TextUtils.equals(this.appVersion, another.appVersion)
                    && TextUtils.equals(this.piano_id, another.piano_id)
                    && TextUtils.equals(this.token, another.token)
                    && TextUtils.equals(this.uid, another.uid)
                    && TextUtils.equals(this.source, another.source)
                    && TextUtils.equals(this.device, another.device)
                    && TextUtils.equals(this.conn, another.conn)
                    && TextUtils.equals(this.deviceId, another.deviceId)
                    && TextUtils.equals(this.os, another.os);
        }
        return false;
    }
}
