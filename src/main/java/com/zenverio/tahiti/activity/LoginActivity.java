/*
 * Login screen: reads two text inputs and sends them to AccountManager.login while a loading
 * dialog is shown. On success it sets RESULT_CODE_LOGIN and routes to the next screen according to
 * how complete the account is. Back, register, forgot password and a successful login each start
 * another activity and finish this one. The overridden finish gives each of these exits a fade.
 * ButterKnife.inject in onCreate must run after setContentView and before any handler reads the
 * fields.
 */
package com.zenverio.tahiti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.OrientationFragmentActivity;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.SimpleCallback;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.dialog.LoadingDialog;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.Utils;

public class LoginActivity extends OrientationFragmentActivity {

  @InjectView(R.id.mobile) EditText mUsernameView;
  @InjectView(R.id.verify_code) EditText mPasswordView;
  @InjectView(R.id.content_frame) LinearLayout mContentFrame;
  @InjectView(R.id.iv_bg) ImageView mBgView;

  LoadingDialog mLoadingDialog;

  /**
   * Set on successful login so a caller that started this screen for a result can tell a login
   * from a cancel.
   */
  public static final int RESULT_CODE_LOGIN = 100;
  public static final int REQUEST_CODE_PROMPT = 101;
  public static final int REQUEST_CODE_LESSON_PURCHASE = 102;
  public static final int REQUEST_CODE_SONG_PURCHASE = 103;

  @OnClick(R.id.back)
  public void back () {
    Intent intent = new Intent(LoginActivity.this, WindowActivity.class);
    startActivity(intent);
    finish();
  }

  @OnClick(R.id.action_login)
  public void actionLogin() {
    // Both values are trimmed, so input of only spaces counts as empty and is rejected below
    // without calling AccountManager.
    String username = mUsernameView.getText().toString().trim();
    String password = mPasswordView.getText().toString().trim();

    if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
      Utils.toastMessage(R.string.empty_email_or_password);
      return;
    }

    // Created on the first attempt and reused on later ones.
    if (mLoadingDialog == null) {
      mLoadingDialog = new LoadingDialog(this, getResources().getString(R.string.logging));
    }
    mLoadingDialog.show();
    // Both callback paths dismiss the dialog. On failure the screen stays open with the entered
    // text, so the user can try again.
    AccountManager.login(username, password, new SimpleCallback() {
      @Override
      public void onSuccess() {
        if (mLoadingDialog != null) {
          mLoadingDialog.dismiss();
        }
        setResult(RESULT_CODE_LOGIN);
        switchFillInfo();
      }

      @Override
      public void onFailure(MetaCode status) {
        if (mLoadingDialog != null) {
          mLoadingDialog.dismiss();
        }
      }
    });
  }

  /**
   * Routing after login: an incomplete account with an empty mobile goes to the fill-mobile
   * screen, and an incomplete one with a mobile goes to the fill-user-info screen. A completed
   * account goes to the main screen. This activity finishes in all three cases.
   */
  private void switchFillInfo() {
    if (!AccountManager.completed) {
      if (TextUtils.isEmpty(AccountManager.accessAccount().mobile)) {
        StartActivityUtils.forFillMobile(this);
      } else {
        StartActivityUtils.forFillUserInfo(this);
      }
    } else {
      StartActivityUtils.forMainActivity(this);
    }
    finish();
  }

  @OnClick(R.id.regist)
  public void regist () {
    Intent intent = new Intent(LoginActivity.this, VerifyMobileActivity.class);
    intent.putExtra("action", StartActivityUtils.ACTION_PHONE_REGIST);
    startActivity(intent);
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    ButterKnife.inject(this);
  }

  @Override
  public void onBackPressed() {
    Intent intent = new Intent(this, WindowActivity.class);
    startActivity(intent);
    super.onBackPressed();
  }

  @Override
  public void finish() {
    // Setting the transition before super.finish makes every finish call in this class, including
    // those in back, regist and switchFillInfo, fade out.
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    super.finish();
  }

  public void onForgotPasswordClick(View view) {
    StartActivityUtils.forFoundPasswordOfPhone(this);
    finish();
  }
}
