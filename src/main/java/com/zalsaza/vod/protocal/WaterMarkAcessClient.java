/*
 * Calls the watermark endpoints. Setting a video's watermark posts a JSON body, while the other
 * two are bodiless GETs. Each reply is parsed by the CallRet or InitRet its method returns.
 */
package com.zalsaza.vod.protocal;

import com.zalsaza.vod.protocal.ret.CallRet;
import com.zalsaza.vod.protocal.ret.InitRet;

import org.json.JSONObject;

/**
 * Watermark images of an app (pin 1 to 5) and their placement on a video.
 */
public class WaterMarkAcessClient extends BaseClient {

    public CallRet videoFileSetWaterMark(String cvodid, String token, int pinnum, int position, int offsetw,
                                         int offseth, int scalw, int scalh, int scalerate) throws Exception {
        // The seven placement values go unchanged as integer JSON fields; their meaning and ranges
        // are decided by the server.
        JSONObject json = new JSONObject();
        json.put("pinnum", pinnum);
        json.put("position", position);
        json.put("offsetw", offsetw);
        json.put("offseth", offseth);
        json.put("scalw", scalw);
        json.put("scalh", scalh);
        json.put("scalerate", scalerate);
        byte[] body = json.toString().getBytes("UTF-8");
        startRequest("POST", "cvodfile/" + cvodid + "/watermark");
        // Content-Length is the UTF-8 byte count of the body, which is written right after the
        // head.
        sendHeader(token, body.length, "application/json");
        socket.getOutputStream().write(body);
        return new CallRet(readResponse());
    }

    /**
     * The list comes back as raw text in getRspDataString; nothing here parses it.
     */
    public CallRet waterMarkGetList(String appid, String token) throws Exception {
        startRequest("GET", "watermark/" + appid);
        sendHeader(token, 0, "text/plain");
        return new CallRet(readResponse());
    }

    /**
     * Tokens, bucket and file name for uploading the watermark image of one pin.
     */
    public InitRet waterMarkInit(String appid, String token, int pinnum) throws Exception {
        startRequest("GET", "watermark/" + appid + "/" + pinnum + "/init");
        sendHeader(token, 0, "text/plain");
        return new InitRet(readResponse());
    }
}
