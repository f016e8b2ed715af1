/*
 * Reads a token reply into typed fields. The base stores the code and body, and only on 200 is the
 * body parsed as JSON.
 */
package com.zalsaza.vod.protocal.ret;

import com.zalsaza.vod.protocal.util.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Token reply: on 200 the JSON {cvodid, bucket, filename, bs2puttoken, bs2posttoken, bs2gettoken}.
 */
public class InitRet extends CallRet {
    private String cvodid;
    private String bucket;
    private String filename;
    private String bs2puttoken;
    private String bs2posttoken;
    private String bs2gettoken;

    public InitRet(HttpResponse httpResponse) {
        setHttpResponse(httpResponse);
    }

    @Override
    public void setHttpResponse(HttpResponse httpResponse) {
        super.setHttpResponse(httpResponse);
        // On any other code every field stays null.
        if (getCode() == 200) {
            try {
                JSONObject json = new JSONObject(getRspDataString().trim());
                // getString throws on the first missing key, so fields read before it keep their
                // values and the rest stay null. For example, with no filename in the body, cvodid
                // and bucket are set while filename and the three tokens are null.
                cvodid = json.getString("cvodid");
                bucket = json.getString("bucket");
                filename = json.getString("filename");
                bs2puttoken = json.getString("bs2puttoken");
                bs2posttoken = json.getString("bs2posttoken");
                bs2gettoken = json.getString("bs2gettoken");
            } catch (JSONException e) {
                // The failure is only printed and the code stays 200, so a 200 alone does not mean
                // every field is set.
                e.printStackTrace();
            }
        }
    }

    public String getCvodId() {
        return cvodid;
    }

    public String getBucketName() {
        return bucket;
    }

    public String getFileName() {
        return filename;
    }

    public String getBs2PutToken() {
        return bs2puttoken;
    }

    public String getBs2PostToken() {
        return bs2posttoken;
    }

    public String getBs2GetToken() {
        return bs2gettoken;
    }
}
