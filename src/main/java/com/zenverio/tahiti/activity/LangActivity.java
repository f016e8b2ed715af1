/*
 * Plays the bundled langlang video, then moves on to the guide. The raw data is set in onCreate,
 * and the video is prepared asynchronously in onPostCreate. Once prepared, it starts, and mEnter
 * is posted to run 4000 ms later. When it runs, enter() opens the guide and finishes this
 * activity.
 */
package com.zenverio.tahiti.activity;

import android.media.MediaPlayer;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.OrientationFragmentActivity;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.IOException;

public class LangActivity extends OrientationFragmentActivity {
    @InjectView(R.id.video_view)
    ScalableVideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang);
        ButterKnife.inject(this);

        try {
            // An IOException is only printed, so the activity still reaches onPostCreate.
            mVideoView.setRawData(R.raw.langlang);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Counted from when the video is prepared and starts, not from onCreate.
     */
    long delayMillis = 4000;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mVideoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mVideoView.start();
                mVideoView.postDelayed(mEnter, delayMillis);
            }
        });

    }

    /**
     * Kept as one final instance so onDestroy can remove the exact Runnable that was posted.
     */
    private final Runnable mEnter = new Runnable() {
        @Override
        public void run() {
            enter();
        }
    };

    @Override
    protected void onDestroy() {
        // Left during playback: the guide is not opened after the user has gone.
        mVideoView.removeCallbacks(mEnter);
        super.onDestroy();
    }

    private void enter() {
        StartActivityUtils.forGuide(this);
        finish();
    }
}
