/*
 * Runs a live piano lesson screen. onCreate inflates the layout, sizes the score area and binds
 * views. onResume then fetches room data from the REST service, downloads the song, builds the
 * LivePlayer score scene and polls every 5 seconds until the room is live. Once the room is live,
 * it configures and logs into the YCMedia SDK for remote video, audio and chat. SDK notifications
 * reach mHandler on the main thread and update the chat list. onPause leaves the media session and
 * stops polling. Phone and tablet layouts share this code but branch on Utils.isTablet for which
 * views exist and how they react.
 */
package com.zenverio.tahiti.activity.live;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zenverio.mylibrary.listener.OnLastItemChangeListener;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.AppActivity;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestCallbackEmpty;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.api.live.model.Course;
import com.zenverio.tahiti.api.live.model.IsLiveModel;
import com.zenverio.tahiti.api.live.model.RoomModel;
import com.zenverio.tahiti.api.song.model.Song;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.download.AbstractDownloadAsyncTask;
import com.zenverio.tahiti.download.LocalFileManager;
import com.zenverio.tahiti.enu.LogType;
import com.zenverio.tahiti.model.ChatEntity;
import com.zenverio.tahiti.model.MyChatEntity;
import com.zenverio.tahiti.util.LogManager;
import com.zenverio.tahiti.util.SettingManager;
import com.zenverio.tahiti.util.Utils;
import com.soltevo.musiccore.app.LivePlayer;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoPreview;
import com.zalsaza.live.video.YCVideoView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class LiveRecourceActivity extends AppActivity implements YCCameraStatusListener {
    /**
     * Log tag for every Log.d call in this class, including handler and camera callbacks.
     */
    protected String TAG = "LiveActivity";

    @InjectView(R.id.cocos_content)
    FrameLayout mCocosContent;
    @InjectView(R.id.live_tv_count_down)
    TextView mCountDownTextView;

    @InjectView(R.id.title)
    TextView mTitleView;
    @InjectView(R.id.author)
    TextView mAuthorView;

    public Song mSong;

    protected View contentView;
    protected View mCocosFrameLayout;
    protected View mRemoteViewGroup;
    protected View mVideoFrame;
    protected View mVideoChatFrame;
    protected RadioGroup mTopSwitchRadioGroup;
    protected View mTabChat;
    protected View mTabPerson;
    protected ImageView mTabChatImage;
    protected ImageView mTabPersonImage;
    protected TextView mTabPersonCount;
    protected ImageView mFollowImageView;
    //手机端隐藏发送框
    protected View mSendGroupPhoneHideView;
    protected RadioGroup mSettingGroup;
    @InjectView(R.id.live_send_group)
    View mSendGroup;
    @InjectView(R.id.word_num)
    TextView mWordNum;

    protected EditText mEditText;
    protected TextView mBtnSend;

    @InjectView(R.id.cb_live_keyboard)
    View mKeyboard;
    @InjectView(R.id.live_ib_fullscreen)
    View mFullscreenButton;
    @InjectView(R.id.live_iv_repeat)
    ImageView mRepeatImageView;
    @InjectView(R.id.live_sw_light)
    CheckBox mLightSwitch;

    protected YCVideoPreview mVideoPreview = null;

    /**
     * Codes this class posts to its own mHandler. They share the switch with the numeric
     * notification codes delivered by YCMedia.
     */
    public interface Operation {
        int MSG_CAMERA_PREVIEW_CREATED = 1;
        int MSG_CAMERA_PREVIEW_STOP = 2;
    }

    /**
     * remote video view to show remote video
     */
    protected YCVideoView mRemoteVideoView;

    protected YCVideoView mRemoteVideoView2;

    /**
     * control uid, appid
     */
    protected int mUid = 0;
    /**
     * Used when the launching intent carries no non-empty "room_id" extra. It is sent as a string
     * to every room REST call and as an int in the media login.
     */
    protected int mRoomId = 10;
    protected int mAppId = 0;


    /**
     * Character limit for the chat input. It is shown as the counter "n/50" and enforced by
     * FeedBackTextWatcher.
     */
    public int mMaxMessageNumber = 50;

    protected boolean mIsAudioMute = false;

    /**
     * Newest entries are added at the tail. addChatListData drops from the head once the
     * configured maximum is exceeded.
     */
    protected LinkedList<ChatEntity> mChatList = new LinkedList<>();

    protected ChatAdpter mChatAdpter;
    protected ListView mListViewChat;

    /**
     * 钢琴谱消息的高度
     */
    protected int cocosFrameHeight = 666;
    protected long mStartTime = 1440383344656L;
    protected boolean aBoolean;

    protected long lastSendMsgTime;
    /**
     * Read once when the activity is constructed, so a setting changed later only applies to new
     * instances.
     */
    long intervalSendMessage = SettingManager.getInstance().getIntervalMessageSend();
    /**
     * True while the chat list's last item is visible. Incoming chat then scrolls to the bottom
     * only when the user has not scrolled up to older messages.
     */
    protected boolean mAutoScroll;

    /** 音视频链路控制类 */
    protected ChannelVideoController mChannelVideoController = null;

    /**
     * Created on the main thread, so SDK notifications that requestRemoteVideo registers through
     * addMsgHandler are handled here on the UI thread. leave() unregisters it.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Operation.MSG_CAMERA_PREVIEW_STOP: {
                    handlePreviewStoped();
                }
                break;
                // video link info
                case 101: {
                    YCMessage.VideoLinkInfo videoLinkInfo = (YCMessage.VideoLinkInfo) msg.obj;
                    Log.d(TAG, "onVideoLinkInfoNotity, state " + videoLinkInfo.state);
                }
                break;
                // video stream info
                case 102: {
                    YCMessage.VideoStreamInfo streamInfo = (YCMessage.VideoStreamInfo) msg.obj;
                    // mChannelVideoController is created in requestRemoteVideo before login, but a
                    // notification queued before leave() may still arrive after it is nulled.
                    if (mChannelVideoController != null) {
                        mChannelVideoController.onVideoStreamInfoNotify(streamInfo);
                    }
                }
                break;
                // audio link info
                case 201: {
                    YCMessage.AudioLinkInfo audioLinkInfo = (YCMessage.AudioLinkInfo) msg.obj;
                    Log.d(TAG, "onAudioLinkInfoNotity, state: " + audioLinkInfo.state);
                    break;
                }
                // audio speaker info
                case 202:
                {
                    YCMessage.AudioSpeakerInfo speakerInfo = (YCMessage.AudioSpeakerInfo) msg.obj;

                    Log.d(TAG, "onAudioSpeakerInfoNotity, state: " + speakerInfo.state);
                    handleAudioSpeaker(speakerInfo.state);
                }
                break;
                // mic state info
                case 203: {
                    YCMessage.MicStateInfo micStateInfo = (YCMessage.MicStateInfo) msg.obj;

                    Log.d(TAG, "onMicStateInfoNotify, state: " + micStateInfo.state);
                    break;
                }
                // chat text
                case 302: {
                    // Remote chat text becomes a ChatEntity whose nickname is the sender's numeric
                    // uid, shown as a string.
                    YCMessage.ChatText sessionText = (YCMessage.ChatText) msg.obj;
                    Log.d(TAG, "onChatTextNotify msg:" + sessionText.text);
                    ChatEntity chatEntity = new ChatEntity();
                    chatEntity.mColor = sessionText.color;
                    chatEntity.mNickName = Integer.toString(sessionText.uid);
                    chatEntity.mText = sessionText.text;
                    addChatListData(chatEntity);

                    // On phones the chat list is not the main view, so each message is also shown
                    // as a toast. The text is parsed as a MyChatEntity JSON object, and text that
                    // is not valid JSON is wrapped as plain content.
                    if (!Utils.isTablet(App.context)) {
                        Type type = new TypeToken<MyChatEntity>() {
                        }.getType();
                        MyChatEntity entity = null;
                        try {
                            entity = new Gson().fromJson(chatEntity.mText, type);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            entity = new MyChatEntity();
                            entity.content = chatEntity.mText;
                        }
                        // "1" and "2" are the quick replies sent by actionKnown and actionUnKnown.
                        // They are added to the list but not toasted.
                        if (!TextUtils.equals(entity.content, "1") && !TextUtils.equals(entity.content, "2")) {
                            Toast toast = Toast.makeText(App.context, entity.getName() + " : " + entity.content, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.LEFT | Gravity.BOTTOM, 20, 20);
                            toast.show();
                        }
                    }

                    if (mAutoScroll) {
                        scrollListViewToBottom();
                    }


                }
                break;
                // media inner command
                case 300: {
                    YCMessage.MediaInnerCommandInfo obj = (YCMessage.MediaInnerCommandInfo) msg.obj;
                }
                break;

                default:
            }
        }
    };

    /**
     * Result of the is-live poll. If the room is live, it starts the media session and registers
     * entry into the room. Otherwise it schedules another check in 5 seconds.
     */
    RestCallback<IsLiveModel> mIsLiveCallback = new RestCallback<IsLiveModel>() {
        @Override
        public void onSuccess(IsLiveModel model) {
            // A reply that arrives after onPause is dropped, so no media session or new poll is
            // started while the screen is not in the foreground.
            if (mIsPaused) return;
            if (model.isLive) {
                requestRemoteVideo();
                RestClient.getClient().getLiveService().requestEnterRoom("" + mRoomId, new RestCallback<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        isInRoom = true;
                    }

                    @Override
                    public void onFailure(MetaCode metaCode) {
                        // AlreadyInRoom counts as success, so onResume and onDestroy treat the
                        // user as entered in either case.
                        if (metaCode == MetaCode.AlreadyInRoom) isInRoom = true;
                    }
                });
            } else {
                // Removing first keeps at most one pending poll queued on mFrameLayout, even if
                // several replies arrive.
                mFrameLayout.removeCallbacks(mIsLiveRunnable);
                mFrameLayout.postDelayed(mIsLiveRunnable, 5000);
            }
        }

        @Override
        public void onFailure(MetaCode metaCode) {
        }
    };
    /**
     * Posted on mFrameLayout. onPause removes it, which ends the polling loop.
     */
    Runnable mIsLiveRunnable = new Runnable() {
        @Override
        public void run() {
            RestClient.getClient().getLiveService().requestRoomIsLive("" + mRoomId, mIsLiveCallback);
        }
    };
    /**
     * Set in onPause and cleared in onResume. It lets async callbacks tell whether the screen is
     * still active.
     */
    boolean mIsPaused;
    /**
     * Guards the live_in stat so it is logged once per activity instance, even though
     * requestRoomData runs on each resume until the room is entered.
     */
    boolean hasStatIn;
    /**
     * Set once the server accepts room entry. onResume then reconnects media directly, and
     * onDestroy sends an exit request only when it is true.
     */
    boolean isInRoom;
    /**
     * Appends and caps the list. For example, with a maximum of 100, the 101st entry removes the
     * oldest, so the size stays 100. The adapter is then handed the list again and refreshed.
     */
    protected void addChatListData(ChatEntity chatEntity){

            mChatList.add(chatEntity);
            if(mChatList.size() > SettingManager.getInstance().getLiveChatListMaxSize()){
                mChatList.removeFirst();
            }

        mChatAdpter.setChatList(mChatList);
        mChatAdpter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(this, R.layout.activity_live, null);
        mFrameLayout.addView(contentView);

        Log.d(TAG, "onCreate");


        String string = getResources().getString(R.string.live_app_id);
        // The app id comes from a string resource and must be a decimal integer. Otherwise
        // parseInt throws and onCreate fails.
        mAppId = Integer.parseInt(string);
        String room_id = getIntent().getStringExtra("room_id");
        if (!TextUtils.isEmpty(room_id)) {
            mRoomId = Integer.parseInt(room_id);
        }

        // Must run before the sizing below, because initView assigns mCocosFrameLayout and
        // mListViewChat.
        initView();

        // On tablets the score area takes this fraction of the height left after the status bar
        // and a 40dp bar. For example, 1000 px available gives (int)(1000 * 0.43359375) = 433 px.
        double cocosScale = 0.43359375d;
        int screenHeigth = (int) (Utils.getScreenHeigth(this) - Utils.getStatusBarHeight(App.context) - Utils.convertDpToPixel(40,App.context));
        cocosFrameHeight = (int) (screenHeigth * cocosScale);
        if(!Utils.isTablet(App.context)){
            // Phones give the score area the whole available height. The video frame is instead
            // collapsed or expanded by the top radio group.
            cocosFrameHeight = screenHeigth;
        }
        ViewGroup.LayoutParams params = mCocosFrameLayout.getLayoutParams();
        params.height = cocosFrameHeight;
        mCocosFrameLayout.setLayoutParams(params);

        gestureDetector = new GestureDetector(this, new DoubleListener());
        mChatAdpter = new ChatAdpter(this);
        mListViewChat.setAdapter(mChatAdpter);

        // Keeps the display awake for the whole lesson while this window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected void showTime(String time){
        mCountDownTextView.setText(time);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        mIsPaused = false;

        // AccountManager.userId must be a numeric string here, because parseInt throws on anything
        // else. It is re-read on each resume.
        mUid = Integer.parseInt(AccountManager.userId);
        // leave() in onPause logged out of the media session, so a resume after room entry has to
        // log in again. Before entry, the whole room fetch and live poll start over.
        if (isInRoom) {
            requestRemoteVideo();
        } else {
            requestRoomData();
        }
    }


    /**
     * Fetches room details, fills the title, author and countdown, and starts loading the score.
     * It then checks once whether the room is live, and mIsLiveCallback keeps polling from there.
     */
    protected void requestRoomData() {
        RestClient.getClient().getLiveService().requestRoom("" + mRoomId,
                new RestCallback<RoomModel>() {
                    @Override
                    public void onSuccess(RoomModel model) {
                        Course course = model.room.lesson.course;
                        mSong = model.room.song;
                        mAuthorView.setText(getResources().getString(R.string.live_author) + course.teacher.name);
                        mTitleView.setText(course.title);
                        showTime(course.time);
                        // A score scene that already exists, or a song without a URL, skips the
                        // download and goes straight to onLoadFinish.
                        if (!LivePlayer.haveInstance() && !TextUtils.isEmpty(mSong.url)) {
                            new DownloadAsyncTask().execute(mSong.url);
                        } else {
                            onLoadFinish();
                        }
                        if (!hasStatIn) {
                            hasStatIn = true;
                            LogManager.stat(LogType.live_in, "" + mRoomId);
                        }
                        // This first check is sent directly, not through mIsLiveRunnable. Later
                        // checks are posted by the callback itself.
                        RestClient.getClient().getLiveService().requestRoomIsLive("" + mRoomId, mIsLiveCallback);
                    }

                    @Override
                    public void onFailure(MetaCode metaCode) {

                    }
                });
    }


    /**
     * Builds the LivePlayer score scene only if no instance exists. It relies on mSong.path having
     * been set by DownloadAsyncTask and on cocosFrameHeight from onCreate.
     */
    protected void loadScore() {
        if (!LivePlayer.haveInstance()) {

            String path = mSong.path;
            // The scene fills the screen width and the height computed in onCreate, starting at
            // the top-left corner.
            LivePlayer.getInstance().createScene(path, 0, 0, Utils.getScreenWidth(App.context), cocosFrameHeight);
            LivePlayer.getInstance().setListener(new LivePlayer.LivePlayerListener() {


                @Override
                public void onRepeatModeASelected() {
                    if (Utils.isTablet(App.context)) {
                        mRepeatImageView.setImageResource(R.drawable.live_button_repeat_a);
                    } else {
                        mRepeatImageView.setImageResource(R.drawable.live_cocos_repeat_a);
                    }
                    LogManager.stat(LogType.live_ab, "A");
                }

                @Override
                public void onRepeatModeABSelected() {
                    if (Utils.isTablet(App.context)) {
                        mRepeatImageView.setImageResource(R.drawable.live_button_repeat_ab);
                    } else {
                        mRepeatImageView.setImageResource(R.drawable.live_cocos_repeat_ab);
                    }
                    LogManager.stat(LogType.live_ab, "B");
                }

                @Override
                public void onRepeatModeCancelSelected() {
                    // The cancel and follow-mode callbacks post their view changes through
                    // view.post, so they run on the view's UI queue.
                    mRepeatImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (Utils.isTablet(App.context)) {
                                mRepeatImageView.setImageResource(R.drawable.live_button_repeat_reset);
                            } else {
                                mRepeatImageView.setImageResource(R.drawable.live_cocos_repeat_cancel);
                            }
                            LogManager.stat(LogType.live_ab, "reset");
                        }
                    });
                }


                @Override
                public void onFollowModeBoth() {
                    if (mFollowImageView != null) mFollowImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            mFollowImageView.setImageResource(R.drawable.live_cocos_follow_both);
                            LogManager.stat(LogType.live_both);
                        }
                    });
                }


                @Override
                public void onFollowModeLeft() {
                    if (mFollowImageView != null) mFollowImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            mFollowImageView.setImageResource(R.drawable.live_cocos_follow_left);
                            LogManager.stat(LogType.live_left);
                        }
                    });
                }

                @Override
                public void onFollowModeRight() {
                    if (mFollowImageView != null) mFollowImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            mFollowImageView.setImageResource(R.drawable.live_cocos_follow_right);
                            LogManager.stat(LogType.live_right);
                        }
                    });
                }

                @Override
                public void onFollowModeCancel() {
                    if (mFollowImageView != null) mFollowImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            mFollowImageView.setImageResource(R.drawable.live_cocos_follow_cancel);
                        }
                    });
                }

                @Override
                public void onPianoNoConnected() {

                    mFrameLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            Utils.toastMessage(R.string.please_connect_to_the_piano);
                        }
                    });
                }

                // setChecked fires mLightSwitch's change listener when the state actually changes.
                // That listener calls setLight on the player again with the same value.
                @Override
                public void onLightOn(boolean on){

                    mLightSwitch.setChecked(on);
                    if(on){
                        LogManager.stat(LogType.live_light,"1");
                    }else{
                        LogManager.stat(LogType.live_light,"0");
                    }
                }

                // On tablets the score area's background turns transparent when the scene is
                // visible and solid when it is hidden. Phones keep their background.
                @Override
                public void onCocosVisiable(final boolean visiable) {
                    mFrameLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            if (visiable) {
                                if (Utils.isTablet(App.context)) {
                                    mCocosFrameLayout.setBackgroundResource(R.color.transparent);
                                }
                            } else {
                                if (Utils.isTablet(App.context)) {
                                    mCocosFrameLayout.setBackgroundResource(R.color.cocos_bg_color);
                                }
                            }
                        }
                    });
                    // Called directly in the callback, not in the posted runnable, so it runs
                    // whenever the player reports visibility.
                    onLoadFinish();
                }

                @Override
                public void onErrorFirstA() {

                    mFrameLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            Utils.toastMessage(R.string.err_first_set_repeat_a);
                        }
                    });

                }
            });
            // init is called after createScene and setListener, so the listener is in place for
            // events raised during initialisation.
            LivePlayer.getInstance().init();

        }
    }


    /**
     * Registers this activity and mHandler with YCMedia, sends the SDK configuration, creates the
     * video controller, and logs in. The login token comes either from ApTokenUtils.request or is
     * generated locally on a background thread.
     */
    protected void requestRemoteVideo() {
        YCMedia.getInstance().setCameraStatusListener(this);
        // The handler must be registered before login so that link, stream and chat notifications
        // from the new session are delivered.
        YCMedia.getInstance().addMsgHandler(mHandler);

        // media SDK config ids and values
        Map<Integer, Integer> configs = new HashMap<Integer, Integer>();
        configs.put(0, 0);
        configs.put(101, 1);
        configs.put(106,
                SettingManager.getInstance().getYcConfigVideoMinBuffer());
        configs.put(201, 2);
        configs.put(202,
                SettingManager.getInstance().getYcConfigAudioMinBuffer());
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSetConfigs(mAppId, configs));


        // A new controller is created on each call. leave() destroys and nulls the previous one,
        // and the stream-info case in mHandler checks for null.
        mChannelVideoController = new ChannelVideoController(mRemoteVideoView, mRemoteVideoView2,
                mRemoteViewGroup);

        // The setting picks between ApTokenUtils.request and generating the token locally before
        // calling YCLogin.
        if(SettingManager.getInstance().getLiveTokenMethodIsMine()){
            ApTokenUtils.request(mAppId, mUid, mRoomId);
        } else {
            // generate the login token locally, then log in
            new Thread() {
                @Override
                public void run() {
                    String appId = String.valueOf(mAppId);
                    int userId = mUid;
                    byte[] token = ApTokenUtils.GenToken(appId,
                            "LIVE",
                            3,
                            userId,
                            mRoomId,
                            98765412,
                            "");
                    YCMediaRequest.YCLogin loginInfo = new YCMediaRequest.YCLogin(mAppId, mRoomId, mUid,
                            0,
                            0,
                            0,
                            token);
                    YCMedia.getInstance().requestMethod(loginInfo);
                }
            }.start();
        }
    }

    /**
     * Stops polling and tears down the media session on every pause. onResume rebuilds it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        mIsPaused = true;
        mFrameLayout.removeCallbacks(mIsLiveRunnable);
        leave();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The exit request is sent only if entry succeeded. Its reply may arrive after the
        // activity is destroyed.
        if (isInRoom) {
            RestClient.getClient().getLiveService().requestExitRoom("" + mRoomId, new RestCallback<Object>() {
                @Override
                public void onSuccess(Object object) {
                    isInRoom = false;
                }

                @Override
                public void onFailure(MetaCode metaCode) {

                }
            });
        }
        Log.d(TAG, "onDestroy.");
    }

    /**
     * Releases the shared LivePlayer before the base class release, so the next screen starts
     * without a score instance.
     */
    @Override
    protected void onRelease() {
        LivePlayer.release();
        super.onRelease();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onDestroy.");
    }

    /**
     * The alert lists the four exit reasons, and any chosen position is logged before the activity
     * closes through the base onBackPressed. dispatchKeyEvent opens showExitDialog for the back
     * key instead, so this runs only when onBackPressed is called some other way.
     */
    @Override
    public void onBackPressed() {
        new AlertView(Utils.getStringOfRes(R.string.live_exit_reason), null, null, new String[]{
                Utils.getStringOfRes(R.string.live_exit_reason_to_fast),
                Utils.getStringOfRes(R.string.live_exit_reason_to_low),
                Utils.getStringOfRes(R.string.live_exit_reason_busy),
                Utils.getStringOfRes(R.string.live_exit_reason_course_finish)
        }, null, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position -1 is logged as "9", and positions 0 to 3 are logged as "1" to "4".
                switch (position) {
                    case -1:
                        LogManager.stat(LogType.live_exit,"9");
                        break;
                    case 0:
                        LogManager.stat(LogType.live_exit,"1");
                        break;
                    case 1:
                        LogManager.stat(LogType.live_exit,"2");
                        break;
                    case 2:
                        LogManager.stat(LogType.live_exit,"3");
                        break;
                    case 3:
                        LogManager.stat(LogType.live_exit,"4");
                        break;
                }
                LiveRecourceActivity.super.onBackPressed();

            }
        }).show();
    }

    /**
     * Finds the layout's views by id, then lets ButterKnife fill the annotated fields. It builds
     * the phone or tablet specific parts and attaches the shared listeners.
     */
    protected void initView() {

        mRemoteVideoView = (YCVideoView) contentView.findViewById(R.id.remote_view);

        mEditText = (EditText) contentView.findViewById(R.id.edittext_msg);
        mListViewChat = (ListView) contentView.findViewById(R.id.listview_course);
        mBtnSend = (TextView) contentView.findViewById(R.id.btn_send);
        mVideoChatFrame = contentView.findViewById(R.id.video_chat_frame);
        mVideoFrame = contentView.findViewById(R.id.video_frame);
        mRemoteViewGroup = contentView.findViewById(R.id.remote_view_group);
        mSettingGroup = (RadioGroup) contentView.findViewById(R.id.live_ll_setting_group);
        mCocosFrameLayout = contentView.findViewById(R.id.live_fl_cocos);
        // Injection must come before initPhoneView and initButtonEvent, which use injected fields
        // such as mWordNum, mLightSwitch and mKeyboard.
        ButterKnife.inject(this);

        // mChatFrame is assigned only on tablets. Code that touches it (fullscreen toggling) runs
        // only under the same tablet check.
        if(!Utils.isTablet(App.context)){

            initPhoneView();
        }else{
            mChatFrame = contentView.findViewById(R.id.chat_frame);

            initTabView();
        }

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean rtn = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    actionSendMsg();
                    rtn = true;
                }
                return rtn;
            }
        });

        // Places the remote video surface above the window's other surfaces, so it can be drawn
        // over the score area.
        mRemoteVideoView.setZOrderMediaOverlay(true);
        initButtonEvent();


    }

    /**
     * Tablet-only tabs for chat and people. One listener serves both, and any id other than the
     * chat tab's selects the people tab.
     */
    protected void initTabView(){
        mTabChat = contentView.findViewById(R.id.live_tab_chat);
        mTabPerson = contentView.findViewById(R.id.live_tab_person);
        mTabChatImage = (ImageView) contentView.findViewById(R.id.live_tab_chat_image);
        mTabPersonImage = (ImageView) contentView.findViewById(R.id.live_tab_person_image);
        mTabPersonCount = (TextView) contentView.findViewById(R.id.live_tab_person_count);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.live_tab_chat) {
                    refreshTab(TAB_CHAT);
                } else {
                    refreshTab(TAB_PERSON);
                }
            }
        };
        mTabChat.setOnClickListener(listener);
        mTabPerson.setOnClickListener(listener);

    }

    /**
     * Tab identifiers compared by refreshTab. Chat is the starting tab.
     */
    final int TAB_CHAT = 10;
    final int TAB_PERSON = 20;
    int mCurrentTab = TAB_CHAT;

    /**
     * Does nothing when the requested tab is already current. Because mCurrentTab starts as
     * TAB_CHAT, the first tap on the chat tab leaves the images and backgrounds unchanged.
     */
    protected void refreshTab(int currentTab) {
        if (mCurrentTab != currentTab) {
            mCurrentTab = currentTab;
            if (mCurrentTab == TAB_CHAT) {
                mTabChatImage.setImageResource(R.drawable.live_chat_pressed);
                mTabPersonImage.setImageResource(R.drawable.live_person);
                mTabChat.setBackgroundColor(Utils.getColorOfRes(R.color.msg_bg_pressed));
                mTabPerson.setBackgroundColor(Utils.getColorOfRes(R.color.msg_bg));
            } else {
                mTabChatImage.setImageResource(R.drawable.live_chat);
                mTabPersonImage.setImageResource(R.drawable.live_person_pressed);
                mTabChat.setBackgroundColor(Utils.getColorOfRes(R.color.msg_bg));
                mTabPerson.setBackgroundColor(Utils.getColorOfRes(R.color.msg_bg_pressed));
            }
        }
    }

    /**
     * Phone-only controls: the video/score switch, the follow-mode button and the function group
     * with its show and hide buttons.
     */
    protected void initPhoneView(){

        shipin = contentView.findViewById(R.id.shipin);
        qupu = contentView.findViewById(R.id.qupu);
        mFollowImageView = (ImageView) contentView.findViewById(R.id.live_cocos_follow);
        mTopSwitchRadioGroup = (RadioGroup) contentView.findViewById(R.id.rg_live_top_switch);
        mSendGroupPhoneHideView = contentView.findViewById(R.id.iv_live_send_group_hide);
       mFunctionGroup = contentView.findViewById(R.id.ll_live_function_group);
        mFunctionView = contentView.findViewById(R.id.iv_live_function);
        // The checked radio button decides whether the video frame is expanded (shipin) or
        // collapsed (qupu).
        mTopSwitchRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.shipin:
                        showVideo();
                        break;
                    case R.id.qupu:
                        hideVideo();
                        break;
                }
            }
        });
        mFollowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LivePlayer.getInstance().onFollowModeClick();
            }
        });
        mSendGroupPhoneHideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFunctionGroup.setVisibility(View.GONE);
            }
        });
        mFunctionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFunctionGroup.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Expands the video frame to fill its parent and gives the score container a solid background
     * behind it.
     */
    protected void showVideo() {
        ViewGroup.LayoutParams lp = mVideoChatFrame.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mVideoChatFrame.setLayoutParams(lp);

        mCocosContent.setBackgroundColor(getResources().getColor(R.color.cocos_bg_color));
    }
    /**
     * Collapses the video frame to 0x0 instead of hiding it, and makes the score container
     * transparent so the score shows through.
     */
    protected void hideVideo() {
        ViewGroup.LayoutParams lp = mVideoChatFrame.getLayoutParams();
        lp.height = 0;
        lp.width = 0;
        mVideoChatFrame.setLayoutParams(lp);

        mCocosContent.setBackgroundColor(getResources().getColor(R.color.transparent));
    }


    @OnClick(R.id.back)
    public void actionBack() {
        showExitDialog();
    }


    /**
     * Requires a logged-in user, then sends the quick reply "1" in the known color. Incoming
     * messages with this content are not toasted.
     */
    @OnClick(R.id.tv_known)
    public void actionKnown() {
        if (!AccountManager.hasLoginWithDialog(this)) {
            return;
        }
        sendMsg("1", R.color.live_known);
        LogManager.stat(LogType.live_1,"1");
        scrollListViewToBottom();
    }

    @OnClick(R.id.tv_unknown)
    public void actionUnKnown() {
        if (!AccountManager.hasLoginWithDialog(this)) {
            return;
        }
        sendMsg("2", R.color.live_unknown);
        LogManager.stat(LogType.live_2,"2");
        scrollListViewToBottom();
    }

    /**
     * Calls the player only once its scene has been created. Before that the tap is ignored.
     */
    @OnClick(R.id.live_iv_repeat_back_top)
    public void actionBackTop() {
        if (LivePlayer.getInstance().hasCreate) {
            LivePlayer.getInstance().backToTop();
            LogManager.stat(LogType.live_back_top);

        }
    }

    boolean isFullscreen;
    protected View mFunctionGroup;
    protected View mFunctionView;

    /**
     * Shared toggle used by the fullscreen button, a double tap on the activity and a double click
     * on the video frame.
     */
    @OnClick(R.id.live_ib_fullscreen)
    public void actionOnFullscreenClick(){
       if(isFullscreen){
           actionFullscreenExit();
       }else{
           actionFullscreen();
       }
    }

    /**
     * Only tablets change layout here, hiding the score, settings and chat. Phones only log the
     * stat, but isFullscreen is still set.
     */
    public void actionFullscreen(){
        if(!isFullscreen){
            isFullscreen = true;
            if(Utils.isTablet(App.context)){
                mCocosFrameLayout.setVisibility(View.GONE);

                mSettingGroup.setVisibility(View.GONE);
                // mChatFrame is non-null here only because initView assigns it under the same
                // tablet condition.
                mChatFrame.setVisibility(View.GONE);

            }

            LogManager.stat(LogType.live_fullscreen,"1");
        }
    }
    public void actionFullscreenExit(){
        if(isFullscreen){
            isFullscreen = false;


            if(Utils.isTablet(App.context)){
                mCocosFrameLayout.setVisibility(View.VISIBLE);
                mSettingGroup.setVisibility(View.VISIBLE);
                mChatFrame.setVisibility(View.VISIBLE);

            }
            LogManager.stat(LogType.live_fullscreen,"0");
            scrollListViewToBottom();
        }
    }


    @OnClick(R.id.live_iv_repeat)
    public void actionRepeatChange() {
        if (LivePlayer.getInstance().hasCreate) {
            LivePlayer.getInstance().actionRepeatChange();

        }
    }

    protected View mChatFrame;
    protected View shipin;
    protected View qupu;

    protected GestureDetector gestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Receives the gestures passed on by onTouchEvent. A double tap toggles fullscreen.
     */
    class DoubleListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            actionOnFullscreenClick();

            return true;
        }
    }

    /**
     * Attaches the shared listeners: chat scroll tracking, the input counter, the video frame
     * double click, the light switch, follow mode, keyboard toggle and send button.
     */
    protected void initButtonEvent() {
        mWordNum.setText("0/" + mMaxMessageNumber);
        // Keeps mAutoScroll in step with whether the last chat row is on screen.
        mListViewChat.setOnScrollListener(new OnLastItemChangeListener() {
            @Override
            public void onLastItemVisible(boolean visiable) {
                mAutoScroll = visiable;
            }
        });
        mEditText.addTextChangedListener(new FeedBackTextWatcher());
        mVideoChatFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single clicks are ignored, and only a click that Utils.isDoubleClick accepts
                // toggles fullscreen.
                if (!Utils.isDoubleClick()) {
                    return;
                }
                    actionOnFullscreenClick();
            }
        });

        // Ignored until the player scene exists, so toggling the switch before then only changes
        // the switch itself.
        mLightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(LivePlayer.getInstance().hasCreate){
                    LivePlayer.getInstance().setLight(isChecked);
                }

            }
        });

        // follow mode: 0 left hand, 1 right hand, 2 both hands
        mSettingGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.cb_live_left:
                        if (LivePlayer.getInstance().hasCreate) {
                            LivePlayer.getInstance().onFollowModeClick(0);
                        }
                        break;
                    case R.id.cb_live_right:
                        if (LivePlayer.getInstance().hasCreate) {
                            LivePlayer.getInstance().onFollowModeClick(1);
                        }
                        break;
                    case R.id.cb_live_both:
                        if (LivePlayer.getInstance().hasCreate) {
                            LivePlayer.getInstance().onFollowModeClick(2);
                        }
                        break;
                }
            }
        });

        // On tablets this toggles the send group together with the soft keyboard. On phones it
        // only brings up the keyboard.
        mKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isTablet(App.context)) {
                    if (mSendGroup.getVisibility() != View.VISIBLE) {
                        mSendGroup.setVisibility(View.VISIBLE);

                        showInputMethod();

                    } else {
                        mSendGroup.setVisibility(View.GONE);
                        Utils.hideInputMethod(LiveRecourceActivity.this);
                    }
                } else {
                    showInputMethod();
                }
            }
        });

        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveRecourceActivity.this.actionSendMsg();
            }
        });

    }

    /**
     * Focuses the input and asks the input method service to show the soft keyboard for it.
     */
    protected void showInputMethod(){
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
        imm.viewClicked(mEditText);
        imm.showSoftInput(mEditText, 0);
    }

    /**
     * Sends the typed text, then resets the input and counter and hides the send group, whether or
     * not sendMsg accepted the message.
     */
    protected void actionSendMsg() {
        String msg = mEditText.getText().toString();
        sendMsg(msg, R.color.white);
        mEditText.setText("");
        mWordNum.setText("0/" + mMaxMessageNumber);
        mSendGroup.setVisibility(View.GONE);

        // On tablets outside fullscreen the setting group comes back into view after sending.
        if (!isFullscreen) {
            if(Utils.isTablet(App.context)){
                mSettingGroup.setVisibility(View.VISIBLE);
            }
        }

        Utils.hideInputMethod(LiveRecourceActivity.this);
        scrollListViewToBottom();
    }


    /**
     * Blank or whitespace-only text is dropped. Accepted text is wrapped as JSON and sent on the
     * media channel, also posted as plain text to the REST chat endpoint, and echoed locally.
     */
    protected void sendMsg(String msg, int colorRes) {
        if (msg == null || msg.trim().equals("")) {
            return;
        }
        // Throttle: with an interval of 3000 ms and the last send at t=10000, a send at 11500 is
        // rejected and the timer is left as it was, so 13000 passes. lastSendMsgTime starts at 0,
        // so the first send always passes this check.
        if (System.currentTimeMillis() - lastSendMsgTime < intervalSendMessage) {
            Utils.toastMessage(R.string.please_no_send_message_quick);
            return;
        } else {
            lastSendMsgTime = System.currentTimeMillis();
        }

        MyChatEntity msgEntity = new MyChatEntity();
        msgEntity.initData();
        msgEntity.setContent(msg);
        msgEntity.setColor(colorRes);
        // The JSON form is what remote clients receive and parse in mHandler's chat case, and it
        // is also stored as the local echo's text.
        String msgTemp = msgEntity.toJson();
        YCMediaRequest.YCSendChatText textInfo = new YCMediaRequest.YCSendChatText(msgTemp, 0, 0);
        YCMedia.getInstance().requestMethod(textInfo);
        RestClient.getClient().getLiveService().requestChatGroupText("" + mRoomId, msg,
                new RestCallbackEmpty());
        LogManager.stat(LogType.live_keyboard, msg);

        // The local echo is marked as the user's own message and labelled with the uid, without
        // waiting for the SDK to deliver it back.
        ChatEntity chatEntity = new ChatEntity();
        chatEntity.mIsSelf = true;
        chatEntity.mNickName = mUid + "(自己)";
        chatEntity.mText = msgTemp;
        addChatListData(chatEntity);

    }


    /**
     * When the speaker notification reports state 1 and the user has not muted audio
     * (mIsAudioMute), the SDK is asked to unmute audio.
     */
    protected void handleAudioSpeaker(int state)
    {
        if (state == 1 && !mIsAudioMute)
        {
            YCMediaRequest.YCMuteAudio muteInfo = new YCMediaRequest.YCMuteAudio(false);
            YCMedia.getInstance().requestMethod(muteInfo);
        }
    }

    protected void handlePreviewStoped() {

        Log.d(TAG, "handlePreviewStoped");
    }

    /**
     * The handler is removed first so no more notifications reach this activity. Mic, camera and
     * publishing are then stopped, the video controller is destroyed, and the session logs out
     * last.
     */
    protected void leave() {

        YCMedia.getInstance().removeMsgHandler(mHandler);
        YCMedia.getInstance().setCameraStatusListener(null);
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCMuteAudio(false));
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());

        if (mChannelVideoController != null) {
            mChannelVideoController.destroy();
            mChannelVideoController = null;
        }

        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogout());

    }

    /**
     * Keeps the preview and posts MSG_CAMERA_PREVIEW_CREATED to mHandler on the main thread.
     */
    @Override
    public void onPreviewCreated(YCVideoPreview preview) {
        Log.d(TAG, "callback onPreviewCreated");
        mVideoPreview = preview;
        Message msg = mHandler.obtainMessage();
        msg.what = Operation.MSG_CAMERA_PREVIEW_CREATED;
        mHandler.sendMessage(msg);

        Log.d(TAG, "callback onPreviewCreated done");
        if (mVideoPreview == null) {
            Log.d(TAG, "CameraActivity callback onPreviewCreated, null");
            return;
        }


    }

    @Override
    public void onPreviewStartSuccess() {
        Log.d(TAG, "CameraActivity callback onPreviewStartSuccess");
    }

    @Override
    public void onPreviewStartFailed() {
        Log.d(TAG, "CameraActivity callback onPreviewStartFailed");
    }

    /**
     * Clears the kept preview and lets mHandler run handlePreviewStoped on the main thread.
     */
    @Override
    public void onPreviewStopped() {
        Log.d(TAG, "CameraActivity callback onPreviewStopped");
        mVideoPreview = null;
        Message msg = mHandler.obtainMessage();
        msg.what = Operation.MSG_CAMERA_PREVIEW_STOP;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onOpenCameraFailed(FailReason failReason, String message) {
        Log.d(TAG, "CameraActivity callback onOpenCameraFailed");
    }

    @Override
    public void onVideoRecordStarted() {
        Log.d(TAG, "CameraActivity callback onVideoRecordStarted");
    }

    @Override
    public void onVideoRecordStopped() {
        Log.d(TAG, "CameraActivity callback onVideoRecordStopped");
    }

    /**
     * Posting runs the scroll after pending list updates, so the newest row is the last adapter
     * position. It also sets mAutoScroll, since the list is now at the bottom.
     */
    protected void scrollListViewToBottom() {
        mListViewChat.post(new Runnable() {
            @Override
            public void run() {
                mListViewChat.smoothScrollToPosition(mChatAdpter.getCount() - 1);
                mAutoScroll = true;
            }
        });
    }

    /**
     * The back key's up event is consumed here and never reaches super. It closes an open function
     * group first, otherwise it opens the exit dialog. All other events pass through.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean rtn = true;
        if(event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if(mFunctionGroup != null && mFunctionGroup.getVisibility() == View.VISIBLE){
                mFunctionGroup.setVisibility(View.GONE);
            }else{
                showExitDialog();
            }

        }else{
            rtn = super.dispatchKeyEvent(event);
        }
        return rtn;
    }

    /**
     * Unlike onBackPressed, this dialog has a cancel button, and only choosing one of the four
     * reasons finishes the activity through onDelayFinish. Position -1 is only logged, as "9".
     */
    protected void showExitDialog(){
        new AlertView(Utils.getStringOfRes(R.string.live_exit_reason), null, Utils.getStringOfRes(R.string.cancel), null, new String[]{
                Utils.getStringOfRes(R.string.live_exit_reason_to_fast),
                Utils.getStringOfRes(R.string.live_exit_reason_to_low),
                Utils.getStringOfRes(R.string.live_exit_reason_busy),
                Utils.getStringOfRes(R.string.live_exit_reason_course_finish)
        }, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case -1:
                        LogManager.stat(LogType.live_exit,"9");
                        break;
                    case 0:
                        LogManager.stat(LogType.live_exit,"1");
                        onDelayFinish();
                        break;
                    case 1:
                        LogManager.stat(LogType.live_exit,"2");
                        onDelayFinish();
                        break;
                    case 2:
                        LogManager.stat(LogType.live_exit,"3");
                        onDelayFinish();
                        break;
                    case 3:
                        LogManager.stat(LogType.live_exit,"4");
                        onDelayFinish();
                        break;
                }
            }
        }).show();
    }

    /**
     * Updates the "n/50" counter as text changes and removes input that goes over
     * mMaxMessageNumber.
     */
    protected class FeedBackTextWatcher implements TextWatcher {
        protected CharSequence temp;
        protected int editStart;
        protected int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the sequence passed in so that onTextChanged and afterTextChanged can measure
            // it.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mWordNum.setText(temp.length() + "/" + mMaxMessageNumber);
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = mEditText.getSelectionStart();
            editEnd = mEditText.getSelectionEnd();
            if (temp.length() > mMaxMessageNumber) {
                Utils.toastMessage(R.string.live_send_msg_warn);
                // Removes from one before the cursor to the selection end. For example, typing a
                // 51st character with the cursor at 51 calls delete(50, 51), which leaves 50
                // characters.
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                mEditText.setText(s);
                mEditText.setSelection(tempSelection);
            }
        }
    }


    /**
     * song download task
     */
    public class DownloadAsyncTask extends AbstractDownloadAsyncTask {
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);


            // An empty path means the download produced no file. The activity finishes with a
            // network warning when offline, or with a download-failure toast otherwise.
            if ("".equals(path)) {
                if (!Utils.isNetworkConnected(App.context)) {
                    Utils.toastNetworkNotAvailable(App.context);
                    finish();
                } else {
                    finish();
                    Utils.toastMessage(R.string.download_fail);
                }
            } else {
                // The downloaded path is stored on the song before loadScore, which reads
                // mSong.path to build the scene.
                mSong.path = path;
                loadScore();
            }
        }

        /**
         * The file location is derived from the song id, so the same song always maps to the same
         * local file.
         */
        @Override
        public File getDestinationFile() {
            return LocalFileManager.getSongFile(App.context, mSong.id);
        }

    }




}
