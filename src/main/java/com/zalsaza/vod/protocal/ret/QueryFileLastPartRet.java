/*
 * Turns a successful query-last-part response into fields holding the bucket, file name, upload
 * id, part number and current size. setHttpResponse does the parsing: it runs when the class is
 * built with a response, or when a response is set later, so both paths give the same state. Only
 * a response with code 200 is read, and its body is parsed as one JSON object.
 */
package com.zalsaza.vod.protocal.ret;

import com.zalsaza.vod.protocal.util.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryFileLastPartRet extends CallRet {

	String filename;
	String uploadid;
	String bucket;
	
	public String getFileName() {
		return filename;
	}
	public void setFileName(String fileName) {
		this.filename = fileName;
	}
	
	public String getUploadid() {
		return uploadid;
	}
	public void setUploadid(String uploadid) {
		this.uploadid = uploadid;
	}
	
	
	public String getBucket() {
		return bucket;
	}
	public void setBucket(String bucket) {
		this.bucket = bucket;
	}
	
	/**
	 * Filled from the JSON integer "currentsize"; stays 0 when the response code is not 200.
	 */
	int currentsize;
	public int getCurrentSize() {
		return this.currentsize;
	}
	public void setCurrentSize(int cursize) {
		currentsize = cursize;
	}
	
	/**
	 * Filled from the JSON integer "partnumber"; stays 0 when the response code is not 200.
	 */
	int partnumber;
	public int getPartNumber() {
		return this.partnumber;
	}
	public void setPartNumber(int panumber) {
		partnumber = panumber;
	}
	
	public QueryFileLastPartRet(){}
	
    public QueryFileLastPartRet(HttpResponse httpResponse)  {
        setHttpResponse(httpResponse);
    }
	
    @Override
    public void setHttpResponse(HttpResponse httpResponse) {
        // The superclass call must come first because it sets the code that getCode checks next;
        // any other code leaves every field at its default (null or 0).
        super.setHttpResponse(httpResponse);
		if (getCode() == 200) {
			String str = httpResponse.getRspDataString();
			try {
				// The body is trimmed before parsing. Fields are assigned in order, so a missing
				// key throws at that point: fields already read stay set, and the later ones keep
				// their old values.
				JSONObject json = new JSONObject(str.trim());
				
				bucket = (String)json.get("bucket");
				filename = (String)json.get("filename");
				uploadid = (String)json.get("uploadid");
				partnumber = json.getInt("partnumber");
				currentsize = json.getInt("currentsize");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
