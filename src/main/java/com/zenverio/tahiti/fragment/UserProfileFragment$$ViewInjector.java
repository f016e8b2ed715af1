/*
 * Binds the four header views of UserProfileFragment by id: for each field it looks the view up in
 * source, checks it against the field's type and assigns it, and the quoted field name goes into
 * the error ButterKnife raises if the view is absent or of the wrong type. reset clears the same
 * four fields so the views can be released.
 */
package com.zenverio.tahiti.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

public class UserProfileFragment$$ViewInjector<T extends UserProfileFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the header view that UserProfileFragment passes to ButterKnife.inject.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title, "field 'mUserNameView'");
    target.mUserNameView = (TextView) finder.castView(view, R.id.title, "field 'mUserNameView'");
    view = (View) finder.findRequiredView(source, R.id.avatar, "field 'mAvatarView'");
    target.mAvatarView = (ImageView) finder.castView(view, R.id.avatar, "field 'mAvatarView'");
    view = (View) finder.findRequiredView(source, R.id.tv_info, "field 'mLevelView'");
    target.mLevelView = (TextView) finder.castView(view, R.id.tv_info, "field 'mLevelView'");
    view = (View) finder.findRequiredView(source, R.id.rg_mine, "field 'mMineRadiogroup'");
    target.mMineRadiogroup = (RadioGroup) finder.castView(view, R.id.rg_mine, "field 'mMineRadiogroup'");
  }

  @Override public void reset(T target) {
    target.mUserNameView = null;
    target.mAvatarView = null;
    target.mLevelView = null;
    target.mMineRadiogroup = null;
  }
}
