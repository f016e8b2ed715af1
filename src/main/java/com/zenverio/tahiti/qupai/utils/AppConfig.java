package com.zenverio.tahiti.qupai.utils;

/**
 * App 配置
 *
 */
public class AppConfig {

    /** SharedPreferences Key */
    public static final String PREF_VIDEO_EXIST_USER = "Qupai_has_video_exist_in_user_list_pref";
}
