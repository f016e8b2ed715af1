/*
 * Reads the multipart init reply. On 200 the JSON body gives the upload id and the zone host that
 * MultipartUploadClient sends parts to.
 */
package com.zalsaza.vod.protocal.ret;

import com.zalsaza.vod.protocal.util.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Multipart init reply: on 200 the JSON {uploadid, zone}; zone is the host the parts go to.
 */
public class MulInitRet extends CallRet {
    private String uploadid;
    private String zoneHost;

    public MulInitRet(HttpResponse httpResponse) {
        setHttpResponse(httpResponse);
    }

    @Override
    public void setHttpResponse(HttpResponse httpResponse) {
        super.setHttpResponse(httpResponse);
        if (getCode() == 200) {
            try {
                JSONObject json = new JSONObject(getRspDataString().trim());
                // If uploadid is present but zone is not, only the upload id is set; both stay
                // null on any non-200 code.
                uploadid = json.getString("uploadid");
                zoneHost = json.getString("zone");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getUploadId() {
        return uploadid;
    }

    public String getZoneHost() {
        return zoneHost;
    }
}
