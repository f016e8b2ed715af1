/*
 * Binds the edit-profile dialog's layout to its fragment. inject looks up each view by resource
 * id, casts it to the field's type and stores it, then attaches click listeners that forward to
 * the fragment's action methods. Every lookup is required, so a missing id ends injection with an
 * error naming the field or method from the description string. reset clears the stored view
 * fields but leaves the listeners on the views.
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

/**
 * The bound fields have no access modifier, so this injector has to sit in the fragment's package
 * to assign them; T lets subclasses of the fragment reuse the same bindings.
 */
public class EditUserInfoDialogFragment$$ViewInjector<T extends EditUserInfoDialogFragment> implements ButterKnife.Injector<T> {
  /**
   * source is what the finder searches for views. target is captured by each listener, so taps
   * keep calling this fragment instance. The single local view is reused for every lookup.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent; the description
    // string only feeds that error message.
    view = (View) finder.findRequiredView(source, R.id.tv_birthday, "field 'mBirthdayView'");
    target.mBirthdayView = (TextView) finder.castView(view, R.id.tv_birthday, "field 'mBirthdayView'");
    view = (View) finder.findRequiredView(source, R.id.sp_gender, "field 'mGenderView'");
    target.mGenderView = (Spinner) finder.castView(view, R.id.sp_gender, "field 'mGenderView'");
    // The avatar view is both a field and a click target, so its description names both and the
    // listener below goes on the same view.
    view = (View) finder.findRequiredView(source, R.id.avatar, "field 'mAvatarView' and method 'actionAvatar'");
    target.mAvatarView = (ImageView) finder.castView(view, R.id.avatar, "field 'mAvatarView'");
    // ButterKnife's debouncing listener ignores taps that come too quickly after one it accepted,
    // so a fast double tap does not run actionAvatar twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionAvatar();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_nickname, "field 'mNickNameView'");
    target.mNickNameView = (EditText) finder.castView(view, R.id.et_nickname, "field 'mNickNameView'");
    view = (View) finder.findRequiredView(source, R.id.et_occupation, "field 'mOccupationView'");
    target.mOccupationView = (EditText) finder.castView(view, R.id.et_occupation, "field 'mOccupationView'");
    // The frame fields are declared as plain View, so no cast is needed.
    view = (View) finder.findRequiredView(source, R.id.user_frame, "field 'mUserFrame'");
    target.mUserFrame = view;
    view = (View) finder.findRequiredView(source, R.id.modify_password_frame, "field 'mPasswordFrame'");
    target.mPasswordFrame = view;
    view = (View) finder.findRequiredView(source, R.id.et_password_new, "field 'mPasswordNewView'");
    target.mPasswordNewView = (EditText) finder.castView(view, R.id.et_password_new, "field 'mPasswordNewView'");
    view = (View) finder.findRequiredView(source, R.id.et_password_old, "field 'mPasswordOldView'");
    target.mPasswordOldView = (EditText) finder.castView(view, R.id.et_password_old, "field 'mPasswordOldView'");
    view = (View) finder.findRequiredView(source, R.id.et_password_re, "field 'mPasswordReView'");
    target.mPasswordReView = (EditText) finder.castView(view, R.id.et_password_re, "field 'mPasswordReView'");
    // From here on the lookups only wire click handlers; these views are not kept in fields, and
    // reset does not touch them.
    view = (View) finder.findRequiredView(source, R.id.ll_birthday, "method 'actionBirthday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionBirthday();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.bt_finish, "method 'actionFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionFinish();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.it_modify_password, "method 'actionModifyPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionModifyPassword();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_password_old, "method 'actionForcusOld'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionForcusOld();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_password_new, "method 'actionForcusNew'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionForcusNew();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_password_re, "method 'actionForcusRe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionForcusRe();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.bt_finish_password, "method 'actionFinishPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionFinishPassword();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.back_password, "method 'actionBackPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionBackPassword();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.back, "method 'actionBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionBack();
      }
    });
  }

  /**
   * Nulls all ten injected fields so the fragment stops holding views after teardown.
   */
  @Override public void reset(T target) {
    target.mBirthdayView = null;
    target.mGenderView = null;
    target.mAvatarView = null;
    target.mNickNameView = null;
    target.mOccupationView = null;
    target.mUserFrame = null;
    target.mPasswordFrame = null;
    target.mPasswordNewView = null;
    target.mPasswordOldView = null;
    target.mPasswordReView = null;
  }
}
