package com.zalsaza.live;

import java.util.Map;

/**
 * Requests handed to {@link YCMedia#requestMethod}; the engine tells them apart by their class.
 */
public class YCMediaRequest {

    public static class YCSetConfigs extends YCMediaRequest {
        public int appId;
        public Map<Integer, Integer> configs;

        public YCSetConfigs(int appId, Map<Integer, Integer> configs) {
            this.appId = appId;
            this.configs = configs;
        }
    }

    public static class YCLogin extends YCMediaRequest {
        public int appId;
        public int roomId;
        public int uid;
        public int wanIp;
        public int wanIsp;
        public int areaType;
        public byte[] token;

        public YCLogin(int appId, int roomId, int uid, int wanIp, int wanIsp, int areaType, byte[] token) {
            this.appId = appId;
            this.roomId = roomId;
            this.uid = uid;
            this.wanIp = wanIp;
            this.wanIsp = wanIsp;
            this.areaType = areaType;
            this.token = token;
        }
    }

    public static class YCLogout extends YCMediaRequest {
    }

    public static class YCUpdateToken extends YCMediaRequest {
        public byte[] token;

        public YCUpdateToken(byte[] token) {
            this.token = token;
        }
    }

    public static class YCSendChatText extends YCMediaRequest {
        public String text;
        public int color;
        public int reserved;

        public YCSendChatText(String text, int color, int reserved) {
            this.text = text;
            this.color = color;
            this.reserved = reserved;
        }
    }

    public static class YCMuteAudio extends YCMediaRequest {
        public boolean mute;

        public YCMuteAudio(boolean mute) {
            this.mute = mute;
        }
    }

    public static class YCCloseMic extends YCMediaRequest {
    }

    public static class YCStopCamera extends YCMediaRequest {
    }

    public static class YCStopPublishVideo extends YCMediaRequest {
    }
}
