/*
 * Plays a linked stream onto the Surface of a plain SurfaceView, registering that Surface, its
 * PlayNotify and user group id with YCViewManager under the stream id. The SurfaceHolder callbacks
 * added in init drive the surface's lifetime. surfaceCreated registers the surface if a stream is
 * already linked, and surfaceDestroyed removes the registration but keeps the link, so a recreated
 * surface is registered again. linkToStream and unLinkFromStream update the same fields from the
 * caller's side. Each size or format change repaints the surface once through a temporary EGL
 * context.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalsaza.live.YCConstant;
import com.zalsaza.live.gpuimage.adapter.EglCore;
import com.zalsaza.live.gpuimage.adapter.WindowSurface;
import com.zalsaza.live.utils.YCLog;
import com.yy.vrlib.MDVRLibrary;

// 实现SurfaceHolder.Callback，在成功创建的时候才绘制
public class YCPlayVideoView extends SurfaceView implements SurfaceHolder.Callback, YCSpVideoView {

    private static final String TAG = "YCPlayVideoView";

    private Surface mSurface;
    /**
     * Zero means no stream is linked.
     */
    private long mLinkedStreamID = 0;
    private long mUserGroupId;
    PlayNotify mPlayNotify;
    private Context mContex;

    private MDVRLibrary mVRLibrary;

    public YCPlayVideoView(Context context) {
        super(context);
        init(context);
    }

    public YCPlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Does nothing; setup happens in init(Context), which both constructors call.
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
        if (mPlayNotify != null) {
            mPlayNotify.setVideoIds(userGroupId, streamID);
            mPlayNotify.EndPlay(false);
        }

        // Only a registration made while a surface existed is removed, before the new stream id
        // replaces the old one.
        if (mSurface != null && mLinkedStreamID != 0) {
            YCViewManager.deleteView(mLinkedStreamID);
        }
        mLinkedStreamID = streamID;
        mUserGroupId = userGroupId;
        // Without a surface, registration is deferred to surfaceCreated using the fields set
        // above.
        if (mSurface != null) {
            YCLog.info(this, "linkToStream view valid userGroupId: " + userGroupId + "streamId:" + streamID);
            YCViewManager.YCViewRelated viewInfo = new YCViewManager.YCViewRelated(mSurface, mPlayNotify, null, mUserGroupId);
            YCViewManager.insertView(mLinkedStreamID, viewInfo);
        }
    }

    @Override
    public void unLinkFromStream(long userGroupId, long streamID) {
        YCLog.info(this, "unLinkFromStream streamID:" + streamID + " userGroupId:" + userGroupId);

        // Uses the stored id; the arguments are only logged.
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
        // Only PlayNotify is freed here. An exception from Release is logged and swallowed,
        // leaving mPlayNotify set.
        YCLog.info(this, "[call] YTXVideoView.release");
        try {
            if (mPlayNotify != null) {
                mPlayNotify.Release();
                mPlayNotify = null;
            }
        } catch (Exception ex) {
            YCLog.error(this, ex);
        }
    }

    /**
     * Lifecycle forwarding is a no-op for this view.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void setOrientation(OrientationType type, int orientation, boolean isImmediate) {
    }

    @Override
    public YCConstant.ScaleMode getScaleMode() {
        return null;
    }

    @Override
    public Bitmap getVideoScreenshot() {
        return null;
    }

    private void init(Context context) {
        mContex = context;
        mPlayNotify = new PlayNotify();
        mPlayNotify.Init();
        // This callback registration is what makes surfaceCreated, surfaceChanged and
        // surfaceDestroyed run; until surfaceCreated, mSurface is null.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Stored so that a later linkToStream can register the surface without waiting for another
        // callback.
        mSurface = holder.getSurface();
        if (mLinkedStreamID != 0) {
            YCViewManager.YCViewRelated viewInfo = new YCViewManager.YCViewRelated(mSurface, mPlayNotify, null, mUserGroupId);
            YCViewManager.insertView(mLinkedStreamID, viewInfo);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Every format or size change paints the surface once through clearSurface, which creates
        // and tears down its own EGL objects.
        clearSurface(holder.getSurface());
        Log.d(TAG, "surfaceChanged fmt=" + format + " size=" + w + "x" + h);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Surface will be destroyed when we return, so unregister it from the stream.
        Log.d(TAG, "Surface destroyed");
        // Only the registration is dropped. mLinkedStreamID and mUserGroupId stay, so the next
        // surfaceCreated re-registers the same stream.
        mSurface = null;
        if (mLinkedStreamID != 0) {
            YCViewManager.deleteView(mLinkedStreamID);
        }
        YCLog.info(this, "onSurfaceTextureDestroyed streamID:" + mLinkedStreamID + " view:" + this);
    }

    @Override
    public ViewType getViewType() {
        return null;
    }

    @Override
    public boolean setScaleMode(YCConstant.ScaleMode mode) {
        return false;
    }

    private void  clearSurface(Surface surface) {
        // glClear ignores the viewport, so these 50x50 values do not limit the clear; the whole
        // color buffer is filled.
        int fakeClientWidth = 50;
        int fakeClientHeight = 50;
        EglCore eglCore = new EglCore();
        WindowSurface dummySurface = null;
        try {
            dummySurface = new WindowSurface(eglCore, surface, false);
            dummySurface.makeCurrent();
            GLES20.glViewport(0, 0, fakeClientWidth, fakeClientHeight);
            //clear screen to green color
            GLES20.glClearColor(0.0f, 1.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // Posts the cleared frame to the surface.
            dummySurface.swapBuffers();
        } catch (Exception ex) {
            Log.e(TAG, "clearSurface failed", ex);
        } finally {
            // dummySurface is still null if the WindowSurface constructor threw. The window
            // surface is released before the EGL core it was created from, and the core is
            // released in every case.
            if (dummySurface != null) {
                dummySurface.release();
            }
            eglCore.release();
        }
    }

}
