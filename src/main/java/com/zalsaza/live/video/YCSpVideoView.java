/*
 * Defines what a stream video view must offer: a lifecycle of init, pause, resume and release,
 * linking by user group and stream id, and a play listener. It also covers orientation, scale
 * mode, a screenshot, visibility, and enums naming the orientation kinds and view implementations.
 */
package com.zalsaza.live.video;

import android.graphics.Bitmap;

import com.zalsaza.live.YCConstant;

public interface YCSpVideoView {

    public enum OrientationType {
        Normal,
        Auto,
        Force,
    }

    public enum ViewType {
        GLView,
        SFView,
        TXView,
        SFHardView,
        TXHardView,
    }

    public void onPause();

    public void onResume();

    public void init();

    public void setPlayListner(PlayNotify.PlayListner pl);

    public void linkToStream(long userGroupId, long streamId);

    public void unLinkFromStream(long userGroupId, long streamId);

    public void release();

    void setOrientation(OrientationType orientationType, int heightDegreeToVerical, boolean adjustImmediately);

    public ViewType getViewType();

    public boolean setScaleMode(YCConstant.ScaleMode sm);

    public YCConstant.ScaleMode getScaleMode();

    Bitmap getVideoScreenshot();

    void setVisibility(int visible);
}
