/*
 * Plays the lessons of one course and, beside them, loads a score scene driven by the shared
 * LivePlayer instance. onCreate reads course_id and lesson_id from the intent, inflates and binds
 * the layout, and builds the YePlayer with a right-hand drawer list of lessons; initData then
 * fetches the lessons and picks one. actionPlayerListClick routes the chosen lesson to the
 * YePlayer by its signature or to the web fragment. onResume fetches the course and downloads its
 * song file, and once it is saved loadScore creates the LivePlayer scene, whose callbacks keep the
 * repeat, follow-mode and light controls in step. Phone-only views stay null on tablets, and
 * fullscreen view changes happen only on tablets.
 */
package com.zenverio.tahiti.activity.live;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenverio.mylibrary.adapter.CommonBaseAdapter;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.AppActivity;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.live.model.Course;
import com.zenverio.tahiti.api.live.model.CourseModel;
import com.zenverio.tahiti.api.live.model.Lesson;
import com.zenverio.tahiti.api.live.model.LessonsModel;
import com.zenverio.tahiti.api.live.model.Vedio;
import com.zenverio.tahiti.api.song.model.Song;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.download.AbstractDownloadAsyncTask;
import com.zenverio.tahiti.download.LocalFileManager;
import com.zenverio.tahiti.enu.LogType;
import com.zenverio.tahiti.enu.ThirdPartyVideoType;
import com.zenverio.tahiti.fragment.web.WebAppCanBackFragment;
import com.zenverio.tahiti.util.LogManager;
import com.zenverio.tahiti.util.SettingManager;
import com.zenverio.tahiti.util.StringUtils;
import com.zenverio.tahiti.util.Utils;
import com.zenverio.tahiti.widget.YePlayer;
import com.soltevo.musiccore.app.LivePlayer;

import java.io.File;
import java.util.List;

public class RecordLiveYyActivity extends AppActivity {

    /**
     * Root of the inflated layout; every findViewById lookup in initView goes through it.
     */
    private View mView;
    private View mFunctionView;
    /**
     * The same view as mControlFrame (record_live_control_frame), looked up again only on phones,
     * so it is null on tablets.
     */
    private View mFunctionGroup;
    /**
     * Only set on phones; the follow-mode callbacks null-check it before posting image changes.
     */
    private ImageView mFollowImageView;

    /**
     * Adapter for the in-layout lesson list. The drawer's mPlayerListAdapter receives the same
     * mLessonList, so a position means the same lesson in both lists.
     */
    private MyLessonListAdapter mLessonListAdapter;
    private List<Lesson> mLessonList;

    @InjectView(R.id.record_live_control_frame) View mControlFrame;
    @InjectView(R.id.ye_player) YePlayer mYePlayer;
    @InjectView(R.id.cocos_content) FrameLayout mCocosContent;
    @InjectView(R.id.web_content) FrameLayout mWebContent;
    @InjectView(R.id.live_ib_fullscreen) View mFullscreenView;
    @InjectView(R.id.live_iv_repeat) ImageView mRepeatImageView;

    @InjectView(R.id.cb_live_left) CheckBox mFollowModeLeftCheckBox;
    @InjectView(R.id.cb_live_right) CheckBox mFollowModeRightCheckBox;
    @InjectView(R.id.cb_live_both) CheckBox mFollowModeBothCheckBox;
    @InjectView(R.id.live_sw_light) CheckBox mLightSwitch;
    /**
     * Created in code by initPlayer and placed in the player's drawer rather than found in the
     * layout.
     */
    private ListView mPlayerList;

    private String courseId;
    /**
     * Lesson to start with, taken from the intent and possibly null or empty. initData uses it to
     * choose the first lesson to play.
     */
    private String lessonId;
    /**
     * Id of the lesson now playing. statLessonTime logs its duration when another lesson is chosen
     * and again in onRelease.
     */
    private String lastLessonId;

    /**
     * Filled by whichever comes first, the course response or a clicked lesson's course, and never
     * replaced once set.
     */
    private Course mCourse;

    /**
     * Replaced by every course response; its path is filled in after the download and then read by
     * loadScore.
     */
    public Song mSong;


    private ListView mLessonListView;
    private MyLessonListAdapter mPlayerListAdapter;

    private WebAppCanBackFragment mWebFragment;
    private RadioGroup mTopSwitchRadioGroup;
    private View mVideoChatFrame;
    private View mSendGroupPhoneHideView;
    private View mSettingGroup;
    private View mCocosFrameLayout;

    /**
     * Starting value only. initCocosHeight overwrites it in onCreate, before loadScore can read it
     * as the scene height.
     */
    private int cocosFrameHeight = 666;
    private double cocosScale = 0.43359375;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        courseId = intent.getStringExtra("course_id");
        lessonId = intent.getStringExtra("lesson_id");
        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mView = View.inflate(this, R.layout.activity_record_live_yy, null);
        ButterKnife.inject(this, mView);
        initView();
        // mFrameLayout is inherited from AppActivity and becomes the parent of the inflated
        // layout.
        mFrameLayout.addView(mView);

        // Must run before initEvent, which attaches a click listener to mPlayerList, and that list
        // is created here.
        initPlayer(savedInstanceState);
        // The web fragment starts with an empty URL inside web_content. The play methods later
        // either load a lesson page into it or blank it.
        mWebFragment = WebAppCanBackFragment.getInstance("");
        getFragmentManager().beginTransaction().replace(R.id.web_content, mWebFragment).commit();


        // mLessonListView is looked up in initView, so this cannot move above it.
        mLessonListAdapter = new MyLessonListAdapter(this);
        mLessonListView.setAdapter(mLessonListAdapter);

        // Needs mCocosFrameLayout from initView and must set cocosFrameHeight before loadScore
        // passes it to createScene.
        initCocosHeight();
        initEvent();
        initData();

        // Logs entry with the lesson id from the intent, which may be null.
        LogManager.stat(LogType.record_in, lessonId);
    }

    private void initPlayer(Bundle savedInstanceState) {
        // The player is initialised with a token from SettingManager and then created.
        mYePlayer.init(savedInstanceState, SettingManager.getInstance().getYyVodToken());
        mYePlayer.create();
        // The player's own fullscreen button goes through the same methods as the activity's
        // button, so the single isFullscreen flag stays consistent for both.
        mYePlayer.setPlayerListener(new YePlayer.PlayerListener() {
            @Override
            public void onFullscreenClick(boolean isFullscreen) {
                if (isFullscreen) {
                    actionWithFullscreen();
                } else {
                    actionWithFullscreenExit();
                }
            }

            @Override
            public void onNextClick() {

            }
        });

        mYePlayer.setNextButtonVisiable(false); // 下一个按钮不可见
        mYePlayer.setSelectVideoVisiable(false);

        // A second list of the same lessons placed in the player's drawer. The player's
        // select-video control is shown only in fullscreen (see actionWithFullscreen).
        mPlayerList = new ListView(this);
        mPlayerList.setBackgroundColor(Utils.getColorOfRes(R.color.black_alpha_20));
        // Single choice lets setItemChecked highlight the lesson that is playing.
        mPlayerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mPlayerList.setClipToPadding(false);
        mPlayerListAdapter = new MyLessonListAdapter(this);
        mPlayerList.setAdapter(mPlayerListAdapter);
        // 40% of the screen width, e.g. 1080 px gives 432 px.
        final int drawerWidth = (int) (Utils.getScreenWidth() * 0.4);
        // Gravity.RIGHT makes it the right-hand drawer.
        DrawerLayout.LayoutParams dlp = new DrawerLayout.LayoutParams(drawerWidth, DrawerLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        mYePlayer.getDrawerLayout().addView(mPlayerList, dlp);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mYePlayer.release();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // onConfigurationChanged runs only when the activity handles the change itself, so the
        // player must lay itself out again for the new size here.
        mYePlayer.refreshLayout();
    }

    private void initView() {

        // These four views are looked up for both layouts. mSettingGroup and mCocosFrameLayout are
        // later used without null checks.
        mLessonListView = (ListView) mView.findViewById(R.id.listview_course);
        mVideoChatFrame = mView.findViewById(R.id.video_chat_frame);
        mSettingGroup = mView.findViewById(R.id.live_ll_setting_group);
        mCocosFrameLayout = mView.findViewById(R.id.live_fl_cocos);
        // On phones the extra controls are looked up and wired. On tablets they stay null, so any
        // later use must be guarded or limited to phones.
        if (!Utils.isTablet(App.context)) {
            mFollowImageView = (ImageView) mView.findViewById(R.id.live_cocos_follow);
            mTopSwitchRadioGroup = (RadioGroup) mView.findViewById(R.id.rg_live_top_switch);
            mSendGroupPhoneHideView = mView.findViewById(R.id.iv_live_send_group_hide);
            mFunctionGroup = mView.findViewById(R.id.record_live_control_frame);
            mFunctionView = mView.findViewById(R.id.iv_live_function);
            // R.id.shipin expands the video frame and R.id.qupu shrinks it; any other checked id
            // changes nothing.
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
                        default:
                            break;
                    }
                }
            });

            mFollowImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The phone button calls the no-argument onFollowModeClick, while the tablet
                    // check boxes pass 0, 1 or 2.
                    LivePlayer.getInstance().onFollowModeClick();
                }
            });

            mSendGroupPhoneHideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the control frame; tapping mFunctionView shows it again.
                    mFunctionGroup.setVisibility(View.GONE);
                }
            });

            mFunctionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFunctionGroup.setVisibility(View.VISIBLE);
                }
            });
            mYePlayer.setFullscreenButtonVisiable(false);  //手机全屏按钮不可见
        } else {
            // On tablets this button toggles the settings group between VISIBLE and GONE on each
            // tap.
            mView.findViewById(R.id.iv_function_group_hide).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSettingGroup.getVisibility() == View.VISIBLE) {
                        mSettingGroup.setVisibility(View.GONE);
                    } else {
                        mSettingGroup.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Restores the video frame to fill its parent, undoing hideVideo.
     */
    private void showVideo() {
        ViewGroup.LayoutParams lp = mVideoChatFrame.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mVideoChatFrame.setLayoutParams(lp);
    }

    private void hideVideo() {
        ViewGroup.LayoutParams lp = mVideoChatFrame.getLayoutParams();
        // The frame is shrunk to 1×1 px instead of being set to GONE, so it stays in the layout
        // with its visibility unchanged.
        lp.height = 1;
        lp.width = 1;
        mVideoChatFrame.setLayoutParams(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The course is requested on every resume, unless requestScoreData returns early.
        requestScoreData();
        mYePlayer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mYePlayer.onPause();
    }

    private void requestScoreData() {

        // Once a LivePlayer instance exists, the course fetch, song download and loadScore are all
        // skipped.
        if (LivePlayer.haveInstance()) {
            return;
        }
        RestClient.getClient().getLiveService().requestCourseOne(courseId, new RestCallback<CourseModel>() {

            @Override
            public void onSuccess(CourseModel courseModel) {
                // mCourse keeps the first course it got, but mSong is always taken from the latest
                // response.
                if (mCourse == null) {
                    mCourse = courseModel.course;
                }
                mSong = courseModel.course.song;
                // onLoadFinish is called on both paths that skip the download. Otherwise it is
                // called from onCocosVisiable once the scene reports back.
                if (mSong == null) {
                    Utils.toastMessage(R.string.live_record_song_is_building);
                    onLoadFinish();
                } else {
                    if (TextUtils.isEmpty(mSong.url)) {
                        onLoadFinish();
                    } else {
                        // The download runs in parallel with other tasks. Its result arrives in
                        // DownloadAsyncTask.onPostExecute.
                        new DownloadAsyncTask().executeInParallel(mSong.url);
                    }
                }
            }

            @Override
            public void onFailure(MetaCode metaCode) {

            }
        });
    }

    private void initEvent() {

        // A click in the drawer checks the same position in the in-layout list, and the listener
        // below does the reverse. Both rely on the two adapters holding the same list.
        mPlayerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mLessonListView.setItemChecked(position, true);
                Lesson lesson = (Lesson) parent.getItemAtPosition(position);
                actionPlayerListClick(lesson);
            }
        });

        mLessonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPlayerList.setItemChecked(position, true);
                Lesson lesson = (Lesson) parent.getItemAtPosition(position);
                actionPlayerListClick(lesson);
            }
        });

        // Single taps on the video frame are ignored; only when Utils.isDoubleClick reports a
        // double click does fullscreen toggle.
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
                // Before the scene exists the toggle only changes the check box. onLightOn's
                // setChecked also fires this listener when the state changes, which sends that
                // state back to LivePlayer.
                if (LivePlayer.getInstance().hasCreate) {
                    LivePlayer.getInstance().setLight(isChecked);
                }
            }
        });
    }

    /**
     * Plays a lesson. Lessons with status 21 skip the sign-up check. For any other status a known
     * course is required, and if the course is neither signed up nor marked as needing no login, a
     * sign-up request is sent and the method re-enters itself for the same lesson on success.
     */
    private void actionPlayerListClick(final Lesson lesson) {
        if (mCourse == null) {
            mCourse = lesson.course;
        }
        if (lesson.status != 21) {
            if (mCourse == null) {
                // With no course from either source, the click does nothing for a lesson whose
                // status is not 21.
                return;
            }
            if (!mCourse.hasSignUp() && !mCourse.isNoNeedLogin()) {//没报名
                RestClient.getClient().getLiveService().requestLiveSignUp(courseId, new RestCallback<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        // Marks the course enrolled locally before retrying the same lesson. A
                        // failed sign-up leaves the lesson unplayed.
                        mCourse.enrolled = true;
                        Utils.toastMessage(R.string.live_sign_up_success);
                        actionPlayerListClick(lesson);
                    }

                    @Override
                    public void onFailure(MetaCode metaCode) {

                    }
                });
                return;
            }
        }

        // Logs the previous lesson before lastLessonId moves on. On the first selection
        // lastLessonId is null, so nothing is logged.
        statLessonTime(lastLessonId);

        lastLessonId = lesson.id;

        final Vedio vedio = lesson.vedio;
        if (vedio != null) {
            final String signature = vedio.signature;
            // Types that match none of the cases play nothing, but the stats and lastLessonId
            // above are still updated.
            switch (ThirdPartyVideoType.fromValue(vedio.type)) {
                case Huanjuyun:
                    playForYyId(signature);
                    break;
                case HuanjuyunRecordLive:
                    playForYyRecordLive(signature);
                    break;
                case Youku:
                    playForWebYouku(lesson);
                    break;
                default:
                    break;
            }

        } else {
            // A lesson without video info always takes the web path, built from lesson.playId.
            playForWebYouku(lesson);
        }

        // On phones the control frame is hidden after each selection.
        if (!Utils.isTablet(App.context)) {
            mFunctionGroup.setVisibility(View.GONE);
        }

    }

    /**
     * Set when the activity object is created and not reset by the first selection. Example: a
     * lesson picked at 5 s and another at 65 s logs 65 s for the first lesson.
     */
    long lastLessonTime = System.currentTimeMillis();

    private void statLessonTime(String lessonId) {
        if (!TextUtils.isEmpty(lessonId)) {
            long curTime = System.currentTimeMillis();
            // Integer division truncates to whole seconds, so 65 999 ms gives 65.
            long duration = (curTime - lastLessonTime) / 1000;
            LogManager.stat(LogType.record_lesson_time, lessonId, duration);
            lastLessonTime = curTime;
        }
    }

    /**
     * Starts playLive on the YePlayer, shows it, hides and empties the web content and closes the
     * drawer. On tablets the activity's fullscreen button is hidden.
     */
    private void playForYyRecordLive(String id) {
        mYePlayer.playLive(id);

        mYePlayer.setVisibility(View.VISIBLE);
        mWebContent.setVisibility(View.GONE);
        mWebFragment.loadUrl("");
        mYePlayer.getDrawerLayout().closeDrawers();
        if (Utils.isTablet()) {
            mFullscreenView.setVisibility(View.GONE);
        }
    }

    /**
     * Same as playForYyRecordLive but starts playback with playId.
     */
    private void playForYyId(String id) {
        mYePlayer.playId(id);

        mYePlayer.setVisibility(View.VISIBLE);
        mWebContent.setVisibility(View.GONE);
        mWebFragment.loadUrl("");
        mYePlayer.getDrawerLayout().closeDrawers();
        if (Utils.isTablet()) {
            mFullscreenView.setVisibility(View.GONE);
        }
    }

    /**
     * The YePlayer is released, not just hidden, while the lesson page loads in the web fragment.
     * On tablets the activity's fullscreen button is shown again.
     */
    private void playForWebYouku(Lesson lesson) {
        mWebFragment.loadUrlAndResetMainUrl(StringUtils.spellYoukuUrl(lesson.playId));

        mYePlayer.setVisibility(View.GONE);
        mYePlayer.release();
        mWebContent.setVisibility(View.VISIBLE);
        if (Utils.isTablet()) {
            mFullscreenView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills both adapters with the same lesson list, then selects the starting lesson and checks
     * its row in both lists.
     */
    private void initData() {
        RestClient.getClient().getLiveService().requestLiveLesson(courseId, new RestCallback<LessonsModel>() {
            @Override
            public void onSuccess(LessonsModel lessonsModel) {
                mLessonList = lessonsModel.wrapper.list;
                mLessonListAdapter.setDataList(mLessonList);
                mLessonListAdapter.notifyDataSetChanged();
                mPlayerListAdapter.setDataList(mLessonList);
                mPlayerListAdapter.notifyDataSetChanged();

                final int n = mLessonList.size();

                // The first match in list order wins. Example: with no lessonId and statuses [10,
                // 21, 21], index 1 plays. With a lessonId, the lesson with that id plays.
                for (int i = 0; i < n; i++) {
                    Lesson lesson = mLessonList.get(i);
                    if (TextUtils.isEmpty(lessonId) && lesson.status == 21) {
                        actionPlayerListClick(lesson);
                        mPlayerList.setItemChecked(i, true);
                        mLessonListView.setItemChecked(i, true);
                        return;
                    }

                    if (!TextUtils.isEmpty(lesson.id) && lesson.id.equals(lessonId)) {
                        actionPlayerListClick(lesson);
                        mPlayerList.setItemChecked(i, true);
                        mLessonListView.setItemChecked(i, true);
                        return;
                    }
                }

                // With no lessonId and no lesson of status 21, the first lesson plays. If a
                // lessonId is given but not found, nothing plays.
                if (TextUtils.isEmpty(lessonId)) {
                    if (!Utils.isCollectionEmpty(mLessonList)) {
                        final Lesson lesson = mLessonList.get(0);
                        if (lesson != null) {
                            actionPlayerListClick(lesson);
                            mPlayerList.setItemChecked(0, true);
                            mLessonListView.setItemChecked(0, true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(MetaCode metaCode) {

            }
        });
    }

    /**
     * Available height is the screen height minus the status bar and 40 dp. Example: 1920 − 72 −
     * 120 (40 dp at density 3) = 1728, and 1728 × cocosScale = 749.25, truncated to 749 px for the
     * frame. On phones cocosFrameHeight is then reset to the full 1728, so loadScore's scene is
     * taller than the frame; on tablets both use 749.
     */
    private void initCocosHeight() {
        int screenHeigth = (int) (Utils.getScreenHeigth(this) - Utils.getStatusBarHeight(App.context) - Utils
                .convertDpToPixel(40f, App.context));
        cocosFrameHeight = (int) (screenHeigth * cocosScale);
        ViewGroup.LayoutParams layoutParams = mCocosFrameLayout.getLayoutParams();
        layoutParams.height = cocosFrameHeight;
        cocosFrameHeight = Utils.isTablet(App.context) ? cocosFrameHeight : screenHeigth;
        mCocosFrameLayout.setLayoutParams(layoutParams);
    }

    /**
     * Shared fullscreen flag. It flips on phones too, though only tablets change any views.
     */
    boolean isFullscreen;

    /**
     * Toggles between the two fullscreen methods based on the flag.
     */
    @OnClick(R.id.live_ib_fullscreen)
    public void actionOnFullscreenClick() {
        if (isFullscreen) {
            actionWithFullscreenExit();
        } else {
            actionWithFullscreen();
        }
    }

    /**
     * The flag guard makes repeated calls no-ops. On tablets the controls, settings and score
     * frame are hidden and the player's select-video control is shown.
     */
    public void actionWithFullscreen() {
        if (!isFullscreen) {
            isFullscreen = true;
            if (Utils.isTablet(App.context)) {
                mControlFrame.setVisibility(View.GONE);
                mSettingGroup.setVisibility(View.GONE);
                mCocosFrameLayout.setVisibility(View.GONE);
                mYePlayer.setSelectVideoVisiable(true);
                mYePlayer.withFullscreen(true);
                mYePlayer.getDrawerLayout().closeDrawers();
            }
        }
    }

    /**
     * Reverses actionWithFullscreen, again only acting when the flag changes.
     */
    public void actionWithFullscreenExit() {
        if (isFullscreen) {
            isFullscreen = false;
            if (Utils.isTablet(App.context)) {
                mControlFrame.setVisibility(View.VISIBLE);
                mSettingGroup.setVisibility(View.VISIBLE);
                mCocosFrameLayout.setVisibility(View.VISIBLE);
                mYePlayer.setSelectVideoVisiable(false);
                mYePlayer.withFullscreen(false);
                mYePlayer.getDrawerLayout().closeDrawers();
            }
        }
    }

    /**
     * Creates the scene only once per LivePlayer instance, guarded by hasCreate. It needs
     * mSong.path, which DownloadAsyncTask sets just before calling this. The scene spans the
     * screen width at cocosFrameHeight, and the listener is attached before init.
     */
    private void loadScore() {
        if (!LivePlayer.getInstance().hasCreate) {
            String sourcePath = mSong.path;
            LivePlayer.getInstance().createScene(sourcePath, 0f, 0f, Utils.getScreenWidth(App.context), cocosFrameHeight);
            LivePlayer.getInstance().setListener(new LivePlayer.LivePlayerListener() {

                @Override
                public void onRepeatModeASelected() {
                    if (Utils.isTablet(App.context)) {
                        mRepeatImageView.setImageResource(R.drawable.live_button_repeat_a);
                    } else {
                        mRepeatImageView.setImageResource(R.drawable.live_cocos_repeat_a);
                    }
                    LogManager.stat(LogType.record_ab, "set A");
                }

                @Override
                public void onRepeatModeABSelected() {
                    if (Utils.isTablet(App.context)) {
                        mRepeatImageView.setImageResource(R.drawable.live_button_repeat_ab);
                    } else {
                        mRepeatImageView.setImageResource(R.drawable.live_cocos_repeat_ab);
                    }
                    LogManager.stat(LogType.record_ab, "set B");
                }

                @Override
                public void onRepeatModeCancelSelected() {
                    // Unlike the A and AB callbacks, which set the image directly, this one defers
                    // the image change and stat with post.
                    mRepeatImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (Utils.isTablet(App.context)) {
                                mRepeatImageView.setImageResource(R.drawable.live_button_repeat_reset);
                            } else {
                                mRepeatImageView.setImageResource(R.drawable.live_cocos_repeat_cancel);
                            }
                            LogManager.stat(LogType.record_ab, "reset");
                        }
                    });
                }

                @Override
                public void onFollowModeBoth() {
                    // The check boxes mirror the player's mode so at most one is checked. The stat
                    // is logged inside the posted runnable, so on tablets, where mFollowImageView
                    // is null, no follow-mode stat is logged.
                    mFollowModeLeftCheckBox.setChecked(false);
                    mFollowModeRightCheckBox.setChecked(false);
                    mFollowModeBothCheckBox.setChecked(true);
                    if (mFollowImageView != null) {
                        mFollowImageView.post(new Runnable() {
                            @Override
                            public void run() {
                                mFollowImageView.setImageResource(R.drawable.live_cocos_follow_both);
                                LogManager.stat(LogType.record_both);
                            }
                        });
                    }
                }

                @Override
                public void onFollowModeLeft() {
                    mFollowModeLeftCheckBox.setChecked(true);
                    mFollowModeRightCheckBox.setChecked(false);
                    mFollowModeBothCheckBox.setChecked(false);
                    if (mFollowImageView != null) {
                        mFollowImageView.post(new Runnable() {
                            @Override
                            public void run() {
                                mFollowImageView.setImageResource(R.drawable.live_cocos_follow_left);
                                LogManager.stat(LogType.record_left);
                            }
                        });
                    }
                }

                @Override
                public void onFollowModeRight() {
                    mFollowModeLeftCheckBox.setChecked(false);
                    mFollowModeRightCheckBox.setChecked(true);
                    mFollowModeBothCheckBox.setChecked(false);
                    if (mFollowImageView != null) {
                        mFollowImageView.post(new Runnable() {
                            @Override
                            public void run() {
                                mFollowImageView.setImageResource(R.drawable.live_cocos_follow_right);
                                LogManager.stat(LogType.record_right);
                            }
                        });
                    }
                }

                @Override
                public void onFollowModeCancel() {
                    mFollowModeLeftCheckBox.setChecked(false);
                    mFollowModeRightCheckBox.setChecked(false);
                    mFollowModeBothCheckBox.setChecked(false);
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
                    // The toast is posted through mFrameLayout rather than shown directly.
                    mFrameLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            Utils.toastMessage(R.string.please_connect_to_the_piano);
                        }
                    });
                }

                @Override
                public void onLightOn(boolean show) {
                    // Setting the switch fires its change listener, which forwards the state to
                    // LivePlayer; 1 or 0 is then logged.
                    mLightSwitch.setChecked(show);
                    if (show) {
                        LogManager.stat(LogType.record_light, 1);
                    } else {
                        LogManager.stat(LogType.record_light, 0);
                    }
                }

                @Override
                public void onCocosVisiable(final boolean show) {
                    // onLoadFinish runs at once. The background change is posted and only applies
                    // on tablets: transparent when the scene is shown, cocos_bg_color otherwise.
                    onLoadFinish();
                    mFrameLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            if (show) {
                                if (Utils.isTablet(App.context))
                                    mCocosFrameLayout.setBackgroundResource(R.color.transparent);
                            } else {
                                if (Utils.isTablet(App.context))
                                    mCocosFrameLayout.setBackgroundResource(R.color.cocos_bg_color);
                            }
                        }
                    });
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

            // Called only after the scene and listener are in place.
            LivePlayer.getInstance().init();
        }
    }

    /**
     * Downloads the song file into the location given by getDestinationFile and hands the saved
     * path to loadScore.
     */
    public class DownloadAsyncTask extends AbstractDownloadAsyncTask {

        @Override
        protected void onProgressUpdate(Integer... integers) {
            super.onProgressUpdate(integers);
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            // An empty path is treated as failure. The activity finishes either way, toasting
            // either the network-unavailable message or download_fail.
            if ("".equals(path)) {
                if (!Utils.isNetworkConnected(App.context)) {
                    Utils.toastNetworkNotAvailable(App.context);
                    finish();
                } else {
                    finish();
                    Utils.toastMessage(R.string.download_fail);
                }
            } else {
                // The path must be stored before loadScore, which reads mSong.path.
                mSong.path = path;
                loadScore();
            }
        }

        @Override
        public File getDestinationFile() {
            // The file is keyed by mSong.id, read when this runs, so it follows whichever song the
            // latest course response set.
            return LocalFileManager.getSongFile(App.context, mSong.id);
        }
    }


    @Override
    protected void onRelease() {
        // Releases the shared LivePlayer and the YePlayer and logs the exit before
        // super.onRelease.
        LivePlayer.release();
        if (mYePlayer != null) {
            mYePlayer.release();
        }
        LogManager.stat(LogType.record_exit);
        // Logs the playing lesson's time, measured from the last lesson switch.
        statLessonTime(lastLessonId);
        super.onRelease();
    }

    @OnClick(R.id.back)
    public void actionBack() {
        // Back first leaves fullscreen; only when not in fullscreen does it end the activity
        // through onDelayFinish.
        if (isFullscreen) {
            actionWithFullscreenExit();
        } else {
            onDelayFinish();
        }
    }

    @Override
    protected void onBackEvent() {
        // The back event takes the same route as the on-screen back button.
        actionBack();
    }

    @OnClick(R.id.live_iv_repeat_back_top)
    public void actionBackTop() {
        // Does nothing until the scene is created.
        if (LivePlayer.getInstance().hasCreate) {
            LivePlayer.getInstance().backToTop();
            LogManager.stat(LogType.record_back_top);
        }
    }

    @OnClick(R.id.live_iv_repeat)
    public void actionRepeatChange() {
        // The repeat icon is not changed here; the LivePlayer repeat callbacks update it.
        if (LivePlayer.getInstance().hasCreate) {
            LivePlayer.getInstance().actionRepeatChange();
        }
    }

    @OnClick(R.id.cb_live_left)
    public void actionFollowModeLeft() {
        // Left, right and both pass 0, 1 and 2 respectively. The check boxes are then re-synced by
        // the follow-mode callbacks, not by this click.
        if (LivePlayer.getInstance().hasCreate) {
            LivePlayer.getInstance().onFollowModeClick(0);
        }
    }

    @OnClick(R.id.cb_live_right)
    public void actionFollowModeRight() {
        if (LivePlayer.getInstance().hasCreate) {
            LivePlayer.getInstance().onFollowModeClick(1);
        }
    }

    @OnClick(R.id.cb_live_both)
    public void actionFollowModeBoth() {
        if (LivePlayer.getInstance().hasCreate) {
            LivePlayer.getInstance().onFollowModeClick(2);
        }
    }

    // Adapter Model start ----

    class MyLessonListAdapter extends CommonBaseAdapter<Lesson> {

        protected MyLessonListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            if (convertView == null) {
                convertView = View.inflate(RecordLiveYyActivity.this, R.layout.list_item_record_live_video_list, null);
                ViewHolder holder = new ViewHolder();
                holder.mTitleView = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            Lesson lesson = mDataList.get(i);
            holder.mTitleView.setText(lesson.title);
            return convertView;
        }

        class ViewHolder {
            TextView mTitleView;
        }
    }
    // Adapter Model end ----

}
