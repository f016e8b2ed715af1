/*
 * Offers three ways in: register, log in, or enter without an account. Each choice starts its
 * screen and finishes this one so Back does not return here. The buttons are bound through
 * ButterKnife.inject in onCreate, and a privacy link fetches the policy address and opens it.
 */
package com.zenverio.tahiti.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.OrientationFragmentActivity;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.api.account.model.UserPrivacyInfo;
import com.zenverio.tahiti.enu.LogType;
import com.zenverio.tahiti.util.LogManager;
import com.zenverio.tahiti.util.StartActivityUtils;

public class WindowActivity extends OrientationFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_window);

        // The @OnClick handlers below are attached only by this call, so it must follow
        // setContentView.
        ButterKnife.inject(this);
    }

    @OnClick(R.id.action_regist)
    public void actionRegist() {
        StartActivityUtils.forPhoneRegist(this);
        finish();
    }

    @OnClick(R.id.action_login)
    public void actionLogin() {
        StartActivityUtils.forLogin(this);
        finish();
    }

    @OnClick(R.id.enter)
    public void actionEnter() {
        LogManager.stat(LogType.app_try);

        // 点击入口进入 , 强制退出用户登录
        AccountManager.logoutLocally();
        StartActivityUtils.forMainActivity(this);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * On success the returned privacyUrl opens in an ACTION_VIEW intent, and a failure is ignored.
     */
    public void onUserPrivacyClick(View view) {
        RestClient.getClient().getAccountService().userPrivacy(new RestCallback<UserPrivacyInfo>() {
            @Override
            public void onSuccess(UserPrivacyInfo info) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.privacyUrl));
                startActivity(intent);
            }

            @Override
            public void onFailure(MetaCode code) {
            }
        });
    }
}
