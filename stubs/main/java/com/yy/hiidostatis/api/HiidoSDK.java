// Stand-in for the statistics SDK (analytics): hands out statistics APIs that record reports locally.
package com.yy.hiidostatis.api;

import com.yy.hiidostatis.defs.StatisAPI;

public class HiidoSDK {

    private static final HiidoSDK sInstance = new HiidoSDK();

    public static HiidoSDK instance() {
        return sInstance;
    }

    public StatisAPI createNewStatisApi() {
        return new StatisAPI();
    }
}
