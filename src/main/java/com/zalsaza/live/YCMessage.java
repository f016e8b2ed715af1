package com.zalsaza.live;

/**
 * Notifications the media engine posts to its handlers, as {@code Message.obj}.
 */
public class YCMessage {

    public static class VideoLinkInfo {
        public static final int CONNECTED = 1;
        public static final int DISCONNECTED = 2;

        public int state;

        public VideoLinkInfo(int state) {
            this.state = state;
        }
    }

    public static class VideoStreamInfo {
        public static final int ARRIVE = 1;
        public static final int STOP = 2;

        public int state;
        public long userGroupId;
        public long streamId;

        public VideoStreamInfo(int state, long userGroupId, long streamId) {
            this.state = state;
            this.userGroupId = userGroupId;
            this.streamId = streamId;
        }
    }

    public static class AudioLinkInfo {
        public int state;

        public AudioLinkInfo(int state) {
            this.state = state;
        }
    }

    public static class AudioSpeakerInfo {
        public static final int SPEAKING = 1;

        public int state;

        public AudioSpeakerInfo(int state) {
            this.state = state;
        }
    }

    public static class MicStateInfo {
        public int state;
    }

    public static class MediaInnerCommandInfo {
    }

    public static class ChatText {
        public String text;
        public int color;
        public int uid;

        public ChatText(String text, int color, int uid) {
            this.text = text;
            this.color = color;
            this.uid = uid;
        }
    }
}
