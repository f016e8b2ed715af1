/*
 * Runs a dedicated GL thread that receives camera frames through an external OES texture, filters
 * them with a GPUImage renderer, shows the result in a window and can hand it to a hardware or a
 * software video encoder. Caller-thread methods call into a Looper-driven RenderThread only by
 * posting messages through RenderHandler, so all EGL and GL work happens on that one thread. The
 * order is: set sizes and filter, call handleSurfaceAvailable (which starts the thread and creates
 * the texture, renderer and window surface), then post frames and toggle recording, and finally
 * call release. Output sizes, encoder settings and the camera SurfaceTexture live in fields that
 * both threads read.
 */
package com.zalsaza.live.gpuimage.adapter;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.zalsaza.live.ChannelSession;
import com.zalsaza.live.video.CameraClient;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import yc.co.cyberagent.android.gpuimage.GPUImageFilter;
import yc.co.cyberagent.android.gpuimage.Rotation;

public class DoublescreenRender {
    private static final String TAG = "OffscreenRender";
    /**
     * Only handleSurfaceTextureDestroy touches this field, and always under mSurfaceLock.
     */
    private static SurfaceTexture mSurfaceTexture = null;  // accessed by multiple threads
    private static Object mSurfaceLock = new Object();
    /**
     * Static, so every instance shares one camera texture: handleCameraReady on the render thread
     * sets it, releaseGl clears it, and getCameraST reads it from other threads.
     */
    private static SurfaceTexture mCameraTexture = null;  // accessed by multiple threads


    private Rotation mRotation = Rotation.NORMAL;
    private int mDegrees = 0;
    private int mCalibrate;
    /**
     * Output size, 480x320 until setOutPicParm stores its arguments swapped; it sizes the renderer
     * target, the viewport of each output pass, the encoders and the readback buffer.
     */
    private int mOutWitdh = 480;
    private int mOutHeight = 320;
    private boolean mIsFrontCam;
    private int mPreviewWitdh;
    private int mPreviewHeight;
    private Handler mCallerThreadHandler;
    private RenderThread mRenderThread = null;
    private GPUImageFilter mCurFilter = new GPUImageFilter();
    private WeakReference<CameraClient> mWeakHost;
    /**
     * Kept in kbps here; startEncoder multiplies by 1000, so the default 1000 becomes 1,000,000
     * for Hw264Encoder.
     */
    private int mBitrateKbps = 1000;
    private int mFrameRate = 20;

    /**
     * Native conversion of a w*h RGBA image into dst; frameAvailable feeds it the readback buffer
     * and a free software-encoder frame.
     */
    public static native void RBGAtoYUV(byte[] src, int w, int h, byte[] dst);
    /**
     * True selects the encoder input surface path, false selects glReadPixels plus the software
     * encoder. It is written directly by setRecordingEnabled on the caller thread and by
     * setSurfaceEncodeEnabled on the render thread.
     */
    private boolean mEncodeSurfaceEnable = true;



    /**
     * Owns the EGL context and every GL object; all its private methods run only from
     * RenderHandler.handleMessage on this thread's Looper, so they need no locking among
     * themselves.
     */
    private class RenderThread extends Thread{
        protected Object mStartLock = new Object();
        protected boolean mReady = false;
        /**
         * Volatile because run assigns it on the render thread while getHandler returns it on
         * caller threads.
         */
        protected volatile RenderHandler mHandler;
        private float[] mIdentityMatrix = new float[16];

        private EglCore mEglCore;
        private RectSpirit2d mFullScreen = null;
        private RectSpirit2d mSurfaceDraw = null;
        private GPUImageRendererWraper mRender = null;
        private WindowSurface mPreviewTextureWindow = null;
        private int mCameraTextureID = -1;
        /**
         * Readback target for the software path, allocated on first use at mOutWitdh*mOutHeight*4
         * bytes (320x480 gives 614400) and dropped in releaseGl.
         */
        private ByteBuffer pixelBuf = null;

        private Object mPreviewDataLock = new Object();
        private ByteBuffer mYUVBuffer = null;
        private boolean mRecodeDataUpdate = false;
        /**
         * Filled from the camera SurfaceTexture on every frame and passed to the renderer so
         * texture coordinates follow the camera transform.
         */
        private float[] mSTMatrix = new float[16];

        private boolean mShutdown = false;

        public void run() {
            // The Looper must exist before the Handler is built, because the Handler binds to this
            // thread's Looper at construction.
            Looper.prepare();
            mHandler = new RenderHandler(this);
            mEglCore = new EglCore(null, 3);
            // Ready is signalled only after the handler and EGL core exist, so getHandler callers
            // released by waitUntilReady never see a null handler.
            synchronized (mStartLock) {
                mReady = true;
                mStartLock.notify();    // signal waitUntilReady()
            }
            Looper.loop();
            Log.d(TAG, "looper quit");
            // Runs after shutdown quits the Looper; GL objects are torn down here on the thread
            // that owns the context, before the EGL core itself is released.
            releaseGl();
            mEglCore.release();
            synchronized (mStartLock) {
                mReady = false;
            }
        }

        /**
         * Blocks the caller until run has built its handler; the while loop guards against
         * spurious wakeups.
         */
        public void waitUntilReady() {
            synchronized (mStartLock) {
                while (!mReady) {
                    try {
                        mStartLock.wait();
                    } catch (InterruptedException ie) { /* not expected */ }
                }
            }
        }

        /**
         * Releases the renderer, the camera SurfaceTexture, the window surface and the OES texture
         * in that order, then detaches the context so mEglCore.release can run afterwards in run.
         */
        private void releaseGl() {
            GlUtil.checkGlError("releaseGl start");
            mRender.destroy();
            if (mCameraTexture != null) {
                mCameraTexture.release();
                mCameraTexture = null;
            }
            if (mPreviewTextureWindow != null) {
                mPreviewTextureWindow.release();
                mPreviewTextureWindow = null;
            }
            GlUtil.checkGlError("releaseGl done");
            int[] values = new int[1];
            if (mCameraTextureID > 0) {
                values[0] = mCameraTextureID;
                GLES20.glDeleteTextures(1, values, 0);
                mCameraTextureID = -1;
            }

            GlUtil.checkGlError("releaseGl done");
            if (mFullScreen != null) {
                mFullScreen.release(false);     // assume the GLES object got released with the GL context
                mFullScreen = null;
            }
            GlUtil.checkGlError("releaseGl done");
            if (mSurfaceDraw != null) {
                mSurfaceDraw.release(false);
                mSurfaceDraw = null;
            }
            mRender = null;
            GlUtil.checkGlError("releaseGl done");
            pixelBuf = null;
            mEglCore.makeNothingCurrent();
        }

        /**
         * Encoders are stopped first so nothing still writes to them; quitSafely lets messages
         * already due be handled before the loop ends and run moves on to releaseGl.
         */
        private void shutdown() {
            Log.d(TAG, "shutdown");
            mShutdown = true;
            stopEncoder();
            Looper.myLooper().quitSafely();
        }

        /**
         * Throws until run has signalled ready; startRenderThread waits for that, so the outer
         * methods are only valid after handleSurfaceAvailable.
         */
        public RenderHandler getHandler() {
            synchronized (mStartLock) {
                if (!mReady) {
                    throw new RuntimeException("not ready");
                }
            }
            return mHandler;
        }
        /**
         * Wraps the camera OES texture in the filter renderer; front and back cameras get
         * different rotation and flip settings so both come out upright.
         */
        public void createRender(int textureID) {
            Matrix.setIdentityM(mIdentityMatrix, 0);
            mRender = new GPUImageRendererWraper(textureID);
            if(mIsFrontCam) {
                mRender.setRotation(Rotation.ROTATION_180, false, false);
            }
            else {
                mRender.setRotation(Rotation.NORMAL, false, true);
            }
        }
        /**
         * Copies the latest YUV frame into data only when the update flag is set and data is at
         * least as long as the stored array; a successful copy clears the flag, so each update is
         * handed out once.
         */
        public  boolean getPreviewData(byte[] data)
        {
            boolean res = false;
            synchronized(mPreviewDataLock) {
                if(mYUVBuffer == null) {
                    res = false;
                }
                if(mRecodeDataUpdate) {
                    if(data.length >= mYUVBuffer.array().length) {
                        System.arraycopy(mYUVBuffer.array(), 0, data, 0, mYUVBuffer.array().length);
                        mRecodeDataUpdate = false;
                        res = true;
                    }
                    else {
                        res = false;
                    }
                }
            }
            return res;
        }
        /**
         * Builds the window surface for the holder, clears it once to black, then reads the real
         * surface size back from EGL instead of trusting the passed width and height.
         */
        private void surfaceChanged(int width, int height, SurfaceHolder holder) {
            Log.d(TAG, "surfaceChanged " + width + "x" + height);
            surfaceWidth  = width;
            surfaceHeight = height;
            mPreviewTextureWindow = new WindowSurface(mEglCore, holder.getSurface(), false);
            mPreviewTextureWindow.makeCurrent();
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            mPreviewTextureWindow.swapBuffers();
            surfaceWidth = mPreviewTextureWindow.getWidth();
            surfaceHeight = mPreviewTextureWindow.getHeight();

            mSurfaceDraw = new RectSpirit2d(RectSpirit2d.ProgramType.TEXTURE_2D);
            mFullScreen = new RectSpirit2d(RectSpirit2d.ProgramType.TEXTURE_2D);
            if(mIsFrontCam) {
                mFullScreen.setTextRotation(0,true,true);
            }
            else {
                mFullScreen.setTextRotation(0,false,true);
            }
            // Fits the mOutWitdh x mOutHeight render output onto the window; the flip flags set
            // just before differ by camera so the preview is mirrored for the front camera.
            mFullScreen.adjustTexture(mOutWitdh, mOutHeight, surfaceWidth, surfaceHeight, false);
            mSurfaceDraw.setTextRotation(0, false, true);
            // Needs mRender and mCameraTexture, so handleCameraReady must have run first, as the
            // MSG_SURFACE_AVAIL case does.
            doSurfaceReady();
        }
        /**
         * Gives the renderer the preview size as image size and the output size as target, applies
         * the current filter, then hands the camera SurfaceTexture to the host so the camera can
         * start feeding it.
         */
        private void doSurfaceReady() {
            mRender.setImageSize(mPreviewWitdh,mPreviewHeight);
            mRender.onSurfaceChanged(mOutWitdh, mOutHeight);
            mRender.setFilter(mCurFilter);
            onGPUTextureSurfaceAvaliable(mCameraTexture);
        }
        /**
         * param is ignored; a filter that arrives before the renderer exists is not lost, because
         * the outer setParm also stored it in mCurFilter, which doSurfaceReady applies.
         */
        private void setParm(GPUImageFilter filter, int param) {
            if (mShutdown  || mRender == null) {
                return;
            }
            mRender.setFilter(filter);
        }

        /**
         * Creates the hardware encoder at the current output size, bitrate and frame rate only if
         * none exists; an IOException is logged and leaves mVideoEncoder null, so frameAvailable
         * skips encoding.
         */
        private void startEncoder(OnHardEncodeWaySyncListener listener) {
            Log.d(TAG, "starting to record");
            if(mVideoEncoder == null){
                try {
                    mVideoEncoder = new Hw264Encoder(mOutWitdh, mOutHeight, mBitrateKbps*1000, mFrameRate, listener);
                } catch( IOException ex) {
                    Log.d(TAG, "##################start thread exception###");
                }
            }
        }
        private void startSoftEncoder(OnHardEncodeWaySyncListener listener) {
            if(mSoftEncoder == null){
                mSoftEncoder = new NeedEncodedDataInput(listener, mOutWitdh, mOutHeight);
            }
        }
        private void setSurfaceEncodeEnabled(boolean enable) {
            mEncodeSurfaceEnable = enable;
        }
        /**
         * A repeated call with the same state does nothing. The choice between hardware and
         * software path comes from mEncodeSurfaceEnable at the time of the call, both for starting
         * and for stopping.
         */
        private void setRecordingEnabled(boolean enabled, OnHardEncodeWaySyncListener listener) {
            if (enabled == mRecordingEnabled) {
                return;
            }
            if (enabled) {
                if (mEncodeSurfaceEnable) {
                    startEncoder(listener);
                } else {
                    startSoftEncoder(listener);
                }
            } else {
                if (mEncodeSurfaceEnable) {
                    stopEncoder();
                } else {
                    stopSoftEncoder();
                }
            }
            mRecordingEnabled = enabled;
        }

        private void stopSoftEncoder() {
            if (mSoftEncoder!= null) {
                Log.d(TAG, "stopping mSoftEncoder, " + mVideoEncoder);
                mSoftEncoder.shutdown();
                mSoftEncoder = null;
            }
        }

        /**
         * Also drops the window surface that wraps the encoder input, so a later encoder gets a
         * fresh one, and stops the software encoder too.
         */
        private void stopEncoder() {
            if (mVideoEncoder!= null) {
                Log.d(TAG, "stopping recorder, mVideoEncoder=" + mVideoEncoder);
                mVideoEncoder.shutdown();
                mVideoEncoder = null;
            }
            if (mInputWindowSurface != null) {
                mInputWindowSurface.release();
                mInputWindowSurface = null;
            }
            stopSoftEncoder();
        }

        /**
         * The OES texture must exist before the SurfaceTexture that feeds it; createRender then
         * samples the same texture ID.
         */
        private void handleCameraReady() {
            mCameraTextureID = GlUtil.createTextureObject(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
            createRender(mCameraTextureID);
            mCameraTexture = new SurfaceTexture(mCameraTextureID);
        }
        private int surfaceWidth;
        private int surfaceHeight;
        private File mOutputFile;
        private boolean mRecordingEnabled = false;
        private WindowSurface mInputWindowSurface = null;
        private Hw264Encoder mVideoEncoder = null;
        private NeedEncodedDataInput mSoftEncoder = null;
        /**
         * True only until frameAvailableSoon has been called once, so the encoder gets true on the
         * first frame and false afterwards.
         */
        private boolean startEncoder = true;

        private int mCount = 100;
        /**
         * The time argument is unused; the encoder takes its presentation time from the camera
         * SurfaceTexture timestamp. A frame goes through three passes: filter into the renderer
         * output, optional readback, then draw to the window, and with the hardware path also to
         * the encoder surface.
         */
        private void frameAvailable(long time) {
            // Latches the newest camera image into the OES texture; this needs the render thread's
            // context current, which it still is from surfaceChanged or the previous frame.
            mCameraTexture.updateTexImage();
            GlUtil.checkGlError("draw start");
            mPreviewTextureWindow.makeCurrent();
            GLES20.glViewport(0, 0, mOutWitdh, mOutHeight);
            GlUtil.checkGlError("draw start");
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GlUtil.checkGlError("draw start");
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GlUtil.checkGlError("draw start");
            boolean swapResult;

            mCameraTexture.getTransformMatrix(mSTMatrix);
            mRender.onDrawFrame(mSTMatrix);
            if(!mEncodeSurfaceEnable && mRecordingEnabled) {
                if(pixelBuf == null) {
                    pixelBuf = ByteBuffer.allocateDirect(mOutWitdh*mOutHeight*4);
                    pixelBuf.order(ByteOrder.LITTLE_ENDIAN);
                }
                // Runs before framebuffer 0 is bound again below, so it reads whatever framebuffer
                // the renderer left bound after onDrawFrame.
                GLES20.glReadPixels(0, 0, mOutWitdh, mOutHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuf);
                if (mSoftEncoder != null) {
                    NeedEncodedDataInput.NeedEncodedFrame frame = mSoftEncoder.getFreeFrame();
                    // With no free frame the image is dropped instead of blocking the render
                    // thread.
                    if(frame != null) {
                        frame.pts = ChannelSession.getTickCountLong();
                        RBGAtoYUV(pixelBuf.array(), mOutWitdh, mOutHeight, frame.EncoderData.array());
                        mSoftEncoder.EnqEncodeFrameQueue(frame);
                    }
                }
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GlUtil.checkGlError("draw start");
            GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
            GlUtil.checkGlError("draw start");
            // Draws the filtered output texture scaled to the window with the fit set up in
            // surfaceChanged.
            mFullScreen.drawFrame(mRender.getLastTextureID(), GlUtil.IDENTITY_MATRIX);
            GlUtil.checkGlError("draw start");
            swapResult = mPreviewTextureWindow.swapBuffers();
            if (!swapResult) {
                Log.e(TAG, "#########mPreviewTextureWindow swapBuffers failed, killing renderer thread");
                return;
            }
            // Past this point only the hardware surface path is left; the software path and idle
            // frames end here.
            if(!(mEncodeSurfaceEnable && mRecordingEnabled)) {
                return;
            }
            if (mVideoEncoder==null){
                return;
            }
            // While the encoder has no input surface yet the frame is only announced and not
            // drawn; the WindowSurface wrapper is created once on the first frame that finds the
            // surface.
            if (mVideoEncoder.getInputSurface() == null) {
                mVideoEncoder.frameAvailableSoon(startEncoder);
                startEncoder = false;
                return;
            } else {
                if (mInputWindowSurface == null) {
                    mInputWindowSurface = new WindowSurface(mEglCore, mVideoEncoder.getInputSurface(), true);
                }
            }
            mVideoEncoder.frameAvailableSoon(startEncoder);
            GlUtil.checkGlError("draw start");
            // Switches the same EGL context to the encoder surface, so the window must already be
            // swapped above before this draw.
            mInputWindowSurface.makeCurrent();
            GLES20.glViewport(0, 0, mOutWitdh, mOutHeight);
            GlUtil.checkGlError("draw start");
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GlUtil.checkGlError("draw start");
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GlUtil.checkGlError("draw start");
            mSurfaceDraw.drawFrame(mRender.getLastTextureID(), mIdentityMatrix);
            // Stamps the encoder frame with the camera timestamp so encoded timing follows capture
            // timing.
            mInputWindowSurface.setPresentationTime(mCameraTexture.getTimestamp());
            swapResult = mInputWindowSurface.swapBuffers();
            if (!swapResult) {
                Log.e(TAG, "#########swapBuffers failed, killing renderer thread");
            }
        }

        /**
         * Each call grows a green scissored square by one pixel, wrapping from 501 back to 100,
         * drawn on the current framebuffer.
         */
        private void drawBox() {
            mCount++;
            if(mCount>500)
                mCount=100;
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            GLES20.glScissor(0, 0, mCount, mCount);
            GLES20.glClearColor(0.0f, 1.0f, 0.0f, 1.0f);
            GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        }

        /**
         * The value arrives in bits per second because RenderHandler.setEncoderBitrate multiplied
         * it by 1000; without a hardware encoder it is ignored.
         */
        public void setEncoderBitrate(int bitrate) {
            if (mVideoEncoder != null) {
                mVideoEncoder.setBitrate(bitrate);
            }
        }
    }
    /**
     * Callbacks for encoded packets, stream headers and raw frames; the same listener object is
     * handed to the hardware or the software encoder when recording starts.
     */
    public interface OnHardEncodeWaySyncListener{

        /**
         * Called when there is an output packet
         * @param data The data of the packet
         * @param offset The offset of the payload
         * @param size The size of the payload
         */
        public abstract void OnEncodedDataAvailable(ByteBuffer data, int offset, int size,
                                                           long timestamp, long flag);

        /**
         * Called when there is the file header of stream available
         *
         * @param data   The data of the packet
         * @param offset The offset of the payload
         * @param size   The size of the payload
         */
        public abstract void OnEncodedHeaderAvailable(ByteBuffer data, int offset, int size);

        /**
         * Called when there is raw data available
         *
         * @param data         raw data of yuv
         * @param presentation pts
         * @param fmt          format of frame
         */
        public abstract void PushRawData(byte[] data, int head, long presentation, int fmt, int width, int height);
    }
    /**
     * Each public method posts a message and returns at once; handleMessage runs the matching
     * RenderThread method on the render thread in the order the messages were sent.
     */
    private static class RenderHandler extends Handler {
        private static final int MSG_SURFACE_AVAIL = 0;
        private static final int MSG_SET_PARM = 1;
        private static final int MSG_DO_FRAME = 2;
        private static final int MSG_SHUTDOWN = 3;
        private static final int MSG_START_REC = 4;
        private static final int MSG_RECORDING_ENABLED = 5;
        private static final int MSG_SURFACEENCODE_ENABLED = 6;
        private static final int MSG_CAMERA_READY = 7;
        private static final int MSG_SET_BITRATE = 8;
        // This shouldn't need to be a weak ref, since we'll go away when the Looper quits,
        // but no real harm in it.
        private WeakReference<RenderThread> mWeakRenderThread;

        /**
         * Call from render thread.
         */
        public RenderHandler(RenderThread rt) {
            mWeakRenderThread = new WeakReference<>(rt);
        }

        public void setEncoderBitrate(int bitrateInKbps) {
            // The int argument limits bitrateInKbps to 2147483 before the multiplication by 1000
            // overflows.
            sendMessage(obtainMessage(MSG_SET_BITRATE, bitrateInKbps*1000, 0));
        }

        /**
         * Sends the "camera ready" message.
         * <p>
         * Call from any thread.
         */
        public void handleCameraReady() {
            // MSG_CAMERA_READY has no case in handleMessage, so a posted message reaches the
            // default branch.
            sendMessage(obtainMessage(MSG_CAMERA_READY));
        }

        /**
         * Sends the "surface available" message.
         * <p>
         * Call from any thread.
         */
        public void handleSurfaceTextureAvailable(SurfaceHolder holder, int width, int height) {
            // The handler runs camera setup and surface setup as one message, so the renderer
            // exists before the surface uses it.
            sendMessage(obtainMessage(MSG_SURFACE_AVAIL, width, height, holder));
        }
        /**
         * Sends the "set filter" message.
         * <p>
         * Call from any thread.
         */
        public void setParm(GPUImageFilter filter, int param) {
            sendMessage(obtainMessage(MSG_SET_PARM, param,0 , filter));
        }

        /**
         * Sends the "frame available" message.
         * <p>
         * Call from any thread.
         */
        public void sendFrameAvailable(long timestampNanos) {
            // Split the 64-bit timestamp into the two int arguments of the message.
            sendMessage(obtainMessage(MSG_DO_FRAME,
                    (int) (timestampNanos >> 32), (int) timestampNanos));
        }

        /**
         * Tells the render thread to stop.
         * <p>
         * Call from any thread.
         */
        public void sendShutdown() {
            sendMessage(obtainMessage(MSG_SHUTDOWN));
        }
        public void startRecord(int rot, File outputFile) {
            // MSG_START_REC has an empty case, so this message has no effect.
            sendMessage(obtainMessage(MSG_START_REC, rot, 0, outputFile));
        }
        public void setRecordingEnabled(boolean enabled, OnHardEncodeWaySyncListener listener) {
            sendMessage(obtainMessage(MSG_RECORDING_ENABLED, enabled ? 1 : 0, 0,
                    listener));
        }
        public void setSurfaceEncodeEnable(boolean enable) {
            sendMessage(obtainMessage(MSG_SURFACEENCODE_ENABLED, enable ? 1 : 0, 0));
        }

        @Override  // runs on RenderThread
        public void handleMessage(Message msg) {
            int what = msg.what;
            // A collected thread means the looper is going away, so the message is dropped with a
            // warning.
            RenderThread renderThread = mWeakRenderThread.get();
            if (renderThread == null) {
                Log.w(TAG, "RenderHandler.handleMessage: weak ref is null");
                return;
            }

            switch (what) {
                case MSG_SURFACE_AVAIL:
                    renderThread.handleCameraReady();
                    renderThread.surfaceChanged(msg.arg1,msg.arg2,(SurfaceHolder)msg.obj);
                    break;
                case MSG_SET_PARM:
                    renderThread.setParm((GPUImageFilter)msg.obj,msg.arg1);
                    break;
                case MSG_DO_FRAME:
                    // Reassembles the timestamp split by sendFrameAvailable; masking the low word
                    // stops its sign bit from spreading into the high word, so 1000 comes back as
                    // 1000.
                    long timestamp = (((long) msg.arg1) << 32) |
                            (((long) msg.arg2) & 0xffffffffL);
                    renderThread.frameAvailable(timestamp);
                    break;
                case MSG_RECORDING_ENABLED:
                    renderThread.setRecordingEnabled(msg.arg1!= 0,((OnHardEncodeWaySyncListener)msg.obj));
                    break;
                case MSG_SURFACEENCODE_ENABLED:
                    renderThread.setSurfaceEncodeEnabled(msg.arg1!= 0);
                    break;
                case MSG_SHUTDOWN:
                    renderThread.shutdown();
                    break;
                case MSG_SET_BITRATE:
                    renderThread.setEncoderBitrate(msg.arg1);
                    break;
                case MSG_START_REC:
                    break;
                default:
                    throw new RuntimeException("unknown message " + what);
            }
        }
    }

    public DoublescreenRender(Handler handler,CameraClient host, int degress) {
        mCallerThreadHandler = handler;
        mWeakHost =  new WeakReference<>(host);
        mDegrees = degress;
    }

    /**
     * Blocks until the render thread is ready, then posts surface setup; the earlier
     * setPrevPicSize, setOutPicParm and setParm values are read when that message runs.
     */
    public void handleSurfaceAvailable(SurfaceHolder holder,int width, int height) {
        startRenderThread();
        mRenderThread.getHandler().handleSurfaceTextureAvailable(holder, width, height);
    }

    /**
     * The stored values are used when a hardware encoder is created later; only the bitrate
     * reaches a running encoder, and fps takes effect only at the next encoder start.
     */
    public void setBitrate(int bitrateInKbps, int fps) {
        mBitrateKbps = bitrateInKbps;
        mFrameRate = fps;
        if (mRenderThread != null) {
            mRenderThread.getHandler().setEncoderBitrate(bitrateInKbps);
        }
    }

    public static void handleSurfaceTextureDestroy() {
        synchronized (mSurfaceLock) {
            mSurfaceTexture = null;
        }
    }
    public boolean getPreviewData(byte[] data)
    {
        if(mRenderThread!=null) {
            return mRenderThread.getPreviewData(data);
        }
        return false;
    }
    /**
     * The encoder path is written straight to the shared field from the caller thread before the
     * message is posted, so the render thread sees it when it handles that message.
     */
    public void setRecordingEnabled(boolean enabled, OnHardEncodeWaySyncListener listener, boolean surfaceEncoder) {
        mEncodeSurfaceEnable = surfaceEncoder;
        if (mRenderThread != null) {
            mRenderThread.getHandler().setRecordingEnabled(enabled,listener);
        }
    }

    /**
     * A second call reuses the running thread; waitUntilReady makes getHandler valid as soon as
     * this returns.
     */
    private void startRenderThread() {
        if (mRenderThread == null) {
            mRenderThread = new RenderThread();
            mRenderThread.setName("Offscreen render");
            mRenderThread.start();
            mRenderThread.waitUntilReady();
        }
    }
    /**
     * Runs on the render thread from doSurfaceReady; if the host has been collected the texture is
     * not handed on.
     */
    public void onGPUTextureSurfaceAvaliable(final SurfaceTexture gpuRenderSurfaceTexture)
    {
        CameraClient host = mWeakHost.get();
        if(host!=null) {
            host.cameraSTReady(gpuRenderSurfaceTexture);
        }
    }
    /**
     * Null until surface setup has run on the render thread and again after release.
     */
    public SurfaceTexture getCameraST()
    {
        return mCameraTexture;
    }

    /**
     * A null filter is ignored; otherwise it is remembered so a render thread started later
     * applies it in doSurfaceReady.
     */
    public void setParm(GPUImageFilter filter,int param) {
        if(filter != null) {
            mCurFilter = filter;
            if(mRenderThread != null) {
                mRenderThread.getHandler().setParm(mCurFilter, param);
            }
        }
    }

    public void setSurfaceEncodeEnable(boolean enable)
    {
        if(mRenderThread!=null)
        {
            mRenderThread.getHandler().setSurfaceEncodeEnable(enable);
        }
    }

    /**
     * Width and height are stored swapped, so a 640x480 source becomes a 480-wide, 640-high
     * renderer image.
     */
    public void setPrevPicSize(int srcWidth, int srcHeight)
    {
        mPreviewWitdh = srcHeight;
        mPreviewHeight = srcWidth;

    }
    /**
     * Output sizes are stored swapped like the preview size. Example: front camera with mDegrees
     * 90 and rotation 0 gives 90, then 270, then (270+270)%360 = 180, so mRotation is built from
     * 180 and mCalibrate is 180; a back camera with the same values gets 270, then 180 as well.
     * When mDegrees is 0 the rotation is forced to NORMAL.
     */
    public void setOutPicParm(int outWidth, int outHeight, boolean mirror,int rotation)
    {
        mOutWitdh = outHeight;
        mOutHeight = outWidth;
        mIsFrontCam = mirror;
        int calibrate = 0;
        if(mIsFrontCam)
        {
            calibrate = ( mDegrees + rotation)%360;
            calibrate = (360 - calibrate)%360;
        }
        else
        {
            calibrate = (rotation - mDegrees + 360) % 360;
        }
        calibrate = (calibrate+270)%360;
        mCalibrate = 360 - calibrate ;
        mRotation = Rotation.fromInt(calibrate);
        if(mDegrees == 0)
            mRotation = Rotation.NORMAL;

    }
    /**
     * Needs the render thread started by handleSurfaceAvailable, otherwise mRenderThread is null.
     */
    public void startRecored(int rot, File outputFile)
    {
        mRenderThread.getHandler().startRecord(rot, outputFile);
    }

    /**
     * Sends a fixed timestamp of 1000, which frameAvailable ignores; it needs the render thread
     * started first.
     */
    public void sendFrameAvailable() {
        mRenderThread.getHandler().sendFrameAvailable(1000);
    }

    /**
     * Waits in join until the render thread has released GL and EGL, so it must not be called on
     * that thread, which would wait on itself.
     */
    public void release() {
        mCallerThreadHandler = null;
        if (mRenderThread != null) {
            mRenderThread.getHandler().sendShutdown();
            try {
                mRenderThread.join();
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
            mRenderThread = null;
        }
    }
}
