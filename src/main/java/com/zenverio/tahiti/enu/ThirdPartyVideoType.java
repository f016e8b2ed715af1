/*
 * Video source kinds keyed by an integer value, with a static lookup table for turning values back
 * into constants.
 */
package com.zenverio.tahiti.enu;

import android.util.SparseArray;

public enum ThirdPartyVideoType {
    Unknown(0),
    Youku(1),  //优酷
    Huanjuyun(2),
    HuanjuyunRecordLive(3),
    HuanjuyunUrl(4);

    private int value;
    private static final SparseArray<ThirdPartyVideoType> map = new SparseArray<ThirdPartyVideoType>();
    static {
        for (ThirdPartyVideoType type : ThirdPartyVideoType.values()) {
            map.put(type.getValue(), type);
        }
    }

    ThirdPartyVideoType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * SparseArray.get returns null for a missing key, so an unlisted value such as 9 yields null
     * rather than Unknown.
     */
    public static final ThirdPartyVideoType fromValue(int value) {
        return map.get(value);
    }
}
