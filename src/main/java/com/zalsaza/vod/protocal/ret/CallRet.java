/*
 * Holds the status code and UTF-8 body text of one parsed HttpResponse. Typed replies extend it
 * and add fields read from the body.
 */
package com.zalsaza.vod.protocal.ret;

import com.zalsaza.vod.protocal.util.HttpResponse;

/**
 * The HTTP status and body of one reply. Subclasses read their fields in setHttpResponse.
 */
public class CallRet {
    private int code;
    private String rspData;

    /**
     * Lets subclasses construct first and then call their own setHttpResponse; code stays 0 until
     * then.
     */
    public CallRet() {
    }

    public CallRet(HttpResponse httpResponse) {
        setHttpResponse(httpResponse);
    }

    public void setHttpResponse(HttpResponse httpResponse) {
        code = httpResponse.getStatusCode();
        rspData = httpResponse.getRspDataString();
    }

    public int getCode() {
        return code;
    }

    public String getRspDataString() {
        return rspData;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " code:" + code + " body:" + rspData;
    }
}
