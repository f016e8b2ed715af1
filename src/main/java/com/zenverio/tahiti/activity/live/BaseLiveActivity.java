/*
 * Runs the screen of a live piano lesson: it loads room and course data over REST, downloads the
 * song's score into the piano area and keeps checking until the room is live. Once live, it logs
 * into the signalling and media SDKs to receive remote video and chat. Control runs onResume →
 * requestRoomData → actionRequestRoomIsLive → mIsLiveCallback, which either re-polls after 5 s or
 * calls requestRemoteVideo and enters the room. From there, token handling leads to signalLogin,
 * the login reply in mSignalHandler leads to loginMedia, and mHandler then receives media events
 * on the main thread. onPause stops polling and calls leave, which undoes the registrations and
 * logs out of both SDKs. isInRoom, httpToken, mChatList and the LivePlayer singleton carry state
 * across these steps, and subclasses supply fillPersonData.
 */
package com.zenverio.tahiti.activity.live;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.zenverio.mylibrary.widget.LoadMoreView;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.AppActivity;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestCallbackEmpty;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.api.account.model.Account;
import com.zenverio.tahiti.api.live.model.Course;
import com.zenverio.tahiti.api.live.model.IsLiveModel;
import com.zenverio.tahiti.api.live.model.RoomMenbersModel;
import com.zenverio.tahiti.api.live.model.RoomModel;
import com.zenverio.tahiti.api.song.model.Song;
import com.zenverio.tahiti.api.utils.model.HuanjvyunTokenModel;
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
import com.zalsaza.live.yyproto.ProtoEvent;
import com.zalsaza.live.yyproto.ProtoReq;
import com.ycsignal.base.YYHandler;
import com.ycsignal.outlet.IProtoMgr;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the media SDK's camera status listener: requestRemoteVideo registers it and leave
 * clears it.
 */
public abstract class BaseLiveActivity extends AppActivity implements YCCameraStatusListener {
    /**
     * Tab ids compared with mChatAdpter.mType; scrollListViewToBottom does nothing while the
     * adapter is in TAB_PERSON mode.
     */
    final int TAB_CHAT = 10;
    final int TAB_PERSON = 20;

    /**
     * Character limit for the chat box. It is shown in mWordNum as "length/limit" and enforced by
     * FeedBackTextWatcher.
     */
    public int mMaxMessageNumber = 50 ;
    protected String TAG = "LiveActivity";

    protected YCVideoPreview mVideoPreview = null;
    /**
     * Set from AccountManager.userId on each onResume; Integer.parseInt throws if that id is not a
     * decimal integer.
     */
    protected int mUid = 0;
    private int mWanIp = 0;
    private int mWanIsp = 0;
    private int mAreaType = 0;
    /**
     * Token bytes used for signal and media login. signalLogin and updateToken write them on
     * background threads, and loginMedia reads them.
     */
    private byte[] httpToken = null;
    /**
     * Stays 10 unless the launching intent carries a non-empty room_id extra.
     */
    protected int mRoomId = 10;
    protected int mAppId = 0;
    protected boolean mIsAudioMute = false;

    protected LoadMoreView mPersonLoadMoreView;
    /**
     * Newest messages are at the tail; addChatListData caps the length.
     */
    protected LinkedList<ChatEntity> mChatList = new LinkedList<ChatEntity>();
    public Song mSong;

    protected View contentView;

    protected View mCocosFrameLayout;//钢琴控制模块
    /**
     * Placeholder only. onCreate replaces it before loadScore uses it as the score scene's height.
     */
    protected int cocosFrameHeight = 666;//钢琴控制高度

    protected YCVideoView mRemoteVideoView;
    protected YCVideoView mRemoteVideoView2;

    protected View mChatFrame;//整个所有聊天模块
    protected View mVideoChatFrame;//聊天模块
    protected View mVideoFrame;
    protected View mRemoteViewGroup;

    protected TextView mBtnSend;
    protected EditText mEditText;
    protected ListView mListViewChat;
    protected RadioGroup mSettingGroup;
    protected View mFunctionGroup;//功能性列表布局，如聊天、人员列表

    protected ImageView mFollowImageView;
    protected boolean aBoolean;

    /**
     * Created in requestRemoteVideo when absent and destroyed and cleared in leave, so each resume
     * in the room builds a fresh one.
     */
    protected ChannelVideoController mChannelVideoController = null;

    protected GestureDetector gestureDetector;

    /**
     * Looks views up through contentView, so onCreate must inflate and attach contentView first.
     * ButterKnife.inject then fills the annotated fields that initButtonEvent relies on, such as
     * mWordNum, mLightSwitch and mKeyboard.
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
        ButterKnife.inject(this);

        // 软键盘上的发送键直接发送消息
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    actionSendMsg();
                    return true;
                }
                return false;
            }
        });
        mRemoteVideoView.setZOrderMediaOverlay(true);
        initButtonEvent();

        mChatAdpter = new ChatAdpter(this);
        mListViewChat.setAdapter(mChatAdpter);

        // Member paging is cursor based: only the cursor overload sends a request. A page goes to
        // the subclass's fillPersonData, and a failure puts the view into its load-failed state.
        mPersonLoadMoreView = new LoadMoreView(this, new LoadMoreView.ILoadMore() {
            @Override
            public void loadData(int page, int pageLimit) {

            }

            @Override
            public void loadData(String cursor, int pageLimit) {
                RestClient.getClient().getLiveService().requestLiveRoomMembers(cursor, "" + mRoomId, pageLimit,
                        new RestCallback<RoomMenbersModel>() {
                            @Override
                            public void onSuccess(RoomMenbersModel roomMenbersModel) {
                                fillPersonData(roomMenbersModel);
                            }

                            @Override
                            public void onFailure(MetaCode code) {
                                mPersonLoadMoreView.onLoadFaile();
                            }
                        });
            }
        });
    }

    protected long mStartTime = 1440383344656L;
    
    /**
     * Receives each page of room members loaded by mPersonLoadMoreView.
     */
    public abstract void fillPersonData(RoomMenbersModel roomMenbersModel);

    /**
     * Keeps the "length/limit" counter in step with the chat box and trims input that grows past
     * mMaxMessageNumber.
     */
    protected class FeedBackTextWatcher implements TextWatcher {
        protected CharSequence temp;
        //监听前的文本   
        protected int editStart;
        //光标开始位置   
        protected int editEnd;
        //光标结束位置   

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // onTextChanged and afterTextChanged both measure the sequence captured here.
            temp = s;
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //监听文本框字数 设置字数文本   
            mWordNum.setText(temp.length() + "/" + mMaxMessageNumber);
        }

        @Override
        public void afterTextChanged(Editable s) {
            //编辑框内容   
            editStart = mEditText.getSelectionStart();
            editEnd = mEditText.getSelectionEnd();
            // When the text is over the limit, the character just before the cursor is removed.
            // For example, with a limit of 50, typing a 51st character at the end leaves the
            // cursor at 51, so s.delete(50, 51) drops it.
            if (temp.length() > mMaxMessageNumber) {
                Utils.toastMessage(R.string.live_send_msg_warn);
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                mEditText.setText(s);
                mEditText.setSelection(tempSelection);
            }
        }
    }
 
    /**
     * Appends one message and, once the list is longer than SettingManager's maximum, drops the
     * oldest. With a maximum of 100, the 101st add removes the head and 100 remain. The whole list
     * is then handed to the adapter and redrawn.
     */
    protected void addChatListData(ChatEntity chatEntity) {
        mChatList.add(chatEntity);
        if (mChatList.size() > SettingManager.getInstance().getLiveChatListMaxSize()) {
            mChatList.removeFirst();
        }
        mChatAdpter.setChatList(mChatList);
        mChatAdpter.notifyDataSetChanged();
    }
 
    protected List<Account> mPersonList = new ArrayList<Account>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView =  View.inflate(this, R.layout.activity_live, null);
        // contentView must be attached before initView, which finds every shared view through it.
        mFrameLayout.addView(contentView);

        Log.d(TAG, "onCreate");
        //使用的appid
        String string = this.getResources().getString(R.string.live_app_id);
        // The app id comes from a string resource parsed as a decimal integer. It is later passed
        // to the media config, the token request and media login.
        mAppId = Integer.parseInt(string);

        String room_id = getIntent().getStringExtra("room_id");

        if (!TextUtils.isEmpty(room_id)) {
            mRoomId = Integer.parseInt(room_id);
        }
        initView();

        // 平板上 Cocos 区域占可用高度的比例
        double cocosScale = 0.43359375;
        // Available height is the screen height minus the status bar and 40 dp. Tablets give the
        // piano area 0.43359375 of it and phones all of it. For example, a 1600 px screen, a 50 px
        // status bar and 40 dp = 80 px leave 1470 px, so a tablet gets (int)(1470 × 0.43359375) =
        // 637 px.
        int screenHeigth = (int) (Utils.getScreenHeigth(this) - Utils.getStatusBarHeight(App.context) - Utils
                .convertDpToPixel(40, App.context));
        cocosFrameHeight = (int) (screenHeigth * cocosScale);
        if (! Utils.isTablet(App.context)) {
            cocosFrameHeight = screenHeigth;
        }
        // Set through the layout params so the frame matches the height that loadScore later
        // passes to createScene.
        ViewGroup.LayoutParams layoutParams = mCocosFrameLayout.getLayoutParams();
        layoutParams.height = cocosFrameHeight;
        mCocosFrameLayout.setLayoutParams(layoutParams);

        // Double taps reaching onTouchEvent toggle fullscreen through DoubleListener.
        this.gestureDetector = new GestureDetector(this, new DoubleListener());

        // 防锁屏
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Time of the last accepted chat send. Together with intervalSendMessage, read once from
     * SettingManager when the activity is constructed, it rate-limits sendMsg.
     */
    protected long lastSendMsgTime;
    long intervalSendMessage = SettingManager.getInstance().getIntervalMessageSend();

    @InjectView(R.id.live_tv_count_down)
    TextView mCountDownTextView;

    protected void showTime(String time) {
        mCountDownTextView.setText(time);
    }

    @InjectView(R.id.cb_live_keyboard)
    View mKeyboard;

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        // Re-read on every resume so signal and media login use the current account's uid.
        mUid = Integer.parseInt(AccountManager.userId);
        // Switched on here and off in onPause; mIsLiveCallback ignores replies while it is off.
        mIsLivePolling = true;

        // A resume inside the room goes straight back to media login, because onPause left both
        // SDKs. Otherwise the room data request starts the live-status chain.
        if (isInRoom) {
            Log.d(TAG, "In Room");
            requestRemoteVideo();
        } else {
            Log.d(TAG, "Not in Room");
            requestRoomData();
        }
    }

    boolean hasStatIn;
    @InjectView(R.id.title)
    TextView mTitleView;

    @InjectView(R.id.author)
    TextView mAuthorView;

    /**
     * Fills title, author and time from the room's course, then prepares the score. It records the
     * live_in stat once per activity and then asks whether the room is live. A failed request is
     * ignored, so nothing more happens until the next resume.
     */
    protected void requestRoomData() {
        RestClient.getClient().getLiveService().requestRoom("" + mRoomId, new RestCallback<RoomModel>() {
            @Override
            public void onSuccess(RoomModel model) {
                Course course = model.room.lesson.course;
                mSong = model.room.song;
                mAuthorView.setText(BaseLiveActivity.this.getResources()
                        .getString(R.string.live_author)
                        + course.teacher.name);
                mTitleView.setText(course.title);
                showTime(course.time);

                // A score is downloaded only when no score scene exists yet and the song has a URL.
                // Otherwise loading counts as finished. A finished download calls loadScore.
                if (!LivePlayer.getInstance().hasCreate && mSong != null && !TextUtils.isEmpty(mSong.url)) {
                    new DownloadAsyncTask().executeInParallel(mSong.url);
                } else {
                    onLoadFinish();
                }

                // hasStatIn keeps the entry stat from repeating on later resumes.
                if (!hasStatIn) {
                    hasStatIn = true;
                    LogManager.stat(LogType.live_in, mRoomId + "");
                }

                // The live check starts only after room data arrives, so mSong and the titles are
                // set before any video login.
                actionRequestRoomIsLive();
            }

            @Override
            public void onFailure(MetaCode code) {

            }
        });
    }

    /**
     * The reply goes to mIsLiveCallback, which serves both the first check and each 5-second
     * re-poll.
     */
    protected void actionRequestRoomIsLive() {
        Log.d(TAG, "actionRequestRoomIsLive");

        RestClient.getClient().getLiveService().requestRoomIsLive("" + mRoomId, mIsLiveCallback);
    }

    protected void loadScore() {
        // The scene is built only if none exists yet; an existing one is kept as is.
        // It spans the full screen width and the piano height computed in onCreate.
        if (!LivePlayer.getInstance().hasCreate) {
            String path = mSong.path;
            LivePlayer.getInstance().createScene(path, 0, 0, Utils.getScreenWidth(App.context), cocosFrameHeight);
            // The listener keeps the repeat, follow and light controls in step with the player's
            // state and records a stat for most changes.
            LivePlayer.getInstance().setListener(new LivePlayer.LivePlayerListener() {
                @Override
                public void onRepeatModeASelected() {
                    // Tablets and phones use different icon sets for the same repeat state.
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
                    // Follow icons change only when mFollowImageView has been set; while it is
                    // null, the follow callbacks do nothing.
                    if (mFollowImageView != null) {
                        mFollowImageView.post(new Runnable() {
                            @Override
                            public void run() {
                                mFollowImageView.setImageResource(R.drawable.live_cocos_follow_both);
                                LogManager.stat(LogType.live_both);
                            }
                        });
                    }
                }

                @Override
                public void onFollowModeLeft() {
                    if (mFollowImageView != null) {
                        mFollowImageView.post(new Runnable() {
                            @Override
                            public void run() {
                                mFollowImageView.setImageResource(R.drawable.live_cocos_follow_left);
                                LogManager.stat(LogType.live_left);
                            }
                        });
                    }
                }

                @Override
                public void onFollowModeRight() {
                    if (mFollowImageView != null) {
                        mFollowImageView.post(new Runnable() {
                            @Override
                            public void run() {
                                mFollowImageView.setImageResource(R.drawable.live_cocos_follow_right);
                                LogManager.stat(LogType.live_right);
                            }
                        });
                    }
                }

                @Override
                public void onFollowModeCancel() {
                    if (mFollowImageView != null) {
                        mFollowImageView.post(new Runnable() {
                            @Override
                            public void run() {
                                mFollowImageView.setImageResource(R.drawable.live_cocos_follow_cancel);
                            }
                        });
                    }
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

                @Override
                public void onLightOn(boolean isOn) {
                    // setChecked fires mLightSwitch's change listener when the state differs, and
                    // that listener calls setLight on the player with the same value.
                    mLightSwitch.setChecked(isOn);
                    if (isOn) {
                        LogManager.stat(LogType.live_light, "1"); // 开灯
                    } else {
                        LogManager.stat(LogType.live_light, "0"); // 关灯
                    }
                }

                @Override
                public void onCocosVisiable(final boolean show) {
                    // On tablets the piano frame's background is transparent while the scene is
                    // visible and cocos_bg_color while it is hidden.
                    mFrameLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            if (show) {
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
                    // The load is reported finished whether the scene was shown or hidden.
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
            LivePlayer.getInstance().init();
        }
    }

    protected ChatAdpter mChatAdpter;

    int mCurrentTab = TAB_CHAT;

    Runnable mTimerRunnable;

    /**
     * Registers this activity with the signalling and media SDKs and sends the media config. It
     * then prepares the token-refresh runnable and the video controller, and finally starts signal
     * login. Login uses either a freshly requested token or whatever httpToken already holds.
     */
    protected void requestRemoteVideo() {
        IProtoMgr.instance().addHandlerWatcher(mSignalHandler);
        YCMedia.getInstance().setCameraStatusListener(this);
        YCMedia.getInstance().addMsgHandler(mHandler);
        liveModelMediaConfig();

        // mTimerRunnable is posted on the main-thread mTimerHandler but starts a new thread, so
        // updateToken's work runs off the main thread.
        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    new Thread() {
                        public void run() {
                            updateToken();
                        }
                    }.start();
                } catch (Exception e) {
                    Log.d(TAG, "update token exception " + e.getMessage());
                }
            }
        };

        if (mChannelVideoController == null) {
            mChannelVideoController = new ChannelVideoController(mRemoteVideoView, mRemoteVideoView2, mRemoteViewGroup);
        }

        // The setting chooses between the REST token service (requestToken) and the token kept in
        // httpToken.
        if (SettingManager.getInstance().getLiveTokenMethodIsMine()) {
            requestToken();
        } else {
            signalLogin(mUid, httpToken);
        }
    }

    /**
     * Fetches a token through ApTokenUtils and decodes it from URL-safe Base64 on a worker thread.
     * A decode exception leaves token null, and a failed request passes null directly. Both cases
     * end with signalLogin posting MSG_GET_TOKEN_FAILED.
     */
    private void requestToken() {
        ApTokenUtils.requestToken(mAppId, mUid, mRoomId, new RestCallback<HuanjvyunTokenModel>() {
            @Override
            public void onSuccess(final HuanjvyunTokenModel huanjvyunTokenModel) {

                new Thread() {
                    public void run() {
                        byte[] token = null;
                        try {
                            token = Base64.decode(huanjvyunTokenModel.token, Base64.URL_SAFE);
                            Base64.encode(token, Base64.URL_SAFE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        signalLogin(mUid, token);
                    }
                }.start();
            }

            @Override
            public void onFailure(MetaCode code) {
                signalLogin(mUid, null);
            }


        });

    }

    /**
     * Runs on its own thread. It stores the token, and with no token it reports
     * MSG_GET_TOKEN_FAILED to mHandler. Otherwise it schedules the next refresh and sends a uid
     * login on the signalling channel. The login reply arrives later through mSignalHandler; here
     * only a non-zero send result is reported, as MSG_SEND_SINGAL_FAILED.
     */
    private void signalLogin(final int uid, final byte[] token) {
        new Thread() {
            public void run() {

                httpToken = token;

                // A null token never reaches the signalling layer.
                if (httpToken == null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = Operation.MSG_GET_TOKEN_FAILED;
                    mHandler.sendMessage(msg);
                }
                else {
                    // Update token after timer expired
                    mTimerHandler.postDelayed(mTimerRunnable, 86395000);
                    // The token is sent as lowercase hex, two digits and a space per byte.
                    // Formatter adds 256 to negative bytes, so {0x0A, (byte)0xFF} becomes "0a ff
                    // ".
                    String tokenHex = "";
                    for (int i = 0; i < httpToken.length; i++) {
                        tokenHex = String.format("%s%02x ", tokenHex, httpToken[i]);
                    }

                    ProtoReq.LoginByUidReq req = new ProtoReq.LoginByUidReq(uid, tokenHex);
                    int ret = IProtoMgr.instance().sendRequest(req.getBytes());
                    // Any non-zero return counts as a failed send and goes through mHandler, so
                    // the toast appears on the main thread.
                    if (ret != 0) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = Operation.MSG_SEND_SINGAL_FAILED;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }.start();
    }

    /**
     * Sends one YCSetConfigs request for mAppId with the fixed key-to-value table below.
     * requestRemoteVideo calls it before any login.
     */
    private void liveModelMediaConfig() {
        Log.d(TAG,"liveModelMediaConfig");

        // 媒体 SDK 配置项：key -> value
        Map<Integer, Integer> config = new HashMap<Integer, Integer>();

        config.put(0, 0);
        config.put(101, 1);
        config.put(106, 100);
        config.put(111, 1);
        config.put(201, 2);
        config.put(11, 350);
        config.put(12, 800);
        config.put(14, 700);
        config.put(13, 1200);
        config.put(15, 1);

        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSetConfigs(mAppId, config));
    }

    /**
     * Generates a new token locally from fixed parameters, passes it to the media SDK and re-arms
     * the refresh. When generation yields null, it toasts on the main thread, returns false and
     * schedules no further refresh.
     */
    private boolean updateToken() {
        httpToken = ApTokenUtils.GenToken(String.valueOf(mAppId), "LIVE",
                3,
                mUid,
                mRoomId,
                98765412,
                "");
        if (httpToken == null) {
            Log.d(TAG, "update token get failed!");
            mTimerHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "get token failed", Toast.LENGTH_SHORT).show();
                }
            });
            return false;
        }
        // 86,395,000 ms is 24 hours minus 5 seconds, so refreshes repeat about daily until leave
        // removes the runnable.
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCUpdateToken(httpToken));
        // Update token after timer expired
        mTimerHandler.postDelayed(mTimerRunnable, 86395000); //约1天后更新token

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");

        // Polling stops and any pending re-poll is removed before leave. A live reply arriving
        // afterwards is then ignored and cannot start a new login.
        mIsLivePolling = false;
        mFrameLayout.removeCallbacks(mIsLivePollRunnable);
        // leave runs on every pause, even when the room was never joined.
        leave();
    }

    /**
     * Created on the thread that constructs the activity, the main thread, so runnables posted to
     * it run there.
     */
    Handler mTimerHandler = new Handler();

    /**
     * isInRoom is set only by an enter-room reply (success or AlreadyInRoom) and cleared only by a
     * successful exit in onDestroy.
     */
    boolean isInRoom;
    boolean isFullscreen;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Exit is requested only after the server accepted entry. Its reply may come after the
        // activity is gone, so the reply only clears the flag.
        if (isInRoom) {
            RestClient.getClient().getLiveService().requestExitRoom("" + mRoomId, new RestCallback<Object>() {
                @Override
                public void onSuccess(Object object) {
                    isInRoom = false;
                }

                @Override
                public void onFailure(MetaCode code) {

                }
            });
        }
        Log.d(TAG, "onDestroy.");
    }

    @Override
    protected void onRelease() {
        // The player singleton is released before the base class's release steps run.
        LivePlayer.release();
        super.onRelease();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onDestroy.");
    }

    /**
     * Attached to gestureDetector, which gets events only through onTouchEvent.
     */
    class DoubleListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            actionOnFullscreenClick();
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back, from the system or from the on-screen back view, asks for an exit reason instead
        // of finishing at once.
        showExitDialog();
    }

    @OnClick(R.id.back)
    public void actionBack() {
        showExitDialog();
    }

    @OnClick(R.id.tv_known)
    public void actionKnown() {
        // Quick feedback requires a login. "1" (known) and "2" (unknown) are sent as ordinary chat
        // with a colour, and on phones incoming chats with exactly these contents are not toasted.
        if (AccountManager.hasLoginWithDialog(this)) {
            sendMsg("1", R.color.live_known);
            LogManager.stat(LogType.live_1, "1"); // "已知"
            scrollListViewToBottom();
        }
    }

    @OnClick(R.id.tv_unknown)
    public void actionUnKnown() {
        if (AccountManager.hasLoginWithDialog(this)) {
            sendMsg("2", R.color.live_unknown);
            LogManager.stat(LogType.live_2, "2"); // "未知"
            scrollListViewToBottom();
        }
    }

    @OnClick(R.id.live_iv_repeat_back_top)
    public void actionBackTop() {
        // Player actions are ignored until a score scene exists.
        if (LivePlayer.getInstance().hasCreate) {
            LivePlayer.getInstance().backToTop();
            LogManager.stat(LogType.live_back_top);
        }
    }
    
    @InjectView(R.id.cocos_content)
    FrameLayout mCocosContent;

    @InjectView(R.id.live_ib_fullscreen)
    View mFullscreenButton;

    @OnClick(R.id.live_ib_fullscreen)
    public void actionOnFullscreenClick() {
        if (isFullscreen) {
            actionFullscreenExit();
        } else {
            actionFullscreen();
        }
    }

    /**
     * Layout changes only on tablets, where the piano, setting and chat areas are hidden. On
     * phones only the flag and the stat change. A call while already in the requested state does
     * nothing.
     */
    public void actionFullscreen() {
        if (! isFullscreen) {
            isFullscreen = true;
            if (Utils.isTablet(App.context)) {
                mCocosFrameLayout.setVisibility(View.GONE);
                mSettingGroup.setVisibility(View.GONE);
                mChatFrame.setVisibility(View.GONE);
            }
            LogManager.stat(LogType.live_fullscreen, "1"); // 开
        }
    }

    public void actionFullscreenExit() {
        if (isFullscreen) {
            isFullscreen = false;
            if (Utils.isTablet(App.context)) {
                mCocosFrameLayout.setVisibility(View.VISIBLE);
                mSettingGroup.setVisibility(View.VISIBLE);
                mChatFrame.setVisibility(View.VISIBLE);
            }
            LogManager.stat(LogType.live_fullscreen, "0"); // 关
            // The chat list scrolls to its end when the chat area comes back.
            scrollListViewToBottom();
        }
    }

    @InjectView(R.id.live_iv_repeat)
    ImageView mRepeatImageView;

    @OnClick(R.id.live_iv_repeat)
    public void actionRepeatChange() {
        if (LivePlayer.getInstance().hasCreate) {
            LivePlayer.getInstance().actionRepeatChange();
        }
    }

    @InjectView(R.id.live_sw_light)
    CheckBox mLightSwitch;

    @InjectView(R.id.word_num)
    TextView mWordNum;

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // All activity touch events go only to the double-tap detector, and its result tells
        // whether the event was consumed.
        return gestureDetector.onTouchEvent(event);
    }

    protected void initButtonEvent() {
        // 最多输入字数
        mWordNum.setText("0/" + mMaxMessageNumber);
        // mAutoScroll follows whether the last chat row is visible. New messages therefore scroll
        // the list only when the user has not scrolled up.
        mListViewChat.setOnScrollListener(
                new OnLastItemChangeListener() {

                    @Override
                    public void onLastItemVisible(boolean visiable) {
                        mAutoScroll = visiable;
                    }
                }
        );
        mEditText.addTextChangedListener(new FeedBackTextWatcher());
        // A tap that Utils.isDoubleClick counts as a double click on the video area toggles
        // fullscreen.
        mVideoChatFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isDoubleClick()) {
                    actionOnFullscreenClick();
                }
            }
        });

        mLightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (LivePlayer.getInstance().hasCreate) {
                    LivePlayer.getInstance().setLight(isChecked);
                }
            }
        });

        mSettingGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio choices map to follow modes 0 for left, 1 for right and 2 for both.
                // Nothing is sent until a scene exists.
                switch (checkedId) {
                case R.id.cb_live_left:// 练习左手
                    if (LivePlayer.getInstance().hasCreate) {
                        LivePlayer.getInstance().onFollowModeClick(0);
                    }
                    break;
                case R.id.cb_live_right:// 练习右手
                    if (LivePlayer.getInstance().hasCreate) {
                        LivePlayer.getInstance().onFollowModeClick(1);
                    }
                    break;
                case R.id.cb_live_both:// 双手练习
                    if (LivePlayer.getInstance().hasCreate) {
                        LivePlayer.getInstance().onFollowModeClick(2);
                    }
                    break;
                default:
                    break;
                }
            }
        });

        mKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// On tablets the keyboard button toggles the send bar and the soft keyboard
            	// together; on phones it only opens the keyboard.
            	if(Utils.isTablet(App.context)){
            		if(mSendGroup.getVisibility()!= View.VISIBLE){
            			mSendGroup.setVisibility(View.VISIBLE);
            			showInputMethod();
            		}else{
            			mSendGroup.setVisibility(View.GONE);
            			Utils.hideInputMethod(BaseLiveActivity.this);
            		}
            	}else{
            		showInputMethod();
            	}
            }
        });

        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	actionSendMsg();
            }
        });
    }

    /**
     * Focuses the edit box and asks the input method to show the soft keyboard for it.
     */
    protected void showInputMethod() {
		mEditText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
		    imm.viewClicked(mEditText);
		}
		imm.showSoftInput(mEditText, 0);
    }
    @InjectView(R.id.live_send_group)
    View mSendGroup;
    /**
     * The box and counter are reset after sendMsg whether or not the text was sent, for example
     * when the send was throttled. On tablets the send bar hides, and the setting group returns
     * unless fullscreen is on.
     */
    protected void actionSendMsg() {
        String msg = mEditText.getText().toString();
        sendMsg(msg, R.color.white);
        mEditText.setText("");
        mWordNum.setText("0/" + mMaxMessageNumber);
        // Only the tablet's keyboard button shows the send bar again.
        if (Utils.isTablet(App.context)) {
            mSendGroup.setVisibility(View.GONE);
        }
        if(!isFullscreen && Utils.isTablet(App.context)){
        	mSettingGroup.setVisibility(View.VISIBLE);
        }
        Utils.hideInputMethod(this);
        scrollListViewToBottom();
    }

    /**
     * Blank or whitespace-only text is dropped without a toast. Other sends are throttled: with a
     * 3000 ms interval and a last send at t, a send at t+2000 is refused and leaves
     * lastSendMsgTime unchanged, so a send at t+3000 goes through.
     */
    protected void sendMsg(String msg,int resId){
    	 if (msg == null || msg.trim().equals("")) {
             return;
         }

         long time = (System.currentTimeMillis() - lastSendMsgTime);
         if (time < intervalSendMessage) {
             Utils.toastMessage(R.string.please_no_send_message_quick);
         } else {
             lastSendMsgTime = System.currentTimeMillis();
             MyChatEntity myChatEntity = new MyChatEntity();
             myChatEntity.initData();
             myChatEntity.setContent(msg);
             myChatEntity.setColor(resId);
             String json = myChatEntity.toJson();
             // The media channel gets MyChatEntity's JSON, while the REST copy carries only the
             // plain text.
             YCMediaRequest.YCSendChatText sendText = new YCMediaRequest.YCSendChatText(json, 0, 0);
             YCMedia.getInstance().requestMethod(sendText);

             RestClient.getClient().getLiveService().requestChatGroupText("" + mRoomId, msg, new RestCallbackEmpty());

             LogManager.stat(LogType.live_keyboard, msg);
             // Adds the sender's own line locally, marked mIsSelf, labelled with the uid and
             // holding the same JSON as was sent.
             ChatEntity chatEntity = new ChatEntity();
             chatEntity.mIsSelf = true;
             chatEntity.mNickName = mUid + "(自己)";
             chatEntity.mText = json;
             addChatListData(chatEntity);
         }
    }

    /**
     * Only result code 200 counts as success. Success stores the client's WAN ip, ISP and area
     * type from the reply and then logs into media with them. Any other code logs out of
     * signalling and shows the code in a toast.
     */
    private void onLoginRes(byte[] data) {
        ProtoEvent.ProtoEvtLoginRes res = new ProtoEvent.ProtoEvtLoginRes();
        res.unmarshal(data);

        if (res.res != 200) {
            Log.i(TAG, "[applogin] login failed Res:" + res.res);
            signalLogout();
            Toast.makeText(getApplicationContext(), String.format("Signal Login failed %d", res.res), Toast.LENGTH_SHORT).show();
        }
        else {
            mWanIp = res.uClientIp;
            mWanIsp = res.uClientIsp;
            mAreaType = res.uClientAreaType;
            Log.i(TAG, "[applogin] login successed, innerUid:" + res.uid 
                 + "wanIp:" + res.uClientIp
                 + " mWanIsp:" + res.uClientIsp
                 + " mAreaType:" + res.uClientAreaType);

            loginMedia();
        }

    }

    /**
     * Sends a logout request on the signalling channel; it is called after a failed login and from
     * leave.
     */
    private void signalLogout() {
        ProtoReq.LoginoutReq req = new ProtoReq.LoginoutReq();
        IProtoMgr.instance().sendRequest(req.getBytes());
    }

    /**
     * Uses the token from signalLogin and the network details from onLoginRes, so it must follow a
     * successful signal login.
     */
    private void loginMedia() {
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogin(mAppId, mRoomId, mUid, mWanIp, mWanIsp, mAreaType, httpToken));
    }

    /**
     * On speaker state 1, a YCMuteAudio(false) request is sent unless mIsAudioMute is set. Other
     * states change nothing.
     */
    protected void handleAudioSpeaker(int state) {
        if (state == 1) {
            if (!mIsAudioMute) {
                YCMedia.getInstance().requestMethod(
                        new YCMediaRequest.YCMuteAudio(false));
            }
        }
    }

    protected void handlePreviewStoped() {
        Log.d(TAG, "handlePreviewStoped");
    }

    /**
     * Undoes requestRemoteVideo. It stops the token refresh and detaches the signal and media
     * handlers, so later events no longer reach this activity. It then shuts the mic, camera and
     * publishing down, destroys the video controller and logs out of media last.
     */
    protected void leave() {
        mTimerHandler.removeCallbacks(mTimerRunnable);

        // remove ipm sig watcher
        IProtoMgr.instance().removeHandlerWatcher(mSignalHandler);
        //signal logout
        signalLogout();

        // remove media message handler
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

        //Media logout
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogout());

    }

    /**
     * Local codes posted to mHandler. They lie below the media notification codes (101 and up)
     * handled in the same switch.
     */
    public interface Operation { 
        int MSG_CAMERA_PREVIEW_CREATED = 1;
        int MSG_CAMERA_PREVIEW_STOP = 2;
        int MSG_GET_TOKEN_FAILED = 3;
        int MSG_SEND_SINGAL_FAILED = 4;
    }

    /**
     * Receives signalling events; only event type 1, the login result, is acted on.
     */
    private YYHandler mSignalHandler = new YYHandler() {
        @YYHandler.MessageHandler(message = 1)
        public void onEvent(byte[] data) {
            ProtoEvent.ProtoEventBase base = new ProtoEvent.ProtoEventBase();
            base.unmarshal(data);
            switch (base.eventType) {
            case 1:
                onLoginRes(data);
                Log.d(TAG, "onLoginRes called");
                break;
            default:
                Log.i(TAG, "LiveActivity::Signal_Handler: Not care eventType:" + base.eventType);
                break;
            }
        }
    };

    /**
     * Stores the preview and posts MSG_CAMERA_PREVIEW_CREATED to mHandler.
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
     * Clears the preview and posts MSG_CAMERA_PREVIEW_STOP, which mHandler turns into
     * handlePreviewStoped on the main thread.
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
    public void onOpenCameraFailed(
            YCCameraStatusListener.FailReason reason, String msg) {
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
     * Main-thread dispatcher for media notifications and the local Operation codes. Most media
     * cases only log. 102 passes stream changes to the video controller when it exists, 202 drives
     * handleAudioSpeaker, and 302 adds chat.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 101:
            {
                YCMessage.VideoLinkInfo linkInfo = (YCMessage.VideoLinkInfo) msg.obj;
                Log.d(TAG, "onVideoLinkInfoNotity, state " + linkInfo.state );
            }
            break;
            case 102: {
                YCMessage.VideoStreamInfo streamInfo = (YCMessage.VideoStreamInfo)msg.obj;
                if (mChannelVideoController != null) {
                    mChannelVideoController.onVideoStreamInfoNotify(streamInfo);
                }
                Log.d(TAG, "onVideoStreamInfoNotify, state " + streamInfo.state);
            }
            break;

            case 201: {
                YCMessage.AudioLinkInfo linkInfo = (YCMessage.AudioLinkInfo) msg.obj;
                Log.d(TAG, "onAudioLinkInfoNotity, state: " + linkInfo.state);
            }
                break;
            case 202: {
                YCMessage.AudioSpeakerInfo linkInfo = (YCMessage.AudioSpeakerInfo) msg.obj;
                Log.d(TAG, "onAudioSpeakerInfoNotity, state: " + linkInfo.state);
                handleAudioSpeaker(linkInfo.state);
            }
                break;
            case 203: {
                YCMessage.MicStateInfo stateInfo = (YCMessage.MicStateInfo) msg.obj;
                Log.d(TAG, "onMicStateInfoNotify, state: " + stateInfo.state);
            }
                break;

            case 300: {
                YCMessage.MediaInnerCommandInfo obj = (YCMessage.MediaInnerCommandInfo) msg.obj;
            }
                break;

            // Incoming chat is stored with the sender's uid as nickname and the raw text, which
            // for messages from sendMsg is MyChatEntity JSON.
            case 302:
            {
                YCMessage.ChatText obj = (YCMessage.ChatText) msg.obj;
                Log.d(TAG, "onChatTextNotify msg:" + obj.text);
                ChatEntity chatEntity = new ChatEntity();
                chatEntity.mColor = obj.color;
                chatEntity.mNickName = Integer.toString(obj.uid);
                chatEntity.mText = obj.text;
                addChatListData(chatEntity);

                // 非平板时以 Toast 显示收到的消息
                if (!Utils.isTablet(App.context)) {
                    MyChatEntity myChatEntity;

                    Type type = new TypeToken<MyChatEntity>(){}.getType();

                    // On phones the text is parsed as MyChatEntity, and text that is not valid
                    // JSON is wrapped as plain content. The "1" and "2" quick replies are not
                    // toasted.
                    try {
                         myChatEntity = new Gson().fromJson(chatEntity.mText, type);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        myChatEntity = new MyChatEntity();
                        myChatEntity.content = chatEntity.mText;
                    }
                    if (! TextUtils.equals(myChatEntity.content, "1") && ! TextUtils.equals(myChatEntity.content, "2")) {
                        Toast toast = Toast.makeText(App.context, myChatEntity.getName() + " : " + myChatEntity.content, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM|Gravity.LEFT, 20, 20);
                        toast.show();
                    }
                }

                // Scrolls only while the user is at the bottom, as tracked by mAutoScroll.
                if (mAutoScroll) {
                    scrollListViewToBottom();
                }
            }
                break;

            case Operation.MSG_GET_TOKEN_FAILED:
                Toast.makeText(getApplicationContext(), "get token failed", Toast.LENGTH_SHORT).show();
                break;

            case Operation.MSG_SEND_SINGAL_FAILED:
                Toast.makeText(getApplicationContext(), "Signal Login failed", Toast.LENGTH_SHORT).show();
                break;

            case Operation.MSG_CAMERA_PREVIEW_STOP: {
                handlePreviewStoped();
                break;
            }

            default:
                break;
            }
        }
    };

    protected boolean mAutoScroll;

    /**
     * Skipped while the adapter shows the person list. Otherwise the scroll is posted so it runs
     * after pending layout, targeting the last row (position 19 of 20), and mAutoScroll is set.
     */
    protected void scrollListViewToBottom() {
        if (mChatAdpter.mType != TAB_PERSON) {
            mListViewChat.post(new Runnable() {
                @Override
                public void run() {
                    // Select the last row so it will scroll into view...
                    mListViewChat.smoothScrollToPosition(mChatAdpter.getCount() - 1);
                    mAutoScroll = true;
                }
            });
        }
    }

    protected int mUserCount;
    /**
     * A back key release is consumed here: it closes mFunctionGroup if shown, otherwise it opens
     * the exit dialog. All other events, including the back key's down event, go to the default
     * dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean dispatchKeyEvent = true; 
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//后退键
            if (mFunctionGroup != null && mFunctionGroup.getVisibility() == View.VISIBLE) {
                mFunctionGroup.setVisibility(View.GONE);
            } else {
                showExitDialog();
            }
        } else {
            dispatchKeyEvent = super.dispatchKeyEvent(event);
        }
        return dispatchKeyEvent;
    }

    /**
     * Each of the four reasons logs its own live_exit code (positions 0–3 log 5, 6, 3 and 4) and
     * then calls onDelayFinish. Cancel (position -1) only logs 9 and keeps the activity open.
     */
    protected void showExitDialog() {

        new AlertView(Utils.getStringOfRes(R.string.live_exit_reason), null,
                Utils.getStringOfRes(R.string.cancel),
                null,
                new String[]
                {
                        Utils.getStringOfRes(R.string.live_exit_reason_to_clip),
                        Utils.getStringOfRes(R.string.live_exit_reason_do_not_like_song),
                        Utils.getStringOfRes(R.string.live_exit_reason_busy),
                        Utils.getStringOfRes(R.string.live_exit_reason_course_finish),
                }, BaseLiveActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        LogManager.stat(LogType.live_exit, "5");
                        onDelayFinish();
                        break;
                    case 1:
                        LogManager.stat(LogType.live_exit, "6");
                        onDelayFinish();
                        break;
                    case 2: 
                        LogManager.stat(LogType.live_exit, "3");
                        onDelayFinish();
                        break;
                    case 3: 
                        LogManager.stat(LogType.live_exit, "4");
                        onDelayFinish();
                        break;
                    case -1://点击取消
                        LogManager.stat(LogType.live_exit, "9");
                        break;
                }
            }
        }).show();
    }

    /**
     * Downloads the song to the file LocalFileManager gives for mSong.id; an empty result path
     * marks failure.
     */
    public class DownloadAsyncTask extends AbstractDownloadAsyncTask {
        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);

            // On failure the activity finishes, with a network toast when offline and
            // download_fail otherwise.
            if ("".equals(path)) {
                if (! Utils.isNetworkConnected(App.context)) {
                    Utils.toastNetworkNotAvailable(App.context);
                    finish();
                } else {
                    finish();
                    Utils.toastMessage(R.string.download_fail);
                }
            } else {
                // The local path is stored on mSong before loadScore, which reads mSong.path.
                mSong.path = path;
                loadScore();
            }
        }

        @Override
        public File getDestinationFile() {
            return LocalFileManager.getSongFile(App.context, mSong.id);
        }
    }

    boolean mIsLivePolling;

    /**
     * Re-runs the live check; posted on mFrameLayout 5 s after a not-live reply.
     */
    Runnable mIsLivePollRunnable = new Runnable() {
        @Override
        public void run() {
            actionRequestRoomIsLive();
        }
    };

    protected void updateUserCount(IsLiveModel model) {
        mUserCount = model.userCount;
    }
    /**
     * The user count is updated from every reply, even after polling stops; all other work is
     * skipped once onPause clears mIsLivePolling.
     */
    RestCallback<IsLiveModel> mIsLiveCallback = new RestCallback<IsLiveModel>() {
        @Override
        public void onSuccess(IsLiveModel model) {
            updateUserCount(model);
            if (!mIsLivePolling) {
                return;
            }
            // When live and not yet in the room, media login and the REST enter request start
            // together. isInRoom is set only by the enter reply. A live reply while already in the
            // room does nothing.
            if (model.isLive) {
                if (! isInRoom) {
                    requestRemoteVideo();

                    RestClient.getClient().getLiveService().requestEnterRoom("" + mRoomId, new RestCallback<Object>() {
                        @Override
                        public void onSuccess(Object object) {
                            isInRoom = true;
                        }

                        @Override
                        public void onFailure(MetaCode code) {
                            if (code == MetaCode.AlreadyInRoom) {
                                isInRoom = true;
                            }
                        }
                    });
                }
            } else {
                // While not live and not in the room, the check repeats every 5000 ms. Removing
                // the runnable first keeps at most one poll pending.
                if (! isInRoom) {
                    mFrameLayout.removeCallbacks(mIsLivePollRunnable);
                    mFrameLayout.postDelayed(mIsLivePollRunnable, 5000);
                }
            }
        }

        // A failed check schedules nothing, so polling stops until the next resume.
        @Override
        public void onFailure(MetaCode code) {

        }
    };
}
