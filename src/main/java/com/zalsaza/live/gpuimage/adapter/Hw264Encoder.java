/*
 * Runs an Android MediaCodec H.264 encoder on its own Looper thread, so every codec call happens
 * on that one thread. The constructor starts the thread and blocks until its Handler exists. The
 * public methods then post messages that EncoderHandler routes to EncoderThread. The codec and its
 * input Surface are created the first time drainEncoder runs on that thread, so getInputSurface
 * returns null until then. Each drain pulls whatever encoded output is ready without waiting and
 * passes codec-config data and frames to the listener. shutdown queues end-stream and shutdown
 * messages, then joins the thread, which stops and releases the codec once its looper has quit.
 */
package com.zalsaza.live.gpuimage.adapter;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.zalsaza.live.ChannelSession;
import com.zalsaza.live.utils.YCLog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * Encodes the frames rendered to its input Surface with the hardware H.264 encoder.
 */
public class Hw264Encoder {
    
    private static final String MIME_TYPE = "video/avc";    // H.264 Advanced Video Coding
    private static final int IFRAME_INTERVAL = 3;           // 3 second between I-frames
    private static final boolean VERBOSE = false;           // lots of logging
    private static final String TAG = "dtr";
    
    private int mWidth;
    private int mHeight;
    private int mBitRate;
    private int mFrameRate;
    
    /**
     * Static, so it is shared by every Hw264Encoder. Each constructor replaces it, and
     * drainEncoder reports header and frame data to whichever listener was set last.
     */
    static private DoublescreenRender.OnHardEncodeWaySyncListener mListener;
    
 // encoder state
    private volatile Surface mInputSurface = null;
    /**
     * Owns the codec, and is the only thread that touches it; other threads reach it only through
     * its handler.
     */
    private EncoderThread mEncoderThread;

    

    /**
     * Starts the encoder thread; the encoder itself is configured when the first frame arrives.
     */
    public Hw264Encoder(int width, int height, int bitRate, int frameRate, DoublescreenRender.OnHardEncodeWaySyncListener listener) throws IOException {
        YCLog.info(this, "Java initDecode width:" + width + " height:" + height + " bitrate:" + bitRate);
        mListener = listener;
        mWidth = width;
        mHeight = height;
        mBitRate = bitRate;
        mFrameRate = frameRate;
        
        // waitUntilReady blocks until run() has created the handler. Without it, a getHandler call
        // made right after construction would throw "not ready".
        mEncoderThread = new EncoderThread();
        mEncoderThread.start();
        mEncoderThread.waitUntilReady();
        
    }
    
    public void setBitrate(int targetBitrate){
        YCLog.info(this, "dynamic bitrate:" + targetBitrate);

        // MediaCodec.setParameters and PARAMETER_KEY_VIDEO_BITRATE exist from API 19 on, so on
        // older releases the request is dropped.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Handler handler = mEncoderThread.getHandler();
            // The bitrate travels in arg1 and is applied on the encoder thread; it has no effect
            // if the codec has not been configured yet.
            handler.sendMessage(handler.obtainMessage(EncoderThread.EncoderHandler.MSG_SETBITRATE, targetBitrate, 0));
        }
    }


    /**
     * Returns the encoder's input surface.
     */
    public Surface getInputSurface() {
        // Null until the encoder thread has configured the codec, and set back to null if
        // configuration fails, so callers must check before rendering to it.
        return mInputSurface;
    } 
    
    /**
     * Shuts down the encoder thread, and releases encoder resources.
     * <p>
     * Does not return until thread termination.
     */
    public void shutdown() {
        YCLog.info(this, "encoder shutdown");

        Handler handler = mEncoderThread.getHandler();
        
        // Messages are handled in order, so the end-stream step runs before the looper is told to
        // quit, and quitSafely still delivers messages already queued ahead of it.
        handler.sendMessage(handler.obtainMessage(EncoderThread.EncoderHandler.MSG_ENDSTREAM));
        handler.sendMessage(handler.obtainMessage(EncoderThread.EncoderHandler.MSG_SHUTDOWN));  
        
        try {
            // Returns once run() has left Looper.loop() and released the codec.
            mEncoderThread.join();
        } catch (InterruptedException ie) {
            YCLog.error(this, "Encoder thread join() was interrupted");
        }
    }

    
    /**
     * Notifies the encoder thread that a new frame is available.  This will wake up the encoder 
     * thread if it was waiting for input.
     */
    public void frameAvailableSoon(boolean startEnc) {
        Handler handler = mEncoderThread.getHandler();
        // startEnc is sent as arg1 (1 or 0); when it is true the encoder thread only makes sure
        // the codec is configured and dequeues nothing.
        handler.sendMessage(handler.obtainMessage(EncoderThread.EncoderHandler.MSG_FRAME_AVAILABLE_SOON, startEnc ? 1 : 0, 0));
    }
    
    /**
    Encoder thread
    **/
    private class EncoderThread extends Thread {
        private MediaCodec mEncoder = null;
        
        private EncoderHandler mHandler;

        /**
         * mReady is also volatile, but the wait/notify handshake in run() and waitUntilReady needs
         * this monitor.
         */
        private final Object mLock = new Object();  // guards mReady, mHandler
        private volatile boolean mReady = false;

        /**
         * Set only after start() succeeds, so configureEncoder creates at most one running codec
         * and retries on later calls after a failure.
         */
        private boolean mEncoderInit = false;
        
        private MediaFormat mEncodedFormat;

        private int mFrameNum;
        
        /**
         * Reused for every dequeue; after each call it holds the offset, size, flags and timestamp
         * of the buffer just dequeued.
         */
        private MediaCodec.BufferInfo mBufferInfo;
        public EncoderThread() {
            mEncoder = null;
            setName("HwSurfaceEncoder");
            mBufferInfo = new MediaCodec.BufferInfo();
        }

        @Override
        public void run() {
            // Must come before the Handler is created, because a Handler binds to the current
            // thread's Looper.
            Looper.prepare();
           
            mHandler = new EncoderHandler(this);
            Log.d(TAG, "encoder thread ready");
            synchronized (mLock) {
                mReady = true;
                mLock.notify();    // signal waitUntilReady()
            }

            // Blocks here, handling messages, until shutdown() calls quitSafely on this looper.
            Looper.loop();

            if (mEncoder != null) {
                mEncoder.stop();
                mEncoder.release();
                mEncoder = null;
            }
            // Clearing mReady makes any later getHandler call throw instead of returning a handler
            // whose looper has stopped.
            synchronized (mLock) {
                mReady = false;
                mHandler = null;
            }
            Log.d(TAG, "looper quit");
           
        }
        private void configureEncoder() {

            // If createEncoderByType throws, mEncoder stays null and mEncoderInit false, so the
            // next drain tries again from scratch.
            if (!mEncoderInit) {
                try {
                    MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);

                    // Surface color format means input frames come from the Surface created below,
                    // not from byte buffers.
                    format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                    format.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
                    format.setInteger(MediaFormat.KEY_FRAME_RATE, mFrameRate);
                    format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
                    
                    try {
                        mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
                    } catch (IOException e) {
                        Log.e(TAG, "createEncoderByType IOException");
                        return;
                    }


                    // Zero means no acceptable profile was found; the profile and level keys are
                    // then left unset and the codec uses its own defaults.
                    int profile = 0;
                    int level = 0;
                    MediaCodecInfo encoderInfo = mEncoder.getCodecInfo();
                    MediaCodecInfo.CodecCapabilities encCap = encoderInfo.getCapabilitiesForType(MIME_TYPE);
                    MediaCodecInfo.CodecProfileLevel[] profileLevels = encCap.profileLevels;
                    // pick the highest supported profile up to High 4:4:4, and its highest level
                    for (MediaCodecInfo.CodecProfileLevel profileLevel : profileLevels) {
                        // For example, entries (Baseline, 3.1), (High, 4.0) and (High, 5.1) end
                        // with High and level 5.1, which the cap below lowers to 4.2.
                        if (profileLevel.profile <= MediaCodecInfo.CodecProfileLevel.AVCProfileHigh444) {
                            if (profile < profileLevel.profile) {
                                profile = profileLevel.profile;
                                level = profileLevel.level;
                            } else if(profile == profileLevel.profile) {
                                if (level < profileLevel.level) {
                                    profile = profileLevel.profile;
                                    level = profileLevel.level;
                                }
                            }
                        }
                    }
                    
                    if (profile > 0) {
                        // Level constants rise with the level, so this comparison caps whatever
                        // was chosen at level 4.2.
                        if (level > MediaCodecInfo.CodecProfileLevel.AVCLevel42)
                            level = MediaCodecInfo.CodecProfileLevel.AVCLevel42;
                        format.setInteger(MediaFormat.KEY_PROFILE, profile);
                        format.setInteger(MediaFormat.KEY_LEVEL, level);
                    }

                    // Null surface and null crypto; the encode flag makes this codec an encoder.
                    mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                
                    // createInputSurface must be called after configure() and before start().
                    mInputSurface = mEncoder.createInputSurface();
                
                } catch (IllegalStateException e) {
                    // Errors from configure or createInputSurface release the codec and reset
                    // every field, so the next drain starts over.
                    Log.e(TAG, "########################### warning #########################################");
                    mEncoder.release();
                    mEncoderInit = false;
                    mInputSurface = null;
                    mEncoder = null;
                    return;
                }
                
                mEncoder.start();
               
                mEncoderInit = true;
            }
        }
        /**
         * Thread helper: wait for the encoder thread to finish initialization.
         */
        public void waitUntilReady() {
            synchronized (mLock) {
                // Looping on mReady guards against spurious wakeups and against the notify
                // happening before this wait.
                while (!mReady) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException ie) { /* not expected */ }
                }
            }
        }
        

        public EncoderHandler getHandler() {
            synchronized (mLock) {
                if (!mReady) {
                    throw new RuntimeException("not ready");
                }
            }
            return mHandler;
        }
        
        /**
         * Runs on the encoder thread. If the codec does not exist yet, the value is not kept, and
         * configuration later uses mBitRate.
         */
        public void setBitrate(int targetBitrate){
            Bundle bundle = new Bundle();
            bundle.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, targetBitrate);
            if(mEncoder != null){
                mEncoder.setParameters(bundle);
            }
        }
        
        /**
         * Configures the codec first; with startEnc set, or when configuration failed, it returns
         * before touching any output.
         */
        public void drainEncoder(boolean endOfStream, boolean startEnc) {

            // A zero timeout makes dequeueOutputBuffer return at once, so a drain never blocks the
            // encoder thread.
            final int TIMEOUT_USEC = 0;
            
            configureEncoder();
            if (mEncoder == null || startEnc) {
                return;
            }
            
            if (endOfStream) {
                mEncoder.signalEndOfInputStream();
            }

            // Output indexes returned by dequeueOutputBuffer point into this array, which is
            // refreshed when the codec reports it changed.
            ByteBuffer[] encoderOutputBuffers = mEncoder.getOutputBuffers();
            while (true) {
                int encoderStatus;
                try {
                    encoderStatus = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
                } catch(Exception e) {
                    Log.e(TAG, "Uncaught Exception:" + e.toString());           
                    break;
                }
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // no output available yet
                    if (!endOfStream) {
                        break;      // out of while
                    }
                    // otherwise keep spinning to await EOS
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // not expected for an encoder
                    encoderOutputBuffers = mEncoder.getOutputBuffers();
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // should happen before receiving buffers, and should only happen once
                    MediaFormat newFormat = mEncoder.getOutputFormat();
                    mEncodedFormat = newFormat;
                    Log.d(TAG, "encoder output format changed: " + newFormat);
                    
                } else if (encoderStatus < 0) {
                    Log.w(TAG, "unexpected result from encoder.dequeueOutputBuffer: " +  encoderStatus);
                } else { // encoderStatus >= 0
                    ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                    if (encodedData == null) {
                        throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                                " was null");
                    }
                    // Codec-config data (the H.264 parameter sets) goes to the header callback,
                    // and size is zeroed so the same bytes are not also sent as a frame.
                    if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        mListener.OnEncodedHeaderAvailable(encodedData, mBufferInfo.offset, mBufferInfo.size);
                        mBufferInfo.size = 0;
                    }
                    if (mBufferInfo.size != 0) {
                        encodedData.position(mBufferInfo.offset);
                        encodedData.limit(mBufferInfo.offset + mBufferInfo.size);

                        // pts in milliseconds, shifted by a fixed 6000 ms offset
                        long deltaTime = mBufferInfo.presentationTimeUs / 1000;
                        long absolutePts = deltaTime + 6000;
                        // The buffer's position and limit already frame the payload, and offset
                        // and size are passed as well.
                        mListener.OnEncodedDataAvailable(encodedData, mBufferInfo.offset, mBufferInfo.size, ChannelSession.getTickCountLong(), absolutePts);
                    }
                    // After release the codec may reuse this buffer, so the listener has to be
                    // finished with the data, or have copied it, when its call returns.
                    mEncoder.releaseOutputBuffer(encoderStatus, false);

                    if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        Log.w(TAG, "reached end of stream unexpectedly");
                        break;      // out of while
                    }
                }
            }

        }
        void shutdown() {
            YCLog.info(this, "shutdown");
            // Called from handleMessage, so myLooper() is the encoder thread's looper; quitSafely
            // lets messages already due run first.
            Looper.myLooper().quitSafely();
        }
        
        void frameAvailableSoon(boolean startEnc) {
            final boolean endOfStream = false;
            drainEncoder(endOfStream, startEnc);
        }

        /** Only makes sure the encoder is configured; no output is drained. */
        public void endEncode() {
            drainEncoder(false, true);
        }
        /**
         * Handler for EncoderThread.  Used for messages sent from the UI thread (or whatever
         * is driving the encoder) to the encoder thread.
         */
        private class EncoderHandler extends Handler {

            public static final int MSG_FRAME_AVAILABLE_SOON = 1;
            public static final int MSG_SETBITRATE = 2;
            public static final int MSG_SHUTDOWN = 3;  
            public static final int MSG_ENDSTREAM = 4;
            

            /**
             * Weak, so the queued handler does not by itself keep the thread object alive.
             */
            private WeakReference<EncoderThread> mWeakEncoderThread;

            public EncoderHandler(EncoderThread et) {
                mWeakEncoderThread = new WeakReference<EncoderThread>(et);
            }

            @Override  // runs on encoder thread
            public void handleMessage(Message msg) {
                int what = msg.what;               
                EncoderThread encoderThread = mWeakEncoderThread.get();
                if (encoderThread == null) {
                    Log.w(TAG, "EncoderHandler.handleMessage: weak ref is null");
                    return;
                }
                switch (what) {

                case MSG_FRAME_AVAILABLE_SOON:

                    // arg1 carries the startEnc flag as 1 or 0.
                    encoderThread.frameAvailableSoon(msg.arg1 != 0);
                    break;

                case MSG_SHUTDOWN:
                    encoderThread.shutdown();
                    break;
                case MSG_SETBITRATE:                
                    encoderThread.setBitrate(msg.arg1);
                    break;
                case MSG_ENDSTREAM:
                    encoderThread.endEncode();
                    break;
                default:
                    // Only the four message codes above are ever sent by the outer class.
                    throw new RuntimeException("unknown message " + what);
                }
            }
        }
    }
    
}
