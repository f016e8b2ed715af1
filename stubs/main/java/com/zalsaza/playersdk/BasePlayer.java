// Stand-in for the video player SDK's base (a player engine): the message types its listener gets.
package com.zalsaza.playersdk;

import android.os.Handler;
import android.os.Looper;

public class BasePlayer {

    public static final int MSG_INFO_READY = 1;
    public static final int MSG_STOPPED = 2;
    public static final int MSG_PROGRESS = 3;
    public static final int MSG_PAUSED = 4;
    public static final int MSG_END = 6;
    public static final int MSG_ERROR = 7;
    public static final int MSG_VIDEO_SIZE = 9;

    public interface OnMessageListener {
        void handleMsg(MsgParams param);
    }

    public static class MsgParams {
        public int type;
        public long param1;
        public long param2;
    }

    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnMessageListener mListener;

    public void setOnMessageListener(OnMessageListener listener) {
        mListener = listener;
    }

    /**
     * Delivers a message to the listener on the main thread.
     */
    protected void postMessage(final int type, final long param1, final long param2) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    MsgParams params = new MsgParams();
                    params.type = type;
                    params.param1 = param1;
                    params.param2 = param2;
                    mListener.handleMsg(params);
                }
            }
        });
    }
}
