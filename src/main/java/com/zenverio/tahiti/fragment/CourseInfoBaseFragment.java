/*
 * Abstract course header screen: it inflates the course-info layout, binds its views, and shows
 * title, teacher, level, image, rating and the live and practice buttons from a Course, while
 * tracking an upload of the user's work for that course. The course arrives asynchronously through
 * courseOneCallback, so event handlers and actions check mCourse for null first. Upload progress,
 * success and failure come over the EventUtils bus, registered in onCreate and unregistered in
 * onDestroy, and are matched by the course's real ID. Work submission is a handshake:
 * actionReferWork sets mWorkRequested and opens the submit screen, and the next EventWorkSubmit
 * starts the upload.
 */
package com.zenverio.tahiti.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.api.live.model.Course;
import com.zenverio.tahiti.api.live.model.CourseModel;
import com.zenverio.tahiti.api.live.model.RoomAvailableModel;
import com.zenverio.tahiti.api.live.model.UploadFileModel;
import com.zenverio.tahiti.api.song.model.Song;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.enu.LogType;
import com.zenverio.tahiti.event.EventUploadFaile;
import com.zenverio.tahiti.event.EventUploadProgress;
import com.zenverio.tahiti.event.EventUploadSuccess;
import com.zenverio.tahiti.event.EventWorkSubmit;
import com.zenverio.tahiti.uploader.YeUploadManager;
import com.zenverio.tahiti.uploader.YeUploader;
import com.zenverio.tahiti.util.EventUtils;
import com.zenverio.tahiti.util.LogManager;
import com.zenverio.tahiti.util.Pic;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.Utils;

/**
 * Subclasses supply fillData, which runs once when the first course response arrives.
 */
public abstract class CourseInfoBaseFragment extends CommonBaseFragment {

    protected Course mCourse;
    /**
     * Read from the "courseId" argument in onCreate, defaulting to empty; stays null when the
     * fragment has no arguments.
     */
    protected String mCourseId;
    /**
     * Filled by the first room lookup in actionEnterLive and reused on later taps.
     */
    protected String mRoomId;
    // Set when this screen opens work submission, so only it takes the next EventWorkSubmit.
    private boolean mWorkRequested;

    @InjectView(R.id.title_text)
    protected TextView mTitleView;
    @InjectView(R.id.title_author)
    protected TextView mTeacherNameView;
    @InjectView(R.id.title_level)
    protected TextView mLevelView;
    @InjectView(R.id.title_image)
    protected ImageView mTitleImage;
    @InjectView(R.id.rating_bar)
    protected RatingBar mRatingBar;

    @InjectView(R.id.title_enter_live_tv)
    protected TextView mEnterLiveTitle;
    @InjectView(R.id.title_refer_work)
    protected View mReferWorkView;
    @InjectView(R.id.title_enter_practice)
    protected View mPracticeView;

    @InjectView(R.id.title_upload_icon)
    protected ImageView mUploadIcon;
    @InjectView(R.id.title_upload_progressbar)
    protected ProgressBar mUploadProgressbar;
    @InjectView(R.id.title_upload_speed)
    protected TextView mUploadSpeed;
    @InjectView(R.id.title_upload_progress)
    protected TextView mUploadProgress;
    @InjectView(R.id.title_upload_cancel)
    protected ImageView mUploadCancel;
    @InjectView(R.id.title_upload_group)
    protected View mUploadGroup;

    @InjectView(R.id.course_info_title_bg)
    protected ImageView mTitleBgView;
    @InjectView(R.id.course_info_title_group)
    protected View mTitleGroupView;

    //回调
    protected RestCallback<CourseModel> courseOneCallback = new RestCallback<CourseModel>() {
        @Override
        public void onSuccess(CourseModel courseModel) {
            if (mCourse == null) {
                mCourse = courseModel.course;
                fillData();

                if (YeUploadManager.getInstance().isUploading(mCourse.getRealCourseId())) {
                    resetUploadGroupText();

                    YeUploader uploader = YeUploadManager.getInstance().getUploader(mCourse
                            .getRealCourseId());
                    actionSetProgress(uploader.progress, uploader.mUploadFile.getFileSize());

                    switchUploadGroupShow(true);
                }

            }
            mCourse = courseModel.course;
            refreshCourse();
        }

        @Override
        public void onFailure(MetaCode metaCode) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mCourseId = bundle.getString("courseId", "");
        }

        // Registration lasts from here until onDestroy, so upload events still arrive while
        // another activity, such as the submit screen, is in front.
        EventUtils.getInstance().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("BaseCourseInfoFragment.onDestroy");

        EventUtils.getInstance().unregister(this);
    }

    public void onEventMainThread(EventUploadFaile ev) {
        // With no course loaded there is no ID to match, so the event is dropped.
        if (mCourse == null) {
            return;
        }
        // Uploads of other courses are ignored; TextUtils.equals also treats two nulls as equal.
        if (TextUtils.equals(ev.uploadFile.getId(), mCourse.getRealCourseId())) {
            mUploadSpeed.setText("failure");
            switchUploadGroupShow(false);
        }
    }

    public void onEventMainThread(EventUploadSuccess ev) {
        if (mCourse == null) {
            return;
        }
        if (TextUtils.equals(ev.uploadFile.getId(), mCourse.getRealCourseId())) {
            switchUploadGroupShow(false);
            mUploadSpeed.setText("success");
        }
    }

    /**
     * Only the fragment that opened work submission, with its course loaded, starts an upload
     * tagged with its current mCourse.
     */
    public void onEventMainThread(EventWorkSubmit ev) {
        if (!mWorkRequested || mCourse == null) {
            return;
        }
        // Cleared before uploading so a second EventWorkSubmit cannot start another upload.
        mWorkRequested = false;
        actionUpload(ev.uploadFileModel);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back without handing in a work: this screen waits for none any more.
        mWorkRequested = false;
    }

    public void onEventMainThread(EventUploadProgress ev) {
        if (mCourse == null) {
            return;
        }
        if (TextUtils.equals(ev.uploadFile.getId(), mCourse.getRealCourseId())) {
            int progress = ev.progress;
            double allSize = ev.uploadFile.getFileSize();

            actionSetProgress(progress, allSize);


            String showText = "uploading.";
            // The dot count cycles with progress: 7 gives 7 % 3 = 1 extra dot, "uploading..",
            // while 9 gives none, "uploading.".
            int count = progress % 3;
            for (int i = 0; i < count; i++) {
                showText += ".";
            }

            mUploadSpeed.setText(showText);
            switchUploadGroupShow(true);
        }
    }

    /**
     * Treats progress as a percentage: 40 of a 25.0 file gives 40 × 25.0 / 100 = 10.0, shown as
     * "10.0M/25.0M", since the doubles print with their decimal part.
     */
    private void actionSetProgress(int progress, double allSize) {
        mUploadProgressbar.setProgress(progress);

        double uploadSize = progress * allSize / 100;
        String showProgressText = uploadSize + "M/" + allSize + "M";
        mUploadProgress.setText(showProgressText);
    }

    /**
     * Tags the model with the current course before handing it to the shared upload manager, then
     * shows a zeroed upload group; mCourse must be set, which onEventMainThread(EventWorkSubmit)
     * checks.
     */
    public void actionUpload(UploadFileModel model) {
        model.course = mCourse;

        YeUploadManager.getInstance().upload(model);

        resetUploadGroupText();
        switchUploadGroupShow(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_course_info, container, false);
        // Views must be bound before the sizing below reads their layout params.
        ButterKnife.inject(this, rootView);

        //动态调整courseinfo title的高度
        if (!Utils.isTablet()) {
            double scale = 0.621;
            int w = (int) (Utils.getScreenWidth(App.context) / 2.0 - Utils.convertDpToPixel(12f,
                    App.context));
            int h = (int) (w * scale);
            ViewGroup.LayoutParams params = mTitleImage.getLayoutParams();
            params.width = w;
            params.height = h;
            mTitleImage.setLayoutParams(params);

            float topMargin = 12f;
            float buttonGroupHeight = Utils.getDpOfRes(R.dimen.course_info_bt_group_height);
            int height = ((int) (h + Utils.getDpOfRes(App.context, R.dimen
                    .course_info_title_top_height) + Utils.convertDpToPixel(topMargin) +
                    buttonGroupHeight)) + Utils.getDpOfRes(R.dimen
                    .course_info_title_group_padding_bottom);
            ViewGroup.LayoutParams lp = mTitleBgView.getLayoutParams();
            lp.height = height;
            mTitleBgView.setLayoutParams(lp);

            ViewGroup.LayoutParams lpGroup = mTitleGroupView.getLayoutParams();
            lpGroup.height = height;
            mTitleGroupView.setLayoutParams(lpGroup);

        }


        return rootView;

    }

    /**
     * Called from courseOneCallback on the first course response, after mCourse is set and before
     * refreshCourse.
     */
    public abstract void fillData();

    /**
     * Needs mCourse and the bound views; the live button shows the finished label for finished
     * courses.
     */
    protected void refreshCourse() {
        mTitleView.setText(mCourse.title);
        mTeacherNameView.setText(mCourse.getTeacherName());
        mLevelView.setText(mCourse.getLevelMsg());
        Pic.urlNoPlaceHolder(mActivity, mCourse.getImageUrl()).into(mTitleImage);
        mRatingBar.setRating(mCourse.getStar());

        if (mCourse.isCourseFinish()) {
            mEnterLiveTitle.setText(Utils.getStringOfRes(R.string.live_already_finish));
        } else {
            mEnterLiveTitle.setText(Utils.getStringOfRes(R.string.enter_live));
        }

        // A GONE view takes no clicks, so hiding the practice button when the course has no song
        // keeps actionEnterPractice from being tapped without one.
        if (mCourse.song == null) {
            mPracticeView.setVisibility(View.GONE);
        } else {
            mPracticeView.setVisibility(View.VISIBLE);
        }


    }

    @OnClick(R.id.title_enter_practice)
    public void actionEnterPractice() {
        if (mCourse == null) {
            return;
        }
        Song song = mCourse.song;
        StartActivityUtils.forPractice(mActivity, song);

        LogManager.stat(LogType.score_to_practice, song.id);

    }

    @OnClick(R.id.title_refer_work)
    public void actionReferWork() {
        if (mCourse == null) {
            return;
        }
        if (!mCourse.hasSignUp()) {
            RestClient.getClient().getLiveService().requestLiveSignUp(mCourse.getRealCourseId(),
                    new RestCallback<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            // Only the local flag changes; the header is not redrawn.
                            mCourse.enrolled = true;
                        }

                        @Override
                        public void onFailure(MetaCode code) {
                        }
                    });

            return;
        }
        if (YeUploadManager.getInstance().isUploading(mCourse.getRealCourseId())) {
            Utils.toastMessage(R.string.err_is_uploading);
            return;
        }
        if (AccountManager.hasLoginWithLogin(mActivity)) {
            mWorkRequested = true;
            StartActivityUtils.forReferWork(mActivity);
        }

    }

    /**
     * The refer-work button and the upload group swap places, so exactly one of them is visible.
     */
    public void switchUploadGroupShow(boolean show) {
        if (show) {
            mReferWorkView.setVisibility(View.GONE);
            mUploadGroup.setVisibility(View.VISIBLE);
        } else {
            mReferWorkView.setVisibility(View.VISIBLE);
            mUploadGroup.setVisibility(View.GONE);
        }
    }

    public void resetUploadGroupText() {
        mUploadSpeed.setText("uploading...");
        mUploadProgress.setText("");
        mUploadProgressbar.setProgress(0);
    }

    public YeUploadManager getUploadeManager() {
        return YeUploadManager.getInstance();
    }

    @OnClick(R.id.title_upload_cancel)
    public void actionUploadCancel() {
        switchUploadGroupShow(false);
    }

    @OnClick(R.id.title_enter_live)
    public void actionEnterLive() {
        if (mCourse == null) {
            RestClient.getClient().getLiveService().requestCourseOne(mCourseId, courseOneCallback);
            return;
        }
        if (mCourse.isCourseFinish()) {
            enterRecord();
            return;
        }
        if (!AccountManager.hasLoginWithLogin(mActivity)) {
            return;
        }
        if (!mCourse.hasSignUp()) {
            RestClient.getClient().getLiveService().requestLiveSignUp(mCourse.getRealCourseId(),
                    new RestCallback<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            Utils.toastMessage(R.string.live_sign_up_success);
                            mCourse.enrolled = true;
                        }

                        @Override
                        public void onFailure(MetaCode code) {
                        }
                    });
        } else {

            if (TextUtils.isEmpty(mRoomId)) {
                RestClient.getClient().getLiveService().requestRoomAvailable(mCourseId,
                        new RestCallback<RoomAvailableModel>() {
                            @Override
                            public void onSuccess(RoomAvailableModel roomAvailableModel) {
                                mRoomId = roomAvailableModel.id;
                                System.out.println("mRoomId = " + mRoomId);
                                enterRoom();
                            }

                            @Override
                            public void onFailure(MetaCode code) {
                            }
                        });
            } else {
                enterRoom();
            }
        }


    }

    public void enterRoom() {
        StartActivityUtils.forLive(mActivity, mRoomId);
    }

    public void enterRecord() {
        // Passes the course's real ID and its login and sign-up flags; mCourse must be set, which
        // actionEnterLive checks first.
        StartActivityUtils.forLiveRecord(mActivity, mCourse.getRealCourseId(), null, mCourse
                .isNoNeedLogin(), mCourse.hasSignUp(), false);
    }

    /**
     * Bitmap drawables give their own bitmap; nine-patches are drawn at intrinsic size into a new
     * bitmap, ARGB_8888 unless opaque, when RGB_565 is used; any other drawable type yields null.
     */
    Bitmap drawable2Bitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable
                    .getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap
                    .Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }
}
