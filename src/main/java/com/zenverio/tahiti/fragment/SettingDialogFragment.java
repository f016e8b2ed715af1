/*
 * Shows a settings dialog with no title bar, containing the app version and actions for rating,
 * work verification, feedback, back and logout. The logout button is visible only while logged in.
 * onResume resizes the dialog and re-checks login each time the dialog comes to the front. Logout
 * runs the same check again once the account manager reports success. A single LoadingDialog is
 * created on first use and reused across logouts.
 */
package com.zenverio.tahiti.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.SimpleCallback;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.api.account.model.Account;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.dialog.LoadingDialog;
import com.zenverio.tahiti.enu.LogType;
import com.zenverio.tahiti.util.LogManager;
import com.zenverio.tahiti.util.Utils;

public class SettingDialogFragment extends CommonBaseDialogFragment {

    @InjectView(R.id.version)
    TextView mVersion;

    @InjectView(R.id.bt_logout)
    View mLogoutView;

    private LoadingDialog mLoadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 as the theme keeps the default theme while dropping the title bar.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.inject(this, view);
        mVersion.setText(Utils.getAppVersionName(App.context));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        withAutoWidthAndHeight();
        // Re-checked on every resume, so the button reflects a login made elsewhere while the
        // dialog was hidden.
        refreashLogin();
    }

    private void refreashLogin() {
        if (AccountManager.hasLogin()) {
            mLogoutView.setVisibility(View.VISIBLE);
        } else {
            mLogoutView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.it_grade)
    public void actionGrade() {
        try {
            // Opens the store entry for this app's own package through a market: URI.
            Uri uri = Uri.parse("market://details?id=" + mActivity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Logged only when startActivity did not throw.
            LogManager.stat(LogType.mine_grade);
        } catch (Exception e) {
            // Any exception, such as no activity handling market: URIs, shows the no_market toast
            // instead.
            Toast.makeText(getActivity(), getResources().getString(R.string.no_market), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.it_work)
    public void actionWorkVerifing() {
        // The dialog appears only when hasLoginWithLogin returns true for this activity.
        if (AccountManager.hasLoginWithLogin(getActivity())) {
            final WorkVerifingDialogFragment fragment = new WorkVerifingDialogFragment();
            fragment.show(getFragmentManager(), "");
        }
    }

    private void dismissLoadingDialog() {
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
        }
    }

    private void showLoadingDialog() {
        // Created once and kept, so repeated logouts show the same dialog.
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog(mActivity, R.string.onloading);
        }
        mLoadingDialog.show();
    }

    @OnClick(R.id.bt_logout)
    public void ationLogout() {
        showLoadingDialog();
        AccountManager.logout(new SimpleCallback() {
            @Override
            public void onSuccess() {
                dismissLoadingDialog();
                // After success the login check runs again and hides the logout button; on failure
                // the button stays visible.
                refreashLogin();
            }

            @Override
            public void onFailure(MetaCode code) {
                dismissLoadingDialog();
            }
        });
    }

    @OnClick(R.id.it_feedback)
    public void actionFeedback() {
        try {
            // Body example: a logged-in user with an empty mobile gets "\n\n", then manufacturer,
            // model and release on separate lines, with ";" after the release; a logged-out user
            // gets one leading newline.
            String userInfo = "\n";
            String title = "";
            if (AccountManager.hasLogin()) {
                Account account = AccountManager.accessAccount();
                // The subject names the account by its show name and id; it stays empty when
                // nobody is logged in.
                title = account.getShowName() + "(id=" + account.id + ")的意见反馈";
                if (!TextUtils.isEmpty(account.mobile)) {
                    userInfo += account.mobile;
                }
                userInfo += "\n";
            }

            userInfo += Build.MANUFACTURER;
            userInfo += "\n";
            userInfo += Build.MODEL;
            userInfo += "\n";
            userInfo += Build.VERSION.RELEASE;
            userInfo += ";";
            userInfo += "\n";

            Uri uri = Uri.parse("mailto:" + Utils.getStringOfRes(R.string.feedback_email));

            // SENDTO with a mailto: URI targets apps that handle mailto:, and the same address is
            // also put in EXTRA_EMAIL.
            Intent email = new Intent(Intent.ACTION_SENDTO, uri);
            email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{
                    Utils.getStringOfRes(R.string.feedback_email)});
            email.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
            email.putExtra(android.content.Intent.EXTRA_TEXT, userInfo);
            startActivity(Intent.createChooser(email, Utils.getStringOfRes(R.string.please_choost_email_send)));

        } catch (Exception e) {
            // On any failure the stack trace is printed and a toast is shown.
            e.printStackTrace();
            Utils.toastMessage("请选择邮件发送");
        }

        // Recorded whether or not the mail chooser started, because it sits outside the try.
        LogManager.stat(LogType.mine_feedback);
    }

    @OnClick(R.id.back)
    public void actionBack() {
        dismiss();
    }
}
