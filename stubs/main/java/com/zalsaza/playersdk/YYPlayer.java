// Stand-in for the video player SDK (a player engine), over android.media.MediaPlayer: it plays a
// URL, or a video / stream id fetched from the local VOD server (settings vod_upload_host and
// vod_upload_port, GET /play/{id}?token=), and reports through its message listener.
package com.zalsaza.playersdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.zenverio.tahiti.R;

public class YYPlayer extends BasePlayer {

    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final Context mContext;
    private final SurfaceView mView;
    private MediaPlayer mPlayer;
    private SurfaceHolder mHolder;
    private boolean mPrepared;
    private int mBufferedPercent;

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
                postMessage(MSG_PROGRESS, mPlayer.getCurrentPosition(), getLength() * mBufferedPercent / 100);
                mMainHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public YYPlayer(Context context, Bundle savedState) {
        mContext = context;
        mView = new SurfaceView(context);
        mView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mHolder = holder;
                if (mPlayer != null) {
                    mPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mHolder = null;
                if (mPlayer != null) {
                    mPlayer.setDisplay(null);
                }
            }
        });
    }

    public View getView() {
        return mView;
    }

    public void initPlayerLog(String dir, String fileName, boolean enable, int level) {
    }

    public void initPlayerStatistics(int type, int mode, String appId, int uid, Object extra) {
    }

    public void useHttpDns(boolean use) {
    }

    public long getLength() {
        return mPlayer != null && mPrepared ? mPlayer.getDuration() : 0;
    }

    /** @return the buffered share in percent; the stand-in measures no transfer speed */
    public int getCurrentSpeed() {
        return mBufferedPercent;
    }

    public void setTime(int ms) {
        if (mPlayer != null && mPrepared) {
            mPlayer.seekTo(ms);
        }
    }

    public void resetSurfaceView() {
        mView.requestLayout();
    }

    public void updateView(int width, int height, int videoWidth, int videoHeight) {
        ViewGroup.LayoutParams lp = mView.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            mView.setLayoutParams(lp);
        }
        mView.getHolder().setFixedSize(videoWidth, videoHeight);
    }

    public void releasePlayer() {
        mMainHandler.removeCallbacks(mProgress);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }

    public void pausePlay() {
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
            postMessage(MSG_PAUSED, mPlayer.getCurrentPosition(), 0);
        }
    }

    public void play() {
        if (mPlayer != null && mPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
            mMainHandler.post(mProgress);
        }
    }

    public void stopPlay() {
        if (mPlayer != null) {
            boolean wasPrepared = mPrepared;
            releasePlayer();
            if (wasPrepared) {
                postMessage(MSG_STOPPED, 0, 0);
            }
        }
    }

    public void playId(String vid, String format, int quality, String token) {
        playUrl(vodUrl(vid, token));
    }

    public void playId(String streamId, int type, String appId, String token) {
        playUrl(vodUrl(streamId, token));
    }

    public void playUrl(String url) {
        releasePlayer();
        mBufferedPercent = 0;
        mPlayer = new MediaPlayer();
        if (mHolder != null) {
            mPlayer.setDisplay(mHolder);
        }
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                postMessage(MSG_VIDEO_SIZE, mp.getVideoWidth(), mp.getVideoHeight());
                mp.start();
                postMessage(MSG_INFO_READY, 0, 0);
                mMainHandler.post(mProgress);
            }
        });
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                mBufferedPercent = percent;
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mMainHandler.removeCallbacks(mProgress);
                postMessage(MSG_END, mp.getCurrentPosition(), 0);
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                postMessage(MSG_ERROR, what, extra);
                return true;
            }
        });
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            postMessage(MSG_ERROR, 0, 0);
        }
    }

    private String vodUrl(String id, String token) {
        return "http://" + mContext.getString(R.string.vod_upload_host) + ":"
                + mContext.getResources().getInteger(R.integer.vod_upload_port) + "/play/" + Uri.encode(id)
                + "?token=" + Uri.encode(token);
    }
}
