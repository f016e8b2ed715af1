/*
 * Collects one SDK client's environment and per-request measurements into a HiidoSDK StatisContent
 * map, then sends it under the "webvodsdk" act. The constructor records the device, OS and SDK
 * versions, DNS servers and network type once and writes them into a shared map. It also creates a
 * dedicated StatisAPI. Callers then set the public request fields and call
 * reportStatisticContent(), which stamps the time and copies those fields into the same map before
 * reporting. Because the map is reused, a key from an earlier report stays in it unless a later
 * report writes the same key again.
 */
package com.zalsaza.vod.protocal;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zalsaza.vod.Version;
import com.zalsaza.vod.protocal.util.NetworkUtils;
import com.zalsaza.vod.util.Bs2Engine;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.api.StatisOption;
import com.yy.hiidostatis.defs.StatisAPI;

import java.util.ArrayList;

/**
 * Bs2  API统计上报
 */

public class VodStatistics {
	
	public static final String TAG = "VodStatistics";
	//appkey
	public static final String HIDDO_APP_KEY = "YOUR_HIIDO_APP_KEY";
	// module
    public static final int TEST_MODE = 0;
    public static final int PRODUCTION_MODE = 1;
	//act 
	public static final String ACT = "webvodsdk";
	
	/**
	 * Sent as the "mode" key, but it is copied into the map only in the constructor, so changing
	 * it afterwards does not change what is reported.
	 */
	public int mode;
	/**
	 * Callers store value() of these constants in report_type; the map receives the plain int, not
	 * the enum name.
	 */
	public enum YCVODReportType{
		YVCODReportGetBs2Token(1),
		YCVODReportInitialize(2),
		YCVODReportUploadFile(3),
		YCVODReportUploadEnd(4),
		YCVODReportNormalRequest(5);
		
		private int _value;
		
		private YCVODReportType(int value){
			this._value = value;
		}
		
		public int value(){
			return _value;
		}
	};
	
	/**
	 * Stored in result via value(); while result stays -1 the "result" key is not written.
	 */
	public enum YCVODResultType{
		YVCODResultSuccess(1),
		YCVODResultFailed(2);
		
		private int _value;
		
		private YCVODResultType(int value){
			this._value = value;
		}
		
		public int value(){
			return _value;
		}
	};
	
	public enum YCVODFunctionType{
		YCVODFunctionUploadLagerFiles(1),
		YVCODFunctionUploadSmallFiles(2),
		YCVODFunctionDeleteFiles(3),
		YCVODFunctionSetFilesAlias(4),
		YCVODFunctionGetFilePlaycode(5),
		YCVODFunctionGetFilelists(6),
		YCVODFunctionSetWatermarks(7),
		YCVODFunctionUploadWatermarks(8),
		YCVODFunctionGetFileInfo(9);
		
		private int _value;
		
		private YCVODFunctionType(int value){
			this._value = value;
		}
		
		public int value(){
			return _value;
		}
	}
	
	/**
	 * Stored in fail_step via value(); the default -1 keeps "fail_step" out of the report.
	 */
	public enum YCVODFailStep{
		YVCODFailWhenGetBs2Token(1),
		YCVODFailWhenGetFileUploadStatus(2),
		YCVODFailWhenGetFileUploadlastPartnum(3),
		YCVODFailWhenInitialize(4),
		YCVODFailWhenUploadFile(5),
		YCVODFailWhenCommitUplod(6),
		YCVODFailWhenRequest(7);
		
		private int _value;
		
		private YCVODFailStep(int value){
			this._value = value;
		}
		
		public int value(){
			return _value;
		}
	}
	
	//数据类型
	public int report_type; //上报类型
	public long uid;
	public int appid;
	public String app_ver;
	public int function_type; //接口类型
	/**
	 * Read only when reportStatisticContent() runs, so the value sent is whatever is set at that
	 * moment.
	 */
	public String host; //注意异步的问题
	public String dns_ip; //取一个IP就可以了
	public String dns_ips; //记录所有的IP
	public int dns_timeout;
	public long step_time;

	public String uploadid;
	public long total_time;
	public String idtype;
	public String content_type;
	public String isautotras;
	public String cvodid;
	public String filename;
	public String bucket;
	
	//上报时间
	public int time;
	
	//DNS相关
	public long dns_time;
	public int http_retry_code;
	/**
	 * -1 marks "not set": addStatisContent skips the key, whereas 0 is reported as a real value;
	 * the other -1 defaults below work the same way.
	 */
	public int http_retry_times = -1;
	public long file_size;
	
	//http相关
	public int partnumber = -1;
	public long http_dnstime;
	public long http_timeout;
	public int http_code;
	public String http_msg;
	
	public int cur_uploadpartnum = -1;
	public int result = -1;
	public int fail_step = -1;
	public int error_code;
	public int authorization_forbidden = -1;
	
	//以下为用户相关的信息
	
	//IP
	public String ip;
	public String act;
	//用户的deviceID
	private String deviceid;
	//用户的平台
	private int platform;
	//系统版本
	private String sys_ver;
	private String sdk_ver;
	//用户的DNS信息
	private String dns1;
	private String dns2;
	//网络类型
	private int network;
	
	public static final int PLATFORM = 2;
	
	//保存成员变量
	private Context mContext = null;
	
	//保存StatisContent
	private StatisContent mStatisContent = null;
	
	//统计接口api
	private StatisAPI mStatisAPI = null;
	
	private String appkey = "";

    /**
     * Order matters: mContext must be assigned before initData reads it for the network type, and
     * mStatisContent must exist before initStatisContent, or the null guard would silently skip
     * every fixed key.
     */
    public VodStatistics(Context ctx,long pUid,int pAppid,String pApp_ver){

		//在这里初始化对象
		mContext = ctx;

		uid = pUid;
		appid = pAppid;
		app_ver = pApp_ver;
		
		mStatisContent = new StatisContent();
		
		initData();
		
		initStatisContent();
		
		// Always true here because the field starts as null, so each instance builds and
		// initializes its own StatisAPI with the application context.
		if(mStatisAPI == null){
			mStatisAPI = HiidoSDK.instance().createNewStatisApi();
			StatisOption option = new StatisOption();
			option.setAppkey(HIDDO_APP_KEY);
			option.setFrom(ACT);
			mStatisAPI.init(ctx.getApplicationContext(),option);
		}
		
	}
	
	/**
	 * Refreshes the per-request keys, logs the whole map, then reports it; the fixed device keys
	 * were written once in the constructor and ride along on every call.
	 */
	public void reportStatisticContent(){
		
		if(mStatisContent != null){
			addStatisContent();
			
			Bs2Engine.GetLog().i(TAG, "step 1="+mStatisContent.toString());
			
			mStatisAPI.reportStatisticContent(ACT, mStatisContent, true, true);
			
		}
	}
	
	/**
	 * Sends the caller's map as given, so none of this object's device or request keys are added.
	 */
	public void reportStatisticContent(StatisContent content){
		
		Bs2Engine.GetLog().i(TAG, "step 2="+content);
		mStatisAPI.reportStatisticContent(ACT, content, true, true);
		
	}
	
	//初始化数据
	private void initData(){
		
		mode = TEST_MODE; //设置为测试，线上模式关闭
		
		act = ACT;
		
		platform = PLATFORM;//平台为Android上报值为2
		
		appkey = HIDDO_APP_KEY;
				
		deviceid = Build.MODEL;
		
		sys_ver = Build.VERSION.RELEASE;
		
		sdk_ver = Version.getVersion();
		
		ArrayList<String> dns = NetworkUtils.getActiveDNSAddresses();
	
		// An empty list gives two empty strings; with one address, dns1 gets it and dns2 becomes
		// "".
		dns1 = dns.size() >= 1 ? dns.get(0) : "";
		dns2 = dns.size() >= 2 ? dns.get(1) : "";
				
		network = NetworkUtils.getNetworkType(mContext.getApplicationContext());
		
	}
	
	//初始化上报信息
	private void initStatisContent(){
		if(mStatisContent != null){
			mStatisContent.put("mode", mode);
			mStatisContent.put("act", act);
			mStatisContent.put("uid", uid);
			mStatisContent.put("appkey", appkey);
			mStatisContent.put("appid", appid);
			mStatisContent.put("deviceid", deviceid);
			mStatisContent.put("platform", platform);
			mStatisContent.put("sys_ver", sys_ver);
			mStatisContent.put("app_ver", app_ver);
			mStatisContent.put("sdk_ver", sdk_ver);
			mStatisContent.put("dns1", dns1);
			mStatisContent.put("dns2", dns2);
			mStatisContent.put("network", network);
		}
	}
	
	//构造上报内容 通过Map方式上报
	private void addStatisContent(){
		if(mStatisContent != null){
						
			mStatisContent.put("report_type", report_type);
			// Reported in whole seconds, e.g. 12345678 ms becomes 12345.
			mStatisContent.put("time", System.currentTimeMillis()/1000);
			//接口类型 function_type
			mStatisContent.put("function_type", function_type);
			//域名
			mStatisContent.put("host", host);
			//dns相关
			mStatisContent.put("dns_ip", dns_ip);
			mStatisContent.put("dns_ips", dns_ips);
			mStatisContent.put("dns_timeout", dns_timeout);
			//时间相关
			mStatisContent.put("http_dnstime", http_dnstime);	
			mStatisContent.put("dns_time", dns_time);
			//http retry相关信息
			if( http_retry_times != -1)
			   mStatisContent.put("http_retry_times", http_retry_times);
			
			//http 相关参数
			mStatisContent.put("http_timeout", http_timeout);
			mStatisContent.put("http_code", http_code);
			if( http_msg != null)
			   mStatisContent.put("http_msg", http_msg);	
			mStatisContent.put("error_code", error_code);
			mStatisContent.put("step_time", step_time);
			
			//加入uploadid到待分析的信息中
		    if (  ! TextUtils.isEmpty(uploadid)  ){
		    	mStatisContent.put( "uploadid", uploadid);
		    }
	    	mStatisContent.put( "total_time", total_time);
	    	// Unlike the guarded strings, idtype, filename and bucket are put even when null.
	    	mStatisContent.put( "idtype", idtype);
	    	if(  ! TextUtils.isEmpty(content_type)  ){
			   mStatisContent.put("content_type", content_type);
	    	}
			mStatisContent.put("file_size", file_size);
            if (  ! TextUtils.isEmpty(isautotras)  ){
			   mStatisContent.put("isautotras", isautotras);
            }
	    	if(  ! TextUtils.isEmpty(cvodid)  ){
			   mStatisContent.put("cvodid", cvodid);
	        }
	    	mStatisContent.put("filename", filename);
	    	mStatisContent.put("bucket", bucket);
	    	// Written only after a part number is assigned; otherwise the key from a previous
	    	// report, if any, is left in the map.
	    	if(  -1 != cur_uploadpartnum  )
		       mStatisContent.put("cur_uploadpartnum", cur_uploadpartnum);
	    	
	    	if( partnumber != -1 )
	    		 mStatisContent.put("partnumber", partnumber);
	    	if( result != -1 )
	    	   mStatisContent.put("result", result);
		
	    	if( fail_step != -1 )
		       mStatisContent.put("fail_step", fail_step);
		
	    	if( authorization_forbidden != -1 )
		       mStatisContent.put("authorization_forbidden", authorization_forbidden);
			
		}
	}
}
