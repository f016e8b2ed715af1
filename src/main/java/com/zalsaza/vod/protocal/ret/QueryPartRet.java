/*
 * Reads the next part number the server expects from the JSON body of a 200 reply.
 */
package com.zalsaza.vod.protocal.ret;

import com.zalsaza.vod.protocal.util.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part query reply: on 200 the JSON {partnumber}, the next part the server expects.
 */
public class QueryPartRet extends CallRet {
    private int partnumber;

    public QueryPartRet(HttpResponse httpResponse) {
        setHttpResponse(httpResponse);
    }

    @Override
    public void setHttpResponse(HttpResponse httpResponse) {
        super.setHttpResponse(httpResponse);
        if (getCode() == 200) {
            try {
                // partnumber stays 0 on another code or on a body without an integer partnumber,
                // so check getCode before taking 0 as the next part.
                partnumber = new JSONObject(getRspDataString().trim()).getInt("partnumber");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public int getPartNumber() {
        return partnumber;
    }
}
