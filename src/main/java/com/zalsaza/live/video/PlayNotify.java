package com.zalsaza.live.video;

import android.os.Handler;
import android.os.Looper;

/**
 * Tells a view's listener, on the main thread, when play of its linked stream ends.
 */
public class PlayNotify {

    public interface PlayListner {
        void onPlayEnd(long userGroupId, long streamId);
    }

    private Handler mHandler;
    private PlayListner mListner;
    private long mUserGroupId;
    private long mStreamId;
    private boolean mEnded = true;

    public void Init() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void setPlayListner(PlayListner listner) {
        mListner = listner;
    }

    public void setVideoIds(long userGroupId, long streamId) {
        mUserGroupId = userGroupId;
        mStreamId = streamId;
    }

    public void EndPlay(boolean end) {
        final PlayListner listner = mListner;
        if (end && !mEnded && listner != null && mHandler != null) {
            final long userGroupId = mUserGroupId;
            final long streamId = mStreamId;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listner.onPlayEnd(userGroupId, streamId);
                }
            });
        }
        mEnded = end;
    }

    public void Release() {
        mListner = null;
        mHandler = null;
    }
}
