/*
 * Hosts VerifyMobileFragment in the content frame. On Back it opens WindowActivity before closing
 * itself, and closing uses a fade. The privacy link fetches the policy address from the account
 * service and opens it with a view intent.
 */
package com.zenverio.tahiti.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.OrientationFragmentActivity;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.account.model.UserPrivacyInfo;
import com.zenverio.tahiti.fragment.VerifyMobileFragment;

public class VerifyMobileActivity extends OrientationFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);

        VerifyMobileFragment registFragment = new VerifyMobileFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, registFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // WindowActivity is started before the default Back handling finishes this activity, so
        // the user lands on it rather than on whatever was below.
        Intent intent = new Intent(this, WindowActivity.class);
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); // 淡入淡出
        super.finish();
    }

    /**
     * On success the returned privacyUrl is opened with an ACTION_VIEW intent; a failure shows
     * nothing.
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
