package com.zenverio.tahiti.activity.common;

import android.support.v4.app.FragmentActivity;

import com.zenverio.tahiti.track.StatisticsUtil;

/**
 * Base of the support-library screens; reports each screen's session and page to the statistics.
 */
public class CommonBaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.onPageStart(getClass().getSimpleName());
        StatisticsUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtil.onPageEnd(getClass().getSimpleName());
        StatisticsUtil.onPause(this);
    }
}
