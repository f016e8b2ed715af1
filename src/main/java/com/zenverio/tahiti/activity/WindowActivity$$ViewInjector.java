/*
 * Wires the click handlers for WindowActivity: the register, login and enter buttons are looked up
 * by id in the source, and each calls one method on the target. Each uses a debouncing listener,
 * which ignores a click that follows another too closely, so a double tap does not start a screen
 * twice. reset has nothing to clear, because no fields are bound.
 */
package com.zenverio.tahiti.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenverio.tahiti.R;

public class WindowActivity$$ViewInjector<T extends com.zenverio.tahiti.activity.WindowActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_regist, "method 'actionRegist'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.actionRegist();
        }
      });
    view = finder.findRequiredView(source, R.id.action_login, "method 'actionLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.actionLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.enter, "method 'actionEnter'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.actionEnter();
        }
      });
  }

  @Override public void reset(T target) {
  }
}
