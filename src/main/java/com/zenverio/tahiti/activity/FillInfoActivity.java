/*
 * Hosts the FillInfoFragment form and holds the user on it. Back presses are ignored, the home key
 * code is consumed, and finishing fades out. A privacy link asks the account service for a privacy
 * URL and opens it in a viewer.
 */
package com.zenverio.tahiti.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.OrientationFragmentActivity;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.account.model.UserPrivacyInfo;
import com.zenverio.tahiti.fragment.FillInfoFragment;

public class FillInfoActivity extends OrientationFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_frame);

        FillInfoFragment registFragment = new FillInfoFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, registFragment).commit();
    }

    @Override
    public void finish() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.finish();
    }

    /**
     * Empty on purpose: skipping super means back never closes this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks this key as handled, so super never sees it; all other keys go to
        // super.
        if (KeyEvent.KEYCODE_HOME == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Has the public void method(View) signature that a layout's android:onClick attribute needs.
     */
    public void onUserPrivacyClick(View view) {
        RestClient.getClient().getAccountService().userPrivacy(new RestCallback<UserPrivacyInfo>() {
            @Override
            public void onSuccess(UserPrivacyInfo userPrivacyInfo) {
                // The URL comes from the service reply, so the page opened follows the server.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(userPrivacyInfo.privacyUrl));
                startActivity(intent);
            }

            @Override
            public void onFailure(MetaCode metaCode) {

            }
        });
    }

}
