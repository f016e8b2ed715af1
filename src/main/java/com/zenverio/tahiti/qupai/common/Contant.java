/*
 * Static recording settings and output paths, filled once from SettingManager and FileUtils on
 * first class load. THUMBPATH is VIDEOPATH plus ".jpg" at that moment, so reassigning VIDEOPATH
 * later leaves THUMBPATH unchanged.
 */
package com.zenverio.tahiti.qupai.common;

import com.zenverio.tahiti.qupai.utils.FileUtils;
import com.zenverio.tahiti.util.SettingManager;

public class Contant {

    /**默认录制的时长**/
    public static int DEFAULT_DURATION_LIMIT = SettingManager.getInstance().getDefaultDurationLimit();

    /**默认视频比特率**/
    public static int DEFAULT_BITRATE = SettingManager.getInstance().getDefaultBitrate();

    /**用于记录视频保存的位置**/
    public static String VIDEOPATH = FileUtils.newOutgoingFilePath();

    /**用于记录短视频封面保存的位置**/
    public static String THUMBPATH = VIDEOPATH + ".jpg";

    /**水印Logo地址**/
    public static String WATER_MARK_PATH = "assets://Qupai/watermark/qupai-logo.png";

}
