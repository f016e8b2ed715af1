/*
 * Binds the fill-info fragment's views and clicks. inject looks up each required view in source
 * and assigns the avatar, date, gender spinner and nickname views to the target's fields. It then
 * attaches debouncing click listeners that send clicks on the avatar, date, finish and back views
 * to the fragment's matching action methods. Each quoted description names the field or method the
 * view serves, and ButterKnife puts it in the error it raises when a required id is missing. reset
 * nulls only the four fields, so the click listeners stay on their views.
 */
package com.zenverio.tahiti.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenverio.tahiti.R;

public class FillInfoFragment$$ViewInjector<T extends FillInfoFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarView' and method 'actionAvatar'");
    target.mAvatarView = finder.castView(view, R.id.avatar, "field 'mAvatarView'");
    // The avatar view is both a field and a click target. DebouncingOnClickListener drops clicks
    // that arrive in quick succession, so fast repeated taps call actionAvatar only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_data, "field 'mDataView' and method 'actionSelectData'");
    target.mDataView = finder.castView(view, R.id.tv_data, "field 'mDataView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionSelectData();
      }
    });
    view = finder.findRequiredView(source, R.id.sp_gender_view, "field 'mGenderView'");
    target.mGenderView = finder.castView(view, R.id.sp_gender_view, "field 'mGenderView'");
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'mNicknameView'");
    target.mNicknameView = finder.castView(view, R.id.et_nickname, "field 'mNicknameView'");
    view = finder.findRequiredView(source, R.id.action_finish, "method 'actionFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionFinish();
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void reset(T target) {
    target.mAvatarView = null;
    target.mDataView = null;
    target.mGenderView = null;
    target.mNicknameView = null;
  }
}
