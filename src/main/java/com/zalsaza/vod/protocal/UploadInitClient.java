package com.zalsaza.vod.protocal;

import com.zalsaza.vod.protocal.ret.InitRet;

/**
 * Fetches the upload tokens for a new file, or fresh tokens for the file remoteFileId names.
 */
public class UploadInitClient extends BaseClient {

    public InitRet Init(String appid, String authtoken, String remoteFileId, String idtype, String autotr)
            throws Exception {
        startRequest("GET", "bs2token/" + appid);
        if (remoteFileId != null && remoteFileId.length() > 0) {
            httpHeader.addQueryString("cvodid", remoteFileId);
        }
        if (idtype != null) {
            httpHeader.addQueryString("idtype", idtype);
        }
        if (autotr != null) {
            httpHeader.addQueryString("autotr", autotr);
        }
        sendHeader(authtoken, 0, "text/plain");
        return new InitRet(readResponse());
    }
}
