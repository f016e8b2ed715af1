// Stand-in for the statistics SDK's reporting API (analytics): reports are logged, never sent.
package com.yy.hiidostatis.defs;

import android.content.Context;
import android.util.Log;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.api.StatisOption;

public class StatisAPI {

    private StatisOption mOption;

    public void init(Context context, StatisOption option) {
        mOption = option;
    }

    public void reportStatisticContent(String act, StatisContent content, boolean realTime, boolean retry) {
        Log.d("StatisAPI", (mOption != null ? mOption.getFrom() : "") + " " + act + "?" + content);
    }
}
