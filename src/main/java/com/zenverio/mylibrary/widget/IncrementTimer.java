/*
 * Counts up from zero toward a limit in fixed steps on a Handler, calling OnTickListener.onTick
 * with the total counted so far and onFinish once the limit is reached. start posts the first
 * message; each handled message adds one step, reports it and reposts itself after that step's
 * delay. cancel sets a flag and drops pending messages, and both run under the instance lock that
 * the handler also takes.
 */
package com.zenverio.mylibrary.widget;

import android.os.Handler;
import android.os.Message;

public class IncrementTimer {

    private final long mMillisInFuture;
    private final long mIncrementInterval;
    private long mMillisPassed;
    private boolean mCancelled = false;
    private OnTickListener mOnTickListener;

    private static final int MSG = 1;
    private Handler mHandler;

    public IncrementTimer(long millisInFuture, long incrementInterval, OnTickListener onTickListener) {
        mMillisInFuture = millisInFuture;
        mIncrementInterval = incrementInterval;
        mOnTickListener = onTickListener;
        // A Handler built without a Looper binds to the constructing thread's Looper, so the timer
        // must be created on a thread that has one, and all callbacks run on that thread.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                synchronized (IncrementTimer.this) {
                    if (mCancelled) return true;
                    if (mMillisPassed < mMillisInFuture) {
                        // The step is the smaller of the interval and what remains: limit 2500
                        // with interval 1000 gives ticks of 1000, 2000 and 2500, then onFinish on
                        // the following message.
                        long delay = mMillisInFuture - mMillisPassed;
                        delay = delay > mIncrementInterval ? mIncrementInterval : delay;
                        mMillisPassed = mMillisPassed + delay;
                        if (mOnTickListener != null) {
                            mOnTickListener.onTick(mMillisPassed);
                        }
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG), delay);
                    } else if (mMillisPassed >= mMillisInFuture) {
                        if (mOnTickListener != null) {
                            mOnTickListener.onFinish();
                        }
                    }
                    return true;
                }
            }
        });

    }

    /**
     * increment in mIncrementInterval milliseconds for infinite
     *
     * @param incrementInterval The interval along the way to count up.
     */
    public IncrementTimer(long incrementInterval, OnTickListener onTickListener) {
        // Integer.MAX_VALUE milliseconds, about 24.8 days, serves as the limit.
        this(Integer.MAX_VALUE, incrementInterval, onTickListener);
    }

    /**
     * Cancel the timer.
     */
    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * Start the timer.
     */
    public final synchronized IncrementTimer start() {
        // mMillisPassed is not reset here, so calling start after cancel resumes the count where
        // it stopped.
        mCancelled = false;
        if (mMillisInFuture <= 0) {
            if (mOnTickListener != null) {
                mOnTickListener.onFinish();
            }
        } else {
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
        return this;
    }


    public static interface OnTickListener {
        void onTick(long millisPassed);

        void onFinish();
    }

    public static class OnSimpleTickListener implements OnTickListener {

        @Override
        public void onTick(long millisPassed) {

        }

        @Override
        public void onFinish() {

        }
    }
}
