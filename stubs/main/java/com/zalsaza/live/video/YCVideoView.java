// Stand-in for the live media engine's stream view (a renderer): it keeps the stream it is linked
// to; no frames are drawn.
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.zalsaza.live.YCConstant;

public class YCVideoView extends SurfaceView implements YCSpVideoView {

    private final PlayNotify mPlayNotify = new PlayNotify();
    private long mUserGroupId;
    private long mStreamId;
    private YCConstant.ScaleMode mScaleMode = YCConstant.ScaleMode.AspectFit;

    public YCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayNotify.Init();
    }

    /** @return the linked stream id, 0 when none */
    public long getLinkedStreamId() {
        return mStreamId;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void init() {
    }

    @Override
    public void setPlayListner(PlayNotify.PlayListner pl) {
        mPlayNotify.setPlayListner(pl);
    }

    @Override
    public void linkToStream(long userGroupId, long streamId) {
        mUserGroupId = userGroupId;
        mStreamId = streamId;
        mPlayNotify.setVideoIds(userGroupId, streamId);
        mPlayNotify.EndPlay(false);
    }

    @Override
    public void unLinkFromStream(long userGroupId, long streamId) {
        if (mUserGroupId == userGroupId && mStreamId == streamId) {
            mUserGroupId = 0;
            mStreamId = 0;
            mPlayNotify.EndPlay(true);
        }
    }

    @Override
    public void release() {
        mPlayNotify.Release();
    }

    @Override
    public void setOrientation(OrientationType orientationType, int heightDegreeToVerical, boolean adjustImmediately) {
    }

    @Override
    public ViewType getViewType() {
        return ViewType.SFView;
    }

    @Override
    public boolean setScaleMode(YCConstant.ScaleMode sm) {
        mScaleMode = sm;
        return true;
    }

    @Override
    public YCConstant.ScaleMode getScaleMode() {
        return mScaleMode;
    }

    @Override
    public Bitmap getVideoScreenshot() {
        return null;
    }
}
