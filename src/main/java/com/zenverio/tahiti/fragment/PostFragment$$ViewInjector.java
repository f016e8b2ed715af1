/*
 * Binds the header views of PostFragment for ButterKnife: inject looks up each of thirteen ids in
 * source, casts the view to its field's type and stores it on the target, and reset sets the same
 * thirteen fields back to null. The lookups search only the source that is passed in. PostFragment
 * passes its separately inflated header view, so these fields come from the header layout, not
 * from the fragment's root layout.
 */
package com.zenverio.tahiti.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

public class PostFragment$$ViewInjector<T extends PostFragment> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails with an error naming the field when the id is missing from
   * source, so every id listed here must exist in the header layout. The string argument is used
   * only in that error message.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarView'");
    target.mAvatarView = finder.castView(view, R.id.avatar, "field 'mAvatarView'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameView'");
    target.mNameView = finder.castView(view, R.id.name, "field 'mNameView'");
    view = finder.findRequiredView(source, R.id.level, "field 'mLevelView'");
    target.mLevelView = finder.castView(view, R.id.level, "field 'mLevelView'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTimeView'");
    target.mTimeView = finder.castView(view, R.id.time, "field 'mTimeView'");
    view = finder.findRequiredView(source, R.id.rv_images, "field 'mImagesRecyclerView'");
    target.mImagesRecyclerView = finder.castView(view, R.id.rv_images, "field 'mImagesRecyclerView'");
    view = finder.findRequiredView(source, R.id.comment_count, "field 'mCommentCountView'");
    target.mCommentCountView = finder.castView(view, R.id.comment_count, "field 'mCommentCountView'");
    view = finder.findRequiredView(source, R.id.zan_count, "field 'mZanCountView'");
    target.mZanCountView = finder.castView(view, R.id.zan_count, "field 'mZanCountView'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.content, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.video_image, "field 'mVideoImageView'");
    target.mVideoImageView = finder.castView(view, R.id.video_image, "field 'mVideoImageView'");
    // The group field is declared as a plain View, so the found view is stored as it is, with no
    // castView step.
    view = finder.findRequiredView(source, R.id.video_image_group, "field 'mVideoImageGroupView'");
    target.mVideoImageGroupView = view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.comment_list, "field 'mCommentListFrame'");
    target.mCommentListFrame = finder.castView(view, R.id.comment_list, "field 'mCommentListFrame'");
    view = finder.findRequiredView(source, R.id.zan_list, "field 'mZanFrameListFrame'");
    target.mZanFrameListFrame = finder.castView(view, R.id.zan_list, "field 'mZanFrameListFrame'");
  }

  /**
   * Clears every field that inject set, so the fragment stops holding the header views. Any field
   * added to inject must also be cleared here, or its view reference outlives the reset.
   */
  @Override public void reset(T target) {
    target.mAvatarView = null;
    target.mNameView = null;
    target.mLevelView = null;
    target.mTimeView = null;
    target.mImagesRecyclerView = null;
    target.mCommentCountView = null;
    target.mZanCountView = null;
    target.mContentView = null;
    target.mVideoImageView = null;
    target.mVideoImageGroupView = null;
    target.mImageView = null;
    target.mCommentListFrame = null;
    target.mZanFrameListFrame = null;
  }
}
