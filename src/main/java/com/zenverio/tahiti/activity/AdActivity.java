/*
 * Reads the ad picture from SettingManager, shows it with no placeholder, and after showTime
 * milliseconds opens the main screen and closes itself. The timer is the mEnter runnable posted on
 * the image view. onDestroy removes it, so leaving the screen early does not open the main screen
 * later.
 */
package com.zenverio.tahiti.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.OrientationFragmentActivity;
import com.zenverio.tahiti.util.Pic;
import com.zenverio.tahiti.util.SettingManager;
import com.zenverio.tahiti.util.StartActivityUtils;

/**
 * Start-up ad: shows the ad picture from the constants for a few seconds, then the main screen.
 */
public class AdActivity extends OrientationFragmentActivity {

    /**
     * The delay before mEnter runs, in milliseconds: 3000 ms is 3 seconds.
     */
    private final long showTime = 3000;

    private ImageView mAdImageView;

    private final Runnable mEnter = new Runnable() {
        @Override
        public void run() {
            StartActivityUtils.forMainActivity(AdActivity.this);
            // Finishing after the start takes the ad screen off the back stack, so Back on the
            // main screen does not come here.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);

        mAdImageView = (ImageView) findViewById(R.id.ad_image);
        Pic.urlNoPlaceHolder(this, SettingManager.getInstance().getAdPic()).into(mAdImageView);
        // Posted on the view so that onDestroy can cancel it with removeCallbacks on the same
        // view.
        mAdImageView.postDelayed(mEnter, showTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, a user who leaves within the 3 seconds would still get the main screen
        // opened by the pending runnable.
        mAdImageView.removeCallbacks(mEnter);
    }
}
