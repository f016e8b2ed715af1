/*
 * Runs a consumer thread that passes raw frames to the listener's PushRawData through a pair of
 * bounded queues. A producer takes an empty frame from getFreeFrame, fills its buffer and pts, and
 * queues it with EnqEncodeFrameQueue. run() takes it, pushes the bytes, and returns the frame to
 * the free queue. Two buffers circulate, so getFreeFrame returns null while both are in use. The
 * thread starts in the constructor and exits after shutdown once its current poll or push
 * finishes.
 */
package com.zalsaza.live.gpuimage.adapter;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class  NeedEncodedDataInput extends Thread {
    private static String TAG = "x264EncoderThread";
    private int mWidth;
    private int mHeight;
    private DoublescreenRender.OnHardEncodeWaySyncListener mListener = null;
    private volatile boolean mQuit = false;
    private bufferqueue mBq;
    public NeedEncodedDataInput(final DoublescreenRender.OnHardEncodeWaySyncListener listener, int w, int h) {
        super("x264EncoderThread");
        mBq = new bufferqueue(w,h);
        mListener = listener;
        mWidth = w;
        mHeight = h;
        start();
    }

    public void run() {
        // mQuit is volatile, so a shutdown from another thread is seen at the next check, at most
        // one five-second poll later.
        while (!mQuit) {
            NeedEncodedFrame frame = mBq.getEncodeFrame();
            if (frame != null) {
                if (mListener != null) {
                    // Passes the whole backing array and its full length, whatever the buffer's
                    // position and limit, with a final argument of 0.
                    mListener.PushRawData(frame.EncoderData.array(), frame.EncoderData.array().length, frame.pts,mWidth, mHeight, 0);
                }
                mBq.retFreeFrame(frame);
            }
        }
    }

    public NeedEncodedFrame getFreeFrame() {
        return mBq.getFreeFrame();
    }

    public void EnqEncodeFrameQueue(NeedEncodedFrame frame) {
        mBq.retEncodeFrame(frame);
    }

    public void shutdown() {
        mQuit = true;
    }

    public class NeedEncodedFrame {
        public NeedEncodedFrame(int buffersize) {
            EncoderData = ByteBuffer.allocate(buffersize);
        }
        ByteBuffer EncoderData;
        long pts;
    };

    public class bufferqueue {
        LinkedBlockingQueue<NeedEncodedFrame> frameToEncodeQueue;
        LinkedBlockingQueue<NeedEncodedFrame> FreeframeQueue;
        private final int FrameNum = 2;

        public bufferqueue(int width, int height) {
            frameToEncodeQueue = new LinkedBlockingQueue<NeedEncodedFrame> (FrameNum);
            FreeframeQueue = new LinkedBlockingQueue<NeedEncodedFrame>(FrameNum);

            // YUV 4:2:0 frame buffers
            for (int i = 0; i < FrameNum; i++) {
                // Sized for YUV 4:2:0, one luma byte per pixel plus half as much chroma; for
                // example, 1280×720 gives 1,382,400 bytes.
                NeedEncodedFrame frameFromQueue = new NeedEncodedFrame(
                        width * height * 3 / 2);
                FreeframeQueue.offer(frameFromQueue);
            }
        }

        public NeedEncodedFrame getEncodeFrame() {
            NeedEncodedFrame frame = null;
            try {
                // Waits up to five seconds; a timeout or interrupt returns null, and run() then
                // checks mQuit again.
                frame = frameToEncodeQueue.poll(5, TimeUnit.SECONDS);
            } catch (Exception e) {

            }
            return frame;
        }

        public void retFreeFrame(NeedEncodedFrame frame) {
            FreeframeQueue.offer(frame);
        }

        public NeedEncodedFrame getFreeFrame() {
            // Does not wait: returns null at once when both frames are queued or being pushed.
            return FreeframeQueue.poll();
        }

        public void retEncodeFrame(NeedEncodedFrame frame) {
            frameToEncodeQueue.offer(frame);
        }
    }
}
