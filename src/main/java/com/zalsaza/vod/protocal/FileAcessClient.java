/*
 * Sends video-file requests as hand-built HTTP messages over a socket connection and returns each
 * reply wrapped in a CallRet. Every public method follows the same sequence on state inherited
 * from BaseClient: connect(), clear the shared httpHeader, set URI and method, add Host, Date,
 * Authorization, Content-Length and Content-Type, log the header with the token masked, write it
 * (plus a JSON body in setFileAlias), then parse an HttpResponse from the socket's input stream.
 * Because httpHeader and socket are instance state, calls on one client must not overlap.
 */
package com.zalsaza.vod.protocal;

import com.zalsaza.vod.protocal.ret.CallRet;
import com.zalsaza.vod.protocal.util.HttpResponse;
import com.zalsaza.vod.util.Bs2Engine;

import java.util.Calendar;

import org.json.JSONObject;

public class FileAcessClient extends BaseClient{
	public FileAcessClient(){
	}
	
	// Hides the authorization token before the request header is written to the log.
	private static String maskToken(String header, String token){
		// A null or empty token returns the header unchanged. Replacing an empty string would
		// insert "****" between every character of the header.
		if(token == null || token.isEmpty()){
			return header;
		}
		// Every occurrence of the token is replaced, so the log never shows the Authorization
		// value, even if it appears more than once.
		return header.replace(token, "****");
	}
	
	public CallRet videoFileConvert(String cvodid, String token) throws Exception{
		// connect() comes first because the socket used below is only written after it runs.
		connect();
		// The header builder is reused across calls, so clearing it keeps the previous request's
		// URI, headers and query strings out of this one.
		httpHeader.clear();
		httpHeader.setUri("cvodfile/"+cvodid);
		httpHeader.setMethod("PUT");
		httpHeader.addHeader("Host", fullHost);
		// The Date is taken at send time and formatted with the inherited dataformat.
		httpHeader.addHeader("Date", dataformat.format(Calendar.getInstance().getTime()));
		httpHeader.addHeader("Authorization", token);
		httpHeader.addHeader("Content-Length", "0");
		httpHeader.addHeader("Content-Type", "text/plain");
		
		String headerString = httpHeader.toString();
		// Logging happens before the write, so the masked request is recorded even if the write or
		// the read fails.
		Bs2Engine.GetLog().i("videoFileConvert", "req header:\r\n"+maskToken(headerString, token));
		// Only the header is sent, encoded with the platform default charset. Content-Length is 0
		// and no body follows.
		socket.getOutputStream().write(headerString.getBytes());
		
		HttpResponse rsp = new HttpResponse();
		// The reply is read from the same socket that carried the request, and this call blocks
		// until readResponse returns or throws.
		rsp.readResponse(socket.getInputStream());
		return new CallRet(rsp);
	}
	
	public CallRet videoFileDelete(String cvodid, String token) throws Exception{
		connect();
		httpHeader.clear();
		httpHeader.setUri("cvodfile/"+cvodid);
		httpHeader.setMethod("DELETE");
		httpHeader.addHeader("Host", fullHost);
		httpHeader.addHeader("Date", dataformat.format(Calendar.getInstance().getTime()));
		httpHeader.addHeader("Authorization", token);
		httpHeader.addHeader("Content-Length", "0");
		httpHeader.addHeader("Content-Type", "text/plain");
		
		String headerString = httpHeader.toString();
		Bs2Engine.GetLog().i("videoFileDelete", "req header:\r\n"+maskToken(headerString, token));
		socket.getOutputStream().write(headerString.getBytes());
		
		HttpResponse rsp = new HttpResponse();
		rsp.readResponse(socket.getInputStream());
		return new CallRet(rsp);
	}
	
	public CallRet videoFileGetList(String appid, String token, int pageindex, int pagecount) throws Exception{
		connect();
		httpHeader.clear();
		httpHeader.setUri("cvodids/"+appid);
		httpHeader.setMethod("GET");
		// Paging parameters are added only for a usable range. For example, pageindex 0 with
		// pagecount 20 adds npp=20 and p=0. A pagecount of 0 or a negative pageindex sends
		// neither, so the URI is just cvodids/appid.
		if(pageindex >= 0 && pagecount > 0){
			httpHeader.addQueryString("npp", String.valueOf(pagecount));
			httpHeader.addQueryString("p", String.valueOf(pageindex));
		}
		httpHeader.addHeader("Host", fullHost);
		httpHeader.addHeader("Date", dataformat.format(Calendar.getInstance().getTime()));
		httpHeader.addHeader("Authorization", token);
		httpHeader.addHeader("Content-Length", "0");
		httpHeader.addHeader("Content-Type", "text/plain");
		
		String headerString = httpHeader.toString();
		Bs2Engine.GetLog().i("videoFileGetList", "req header:\r\n"+maskToken(headerString, token));
		socket.getOutputStream().write(headerString.getBytes());
		
		HttpResponse rsp = new HttpResponse();
		rsp.readResponse(socket.getInputStream());
		return new CallRet(rsp);
	}
	
	public CallRet videoFileGetInfo(String cvodid, String token) throws Exception{
		connect();
		httpHeader.clear();
		httpHeader.setUri("cvodfile/"+cvodid);
		httpHeader.setMethod("GET");
		httpHeader.addHeader("Host", fullHost);
		httpHeader.addHeader("Date", dataformat.format(Calendar.getInstance().getTime()));
		httpHeader.addHeader("Authorization", token);
		httpHeader.addHeader("Content-Length", "0");
		httpHeader.addHeader("Content-Type", "text/plain");
		
		String headerString = httpHeader.toString();
		Bs2Engine.GetLog().i("videoFileGetInfo", "req header:\r\n"+maskToken(headerString, token));
		socket.getOutputStream().write(headerString.getBytes());
		
		HttpResponse rsp = new HttpResponse();
		rsp.readResponse(socket.getInputStream());
		return new CallRet(rsp);
	}
	public CallRet videoFileGetURL(String cvodid, int quality, String format, String appid, String token) throws Exception{
		connect();
		httpHeader.clear();
		// This base URI (vid and appid only) remains when quality is negative, or when quality is
		// 0 and format is null or empty.
		httpHeader.setUri("getVideoPath?vid="+cvodid+"&appid="+appid);
		// With quality 0 and format "f", only vformat is added. With quality 2 and format "f", the
		// URI gets vquality=2, vformat=f and play=1. With quality 2 and no format, it gets only
		// vquality=2. The values are concatenated into the URI as given.
		if(quality ==0 && format != null && !format.equals("")){
			httpHeader.setUri("getVideoPath?vid="+cvodid+"&vformat="+format+"&appid="+appid);
		}else if(quality > 0){
			if(format != null && !format.equals("")){
				httpHeader.setUri("getVideoPath?vid="+cvodid+"&vquality="+String.valueOf(quality)+"&vformat="+format+"&play=1&appid="+appid);
			}else{
				httpHeader.setUri("getVideoPath?vid="+cvodid+"&vquality="+String.valueOf(quality)+"&appid="+appid);
			}	
		}
		httpHeader.setMethod("GET");
		httpHeader.addHeader("Host", fullHost);
		httpHeader.addHeader("Date", dataformat.format(Calendar.getInstance().getTime()));
		httpHeader.addHeader("Authorization", token);
		httpHeader.addHeader("Content-Length", "0");
		httpHeader.addHeader("Content-Type", "text/plain");
		
		String headerString = httpHeader.toString();
		Bs2Engine.GetLog().i("videoFileGetURL", "req header:\r\n"+maskToken(headerString, token));
		socket.getOutputStream().write(headerString.getBytes());
		
		HttpResponse rsp = new HttpResponse();
		rsp.readResponse(socket.getInputStream());
		return new CallRet(rsp);
	}
	public CallRet videoFileGetPlayUrl(String cvodid, String token, int playtype, int width, int height, int autoplay) throws Exception{
		connect();
		httpHeader.clear();
		// Path segments follow a fixed order, so cvodid "abc", playtype 1, width 640, height 360
		// and autoplay 0 give playlist/abc/1/640/360/0.
		httpHeader.setUri("playlist/"+cvodid+"/"+String.valueOf(playtype)+"/"+String.valueOf(width)+"/"+String.valueOf(height)+"/"+String.valueOf(autoplay));
		httpHeader.setMethod("GET");
		httpHeader.addHeader("Host", fullHost);
		httpHeader.addHeader("Date", dataformat.format(Calendar.getInstance().getTime()));
		httpHeader.addHeader("Authorization", token);
		httpHeader.addHeader("Content-Length", "0");
		httpHeader.addHeader("Content-Type", "text/plain");
		
		String headerString = httpHeader.toString();
		Bs2Engine.GetLog().i("videoFileGetPlayUrl", "req header:\r\n"+maskToken(headerString, token));
		socket.getOutputStream().write(headerString.getBytes());
		
		HttpResponse rsp = new HttpResponse();
		rsp.readResponse(socket.getInputStream());
		return new CallRet(rsp);
	}
	public CallRet setFileAlias(String cvodid, String alias, String token) throws Exception{
		connect();
		httpHeader.clear();
		httpHeader.setUri("cvodfile/"+cvodid);
		httpHeader.setMethod("POST");
		httpHeader.addHeader("Host", fullHost);
		httpHeader.addHeader("Date", dataformat.format(Calendar.getInstance().getTime()));
		httpHeader.addHeader("Authorization", token);
		httpHeader.addHeader("Content-Length", "0");
		httpHeader.addHeader("Content-Type", "text/plain");
		
		JSONObject json = new JSONObject();
		// The body is a single JSON field, filename, set to alias, e.g. {"filename":"clip"}.
		json.put("filename", alias);
		String req = json.toString();
		byte[] reqBytes = req.getBytes();
		// The length comes from the same byte array written below, so it matches the body exactly,
		// whatever the default charset.
		httpHeader.addHeader("Content-Length", String.valueOf(reqBytes.length));
		String headerString = httpHeader.toString();
		Bs2Engine.GetLog().i("setFileAlias", "req header:\r\n"+maskToken(headerString, token));
		socket.getOutputStream().write(headerString.getBytes());
		// The body goes out after the header on the same stream. The server reads it as the
		// request content.
		socket.getOutputStream().write(reqBytes);
		
		HttpResponse rsp = new HttpResponse();
		rsp.readResponse(socket.getInputStream());
		return new CallRet(rsp);
	}
	public CallRet videoFileGetCount(String appid, String token) throws Exception{
		connect();
		httpHeader.clear();
		// Same collection path as videoFileGetList with /count appended and no paging parameters,
		// e.g. cvodids/app1/count.
		httpHeader.setUri("cvodids/"+appid+"/count");
		httpHeader.setMethod("GET");
		httpHeader.addHeader("Host", fullHost);
		httpHeader.addHeader("Date", dataformat.format(Calendar.getInstance().getTime()));
		httpHeader.addHeader("Authorization", token);
		httpHeader.addHeader("Content-Length", "0");
		httpHeader.addHeader("Content-Type", "text/plain");
		
		String headerString = httpHeader.toString();
		Bs2Engine.GetLog().i("videoFileGetCount", "req header:\r\n"+maskToken(headerString, token));
		socket.getOutputStream().write(headerString.getBytes());
		
		HttpResponse rsp = new HttpResponse();
		rsp.readResponse(socket.getInputStream());
		return new CallRet(rsp);
	}
}
