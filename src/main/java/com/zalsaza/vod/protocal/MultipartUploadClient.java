/*
 * Runs a multipart upload over BaseClient. multipartUploadInit records the file name, MIME type
 * and upload id, and moves fullHost to the zone host the reply names. Each part is then sent as a
 * header, body writes and a response, and multipartUploadComplete posts the part count. Every
 * request after init carries the upload id as a query string and goes to bucket/fileName on the
 * zone host. The public setters let a caller set that same state without init, as when resuming an
 * upload whose id and next part are already known.
 */
package com.zalsaza.vod.protocal;

import com.zalsaza.vod.protocal.ret.CallRet;
import com.zalsaza.vod.protocal.ret.MulInitRet;
import com.zalsaza.vod.protocal.ret.QueryFileLastPartRet;
import com.zalsaza.vod.protocal.ret.QueryFileUploadStatusRet;
import com.zalsaza.vod.protocal.ret.QueryPartRet;

import org.json.JSONObject;

/**
 * Uploads a file in numbered parts to the bucket of the AppInfo: init, parts from 0, complete.
 * The part number is the next part to send; it advances only when a part is answered with 200.
 */
public class MultipartUploadClient extends BaseClient {
    private AppInfo appInfo;
    private String fileName;
    private String mime;
    private String uploadid;
    /**
     * Next part to send, counted from 0; it is also the count of parts already accepted, which
     * complete reports.
     */
    private long partNumber = 0;

    public MultipartUploadClient(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public QueryFileUploadStatusRet queryFileUploadStatus(String getToken, String fileName) throws Exception {
        startRequest("GET", appInfo.getBucket() + "/" + fileName + "?uploadstatus");
        sendHeader(getToken, 0, "text/plain");
        return new QueryFileUploadStatusRet(readResponse());
    }

    public QueryFileLastPartRet queryFileLastPart(String getToken, String fileName, QueryFileUploadStatusRet status)
            throws Exception {
        startRequest("GET", appInfo.getBucket() + "/" + fileName + "?lastpart");
        httpHeader.addQueryString("uploadid", status.getUploadid());
        sendHeader(getToken, 0, "text/plain");
        return new QueryFileLastPartRet(readResponse());
    }

    /**
     * Opens the upload; on 200 the parts go to the zone host the server names.
     */
    public MulInitRet multipartUploadInit(String fileName, String mime, String postToken) throws Exception {
        this.fileName = fileName;
        this.mime = mime;
        startRequest("POST", appInfo.getBucket() + "/" + fileName + "?uploads");
        sendHeader(postToken, 0, "text/plain");
        MulInitRet ret = new MulInitRet(readResponse());
        // On a non-200 reply the upload id, host and part number are left as they were, though
        // fileName and mime are already replaced.
        if (ret.getCode() == 200) {
            uploadid = ret.getUploadId();
            fullHost = ret.getZoneHost();
            partNumber = 0;
        }
        return ret;
    }

    /**
     * The bytes written by multipartUploadPartBody calls must add up to len, since it is sent as
     * Content-Length.
     */
    public void multipartUploadPartHeader(int len, String putToken) throws Exception {
        startUploadRequest("PUT");
        httpHeader.addQueryString("partnumber", String.valueOf(partNumber));
        sendHeader(putToken, len, mime);
    }

    public void multipartUploadPartBody(byte[] data, int offset, int len) throws Exception {
        socket.getOutputStream().write(data, offset, len);
    }

    public CallRet multipartUploadPartGetResponse() throws Exception {
        CallRet ret = new CallRet(readResponse());
        // Only a 200 moves on, so after a failed part the next header resends the same number.
        if (ret.getCode() == 200) {
            partNumber++;
        }
        return ret;
    }

    public QueryPartRet queryPartInfo(String getToken) throws Exception {
        startUploadRequest("GET");
        httpHeader.addQueryString("queryparts", "");
        sendHeader(getToken, 0, "text/plain");
        return new QueryPartRet(readResponse());
    }

    /**
     * Asks the server to join parts 0 to getPartNumber() - 1 into the file.
     */
    public CallRet multipartUploadComplete(String postToken) throws Exception {
        // The body is built before connecting so its byte length can go into the head. For
        // example, after parts 0, 1 and 2 succeeded the body is {"partcount":3}.
        byte[] body = new JSONObject().put("partcount", partNumber).toString().getBytes("UTF-8");
        startUploadRequest("POST");
        httpHeader.addQueryString("complete", "");
        sendHeader(postToken, body.length, "application/json");
        socket.getOutputStream().write(body);
        return new CallRet(readResponse());
    }

    private void startUploadRequest(String method) throws Exception {
        startRequest(method, appInfo.getBucket() + "/" + fileName);
        httpHeader.addQueryString("uploadid", uploadid);
    }

    public void setFullHost(String fullHost) {
        this.fullHost = fullHost;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPartNumber(long partNumber) {
        this.partNumber = partNumber;
    }

    public void setuploadid(String uploadid) {
        this.uploadid = uploadid;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public long getPartNumber() {
        return partNumber;
    }
}
