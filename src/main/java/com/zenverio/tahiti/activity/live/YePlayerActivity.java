/*
 * A screen that plays one video. It reads the source and its type from the launching Intent and
 * hands them to a YePlayer view. The player is set up in onCreate, and playback starts 120 ms
 * later through a post on the player view. The release of the back key releases the player, and
 * the activity finishes 120 ms after that. onDestroy releases the player as well.
 */
package com.zenverio.tahiti.activity.live;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.CommonBaseFragmentActivity;
import com.zenverio.tahiti.enu.ThirdPartyVideoType;
import com.zenverio.tahiti.util.SettingManager;
import com.zenverio.tahiti.widget.YePlayer;

/**
 * 视频播放页面
 */
public class YePlayerActivity extends CommonBaseFragmentActivity {
    private YePlayer mPlayer;

    /**
     * Both come from the launching Intent's "content" and "type" extras.
     */
    private String content;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ye_player);
        mPlayer = (YePlayer) findViewById(R.id.player);
        // init gets the saved state bundle, which is null on a first launch, and the VOD token.
        mPlayer.init(savedInstanceState, SettingManager.getInstance().getYyVodToken());
        // Hides the video-select, fullscreen and next buttons, so the page plays only the one
        // video passed in.
        mPlayer.setSelectVideoVisiable(false);
        mPlayer.setFullscreenButtonVisiable(false);
        mPlayer.setNextButtonVisiable(false);
        mPlayer.setVideoQuality(2);
        // 获取传参
        Intent intent = getIntent();
        // "type" is 0 when the extra is missing, and ThirdPartyVideoType.fromValue turns it into
        // the enum at play time.
        type = intent.getIntExtra("type", 0);
        content = intent.getStringExtra("content");
        // 播放
        mPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPlayer.play(content, ThirdPartyVideoType.fromValue(type));
            }
        }, 120);
    }

    @Override
    protected void onDestroy() {
        mPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the player lay itself out again after a rotation or other configuration change.
        mPlayer.refreshLayout();
    }
    public void onBackEvent() {
        // Releases the player first, and finishes the activity 120 ms later on the player view's
        // message queue.
        mPlayer.release();
        mPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 120);
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent key) {
        // Only the release of the back key goes to onBackEvent. Every other key event, including
        // back key-down, goes to the default dispatch.
        if (key.getAction() == KeyEvent.ACTION_UP
                && key.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onBackEvent();
        } else super.dispatchKeyEvent(key);
        return false;
    }
}
