// Stand-in for the live media engine (audio/video transport and decoding): it executes the app's
// requests and posts the engine's notifications to the registered handlers; no media flows.
// Chat goes to the other engines logged into the same room in this process (another member's
// device is a second instance), never back to its sender.
package com.zalsaza.live;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ycsignal.outlet.IProtoMgr;
import com.zalsaza.live.video.YCCameraStatusListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class YCMedia {

    private static final int MSG_VIDEO_LINK_INFO = 101;
    private static final int MSG_VIDEO_STREAM_INFO = 102;
    private static final int MSG_AUDIO_LINK_INFO = 201;
    private static final int MSG_AUDIO_SPEAKER_INFO = 202;
    private static final int MSG_CHAT_TEXT = 302;

    private static final YCMedia sInstance = new YCMedia();
    private static final CopyOnWriteArrayList<YCMedia> sLoggedIn = new CopyOnWriteArrayList<YCMedia>();

    private final List<Handler> mHandlers = new CopyOnWriteArrayList<Handler>();
    private YCCameraStatusListener mCameraStatusListener;
    private IProtoMgr mProtoMgr;
    private Map<Integer, Integer> mConfigs;
    private YCMediaRequest.YCLogin mLogin;
    private boolean mAudioMuted;

    public static YCMedia getInstance() {
        return sInstance;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public void init(Context context, IProtoMgr protoMgr, String workPath) {
        mProtoMgr = protoMgr;
    }

    public void unInit() {
        mLogin = null;
        sLoggedIn.remove(this);
        mProtoMgr = null;
    }

    public void setCameraStatusListener(YCCameraStatusListener listener) {
        mCameraStatusListener = listener;
    }

    public void addMsgHandler(Handler handler) {
        if (!mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    public void removeMsgHandler(Handler handler) {
        mHandlers.remove(handler);
    }

    /**
     * @return 0 when executed, -1 before init or when the request needs a login that is missing
     */
    public int requestMethod(YCMediaRequest request) {
        if (mProtoMgr == null) {
            return -1;
        }
        if (request instanceof YCMediaRequest.YCSetConfigs) {
            mConfigs = ((YCMediaRequest.YCSetConfigs) request).configs;
        } else if (request instanceof YCMediaRequest.YCLogin) {
            YCMediaRequest.YCLogin login = (YCMediaRequest.YCLogin) request;
            if (login.token == null || login.token.length == 0) {
                post(MSG_VIDEO_LINK_INFO, new YCMessage.VideoLinkInfo(YCMessage.VideoLinkInfo.DISCONNECTED));
                return -1;
            }
            mLogin = login;
            sLoggedIn.addIfAbsent(this);
            post(MSG_VIDEO_LINK_INFO, new YCMessage.VideoLinkInfo(YCMessage.VideoLinkInfo.CONNECTED));
            post(MSG_AUDIO_LINK_INFO, new YCMessage.AudioLinkInfo(YCMessage.VideoLinkInfo.CONNECTED));
            post(MSG_VIDEO_STREAM_INFO, new YCMessage.VideoStreamInfo(YCMessage.VideoStreamInfo.ARRIVE,
                    login.roomId, login.roomId));
            post(MSG_AUDIO_SPEAKER_INFO, new YCMessage.AudioSpeakerInfo(YCMessage.AudioSpeakerInfo.SPEAKING));
        } else if (request instanceof YCMediaRequest.YCLogout) {
            if (mLogin != null) {
                post(MSG_VIDEO_STREAM_INFO, new YCMessage.VideoStreamInfo(YCMessage.VideoStreamInfo.STOP,
                        mLogin.roomId, mLogin.roomId));
                mLogin = null;
            }
            sLoggedIn.remove(this);
        } else if (request instanceof YCMediaRequest.YCUpdateToken) {
            if (mLogin == null) {
                return -1;
            }
            mLogin.token = ((YCMediaRequest.YCUpdateToken) request).token;
        } else if (request instanceof YCMediaRequest.YCSendChatText) {
            if (mLogin == null) {
                return -1;
            }
            YCMediaRequest.YCSendChatText chat = (YCMediaRequest.YCSendChatText) request;
            for (YCMedia member : sLoggedIn) {
                YCMediaRequest.YCLogin login = member.mLogin;
                if (member != this && login != null && login.roomId == mLogin.roomId) {
                    member.post(MSG_CHAT_TEXT, new YCMessage.ChatText(chat.text, chat.color, mLogin.uid));
                }
            }
        } else if (request instanceof YCMediaRequest.YCMuteAudio) {
            mAudioMuted = ((YCMediaRequest.YCMuteAudio) request).mute;
        }
        return 0;
    }

    private void post(int what, Object obj) {
        for (Handler handler : mHandlers) {
            Message.obtain(handler, what, obj).sendToTarget();
        }
    }
}
