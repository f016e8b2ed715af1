package com.zalsaza.vod.protocal;

import com.zalsaza.vod.protocal.ret.OnceRet;

/**
 * Uploads a whole file in one PUT to the bucket of the AppInfo.
 */
public class OnceUploadClient extends BaseClient {
    private AppInfo appInfo;

    public OnceUploadClient(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * Writes the request head; the body follows in onceUploadPartBody calls. Callers always pass
     * -1 for reserved, and nothing is sent for it.
     */
    public void onceUploadHeader(int contentLength, String mime, String remoteFileName, int reserved, String bs2PutToken)
            throws Exception {
        startRequest("PUT", appInfo.getBucket() + "/" + remoteFileName);
        sendHeader(bs2PutToken, contentLength, mime);
    }

    public void onceUploadPartBody(byte[] data, int offset, int len) throws Exception {
        socket.getOutputStream().write(data, offset, len);
    }

    public OnceRet onceUploadGetResponse() throws Exception {
        return new OnceRet(readResponse());
    }
}
