/*
 * Binds the views of a VerifyMobileFragment layout to the fragment's fields, wires four click
 * handlers, and clears those fields again. inject looks each view up by resource id in the given
 * source through the Finder. It casts the view to the field's type and stores it, and where a
 * method is named it attaches a DebouncingOnClickListener that forwards to that fragment method.
 * reset nulls the seven view fields so the fragment stops holding them, and inject needs the
 * inflated layout because every lookup is required.
 */
package com.zenverio.tahiti.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenverio.tahiti.R;

public class VerifyMobileFragment$$ViewInjector<T extends VerifyMobileFragment> implements ButterKnife.Injector<T> {
  /**
   * The quoted description with each lookup names the field or method the view serves, so a
   * missing id can be reported against it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mobile, "field 'mMobileView'");
    target.mMobileView = finder.castView(view, R.id.mobile, "field 'mMobileView'");
    view = finder.findRequiredView(source, R.id.verify_code, "field 'mVerifyCodeView'");
    target.mVerifyCodeView = finder.castView(view, R.id.verify_code, "field 'mVerifyCodeView'");
    // tv_send both fills mSendView and gets a click listener, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.tv_send, "field 'mSendView' and method 'actionGetVerifyCode'");
    target.mSendView = finder.castView(view, R.id.tv_send, "field 'mSendView'");
    // The debouncing listener ignores repeat taps arriving before it resets, so a quick double tap
    // triggers actionGetVerifyCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.actionGetVerifyCode();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_resend_verify_code_prompt, "field 'mVerifyCodePromptView'");
    target.mVerifyCodePromptView = finder.castView(view, R.id.tv_resend_verify_code_prompt, "field 'mVerifyCodePromptView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.tv_found_password_mail, "field 'mFoundPasswordOfMailView' and method 'actionFoundPasswordMail'");
    target.mFoundPasswordOfMailView = finder.castView(view, R.id.tv_found_password_mail, "field 'mFoundPasswordOfMailView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.actionFoundPasswordMail();
      }
    });
    view = finder.findRequiredView(source, R.id.et_password, "field 'mPasswordView'");
    target.mPasswordView = finder.castView(view, R.id.et_password, "field 'mPasswordView'");
    // action_regist and back have no fields; they are looked up only to attach their handlers.
    view = finder.findRequiredView(source, R.id.action_regist, "method 'actionNextStep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.actionNextStep();
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.back();
      }
    });
  }

  /**
   * Only the field-backed views are cleared; the click listeners stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.mMobileView = null;
    target.mVerifyCodeView = null;
    target.mSendView = null;
    target.mVerifyCodePromptView = null;
    target.mTitleView = null;
    target.mFoundPasswordOfMailView = null;
    target.mPasswordView = null;
  }
}
