package com.zalsaza.vod.protocal;

/**
 * The ids an engine was built with, and the bucket of the last init reply. One instance is shared
 * by every task of an engine.
 */
public class AppInfo {
    private String appid;
    private int uid;
    private String app_ver;
    private String bucket;

    public AppInfo(String appid, int uid, String appVer) {
        this.appid = appid;
        this.uid = uid;
        this.app_ver = appVer;
    }

    public String getAppid() {
        return appid;
    }

    public int getUid() {
        return uid;
    }

    public String getApp_ver() {
        return app_ver;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }
}
