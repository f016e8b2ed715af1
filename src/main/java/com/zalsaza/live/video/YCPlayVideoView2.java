/*
 * A SurfaceView that hands a drawing target to YCViewManager under a stream id. Without GPU mode
 * the target is the view's own Surface. In GPU mode it is a SurfaceTexture built on a dedicated GL
 * thread. Registration happens once both a target and a nonzero stream id exist, whichever of
 * linkToStream or the surface callbacks comes first, and it is dropped on unlink or surface
 * destruction. In GPU mode, surface callbacks are sent as messages through RenderHandler to
 * RenderThread, which owns the EGL context, draws each decoded frame and refits its quad when the
 * decoder reports a new picture size.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalsaza.live.YCConstant;
import com.zalsaza.live.gpuimage.adapter.EglCore;
import com.zalsaza.live.gpuimage.adapter.GlUtil;
import com.zalsaza.live.gpuimage.adapter.RectSpirit2d;
import com.zalsaza.live.gpuimage.adapter.WindowSurface;
import com.zalsaza.live.utils.YCLog;
import com.yy.vrlib.IOnSurfaceReadyCallback;

import java.lang.ref.WeakReference;

public class YCPlayVideoView2 extends SurfaceView implements SurfaceHolder.Callback, YCSpVideoView, IOnSurfaceReadyCallback {
    private static final String TAG = "YCPlayVideoView";

    /**
     * Static, so an angle set on one instance affects every view's render thread; prepareGl reads
     * it once at setup and textureChanged reads it on each size report.
     */
    private static int mRotateAngle = 0;
    private int mSVWidth;
    private int mSVHeight;
    /**
     * Zero means not linked; every register and unregister path tests this against 0.
     */
    private long mLinkedStreamID = 0;
    PlayNotify mPlayNotify;
    private long mUserGroupId;
    private RenderThread mRenderThread;
    /**
     * Set only through onSurfaceTextureReady, which in GPU mode is called from the render thread
     * with the texture it created.
     */
    private SurfaceTexture mDecodeSurfaceTexture = null;
    /**
     * Given to YCViewManager with each registration so the decoder's picture size reports reach
     * this view.
     */
    private YCViewManager.YcViewPicListener viewPicLis = new YcTxViewListener();
    private DecodePicInfoListener mDecodePicInfoLis = null;

    /**
     * Static and null until setScaleMode is called; while null, textureChanged changes neither
     * texture nor vertices.
     */
    private static YCConstant.ScaleMode mSm;
    private Surface mSurface;
    private boolean mGpuRender;

    public YCPlayVideoView2(Context context) {
        super(context);
        init(false);
    }

    public YCPlayVideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(false);
    }

    /**
     * Passing true selects the GL render thread path; the other constructors register the holder's
     * Surface directly.
     */
    public YCPlayVideoView2(Context context, boolean gpu) {
        super(context);
        init(gpu);
    }

    @Override
    public void init() {
        // Calling this again replaces mPlayNotify with a fresh instance and adds this view as a
        // holder callback once more.
        init(mGpuRender);
    }

    public static interface DecodePicInfoListener {
        public void DecodePicInfo(int width, int height, int stride, int sliceHeight);
    }

    public void setDecodePicInfoLis(DecodePicInfoListener lis) {
        mDecodePicInfoLis = lis;
    }

    /**
     * Creates a notifier if release has cleared it, so a listener can be set after release.
     */
    public void setPlayListner(PlayNotify.PlayListner pl) {
        if (mPlayNotify == null) {
            mPlayNotify = new PlayNotify();
            mPlayNotify.Init();
        }
        mPlayNotify.setPlayListner(pl);
    }

    @Override
    public void linkToStream(long userGroupId, long streamId) {
        YCLog.info(this, "linkToStream userGroupId: " + userGroupId + "streamId:" + streamId);

        // 把userid和streamid交给playerNotify
        if (mPlayNotify != null) {
            mPlayNotify.setVideoIds(userGroupId, streamId);
            // Passes false here, while unLinkFromStream passes true.
            mPlayNotify.EndPlay(false);
        }

        // Shares the lock with onSurfaceTextureReady, which runs on the render thread, so the ids
        // and the texture are read and written together.
        synchronized (this) {
            // The old registration is removed only if one could have been made: a target existed
            // and an id was linked.
            if ((mSurface != null || mDecodeSurfaceTexture != null) && mLinkedStreamID != 0) {
                YCViewManager.deleteView(mLinkedStreamID);
            }
            mLinkedStreamID = streamId;
            mUserGroupId = userGroupId;
            // If neither target exists yet, only the ids are stored and surfaceCreated or
            // onSurfaceTextureReady registers later.
            if (mSurface != null) {
                YCLog.info(this, "linkToStream view valid userGroupId: " + userGroupId + "streamId:" + streamId);
                YCViewManager.YCViewRelated videoTag = new YCViewManager.YCViewRelated(mSurface, mPlayNotify, viewPicLis, mUserGroupId);
                YCViewManager.insertView(mLinkedStreamID, videoTag);
            } else if (mDecodeSurfaceTexture != null) {
                YCLog.info(this, "linkToStream view valid streamId:" + mLinkedStreamID);
                YCViewManager.YCViewRelated videoTag = new YCViewManager.YCViewRelated(mDecodeSurfaceTexture, mPlayNotify, viewPicLis, mUserGroupId);
                YCViewManager.insertView(mLinkedStreamID, videoTag);
            }
        }
    }

    @Override
    public void unLinkFromStream(long userGroupId, long streamId) {
        YCLog.info(this, "unLinkFromStream streamID:" + streamId + " userGroupId:" + userGroupId);

        // Removes the stored id, not the streamId argument.
        YCViewManager.deleteView(mLinkedStreamID);
        mLinkedStreamID = 0;
        mUserGroupId = 0;
        if (mPlayNotify != null) {
            mPlayNotify.EndPlay(true);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void setOrientation(OrientationType orientationType, int rotateAngle, boolean adjustImmediately) {
        // Ignored without GPU mode. prepareGl applies the angle only when the surface is created,
        // so a later change affects only textureChanged until the next surface.
        if (mGpuRender) {
            mRotateAngle = rotateAngle;
        }
    }

    @Override
    public void release() {
        YCLog.info(this, "[call] YTXVideoView.release");
        try {
            if (mPlayNotify != null) {
                mPlayNotify.Release();
                mPlayNotify = null;
            }
        } catch (Exception e) {
            YCLog.error(this, e);
        }
    }

    @Override
    public boolean setScaleMode(YCConstant.ScaleMode scaleMode) {
        // Always succeeds; the mode takes effect at the next picture size report on the render
        // thread.
        mSm = scaleMode;
        return true;
    }

    @Override
    public YCConstant.ScaleMode getScaleMode() {
        return mSm;
    }

    @Override
    public Bitmap getVideoScreenshot() {
        return null;
    }

    private void init(boolean gpu) {
        mPlayNotify = new PlayNotify();
        mGpuRender = gpu;
        mPlayNotify.Init();
        getHolder().addCallback(this);
    }

    @Override
    public void onSurfaceReady(Surface surface) {

    }

    /**
     * Counterpart of linkToStream for the GPU path: registers the new texture at once if a stream
     * is already linked.
     */
    @Override
    public void onSurfaceTextureReady(SurfaceTexture st) {
        synchronized (this) {
            mDecodeSurfaceTexture = st;
            if (mLinkedStreamID != 0) {
                YCLog.info(this, "linkToStream view valid streamId:" + mLinkedStreamID);
                YCViewManager.YCViewRelated videoTag = new YCViewManager.YCViewRelated(st, mPlayNotify, viewPicLis, mUserGroupId);
                YCViewManager.insertView(mLinkedStreamID, videoTag);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated holder=" + holder);
        if (mGpuRender) {
            // One render thread per surface lifetime. waitUntilReady blocks this thread until the
            // looper and handler exist, so getHandler below returns non-null.
            mRenderThread = new RenderThread(holder);
            mRenderThread.setName("MedaiPlayGLRender");
            mRenderThread.start();
            mRenderThread.waitUntilReady();

            RenderHandler rh = mRenderThread.getHandler();
            if (rh != null) {
                // Passes this view as the callback, so the texture created in prepareGl comes back
                // through onSurfaceTextureReady.
                rh.sendSurfaceCreated(this);
            }
        } else {
            mSurface = holder.getSurface();
            if (mLinkedStreamID != 0) {
                YCViewManager.YCViewRelated videoTag = new YCViewManager.YCViewRelated(mSurface, mPlayNotify, viewPicLis, mUserGroupId);
                YCViewManager.insertView(mLinkedStreamID, videoTag);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged fmt=" + format + " size=" + width + "x" + height +
                " holder=" + holder);
        mSVHeight = height;
        mSVWidth = width;
        if (mGpuRender) {
            // Depends on surfaceCreated having started the render thread for this surface.
            RenderHandler rh = mRenderThread.getHandler();
            if (rh != null) {
                rh.sendSurfaceChanged(format, width, height);
            }
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed holder=" + holder);
        // Unregistering happens before the render thread is shut down and joined.
        if (mLinkedStreamID != 0) {
            YCViewManager.deleteView(mLinkedStreamID);
        }
        if (mGpuRender) {
            RenderHandler rh = mRenderThread.getHandler();
            if (rh != null) {
                rh.sendShutdown();
                try {
                    // join returns after run has released the GL objects and the EglCore, so they
                    // are gone before the holder's surface is destroyed.
                    mRenderThread.join();
                } catch (InterruptedException ie) {
                    // not expected
                    throw new RuntimeException("join was interrupted", ie);
                }
            }
            mRenderThread = null;
        } else {
            mSurface = null;
        }
        // Cleared in both modes; the next surfaceCreated yields a new texture and registration.
        mDecodeSurfaceTexture = null;
        Log.d(TAG, "surfaceDestroyed complete");
    }

    @Override
    public ViewType getViewType() {
        return null;
    }

    /**
     * Runs a Looper so RenderHandler messages and frame callbacks execute on the thread holding
     * the EGL context. The order is created, then changed, then per-frame draws and size
     * adjustments, then shutdown.
     */
    private static class RenderThread extends Thread implements SurfaceTexture.OnFrameAvailableListener {
        private volatile SurfaceHolder mSurfaceHolder;
        private volatile RenderHandler mHandler;
        /**
         * Guards mReady for the start handshake between run and waitUntilReady.
         */
        private Object mStartLock = new Object();
        private boolean mReady = false;

        private IOnSurfaceReadyCallback mSurfaceReadylistner;

        private EglCore mEglCore;
        private WindowSurface mWindowSurface;
        private RectSpirit2d mRect = null;

        private SurfaceTexture mMediaTexture;
        /**
         * Passed unchanged to drawFrame for every frame.
         */
        private final float[] mIdentityMatrix;

        private int mMediaTextureID;
        private int mViewWidth;
        private int mViewHeight;


        public RenderThread(SurfaceHolder holder) {
            mSurfaceHolder = holder;
            mIdentityMatrix = new float[16];
            Matrix.setIdentityM(mIdentityMatrix, 0);
        }

        @Override
        public void run() {
            // Prepared before the handler is built so RenderHandler binds to this thread's queue.
            Looper.prepare();
            mHandler = new RenderHandler(this);
            mEglCore = new EglCore(null, 0);
            synchronized (mStartLock) {
                mReady = true;
                mStartLock.notify();
            }
            // Blocks until shutdown quits the looper; cleanup then runs on this same thread, where
            // the context was made.
            Looper.loop();
            Log.d(TAG, "looper quit");
            releaseGl();
            mEglCore.release();
            synchronized (mStartLock) {
                mReady = false;

            }
        }

        public void waitUntilReady() {
            synchronized (mStartLock) {
                while (!mReady) {
                    try {
                        mStartLock.wait();
                    } catch (InterruptedException ie) { /* not expected */ }
                }
            }
        }

        private void shutdown() {
            Log.d(TAG, "shutdown");
            // Quitting discards messages still queued, so run proceeds straight to releaseGl.
            Looper.myLooper().quit();
        }

        public RenderHandler getHandler() {
            return mHandler;
        }

        private void surfaceCreated(IOnSurfaceReadyCallback surfaceReadylistner) {
            Surface surface = mSurfaceHolder.getSurface();
            mSurfaceReadylistner = surfaceReadylistner;
            prepareGl(surface);
        }

        private void prepareGl(Surface surface) {
            Log.d(TAG, "prepareGl");
            mWindowSurface = new WindowSurface(mEglCore, surface, false);
            mWindowSurface.makeCurrent();

            mRect = new RectSpirit2d(RectSpirit2d.ProgramType.TEXTURE_EXT);

            // Offsets the stored angle by 180, e.g. 90 becomes 270 and 0 becomes 180.
            mRect.setTextRotation((mRotateAngle + 180) % 360, true, false);
            mMediaTextureID = GlUtil.createTextureObject(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
            // Created on this looper thread, so onFrameAvailable and draw also run here with the
            // context current.
            mMediaTexture = new SurfaceTexture(mMediaTextureID);
            mMediaTexture.setOnFrameAvailableListener(this);
            // The texture is handed out before the clear colour and capability state below are
            // set.
            if (mSurfaceReadylistner != null)
                mSurfaceReadylistner.onSurfaceTextureReady(mMediaTexture);

            // Set the background frame color.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

            // Disable depth testing -- we're 2D only.
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);

            // Don't need backface culling.
            GLES20.glDisable(GLES20.GL_CULL_FACE);
        }

        private void surfaceChanged(int width, int height) {
            Log.d(TAG, "surfaceChanged " + width + "x" + height);
            mViewHeight = height;
            mViewWidth = width;
            // The viewport always covers the whole surface; fitting is done by the quad in
            // textureChanged.
            GLES20.glViewport(0, 0, width, height);
            Log.d(TAG, "mRect: " + mRect);
        }

        private void releaseGl() {
            GlUtil.checkGlError("releaseGl start");

            if (mMediaTexture != null) {
                mMediaTexture.release();
                mMediaTexture = null;
            }
            // An id of 0 means no texture is held, so a second call deletes nothing.
            if (mMediaTextureID != 0) {
                GLES20.glDeleteTextures(1, new int[]{mMediaTextureID}, 0);
                mMediaTextureID = 0;
            }

            if (mWindowSurface != null) {
                mWindowSurface.release();
                mWindowSurface = null;
            }

            GlUtil.checkGlError("releaseGl done");

            // Unbinds the context after the window surface is released, so EglCore.release in run
            // starts from no current surface.
            mEglCore.makeNothingCurrent();
        }

        private void draw(SurfaceTexture st) {
            GlUtil.checkGlError("draw start");

            // Latches the newest decoded frame into the external texture before the clear and
            // draw.
            st.updateTexImage();
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            mRect.drawFrame(mMediaTextureID, mIdentityMatrix);
            GlUtil.checkGlError("draw done");

            mWindowSurface.swapBuffers();
        }

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            draw(surfaceTexture);
        }

        /**
         * Sizes come from the decoder via YcTxViewListener. Only ClipToBounds and AspectFit adjust
         * anything, using the last view size from surfaceChanged.
         */
        public void textureChanged(int picWidth, int picHeight) {
            if (mSm == YCConstant.ScaleMode.ClipToBounds) {
                // At 90 or 270 degrees the decoded picture is laid sideways, so AspectFit swaps
                // its width and height, e.g. 640x360 is fitted as 360x640. Other scale modes leave
                // the rect unchanged.
                mRect.adjustTexture(picWidth, picHeight, mViewWidth, mViewHeight, mRotateAngle == 90 || mRotateAngle == 270);
            } else if (mSm == YCConstant.ScaleMode.AspectFit) {
                if (mRotateAngle == 90 || mRotateAngle == 270) {
                    mRect.adjustVertex(picHeight, picWidth, mViewWidth, mViewHeight);
                } else {
                    mRect.adjustVertex(picWidth, picHeight, mViewWidth, mViewHeight);
                }
            }
        }
    }

    /**
     * Marshals calls from the UI thread and the size listener onto the render thread. The weak
     * reference lets a message arriving after the thread is gone be dropped with a warning.
     */
    private static class RenderHandler extends Handler {

        private static final int MSG_SURFACE_CREATED = 0;
        private static final int MSG_SURFACE_CHANGED = 1;
        private static final int MSG_DO_FRAME = 2; // unused
        private static final int MSG_SHUTDOWN = 3;
        private static final int MSG_ADJTEXTURECORD = 4;
        private WeakReference<RenderThread> mWeakRenderThread;

        public RenderHandler(RenderThread rt) {
            mWeakRenderThread = new WeakReference<RenderThread>(rt);
        }

        public void sendSurfaceCreated(IOnSurfaceReadyCallback cb) {
            sendMessage(obtainMessage(MSG_SURFACE_CREATED, cb));
        }

        public void sendSurfaceChanged(int format, int width, int height) {
            // The format argument is dropped; width and height travel in arg1 and arg2.
            sendMessage(obtainMessage(RenderHandler.MSG_SURFACE_CHANGED, width, height));
        }

        public void sendShutdown() {
            sendMessage(obtainMessage(RenderHandler.MSG_SHUTDOWN));
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;

            RenderThread renderThread = mWeakRenderThread.get();
            if (renderThread == null) {
                Log.w(TAG, "RenderHandler.handleMessage: weak ref is null");
                return;
            }

            switch (what) {
                case MSG_SURFACE_CREATED:
                    renderThread.surfaceCreated((IOnSurfaceReadyCallback) msg.obj);
                    break;
                case MSG_SURFACE_CHANGED:
                    renderThread.surfaceChanged(msg.arg1, msg.arg2);
                    break;
                case MSG_SHUTDOWN:
                    renderThread.shutdown();
                    break;
                case MSG_ADJTEXTURECORD:
                    renderThread.textureChanged(msg.arg1, msg.arg2);
                    break;
                default:
                    throw new RuntimeException("unknown message " + what);
            }
        }

        public void adjustTextureCord(int width, int height) {
            sendMessage(obtainMessage(MSG_ADJTEXTURECORD, width, height));
        }
    }

    /**
     * Inner, not static, so it reads the enclosing view's mode, listener and current render
     * thread.
     */
    class YcTxViewListener implements YCViewManager.YcViewPicListener {
        private int mPicWidth;
        private int mPicHeight;

        @Override
        public void viewPicSizeChange(int width, int height, int stride, int sliceHeight) {
            mPicWidth = width;
            mPicHeight = height;

            // Without GPU mode the full decode layout goes to mDecodePicInfoLis; in GPU mode only
            // width and height go to the render thread.
            if (!mGpuRender && mDecodePicInfoLis != null) {
                mDecodePicInfoLis.DecodePicInfo(width, height, stride, sliceHeight);
            }

            if (mGpuRender && mRenderThread != null) {
                RenderHandler rh = mRenderThread.getHandler();
                if (rh != null) {
                    rh.adjustTextureCord(width, height);
                }
            }

        }


        @Override
        public void freeFrameData(byte[] data) {

        }
    }
}
