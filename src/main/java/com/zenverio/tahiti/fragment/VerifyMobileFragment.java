/*
 * Runs a phone-number screen for three flows chosen by the launching intent's action: phone
 * registration, password recovery by SMS code, and filling in a missing mobile number.
 * onCreateView reads the action and adjusts the title and visible fields. actionGetVerifyCode
 * requests a code and, after success, runs a countdown on the send button's message queue before
 * sending is allowed again. actionNextStep validates the inputs into the shared user Account.
 * switchActionSubmit then registers and logs in, resets the password and logs in, or saves the
 * mobile, and each success path ends in switchNextPage.
 */
package com.zenverio.tahiti.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.WindowActivity;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallbackUser;
import com.zenverio.tahiti.api.RestClientUser;
import com.zenverio.tahiti.api.SimpleCallback;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.api.account.model.Account;
import com.zenverio.tahiti.dialog.LoadingDialog;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.Utils;

public class VerifyMobileFragment extends CommonBaseFragment {
    @InjectView(R.id.mobile)
    EditText mMobileView;
    @InjectView(R.id.verify_code)
    EditText mVerifyCodeView;
    @InjectView(R.id.tv_send)
    TextView mSendView;
    @InjectView(R.id.tv_resend_verify_code_prompt)
    TextView mVerifyCodePromptView;
    @InjectView(R.id.title)
    TextView mTitleView;
    @InjectView(R.id.tv_found_password_mail)
    TextView mFoundPasswordOfMailView;
    @InjectView(R.id.et_password)
    EditText mPasswordView;
    LoadingDialog mLoadingDialog;
    /**
     * Seconds left before another code may be requested; countDownTask decrements it and
     * startCountDown sets it back to 60.
     */
    int lockedTime = 60;
    /**
     * Each run shows the remaining seconds and reposts itself one second later; at 0 it re-enables
     * sending instead of reposting. Starting from 60 the prompt counts 60 down to 1 over 60 runs,
     * and the 61st run, at 0, calls couldSend(true).
     */
    Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            if (lockedTime <= 0) {
                couldSend(true);
            } else {
                mVerifyCodePromptView.setText("没有收到验证码? " + lockedTime + "s后可重新发送");
                lockedTime--;
                mSendView.postDelayed(countDownTask, 1000);
            }
        }
    };
    /**
     * Collects mobile, code and password from the inputs; replaced by the signed-in account in
     * onViewCreated and after login.
     */
    private Account user = new Account();
    /**
     * Launch action read once in onCreateView; it picks the layout variant, the code endpoint and
     * what submit does.
     */
    private int action;

    @OnClick(R.id.tv_found_password_mail)
    public void actionFoundPasswordMail() {
        // The recovery page address is a fixed prefix plus a path from a string resource, opened
        // by whatever app handles ACTION_VIEW.
        Uri uri = Uri.parse("http://auth.example" + Utils.getStringOfRes(R.string.forget_password_mail));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_regist, container, false);
        ButterKnife.inject(this, view);
        // The action comes from the host activity's intent, so every flow shares this one layout.
        action = StartActivityUtils.getAction(mActivity.getIntent());

        switch (action) {
            case StartActivityUtils.ACTION_PASSWORD_LOST_PHONE:// 忘记密码
                mTitleView.setText(Utils.getStringOfRes(R.string.found_password));
                mFoundPasswordOfMailView.setVisibility(View.VISIBLE);
                break;
            case StartActivityUtils.ACTION_FILL_MOBILE:// 填充手机号
                mTitleView.setText(Utils.getStringOfRes(R.string.fill_mobile));
                // Filling a mobile needs no password, so the field is hidden and actionNextStep
                // skips the password checks for this action.
                mPasswordView.setVisibility(View.GONE);
                break;
            // Phone registration keeps the layout's default title and fields.
            default:
                break;
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When someone is signed in, their account replaces the blank one, so later submits act on
        // that account.
        if (AccountManager.hasLogin()) {
            user = AccountManager.accessAccount();
        }
    }

    @OnClick(R.id.tv_send)
    public void actionGetVerifyCode() {
        String mobile = mMobileView.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Utils.toastMessage(R.string.empty_mobile);
        } else {
            // Sending is locked before the request so it can't fire twice; failure unlocks it at
            // once, success starts the countdown that unlocks it later.
            couldSend(false);
            // Registration and filling a mobile share one code endpoint; password recovery uses a
            // separate one.
            switch (action) {
                case StartActivityUtils.ACTION_PHONE_REGIST:
                case StartActivityUtils.ACTION_FILL_MOBILE:
                    RestClientUser.getClient().getAccountService().getMobileVerifyCode(
                            mobile, new RestCallbackUser<Object>() {
                                @Override
                                public void onSuccess(Object result) {
                                    Utils.toastMessage("验证码已发送");
                                    startCountDown();
                                }

                                @Override
                                public void onFailure(MetaCode code) {
                                    Utils.toastMessage("验证码发送失败");
                                    couldSend(true);
                                }
                            });
                    break;
                case StartActivityUtils.ACTION_PASSWORD_LOST_PHONE:
                    RestClientUser.getClient().getAccountService().getMobileVerifyCodeForModifyPassword(
                            mobile,
                            new RestCallbackUser<Object>() {
                                @Override
                                public void onSuccess(Object result) {
                                    Utils.toastMessage("验证码已发送");
                                    startCountDown();
                                }

                                @Override
                                public void onFailure(MetaCode code) {
                                    Utils.toastMessage("验证码发送失败");
                                    couldSend(true);
                                }
                            });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Resetting to 60 makes every successful send restart the full countdown.
     */
    private void startCountDown() {
        lockedTime = 60;
        mSendView.postDelayed(countDownTask, 1000);
    }

    /**
     * true clears the prompt, restores the send label and unlocks the button and mobile field;
     * false shows the sent label and locks both, so the number can't change while a code is
     * pending.
     */
    private void couldSend(boolean flag) {
        if (flag) {
            mVerifyCodePromptView.setText(" ");
            mSendView.setText("发送");
        } else mSendView.setText("已发送");
        mSendView.setEnabled(flag);
        mMobileView.setEnabled(flag);
    }

    @OnClick(R.id.action_regist)
    public void actionNextStep() {
        // Both validators return true when they found and toasted a problem, so true means stop.
        // The password is checked only after mobile and code pass, and never for
        // ACTION_FILL_MOBILE.
        if (isMobileAndVcodeRight() || (action != StartActivityUtils.ACTION_FILL_MOBILE && isPasswordRight())) return;
        switchActionSubmit();
    }

    /**
     * Copies the trimmed inputs into user even when they turn out invalid; the mobile is checked
     * before the code, and the first empty one returns true.
     */
    private boolean isMobileAndVcodeRight() {
        user.mobile = mMobileView.getText().toString().trim();
        user.verifyCode = mVerifyCodeView.getText().toString().trim();
        if (TextUtils.isEmpty(user.mobile)) {
            Utils.toastMessage(R.string.empty_mobile);
        } else if (TextUtils.isEmpty(user.verifyCode)) {
            Utils.toastMessage(R.string.empty_verify_code);
        } else return false;
        return true;
    }

    /**
     * Toasts the first failing rule and returns true; a trimmed password of 6 to 20 characters is
     * stored in user and returns false. For example, "abc12" has 5 characters and stops at the
     * too-short rule.
     */
    private boolean isPasswordRight() {
        String password = mPasswordView.getText().toString().trim();
        String repassword = mPasswordView.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Utils.toastMessage(R.string.empty_password);
        } else if (!password.equals(repassword)) {
            Utils.toastMessage(R.string.re_password_err);
        } else if (password.length() < 6) {
            Utils.toastMessage(R.string.err_password_too_short);
        } else if (password.length() > 20) {
            Utils.toastMessage(R.string.err_password_too_long);
        } else {
            user.password = password;
            return false;
        }
        return true;
    }

    /**
     * Reached only after validation, with user holding mobile, code and, unless filling a mobile,
     * password.
     */
    private void switchActionSubmit() {
        switch (action){
            case StartActivityUtils.ACTION_PHONE_REGIST:
                RegistAndLogin();
                break;
            case StartActivityUtils.ACTION_PASSWORD_LOST_PHONE:
                // After a successful reset, the new password held in user is used to log in
                // straight away.
                RestClientUser.getClient().getAccountService().resetPasswordViaVerifyCode(
                        user.mobile,
                        user.verifyCode,
                        user.password,
                        new RestCallbackUser<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                                login();
                            }

                            @Override
                            public void onFailure(MetaCode code) {
                                Utils.toastMessage("密码重置错误");
                            }
                        });
                break;
            case StartActivityUtils.ACTION_FILL_MOBILE:
                // The filled mobile is saved on the account, and a success moves on to the next
                // page.
                AccountManager.fillUserMobile(
                        user,
                        new SimpleCallback() {
                            @Override
                            public void onSuccess() {
                                switchNextPage();
                            }

                            @Override
                            public void onFailure(MetaCode code) {
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * 注册、登录，先注册，成功后登录
     */
    private void RegistAndLogin() {
        AccountManager.register(user, new AccountManager.IRegistCallback() {
            @Override
            public void onSuccess() {
                login();
            }
            @Override
            public void onFail() {
                Utils.toastMessage(R.string.err_regist_fail);
            }
        });
    }

    /**
     * 登录，成功后跳转下一页
     */
    private void login() {
        // Logs in with the mobile and password just registered or reset, then swaps user for the
        // server's account before navigating.
        AccountManager.login(user.mobile, user.password, new SimpleCallback() {
            @Override
            public void onSuccess() {
                user = AccountManager.accessAccount();
                switchNextPage();
            }

            @Override
            public void onFailure(MetaCode code) {
            }
        });
    }

    /**
     * Users whose profile is not complete go to fill in their info, others to the main screen; the
     * current activity finishes either way.
     */
    private void switchNextPage() {
        if (!AccountManager.completed){
            StartActivityUtils.forFillUserInfo(mActivity);
        } else {
            StartActivityUtils.forMainActivity(mActivity);
        }
        mActivity.finish();
    }

    @OnClick(R.id.back)
    public void back() {
        // Back always opens WindowActivity and finishes the current activity instead of popping
        // the back stack.
        Intent intent = new Intent(mActivity, WindowActivity.class);
        startActivity(intent);
        mActivity.finish();
    }
}
