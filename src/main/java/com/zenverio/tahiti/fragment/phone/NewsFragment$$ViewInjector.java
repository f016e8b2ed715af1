/*
 * Looks up the three tab radio buttons and three badge views of NewsFragment in the given source
 * and stores them in the fragment's fields. reset sets the same six fields back to null.
 */
package com.zenverio.tahiti.fragment.phone;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.zenverio.mylibrary.widget.BadgeView;
import com.zenverio.tahiti.R;

public class NewsFragment$$ViewInjector<T extends com.zenverio.tahiti.fragment.phone.NewsFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is missing, and castView fails if the view has the
        // wrong type. Both errors use the quoted field description.
        view = finder.findRequiredView(source, R.id.rb_notice, "field 'mNoticeRadioButton'");
        target.mNoticeRadioButton = (RadioButton) finder.castView(view, R.id.rb_notice, "field 'mNoticeRadioButton'");
        view = finder.findRequiredView(source, R.id.rb_comment, "field 'mCommentRadioButton'");
        target.mCommentRadioButton = (RadioButton) finder.castView(view, R.id.rb_comment, "field 'mCommentRadioButton'");
        view = finder.findRequiredView(source, R.id.rb_zan, "field 'mZanRadioButton'");
        target.mZanRadioButton = (RadioButton) finder.castView(view, R.id.rb_zan, "field 'mZanRadioButton'");
        // The three dot ids hold badge views, which the fragment updates with unread counts.
        view = finder.findRequiredView(source, R.id.dot_1, "field 'mDotView1'");
        target.mDotView1 = (BadgeView) finder.castView(view, R.id.dot_1, "field 'mDotView1'");
        view = finder.findRequiredView(source, R.id.dot_2, "field 'mDotView2'");
        target.mDotView2 = (BadgeView) finder.castView(view, R.id.dot_2, "field 'mDotView2'");
        view = finder.findRequiredView(source, R.id.dot_3, "field 'mDotView3'");
        target.mDotView3 = (BadgeView) finder.castView(view, R.id.dot_3, "field 'mDotView3'");
    }

    @Override
    public void reset(T target) {
        // Clearing the fields releases the fragment's references to a destroyed view tree.
        target.mNoticeRadioButton = null;
        target.mCommentRadioButton = null;
        target.mZanRadioButton = null;
        target.mDotView1 = null;
        target.mDotView2 = null;
        target.mDotView3 = null;
    }
}
