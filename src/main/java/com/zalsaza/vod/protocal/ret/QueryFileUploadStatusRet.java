/*
 * Reads an XML upload-status response and keeps the values of the most recent upload. Each "stat"
 * element's children are copied into locals: "zone" goes to zoneUrl, "uploadid" to uploadid,
 * "uploadtime" to lastuploadtime and "url" to zoneHost. When a stat's upload time is later than
 * the best one seen so far, the fields are replaced. Only a response with code 200 is parsed, and
 * parse errors are printed rather than thrown.
 */
package com.zalsaza.vod.protocal.ret;

import com.zalsaza.vod.protocal.util.HttpResponse;
import com.zalsaza.vod.util.Helpers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class QueryFileUploadStatusRet extends CallRet {
	String uploadid;
	String zoneHost;
	String lastuploadtime;
	String zoneUrl;

	public String getLastUploadTime() {
		return lastuploadtime;
	}
	public void setLastUploadTime(String uploadtime) {
		lastuploadtime = uploadtime;
	}
	
	public String getUploadid() {
		return uploadid;
	}
	public void setUploadid(String uploadid) {
		this.uploadid = uploadid;
	}
	public String getZoneHost() {
		return zoneHost;
	}
	public void setZoneHost(String zoneHost) {
		this.zoneHost = zoneHost;
	}
	public String getZoneUrl() {
		return zoneUrl;
	}
	public void setZoneUrl(String zoneUrl) {
		this.zoneUrl = zoneUrl;
	}
	public QueryFileUploadStatusRet(){}

    public QueryFileUploadStatusRet(HttpResponse httpResponse)  {
        setHttpResponse(httpResponse);
    }
    
   @Override
   public void setHttpResponse(HttpResponse httpResponse) {
        super.setHttpResponse(httpResponse);
		if (getCode() == 200) {
	        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	        try {
	            // Rejects DOCTYPE declarations in the response. A parser that does not know this
	            // feature throws, and parsing goes ahead without the setting.
	            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	        } catch (ParserConfigurationException e) {
	            // feature not supported by this parser
	        }
	        DocumentBuilder db = null;
	        Document doc = null;
	        // The m-prefixed locals hold the values of the stat element being scanned. mdate holds
	        // the date of the best stat kept so far and is null until the first one is kept.
	        String mlastuploadtime = "";
	        String muploadid = "";
	        String mzoneUrl = "";
	        String mzoneHost = "";
	        Date mdate = null;
	        
	        String rsp = httpResponse.getRspDataString();
	        try {
	            db = dbf.newDocumentBuilder();
	            // The body is trimmed and encoded as UTF-8 bytes so the parser reads it from a
	            // byte stream.
	            doc = db.parse(new InputSource(new ByteArrayInputStream(rsp.trim().getBytes("utf-8"))));
	            Element rootElement = doc.getDocumentElement();
	            // getElementsByTagName finds "stat" elements at any depth below the root, in
	            // document order.
	            NodeList items = rootElement.getElementsByTagName("stat");
	            for (int i = 0; i < items.getLength(); i++) {
	                Node item = items.item(i);
	                NodeList properties = item.getChildNodes();
	                for (int j = 0; j < properties.getLength(); j++) {
	                    Node property = properties.item(j);
	                    // Only mlastuploadtime is cleared after each stat. The other locals keep
	                    // the previous element's values until a later stat supplies its own, so a
	                    // stat missing "zone" reuses the earlier zone.
	                    String nodeName = property.getNodeName();
	                    if (nodeName.equals("zone")) {
	                    	mzoneUrl = property.getFirstChild().getNodeValue();
					} else if (nodeName.equals("uploadid")) {
						muploadid = property.getFirstChild().getNodeValue();
					} else if (nodeName.equals("uploadtime")) {
						mlastuploadtime = property.getFirstChild().getNodeValue();
					} else if (nodeName.equals("url")) {
						mzoneHost = property.getFirstChild().getNodeValue();
					}
	                }//end for j
	              
	                // A stat without an "uploadtime" child leaves mlastuploadtime empty, and such
	                // a stat is never kept.
	                if(mlastuploadtime != "")
	                {
	                	Date itemdate = Helpers.StringToDate(mlastuploadtime);
	                	// Worked case: stats at T1 and then at a later T2. The first is kept
	                	// because mdate is null, and the second replaces it because T2.after(T1).
	                	// With equal times the earlier stat stays, since after is strict.
	                	if (mdate!= null) {
	                		if (itemdate.after(mdate)) {
	                			lastuploadtime = mlastuploadtime;
	                			uploadid = muploadid;
	                			zoneUrl = mzoneUrl;
	                			zoneHost = mzoneHost;
	                			mdate = itemdate;
	                		}
	                		// Cleared so the next stat must supply its own upload time to be
	                		// considered.
	                		mlastuploadtime = "";
	                	}
	                	else {
	                		lastuploadtime = mlastuploadtime;
                			uploadid = muploadid;
                			zoneUrl = mzoneUrl;
                			zoneHost = mzoneHost;
                			mdate = itemdate;
                			mlastuploadtime = "";
	                	}
	                }//end if 
	            }//end for 
	        } catch (ParserConfigurationException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        } catch (SAXException e) {
	            e.printStackTrace();
	        }
		}//end if 
   }
}
