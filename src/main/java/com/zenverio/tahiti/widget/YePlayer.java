/*
 * Wraps a YYPlayer in a FrameLayout widget. It inflates the control layout, builds the player and
 * its surface lazily, and starts streams by id, live id or URL. Player messages update the seek
 * bar, the time labels, the play icon and mPlayStatus. togglePlay, onPause and onResume read
 * mPlayStatus to pause, resume or replay the last content. A main-thread Handler refreshes the
 * speed label each second, a background countdown hides the controls after idle seconds, and a
 * right drawer layered over the video backs the select button.
 */
package com.zenverio.tahiti.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenverio.sdk_yy_player.FileUtils;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.Api;
import com.zenverio.tahiti.dialog.LoadingDialog;
import com.zenverio.tahiti.enu.ThirdPartyVideoType;
import com.zalsaza.playersdk.BasePlayer;
import com.zalsaza.playersdk.YYPlayer;

public class YePlayer extends FrameLayout {

    @InjectView(R.id.seek) SeekBar mSeekBar;
    @InjectView(R.id.txt_current_duration) TextView mTxtPlayCurrentDuration;
    @InjectView(R.id.txt_total_duration) TextView mTxtPlayTolalDuration;
    @InjectView(R.id.play) ImageView mPlayBtn;
    @InjectView(R.id.fullscreen) ImageView mFullscreen;
    @InjectView(R.id.text_url) TextView mTextUrl;
    @InjectView(R.id.text_speed) TextView mTextSpeed;
    @InjectView(R.id.player_loading) TextView mLoadingView;
    @InjectView(R.id.control) View mControlView;
    @InjectView(R.id.next) View mNextView;
    @InjectView(R.id.select_video) View mSelectVideoView;

    /**
     * Tracks the fullscreen icon state. withFullscreen is its only writer, so the flag stays in
     * step with the button image.
     */
    boolean isFullscreen;

    private Context mContext;
    private String TAG = "YYPlayerActivity";
    /**
     * Video size from message 9. It stays zero until that message arrives, and refreshLayout does
     * nothing while either value is zero.
     */
    private float videoWidth;
    private float videoHeight;

    public int videoQuality = 1;
    public String videoFormat = "m3u8";

    /**
     * mPlayStatus starts as STOPPED and changes only in the message listener: message 1 sets
     * PLAYING, message 4 sets PAUSED, and messages 2 and 6 set STOPPED.
     */
    private final int PLAYING = 1;
    private final int PAUSED = 2;
    private final int STOPPED = 3;
    private int mPlayStatus = STOPPED;

    private YYPlayer mYYplayer = null;
    /**
     * Handed over by init and passed to each new YYPlayer in create. It is never cleared, so every
     * later create reuses it.
     */
    private Bundle savestat = null;
    private DrawerLayout mDrawerLayout;
    PlayerListener mListener;

    /**
     * Created on the thread that builds the widget, so its handleMessage may touch views. Only
     * what 1 is acted on, and only while a player exists.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (mYYplayer != null) {
                        mTextSpeed.setText("current speed:" + mYYplayer.getCurrentSpeed() + "KB/s");
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sent with id and live playback. init replaces it only with a non-empty value.
     */
    private String mToken = "YOUR_TOKEN";
    /**
     * The last content and type that were started; togglePlay replays them when the status is
     * STOPPED. Unknown matches no case in play, so pressing play before any content starts
     * nothing.
     */
    private String mPlayContent;
    private ThirdPartyVideoType mPlayType = ThirdPartyVideoType.Unknown;
    private LoadingDialog mLoadingDialog;

    private final Runnable mSpeedTick = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
            handler.postDelayed(this, 1000);
        }
    };

    public YePlayer(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public YePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public YePlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Inflates with attach set to true, into this widget itself, so ButterKnife.inject can then
     * find the child views. The seek listener has to come after injection, because mSeekBar is
     * null before it.
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.widget_ye_player, this, true);
        ButterKnife.inject(this);

        // A tap that no child consumes toggles the control bar.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControl();
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            // Seeks only when the finger lifts, not on each progress change. Progress is in
            // milliseconds, because create sets the bar's max to the length in milliseconds.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mYYplayer != null) {
                    mYYplayer.setTime(seekBar.getProgress());
                }
            }
        });

        // Self-reposting 1000 ms tick. Each tick sends message 1 so the speed label refreshes once
        // a second. While no player exists, the message changes nothing. It pauses while the
        // widget is detached from its window.
        handler.postDelayed(mSpeedTick, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initView already posted a tick before attachment, so removing first keeps a single tick
        // chain.
        handler.removeCallbacks(mSpeedTick);
        handler.postDelayed(mSpeedTick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(mSpeedTick);
        // Also drops a tick message that is already queued, so the speed label is not updated
        // after detachment.
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    /**
     * Builds a drawer that fills the widget, with an empty FrameLayout as its main content. It is
     * added after the inflated layout, so it sits on top and gets touches first.
     */
    private void initDrawerLayout() {
        mDrawerLayout = new TouchSensitiveDrawerLayout(mContext);
        mDrawerLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        FrameLayout frameLayout = new FrameLayout(mContext);

        DrawerLayout.LayoutParams fdlp = new DrawerLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        mDrawerLayout.addView(frameLayout, fdlp);
        addView(mDrawerLayout);
    }

    /**
     * Creates the drawer lazily. create makes the same null check, so at most one drawer is ever
     * added.
     */
    public DrawerLayout getDrawerLayout() {
        if (mDrawerLayout == null) {
            initDrawerLayout();
        }
        return mDrawerLayout;
    }

    /**
     * Countdown shared between the main thread and the hide thread, hence volatile. The initial 5
     * is never read, since actionDelayHideControl writes 4 before starting a thread. isAlive marks
     * that a countdown thread is running.
     */
    volatile int leftHideControl = 5;
    volatile boolean isAlive;
    private boolean isControlViewShowing;

    private void toggleControl() {
        if (isControlViewShowing) {
            actionHideControl();
        } else {
            actionShowControl();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch restarts the idle countdown before normal handling, which may then fire the
        // click that toggles the controls.
        actionDelayHideControl();
        return super.onTouchEvent(event);
    }

    private void actionShowControl() {
        isControlViewShowing = true;
        mControlView.setVisibility(View.VISIBLE);
        actionDelayHideControl();
    }

    /**
     * Sets the countdown to 4 and starts a thread only if none is running; a running thread simply
     * sees the new value. Trace from 4: the loop decrements to 3, 2, 1, 0 and -1, sleeping a
     * second after each, and exits at -1, so about five idle seconds pass before the hide.
     */
    private void actionDelayHideControl() {
        leftHideControl = 4;
        if (!isAlive) {
            isAlive = true;
            new Thread() {
                @Override
                public void run() {
                    do {
                        leftHideControl--;
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } while (leftHideControl >= 0);
                    // The finish runs on the main thread through post. isAlive is cleared first,
                    // so a new thread can start. If a touch reset the counter after the loop
                    // ended, the countdown starts over instead of hiding.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            isAlive = false;
                            if (leftHideControl < 0) {
                                actionHideControl();
                            } else {
                                actionDelayHideControl();
                            }
                        }
                    });
                }
            }.start();
        }
    }

    private void actionHideControl() {
        isControlViewShowing = false;
        mControlView.setVisibility(View.INVISIBLE);
    }

    public void init(Bundle savedInstanceState) {
        init(savedInstanceState, null);
    }

    /**
     * Only stores values for the next create. A null bundle keeps the earlier saved state, and an
     * empty token keeps the current one. Calling it after create does not change the existing
     * player.
     */
    public void init(Bundle savedInstanceState, String token) {
        if (savedInstanceState != null) {
            savestat = savedInstanceState;
        }
        if (!TextUtils.isEmpty(token)) {
            mToken = token;
        }
    }

    /**
     * Always tears down any existing player first, so video_view holds a single surface. The
     * surface is marked as a media overlay so it draws above other surfaces in the window.
     */
    public void create() {
        release();

        mYYplayer = new YYPlayer(mContext, savestat);

        FrameLayout mPreviewFrameLayout = (FrameLayout) findViewById(R.id.video_view);
        SurfaceView view = (SurfaceView) mYYplayer.getView();
        view.setZOrderMediaOverlay(true);
        mPreviewFrameLayout.addView(view);
        if (mDrawerLayout == null) {
            initDrawerLayout();
        }
        //带参初始化日志内容和心跳统计
        mYYplayer.initPlayerLog(FileUtils.getFileDir(), "playercore.txt", true, 0);
        mYYplayer.initPlayerStatistics(1, 0, "YOUR_APP_ID", 0, null);
        //设置是否使用HttpDns解析地址
        mYYplayer.useHttpDns(true);
        mYYplayer.setOnMessageListener(new BasePlayer.OnMessageListener() {
            @Override
            public void handleMsg(BasePlayer.MsgParams param) {
                switch (param.type) {
                    case 1: { // video info available
                        // Length is in milliseconds. For example, 754000 gives 754 s, which is 12
                        // minutes and 34 seconds, shown as 12:34. The seek bar max uses the same
                        // milliseconds.
                        long videoLength = mYYplayer.getLength();
                        int min1 = (int) ((videoLength / 1000) / 60);
                        int sec1 = (int) ((videoLength / 1000) % 60);
                        setPlayTimeChange(min1, sec1, mTxtPlayTolalDuration);
                        mSeekBar.setMax((int) mYYplayer.getLength());
                        dismissLoading();
                        withPause();
                        mPlayStatus = PLAYING;
                        break;
                    }
                    case 2: { // play stopped
                        mPlayStatus = STOPPED;
                        withPlay();
                        Log.d(TAG, "play stopped");
                        break;
                    }
                    case 3: { // progress update
                        mSeekBar.setProgress((int) param.param1);
                        mSeekBar.setSecondaryProgress((int) param.param2);
                        // param1 is the position in milliseconds, on the same scale as the bar.
                        // param2 is drawn as secondary progress.
                        int min = (int) ((param.param1 / 1000) / 60);
                        int sec = (int) ((param.param1 / 1000) % 60);
                        setPlayTimeChange(min, sec, mTxtPlayCurrentDuration);
                        break;
                    }
                    case 4: { // play paused
                        mPlayStatus = PAUSED;
                        withPlay();
                        break;
                    }
                    case 6: { // reached end
                        mPlayStatus = STOPPED;
                        withPlay();
                        mSeekBar.setProgress(0);
                        Log.d(TAG, "play reach end, current play time:" + param.param1);
                        break;
                    }
                    case 7: { // play error
                        Log.d(TAG, "play error");
                        dismissLoading();
                        break;
                    }
                    case 9: { // video size
                        Log.d(TAG, "get video size:" + param.param1 + "x" + param.param2);
                        // Stored for the aspect calculation in refreshLayout. Message 11 only
                        // triggers a refresh with the size already stored.
                        videoWidth = param.param1;
                        videoHeight = param.param2;
                        refreshLayout();
                        break;
                    }
                    case 11: { // real video size
                        Log.d(TAG, "get video real size:" + param.param1 + "x" + param.param2);
                        refreshLayout();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Pads each part to two digits, so 5 and 7 give 05:07. Minutes are not split into hours, so
     * 3725 seconds shows as 62:05.
     */
    private void setPlayTimeChange(int min1, int sec1, TextView mTimeView) {
        String min = min1 + "";
        String sec = sec1 + "";

        if (min1 < 10) {
            min = "0" + min1;
        }
        if (sec1 < 10) {
            sec = "0" + sec1;
        }

        mTimeView.setText(min + ":" + sec);
    }

    private void withPlay() {
        mPlayBtn.setImageResource(R.drawable.player_play);
    }

    private void withPause() {
        mPlayBtn.setImageResource(R.drawable.player_pause);
    }

    /**
     * Fits the video inside the widget while keeping its aspect ratio. Example: a 1280x720 video
     * gives a scale of 0.5625. At a width of 1080 the height is 607. If the widget is only 500
     * tall, the height becomes 500 and the width 888. The zero checks also avoid dividing by zero.
     */
    public void refreshLayout() {
        if (mYYplayer != null && videoHeight != 0 && videoWidth != 0) {
            float scale = videoHeight / videoWidth;

            int width = getWidth();
            int height = (int) (width * scale);
            int frameHeight = getHeight();

            if (height > frameHeight) {
                height = frameHeight;
                width = (int) (height / scale);
            }
            mYYplayer.resetSurfaceView();
            mYYplayer.updateView(width, height, (int) videoWidth, (int) videoHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Removes the surface from video_view before dropping the reference, so a later create adds a
     * fresh surface instead of stacking a second one.
     */
    private void releasePlayer() {
        if (mYYplayer != null) {
            mYYplayer.releasePlayer();
            FrameLayout mPreviewFrameLayout = (FrameLayout) findViewById(R.id.video_view);
            mPreviewFrameLayout.removeView(mYYplayer.getView());
            mYYplayer = null;
        }
    }

    public void release() {
        releasePlayer();
        mYYplayer = null;
    }

    public void onPause() {
        // Pauses only when the status is PLAYING and a player exists. mPlayStatus itself changes
        // only when a player message reports the change.
        if (mPlayStatus == PLAYING && mYYplayer != null) {
            mYYplayer.pausePlay();
        }
    }

    public void onResume() {
        Log.d(TAG, "onResume call");
        // Resumes only from PAUSED, whether the pause came from onPause or from the play button.
        if (mPlayStatus == PAUSED) {
            if (mYYplayer != null)
                mYYplayer.play();
        }
    }

    @Deprecated
    public void playId(String playId) {
        if (!TextUtils.isEmpty(playId)) {
            if (mYYplayer == null) {
                create();
            }
            showLoading();
            mPlayContent = playId;
            mPlayType = ThirdPartyVideoType.Huanjuyun;
            mYYplayer.stopPlay();
            mYYplayer.playId(playId, videoFormat, videoQuality, mToken);
            mTextUrl.setText(playId);
        }
    }

    /**
     * Same sequence as playId, but it uses the live-id call with the app id from Api and the
     * token.
     */
    public void playLive(String streamid) {
        if (!TextUtils.isEmpty(streamid)) {
            if (mYYplayer == null) {
                create();
            }

            showLoading();
            mPlayContent = streamid;
            mPlayType = ThirdPartyVideoType.HuanjuyunRecordLive;
            mYYplayer.stopPlay();
            mYYplayer.playId(streamid, 2, Api.yyHuanjuyunAppId, mToken);
            mTextUrl.setText(streamid);
        }
    }

    /**
     * Dispatches on the type; any other type, such as Unknown, starts nothing.
     */
    public void play(String content, ThirdPartyVideoType type) {
        switch (type) {
            case Huanjuyun:
                playId(content);
                break;
            case HuanjuyunRecordLive:
                playLive(content);
                break;
            case HuanjuyunUrl:
                playUrl(content);
                break;
        }
    }

    /**
     * Same sequence as playId, but plays the URL directly, with no format, quality or token.
     */
    public void playUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (mYYplayer == null) {
                create();
            }

            showLoading();
            mPlayContent = url;
            mPlayType = ThirdPartyVideoType.HuanjuyunUrl;
            mYYplayer.stopPlay();
            mYYplayer.playUrl(url);

            mTextUrl.setText(url);
        }
    }

    @OnClick(R.id.play)
    public void actionPlay() {
        togglePlay();
    }

    @OnClick(R.id.next)
    public void actionNext() {

    }

    /**
     * Chooses by status: PLAYING pauses, PAUSED resumes, and STOPPED restarts the last content
     * through play, which creates a player again if it was released.
     */
    private void togglePlay() {
        if (mPlayStatus == PLAYING) {
            if (mYYplayer != null)
                mYYplayer.pausePlay();
        } else if (mPlayStatus == STOPPED) {
            play(mPlayContent, mPlayType);
        } else if (mPlayStatus == PAUSED) {
            if (mYYplayer != null)
                mYYplayer.play();
        }
    }

    @OnClick(R.id.select_video)
    public void actionSelectVideo() {
        // Does nothing until the drawer exists, which happens in create or in getDrawerLayout.
        if (mDrawerLayout != null) {
            mDrawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    @OnClick(R.id.fullscreen)
    public void actionFullscreen() {
        if (isFullscreen) {
            actionFullscreenExit();
        } else {
            actionFullscreenOpen();
        }
    }

    /**
     * Does nothing when already fullscreen. Otherwise it tells the listener first, then changes
     * the icon and the flag; the widget itself does not resize.
     */
    public void actionFullscreenOpen() {
        if (!isFullscreen) {
            onFullscreen(true);
            withFullscreen(true);
        }
    }

    public void actionFullscreenExit() {
        if (isFullscreen) {
            onFullscreen(false);
            withFullscreen(false);
        }
    }

    /**
     * Updates only the icon and isFullscreen, without notifying the listener.
     */
    public void withFullscreen(boolean fullscreen) {
        if (fullscreen) {
            mFullscreen.setImageResource(R.drawable.player_fullscreen_exit);
        } else {
            mFullscreen.setImageResource(R.drawable.player_fullscreen);
        }

        isFullscreen = fullscreen;
    }

    private void onFullscreen(boolean fullscreen) {
        if (mListener != null) {
            mListener.onFullscreenClick(fullscreen);
        }
    }

    public void setFullscreenButtonVisiable(boolean visiable) {
        mFullscreen.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    public void setNextButtonVisiable(boolean visiable) {
        mNextView.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    public void setVideoFormat(String format) {
        videoFormat = format;
    }

    public void setSelectVideoVisiable(boolean visiable) {
        mSelectVideoView.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    public void setVideoQuality(int quality) {
        videoQuality = quality;
    }

    /**
     * showLoading runs when a stream starts; dismissLoading runs on message 1 or 7.
     */
    public void setLoading(boolean show) {
        mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public YYPlayer getYyPlayer() {
        return mYYplayer;
    }

    public void setPlayerListener(PlayerListener listener) {
        mListener = listener;
    }

    /**
     * Consumes touches only while the right drawer is visible. Otherwise it returns false, so the
     * touch passes on to YePlayer, whose idle reset and tap toggle keep working.
     */
    private static final class TouchSensitiveDrawerLayout extends DrawerLayout {
        public TouchSensitiveDrawerLayout(Context context) {
            super(context);
        }

        public TouchSensitiveDrawerLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public TouchSensitiveDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            super.onTouchEvent(ev);
            return isDrawerVisible(Gravity.RIGHT);
        }

        /**
         * DrawerLayout requires EXACTLY measure specs, so the given sizes are re-wrapped in that
         * mode whatever mode the parent passed.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
        }
    }

    /**
     * Callbacks to the host. onFullscreenClick receives the requested state before the icon
     * changes.
     */
    public interface PlayerListener {
        void onFullscreenClick(boolean fullscreen);
        void onNextClick();
    }

    public void showLoading() {
        setLoading(true);
    }

    public void dismissLoading() {
        setLoading(false);
    }
}
