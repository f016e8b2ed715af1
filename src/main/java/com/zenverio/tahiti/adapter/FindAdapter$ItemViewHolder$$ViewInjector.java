/*
 * Fills each view field of FindAdapter.ItemViewHolder from an inflated post card, and clears them
 * again, under ButterKnife's Injector contract. inject finds every id under the source view, casts
 * it to the field's declared type and stores it on the holder. reset sets the same seventeen
 * fields back to null. Both methods must match the @InjectView fields in
 * FindAdapter.ItemViewHolder: a field added or renamed there needs a matching lookup and a
 * matching null here.
 */
package com.zenverio.tahiti.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

public class FindAdapter$ItemViewHolder$$ViewInjector<T extends FindAdapter.ItemViewHolder> implements ButterKnife.Injector<T> {

  /**
   * Every lookup goes through findRequiredView, so a layout missing one of these ids makes
   * injection fail instead of leaving a null field. The quoted field name only feeds that failure
   * message. castView then converts the found View to the field's type, for example TextView for
   * R.id.name.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarView'");
    target.mAvatarView = finder.castView(view, R.id.avatar, "field 'mAvatarView'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameView'");
    target.mNameView = finder.castView(view, R.id.name, "field 'mNameView'");
    view = finder.findRequiredView(source, R.id.level, "field 'mLevelView'");
    target.mLevelView = finder.castView(view, R.id.level, "field 'mLevelView'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTimeView'");
    target.mTimeView = finder.castView(view, R.id.time, "field 'mTimeView'");
    view = finder.findRequiredView(source, R.id.comment_count, "field 'mCommentCountView'");
    target.mCommentCountView = finder.castView(view, R.id.comment_count, "field 'mCommentCountView'");
    view = finder.findRequiredView(source, R.id.comment_icon, "field 'mCommentIconView'");
    target.mCommentIconView = finder.castView(view, R.id.comment_icon, "field 'mCommentIconView'");
    view = finder.findRequiredView(source, R.id.zan_count, "field 'mZanCountView'");
    target.mZanCountView = finder.castView(view, R.id.zan_count, "field 'mZanCountView'");
    view = finder.findRequiredView(source, R.id.zan_icon, "field 'mZanIconView'");
    target.mZanIconView = finder.castView(view, R.id.zan_icon, "field 'mZanIconView'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.content, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.video_image, "field 'mVideoImageView'");
    target.mVideoImageView = finder.castView(view, R.id.video_image, "field 'mVideoImageView'");
    view = finder.findRequiredView(source, R.id.video_image_group, "field 'mVideoImageGroupView'");
    // This field has no castView step because mVideoImageGroupView is declared as a plain View, so
    // the found view is assigned as it is.
    target.mVideoImageGroupView = view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.recycler_view_group, "field 'mRecyclerViewGroup'");
    target.mRecyclerViewGroup = finder.castView(view, R.id.recycler_view_group, "field 'mRecyclerViewGroup'");
    view = finder.findRequiredView(source, R.id.comment, "field 'mCommentFrame'");
    target.mCommentFrame = finder.castView(view, R.id.comment, "field 'mCommentFrame'");
    view = finder.findRequiredView(source, R.id.zan, "field 'mZanFrame'");
    target.mZanFrame = finder.castView(view, R.id.zan, "field 'mZanFrame'");
    view = finder.findRequiredView(source, R.id.share, "field 'mShareFrame'");
    target.mShareFrame = finder.castView(view, R.id.share, "field 'mShareFrame'");
    view = finder.findRequiredView(source, R.id.rv_images, "field 'mImagesRecyclerView'");
    target.mImagesRecyclerView = finder.castView(view, R.id.rv_images, "field 'mImagesRecyclerView'");
  }

  /**
   * Drops every reference that inject took, so the holder no longer holds its views. The fields
   * stay null until inject runs again.
   */
  @Override public void reset(T target) {
    target.mAvatarView = null;
    target.mNameView = null;
    target.mLevelView = null;
    target.mTimeView = null;
    target.mCommentCountView = null;
    target.mCommentIconView = null;
    target.mZanCountView = null;
    target.mZanIconView = null;
    target.mContentView = null;
    target.mVideoImageView = null;
    target.mVideoImageGroupView = null;
    target.mImageView = null;
    target.mRecyclerViewGroup = null;
    target.mCommentFrame = null;
    target.mZanFrame = null;
    target.mShareFrame = null;
    target.mImagesRecyclerView = null;
  }
}
