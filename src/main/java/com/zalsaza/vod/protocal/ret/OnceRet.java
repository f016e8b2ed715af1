/*
 * The reply to a single-PUT upload: status code and body only.
 */
package com.zalsaza.vod.protocal.ret;

import com.zalsaza.vod.protocal.util.HttpResponse;

public class OnceRet extends CallRet {

    public OnceRet(HttpResponse httpResponse) {
        super(httpResponse);
    }
}
