package com.zenverio.tahiti.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenverio.tahiti.app.App;
import com.umeng.onlineconfig.OnlineConfigAgent;

public class SettingManager {

    private static SettingManager sInstance = null;

    private SharedPreferences prefSetting;

    private SettingManager() {
    }

    public static SettingManager getInstance() {

        if (sInstance == null) {
            sInstance = new SettingManager();
        }
        if (sInstance.prefSetting == null) {
            sInstance.prefSetting = App.context.getSharedPreferences("app_setting", Context
                    .MODE_PRIVATE);
        }
        return sInstance;
    }

    public boolean getLightSetting() {
        return prefSetting.getBoolean("light", true);
    }

    public void setLightSetting(boolean light) {
        prefSetting.edit().putBoolean("light", light).apply();
    }

    public boolean getFingeringSetting() {
        return prefSetting.getBoolean("fingering", false);
    }

    public void setFingeringSetting(boolean fingering) {
        prefSetting.edit().putBoolean("fingering", fingering).apply();
    }

    public boolean getPreciseModeSetting() {
        return prefSetting.getBoolean("preciseMode", true);
    }

    public void setPreciseModeSetting(boolean preciseMode) {
        prefSetting.edit().putBoolean("preciseMode", preciseMode).apply();
    }

    public boolean getKeyboardSetting() {
        return prefSetting.getBoolean("keyboard", false);
    }

    public void setKeyboardSetting(boolean keyboard) {
        prefSetting.edit().putBoolean("keyboard", keyboard).apply();
    }

    public boolean getMetronmeSetting() {
        return prefSetting.getBoolean("metronme", false);
    }

    public void setMetronmeSetting(boolean metronme) {
        prefSetting.edit().putBoolean("metronme", metronme).apply();
    }

    public void setSlidePageWithPedal(boolean slidePage) {
        prefSetting.edit().putBoolean("slidePage", slidePage).apply();
    }

    public boolean getSlidePageWithPedal() {
        return prefSetting.getBoolean("slidePage", true);
    }

    public boolean isFirstOpenApp() {
        return prefSetting.getBoolean("first_open", true);
    }

    public void setFirstOpenApp(boolean firstOpenApp) {
        prefSetting.edit().putBoolean("first_open", firstOpenApp).apply();
    }

    public void setLastVersion(int version) {
        prefSetting.edit().putInt("lastVersion", version).apply();
    }

    public int getLastVersion() {
        return prefSetting.getInt("lastVersion",Utils.getAppVersion(App.context));
    }

    public void setOnlineUrl(String url){
        if (!TextUtils.isEmpty(url)){
            prefSetting.edit().putString("onlineUrl",url).apply();
        }

    }

    public String getOnlineUrl(){
        return prefSetting.getString("onlineUrl","");
    }

    public void setSocialUrl(String socialUrl){
        if (!TextUtils.isEmpty(socialUrl)){
            prefSetting.edit().putString("socialUrl",socialUrl).apply();
        }

    }

    public String getSocialUrl(){
        return prefSetting.getString("socialUrl","");
    }

    public void setAdPic(String url){
        if (TextUtils.isEmpty(url)){
            url = "";
        }
        prefSetting.edit().putString("ad_pic",url).apply();
    }

    public String getAdPic(){
        return prefSetting.getString("ad_pic","");
    }

    public void setQQKey(String key){
        if (!TextUtils.isEmpty(key)){
            prefSetting.edit().putString("QQKey",key).apply();
        }
    }

    public String getQQKey(){
        return prefSetting.getString("QQKey","");
    }

    public void setLiveAppEventImage(String url){
        if (!TextUtils.isEmpty(url)) {
            prefSetting.edit().putString("live_app_event_image", url).apply();
        }
    }

    public String getLiveAppEventImage(){
        return prefSetting.getString("live_app_event_image", "");
    }

    public void setLiveAppEventUrl(String url){
        if (!TextUtils.isEmpty(url)){
            prefSetting.edit().putString("live_app_event_url",url).apply();
        }
    }

    public String getLiveAppEventUrl(){
        return prefSetting.getString("live_app_event_url","");
    }

    public void setLastFlushLogTime(long time){
        if (time!=0){
            prefSetting.edit().putLong("last_flush_time",time).apply();
        }
    }

    public void setYyVodToken(String token){
        if (TextUtils.isEmpty(token)){
            token = "";
        }
        prefSetting.edit().putString("yy_vod_token", token).apply();
    }

    public String getYyVodToken(){
        return prefSetting.getString("yy_vod_token", "");
    }

    public long getLastFlushLogTime(){
        return prefSetting.getLong("last_flush_time",System.currentTimeMillis());
    }

    public int getColorShortcutBg() {
        String color = OnlineConfigAgent.getInstance().getConfigParams(App.context, "color_live_shortcut_background");
        return Utils.hex2color(TextUtils.isEmpty(color) ? "#CC3A3A3A" : color);
    }

    public long getIntervalMessageSend() {
        String longIntervalMsg = OnlineConfigAgent.getInstance().getConfigParams(App.context, "interval_message_send");
        return TextUtils.isEmpty(longIntervalMsg) ? 3000 : Long.parseLong(longIntervalMsg);
    }

    public boolean getLiveTokenMethodIsMine() {
        String tokenMethod = OnlineConfigAgent.getInstance().getConfigParams(App.context, "token_live_method");
        return "mine".equals(tokenMethod);
    }

    public boolean isRemoveShareSina() {
        String removeSina = OnlineConfigAgent.getInstance().getConfigParams(App.context, "flag_remove_share_sina");
        return "true".equals(removeSina);
    }

    public int getYcConfigVideoMinBuffer() {
        String videoMinBuffer = OnlineConfigAgent.getInstance().getConfigParams(App.context, "yc_config_video_min_buffer");
        return TextUtils.isEmpty(videoMinBuffer) ? 300 : Integer.parseInt(videoMinBuffer);
    }

    public int getYcConfigAudioMinBuffer() {
        String audioMinBuffer = OnlineConfigAgent.getInstance().getConfigParams(App.context, "yc_config_audio_min_buffer");
        return TextUtils.isEmpty(audioMinBuffer) ? 200 : Integer.parseInt(audioMinBuffer);
    }

    public int getLiveChatListMaxSize() {
        String maxSize = OnlineConfigAgent.getInstance().getConfigParams(App.context, "live_chat_list_max_size");
        return TextUtils.isEmpty(maxSize) ? 100 : Integer.parseInt(maxSize);
    }

    public int getDefaultDurationLimit() {
        String duration = OnlineConfigAgent.getInstance().getConfigParams(App.context, "qupai_default_duration_limit");
        return TextUtils.isEmpty(duration) ? 600 : Integer.parseInt(duration);
    }

    public int getDefaultBitrate() {
        String bitrate = OnlineConfigAgent.getInstance().getConfigParams(App.context, "qupai_default_bitrate");
        return TextUtils.isEmpty(bitrate) ? 2000000 : Integer.parseInt(bitrate);
    }

    public void clear() {
        prefSetting = null;
    }
}
