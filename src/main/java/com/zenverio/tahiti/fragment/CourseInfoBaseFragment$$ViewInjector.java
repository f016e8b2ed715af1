/*
 * Binds the views of CourseInfoBaseFragment for ButterKnife: inject looks up each required view by
 * ID in the source, casts it where the field has a narrower type, stores it on the target, and
 * attaches debounced click listeners that call the target's action methods. reset clears the same
 * fields afterwards and leaves the listeners on the views. A view missing from the layout makes
 * the lookup fail, and the quoted text names the field or method in that error.
 */
package com.zenverio.tahiti.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenverio.tahiti.R;

public class CourseInfoBaseFragment$$ViewInjector<T extends CourseInfoBaseFragment> implements ButterKnife.Injector<T> {
  /**
   * Target fields are written directly from this class, so they must not be private in the
   * fragment.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rating_bar, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.rating_bar, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title_text, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.title_author, "field 'mTeacherNameView'");
    target.mTeacherNameView = finder.castView(view, R.id.title_author, "field 'mTeacherNameView'");
    view = finder.findRequiredView(source, R.id.title_level, "field 'mLevelView'");
    target.mLevelView = finder.castView(view, R.id.title_level, "field 'mLevelView'");
    view = finder.findRequiredView(source, R.id.title_image, "field 'mTitleImage'");
    target.mTitleImage = finder.castView(view, R.id.title_image, "field 'mTitleImage'");
    view = finder.findRequiredView(source, R.id.title_enter_live_tv, "field 'mEnterLiveTitle'");
    target.mEnterLiveTitle = finder.castView(view, R.id.title_enter_live_tv, "field 'mEnterLiveTitle'");
    // View-typed fields like this one take the found view as is, with no cast.
    view = finder.findRequiredView(source, R.id.title_refer_work, "field 'mReferWorkView' and method 'actionReferWork'");
    target.mReferWorkView = view;
    // The debounced listener drops clicks that come too soon after a previous one, so a quick
    // double tap calls actionReferWork once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.actionReferWork();
      }
    });
    view = finder.findRequiredView(source, R.id.title_upload_icon, "field 'mUploadIcon'");
    target.mUploadIcon = finder.castView(view, R.id.title_upload_icon, "field 'mUploadIcon'");
    view = finder.findRequiredView(source, R.id.title_upload_progressbar, "field 'mUploadProgressbar'");
    target.mUploadProgressbar = finder.castView(view, R.id.title_upload_progressbar, "field 'mUploadProgressbar'");
    view = finder.findRequiredView(source, R.id.title_upload_speed, "field 'mUploadSpeed'");
    target.mUploadSpeed = finder.castView(view, R.id.title_upload_speed, "field 'mUploadSpeed'");
    view = finder.findRequiredView(source, R.id.title_upload_progress, "field 'mUploadProgress'");
    target.mUploadProgress = finder.castView(view, R.id.title_upload_progress, "field 'mUploadProgress'");
    // The field and the click listener share the one view found here; castView narrows it to
    // ImageView only for the field.
    view = finder.findRequiredView(source, R.id.title_upload_cancel, "field 'mUploadCancel' and method 'actionUploadCancel'");
    target.mUploadCancel = finder.castView(view, R.id.title_upload_cancel, "field 'mUploadCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.actionUploadCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.title_upload_group, "field 'mUploadGroup'");
    target.mUploadGroup = view;
    view = finder.findRequiredView(source, R.id.course_info_title_bg, "field 'mTitleBgView'");
    target.mTitleBgView = finder.castView(view, R.id.course_info_title_bg, "field 'mTitleBgView'");
    view = finder.findRequiredView(source, R.id.course_info_title_group, "field 'mTitleGroupView'");
    target.mTitleGroupView = view;
    // Stored as a plain View, and tapping it calls actionEnterPractice.
    view = finder.findRequiredView(source, R.id.title_enter_practice, "field 'mPracticeView' and method 'actionEnterPractice'");
    target.mPracticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.actionEnterPractice();
      }
    });
    // Only a listener is wired here; no field holds this view, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.title_enter_live, "method 'actionEnterLive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.actionEnterLive();
      }
    });
  }

  /**
   * Nulls every field inject assigned so the target stops holding the old views; the click
   * listeners stay on them.
   */
  @Override public void reset(T target) {
    target.mRatingBar = null;
    target.mTitleView = null;
    target.mTeacherNameView = null;
    target.mLevelView = null;
    target.mTitleImage = null;
    target.mEnterLiveTitle = null;
    target.mReferWorkView = null;
    target.mUploadIcon = null;
    target.mUploadProgressbar = null;
    target.mUploadSpeed = null;
    target.mUploadProgress = null;
    target.mUploadCancel = null;
    target.mUploadGroup = null;
    target.mTitleBgView = null;
    target.mTitleGroupView = null;
    target.mPracticeView = null;
  }
}
