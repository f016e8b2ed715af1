// Stand-in for the statistics SDK's options.
package com.yy.hiidostatis.api;

public class StatisOption {

    private String mAppkey;
    private String mFrom;

    public void setAppkey(String appkey) {
        mAppkey = appkey;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public String getFrom() {
        return mFrom;
    }
}
