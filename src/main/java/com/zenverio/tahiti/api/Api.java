package com.zenverio.tahiti.api;

/**
 * Values shared by the REST calls, the web pages and the upload and player SDKs.
 */
public class Api {

    public static String channel;
    public static String appver;
    public static String androidId;
    /**
     * "0" on a tablet, "1" on a phone.
     */
    public static String hd;
    /**
     * "pad" or "android".
     */
    public static String platform;
    /**
     * The app's source id, as sent on register, login and to the log host.
     */
    public static String source = "2";
    public static String connection;

    public static String socialUrl;
    public static String onlineUrl;
    public static String QQKey;

    /**
     * meta.timestamp of the last REST reply, in ms.
     */
    public static long timestamp;

    /**
     * The VOD app id (a decimal integer) and the upload token, for YeUploader and YePlayer.
     */
    public static String yyHuanjuyunAppId;
    public static String yyUploadToken;
}
