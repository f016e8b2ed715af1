package com.zalsaza.vod.protocal;

import android.content.Context;

import com.zenverio.tahiti.R;

/**
 * Builds the protocol clients. They connect to the VOD host and port that the app's settings
 * vod_upload_host and vod_upload_port name, read by init from the Context the SDK is given.
 */
public class VodClient {
    static String host = null;
    static int port = 0;

    public static void init(Context context) {
        host = context.getString(R.string.vod_upload_host);
        port = context.getResources().getInteger(R.integer.vod_upload_port);
    }

    public static UploadInitClient newUploadInitClient() {
        return new UploadInitClient();
    }

    public static FileAcessClient newFileAcessClient() {
        return new FileAcessClient();
    }

    public static WaterMarkAcessClient newWaterMarkAcessClient() {
        return new WaterMarkAcessClient();
    }

    public static OnceUploadClient newOnceUploadClient(AppInfo appInfo) {
        return new OnceUploadClient(appInfo);
    }

    public static MultipartUploadClient newMultipartUploadClient(AppInfo appInfo) {
        return new MultipartUploadClient(appInfo);
    }
}
