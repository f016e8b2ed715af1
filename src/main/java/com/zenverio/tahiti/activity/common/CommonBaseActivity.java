/*
 * Reports each framework Activity's resume and pause to StatisticsUtil. The runtime subclass's
 * simple name is the page name, so every subclass is tracked without code of its own.
 */
package com.zenverio.tahiti.activity.common;

import android.app.Activity;

import com.zenverio.tahiti.track.StatisticsUtil;

/**
 * Framework-Activity counterpart of CommonBaseFragmentActivity.
 */
public class CommonBaseActivity extends Activity {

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
