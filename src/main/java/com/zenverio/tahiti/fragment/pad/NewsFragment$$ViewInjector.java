package com.zenverio.tahiti.fragment.pad;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenverio.mylibrary.widget.BadgeView;
import com.zenverio.tahiti.R;

/**
 * Binds the seven fragment_news views to their fields. There is no super call, so only these
 * fields are set.
 */
public class NewsFragment$$ViewInjector<T extends NewsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each findRequiredView fails if the id is missing, and its message names the field. castView
    // checks that the view matches the field's type.
    view = finder.findRequiredView(source, R.id.rb_notice, "field 'mNoticeRadioButton'");
    target.mNoticeRadioButton = finder.castView(view, R.id.rb_notice, "field 'mNoticeRadioButton'");
    view = finder.findRequiredView(source, R.id.rb_comment, "field 'mCommentRadioButton'");
    target.mCommentRadioButton = finder.castView(view, R.id.rb_comment, "field 'mCommentRadioButton'");
    view = finder.findRequiredView(source, R.id.rb_zan, "field 'mZanRadioButton'");
    target.mZanRadioButton = finder.castView(view, R.id.rb_zan, "field 'mZanRadioButton'");
    view = finder.findRequiredView(source, R.id.dot_1, "field 'mDotView1'");
    target.mDotView1 = finder.castView(view, R.id.dot_1, "field 'mDotView1'");
    view = finder.findRequiredView(source, R.id.dot_2, "field 'mDotView2'");
    target.mDotView2 = finder.castView(view, R.id.dot_2, "field 'mDotView2'");
    view = finder.findRequiredView(source, R.id.dot_3, "field 'mDotView3'");
    target.mDotView3 = finder.castView(view, R.id.dot_3, "field 'mDotView3'");
    view = finder.findRequiredView(source, R.id.news_content_title, "field 'mContentTitle'");
    target.mContentTitle = finder.castView(view, R.id.news_content_title, "field 'mContentTitle'");
  }

  /**
   * Nulls all seven fields, so the fragment keeps no view references after reset. Any later badge
   * or listener access needs a fresh inject.
   */
  @Override public void reset(T target) {
    target.mNoticeRadioButton = null;
    target.mCommentRadioButton = null;
    target.mZanRadioButton = null;
    target.mDotView1 = null;
    target.mDotView2 = null;
    target.mDotView3 = null;
    target.mContentTitle = null;
  }
}
