/*
 * Keeps two parallel slots, mViews and mStreams, and a slot whose stream entry is null is free.
 * onVideoStreamInfoNotify takes the first free slot for an arriving stream and frees its slot for
 * a stopping one. updateGroup then shows the remote container while any slot is taken, and destroy
 * unlinks every taken slot.
 */
package com.zenverio.tahiti.activity.live;

import android.view.View;

import com.zalsaza.live.YCMessage;
import com.zalsaza.live.video.YCVideoView;

/**
 * Links each video stream the media engine reports to a free remote view (the teacher's first),
 * and unlinks it when the stream stops.
 */
public class ChannelVideoController {

    private final YCVideoView[] mViews;
    /**
     * mStreams[i] is the stream linked into mViews[i], or null when that slot is free.
     */
    private final YCMessage.VideoStreamInfo[] mStreams;
    private final View mRemoteViewGroup;

    public ChannelVideoController(YCVideoView remote, YCVideoView remote2, View remoteViewGroup) {
        mViews = new YCVideoView[]{remote, remote2};
        mStreams = new YCMessage.VideoStreamInfo[mViews.length];
        mRemoteViewGroup = remoteViewGroup;
    }

    public void onVideoStreamInfoNotify(YCMessage.VideoStreamInfo info) {
        int linked = indexOf(info.userGroupId, info.streamId);
        // A repeated arrival for a stream that is already linked is ignored. If both slots are
        // taken, or their views are null, the new stream is not linked.
        if (info.state == YCMessage.VideoStreamInfo.ARRIVE && linked < 0) {
            for (int i = 0; i < mViews.length; i++) {
                if (mViews[i] != null && mStreams[i] == null) {
                    mStreams[i] = info;
                    mViews[i].linkToStream(info.userGroupId, info.streamId);
                    break;
                }
            }
        } else if (info.state == YCMessage.VideoStreamInfo.STOP && linked >= 0) {
            unlink(linked);
        }
        updateGroup();
    }

    public void destroy() {
        for (int i = 0; i < mViews.length; i++) {
            if (mStreams[i] != null) {
                unlink(i);
            }
        }
        updateGroup();
    }

    /**
     * Streams match only when both userGroupId and streamId are equal.
     */
    private int indexOf(long userGroupId, long streamId) {
        for (int i = 0; i < mStreams.length; i++) {
            if (mStreams[i] != null && mStreams[i].userGroupId == userGroupId && mStreams[i].streamId == streamId) {
                return i;
            }
        }
        return -1;
    }

    private void unlink(int i) {
        mViews[i].unLinkFromStream(mStreams[i].userGroupId, mStreams[i].streamId);
        mStreams[i] = null;
    }

    private void updateGroup() {
        if (mRemoteViewGroup != null) {
            // This reads slots 0 and 1 directly, matching the two views the constructor stores.
            mRemoteViewGroup.setVisibility(mStreams[0] != null || mStreams[1] != null ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
