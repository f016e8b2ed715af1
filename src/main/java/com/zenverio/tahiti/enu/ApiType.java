/*
 * Integer codes for record types and token types; the token codes separate live streams, uploading
 * a work and playing a video.
 */
package com.zenverio.tahiti.enu;

public class ApiType {
    public static final int RECORD_TYPE_COMMON = 0;
    public static final int RECORD_TYPE_SHIFAN = 21;
    public static final int RECORD_TYPE_BANTAN = 22;

    public static final int TOKEN_TYPE_LIVE = 0;        // 直播
    public static final int TOKEN_TYPE_UPLOAD_VIDEO = 1;// 上传作品
    public static final int TOKEN_TYPE_PLAY_VIDEO = 2;  // 播放视频
}
