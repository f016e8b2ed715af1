/*
 * Plays a linked stream inside a GLSurfaceView by building an MDVRLibrary over the view and
 * drawing decoded frames onto the Surface that library hands back. That Surface only arrives
 * through the onSurfaceReady callback, so either linkToStream or the callback registers the
 * Surface with YCViewManager under the stream id, whichever finds both a surface and a non-zero
 * stream id. mSurface, mLinkedStreamID and mUserGroupId are the state shared between those two
 * paths. unLinkFromStream drops the registration and ends play, and release frees PlayNotify and
 * destroys the library. The remaining public methods forward pause, resume, touch and display or
 * interaction settings to the library.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;

import com.zalsaza.live.MediaInterface;
import com.zalsaza.live.YCConstant;
import com.zalsaza.live.utils.YCLog;
import com.yy.vrlib.IOnSurfaceReadyCallback;
import com.yy.vrlib.MDVRLibrary;

public class YCGLPlayVideoView extends GLSurfaceView implements YCSpVideoView {

    private Surface mSurface;
    private MDVRLibrary mVRLibrary;
    /**
     * Zero means no stream is linked; both linkToStream and onSurfaceReady test this before
     * registering.
     */
    private long mLinkedStreamID = 0;
    private long mUserGroupId;
    PlayNotify mPlayNotify;
    private Context mContex;


    public YCGLPlayVideoView(Context context) {
        super(context);
        init(context, false);
    }

    public YCGLPlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, false);
    }

    /**
     * is360Video is passed straight through as the library's renderMode flag, while the other
     * constructors pass false.
     */
    public YCGLPlayVideoView(Context context, boolean is360Video) {
        super(context);
        init(context, is360Video);
    }
    /**
     * Does nothing; the real setup is the private init(Context, boolean) that every constructor
     * calls.
     */
    public void init() {
    }

    @Override
    public void setPlayListner(PlayNotify.PlayListner listner) {
        // Must be called before release, which sets mPlayNotify to null.
        mPlayNotify.setPlayListner(listner);
    }

    @Override
    public void linkToStream(long userGroupId, long streamID) {
        YCLog.info(this, "linkToStream userGroupId: " + userGroupId + "streamId:" + streamID);
        // Hands the new ids to PlayNotify and ends any current play with false, whereas
        // unLinkFromStream passes true.
        if (mPlayNotify != null) {
            mPlayNotify.setVideoIds(userGroupId, streamID);
            mPlayNotify.EndPlay(false);
        }

        // A registration exists only if a surface was ready while the old stream was linked. For
        // example, linking stream 7 and then 9 with a surface ready deletes entry 7 before
        // inserting 9.
        if (mSurface != null && mLinkedStreamID != 0) {
            YCViewManager.deleteView(mLinkedStreamID);
        }
        mLinkedStreamID = streamID;
        mUserGroupId = userGroupId;
        // Without a surface, registration waits for onSurfaceReady, which reads the two fields set
        // just above.
        if (mSurface != null) {
            YCLog.info(this, "linkToStream view valid userGroupId: " + userGroupId + "streamId:" + streamID);
            YCViewManager.YCViewRelated viewInfo = new YCViewManager.YCViewRelated(mSurface, mPlayNotify, null, mUserGroupId);
            YCViewManager.insertView(mLinkedStreamID, viewInfo);
        }
    }

    @Override
    public void unLinkFromStream(long userGroupId, long streamID) {
        YCLog.info(this, "unLinkFromStream streamID:" + streamID + " userGroupId:" + userGroupId);

        // Deletes by the stored id, not by the streamID argument; the arguments are only logged.
        YCViewManager.deleteView(mLinkedStreamID);
        mLinkedStreamID = 0;
        mUserGroupId = 0;

        // 暂停播放
        if (mPlayNotify != null) {
            mPlayNotify.EndPlay(true);
        }
    }

    @Override
    public void release() {
        // When the native library is not loaded, neither PlayNotify nor the VR library is touched.
        if (MediaInterface.isLibraryLoaded() == false) {
            YCLog.error(this, "[call] LoadLibarary failed, YTXVideoView.release");
            return;
        }

        YCLog.info(this, "[call] YTXVideoView.release");

        // An exception from either step is logged and swallowed; if PlayNotify.Release throws,
        // onDestroy is skipped and mPlayNotify stays set.
        try {
            if (mPlayNotify != null) {
                mPlayNotify.Release();
                mPlayNotify = null;
            }

            mVRLibrary.onDestroy();
        } catch (Exception e) {
            YCLog.error(this, e);
        }
    }

    @Override
    public void onPause() {
        mVRLibrary.onPause(mContex);
    }

    @Override
    public void onResume() {
        mVRLibrary.onResume(mContex);
    }

    @Override
    public void setOrientation(OrientationType type, int orientation, boolean isImmediate) {
    }

    /**
     * Scale mode, screenshot and view type are not supported by this view: these getters return
     * null and setScaleMode returns false.
     */
    @Override
    public YCConstant.ScaleMode getScaleMode() {
        return null;
    }

    @Override
    public Bitmap getVideoScreenshot() {
        return null;
    }

    private void init(Context context, boolean renderMode) {
        mContex = context;
        mPlayNotify = new PlayNotify();
        mPlayNotify.Init();
        // build(this) binds the library to this view. Because the surface is created
        // asynchronously, the callback below may fire before or after linkToStream.
        mVRLibrary = MDVRLibrary.with(context)
                .video(new IOnSurfaceReadyCallback() {
                    @Override
                    public void onSurfaceReady(Surface surface) {
                        // The surface is stored before the link check, so a later linkToStream can
                        // register it.
                        YCGLPlayVideoView.this.mSurface = surface;
                        if (mLinkedStreamID != 0) {
                            YCViewManager.YCViewRelated viewInfo = new YCViewManager.YCViewRelated(YCGLPlayVideoView.this.mSurface, mPlayNotify, null, mUserGroupId);
                            YCViewManager.insertView(mLinkedStreamID, viewInfo);
                        }
                    }

                    @Override
                    public void onSurfaceTextureReady(SurfaceTexture surfaceTexture) {

                    }
                })
                .displayMode(3)
                .interactiveMode(1)
                .renderMode(renderMode)
                .build(this);
    }

    @Override
    public ViewType getViewType() {
        return null;
    }

    @Override
    public boolean setScaleMode(YCConstant.ScaleMode mode) {
        return false;
    }

    public void setInteractiveMode(int interactiveMode) {
        if (null != mVRLibrary) {
            mVRLibrary.setInteractiveMode(interactiveMode);
        }
    }

    public void switchInteractiveMode(){
        if (null != mVRLibrary) {
            mVRLibrary.switchInteractiveMode();
        }
    }

    public void switchDisplayMode(){
        if (null != mVRLibrary) {
            mVRLibrary.switchDisplayMode();
        }
    }

    public void setRotateXRang(float rotateXRang) {
        if (null != mVRLibrary) {
            mVRLibrary.setRotateXRang(rotateXRang);
        }
    }

    public void setRotateYRang(float rotateYRang) {
        if (null != mVRLibrary) {
            mVRLibrary.setRotateYRang(rotateYRang);
        }
    }

    public void enableScalingByTouch(boolean enableScalingByTouch, boolean isKeepScaleFactor) {
        if (null != mVRLibrary) {
            mVRLibrary.enableScalingByTouch(enableScalingByTouch, isKeepScaleFactor);
        }
    }


    /**
     * transform touch event to library
     */
    public boolean handleTouchEvent(MotionEvent motionEvent) {
        // Returns false when there is no library, so the caller sees the event as unhandled.
        return null != mVRLibrary && mVRLibrary.handleTouchEvent(motionEvent);
    }

    public int getInteractiveMode() {
        return mVRLibrary.getInteractiveMode();
    }

    public int getDisplayMode(){
        return mVRLibrary.getDisplayMode();
    }
}
