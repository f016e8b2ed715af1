/*
 * Binds LoginActivity's views and click handlers to the layout the activity has already set, and
 * clears the bindings again. inject looks up each view by id, casts it into the matching field,
 * and wires three buttons to methods on the target. reset undoes only the field part.
 */
package com.zenverio.tahiti.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenverio.tahiti.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {

  /**
   * Each lookup passes a description naming the field or method. It ends up in the exception
   * thrown when the id is absent, so a layout missing any of these seven ids fails here rather
   * than at first use.
   */
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mobile, "field 'mUsernameView'");
    target.mUsernameView = finder.castView(view, R.id.mobile, "field 'mUsernameView'");
    view = finder.findRequiredView(source, R.id.verify_code, "field 'mPasswordView'");
    target.mPasswordView = finder.castView(view, R.id.verify_code, "field 'mPasswordView'");
    view = finder.findRequiredView(source, R.id.content_frame, "field 'mContentFrame'");
    target.mContentFrame = finder.castView(view, R.id.content_frame, "field 'mContentFrame'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'mBgView'");
    target.mBgView = finder.castView(view, R.id.iv_bg, "field 'mBgView'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    // The debouncing listener drops clicks that follow too closely on an earlier one, so a quick
    // double tap calls back() once.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.back();
          }
        }
    );
    view = finder.findRequiredView(source, R.id.regist, "method 'regist'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.regist();
          }
        }
    );
    view = finder.findRequiredView(source, R.id.action_login, "method 'actionLogin'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.actionLogin();
          }
        }
    );
  }

  /**
   * Only the four view fields are nulled; the click listeners set in inject stay attached to the
   * views.
   */
  public void reset(T target) {
    target.mUsernameView = null;
    target.mPasswordView = null;
    target.mContentFrame = null;
    target.mBgView = null;
  }
}
