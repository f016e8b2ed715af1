package com.zalsaza.vod;

import android.content.Context;

import com.zalsaza.vod.task.TaskResult;
import com.zalsaza.vod.util.Bs2Engine;

//============================ZalsaZaVODClient 类============================

//=============================一、对外接口=============================

/*
1.	视频文件删除
2.	获取文件列表
3.	获取视频播放码
4.	获取视频播放URL
5.	上传视频文件
6.	设置视频文件别名
7.	获取视频文件个数
8.	获取视频文件信息

9.	水印图片的上传
10.	设置水印
11.	获取水印列表
 */

public class ZalsaZaVODClient extends Bs2Engine{


	/******** VIDEO_QUALITY ******/
	public enum VIDEO_QUALITY {
		NONE, 
		CLEAR, 
		FLUENT, 
		HIGH_DEFINITION
	}


	/******** VIDEO_FORMAT ******/
	public enum VIDEO_FORMAT {
		/**默认格式*/
		NONE, 
		/** 返回视频URL格式为mp4*/
		MP4, 
		/**	返回视频URL格式为m3u8*/
		M3U8
	}
	//日志级别
	public static final  int VERBOSE = 2;
	/**
	 * These follow the android.util.Log priorities, VERBOSE 2 to ERROR 6, as NonAndroidLog does.
	 * AndroidLogDelegate numbers its levels 1 to 5, so the same int filters differently there.
	 */
	public static final  int DEBUG = 3;
	public static final  int INFO = 4;
	public static final  int WARN = 5;
	public static final  int ERROR = 6;


	/**
	 * 功能描述: 构造函数
	 * @param  context
	 * @param  appid
	 * @param  uid
	 * @param  app_ver
	 */
	public ZalsaZaVODClient(Context context,String appid, int uid,String app_ver) {
		super(context,appid,uid,app_ver);
	}

	/**
	 * 功能描述:日志级别设置接口.
	 * @param  logLevel 日志级别分级标准请参照Android的日志输出级别标准.
	 * 即 VERBOSE 级别最低， 其次为DEBUG ,INFO, WARN, ERROR 级别最高.
	 * @return 
	 */
    public void setLogLevel( int logLevel ){
    	super.SetLogLevel(logLevel);
	}

	/**
	 * 功能描述: 日志写入文件接口，该接口调用后， VOD SDK 的日志信息都输出到指定日志文件
	 * @param [log_file] 日志的文件路径和名字
	 * @return 是否成功
	 */
	@Override
	public boolean setLogFile(String directory,  String log_file ){
		return super.setLogFile(directory,log_file);
	}
    
    
	/**
	 * 功能描述: SDK版本获取
	 * @return 
	 */
	protected String getSdkVersion() {
		return super.GetSdkVersion();
	}
   
	/**
	 * 功能描述: 文件删除接口
	 * @param  cvodid    表示需要删除的视频ID.
	 * @param  authtoken   请求鉴权token.
	 * @param  evtlistener 回调监听.
	 * @return 
	 * @result  evtlistener.TaskResult("fileDelete",result).
	 */
	public void fileDelete( String cvodid,  String authtoken,EventListener evtlistener){
		
		// Without a listener the call does nothing and reports nothing. With a listener but no
		// cvodid, code 40106 is delivered at once and no request is made.
		if((cvodid != null) && (evtlistener != null)){
			// The task name is set on the shared engine right before each request.
			super.setTaskName("fileDelete");
			super.FileDelete(cvodid,authtoken,evtlistener);
		}else if(evtlistener != null){
			evtlistener.TaskResult("fileDelete", new TaskResult(TaskResult.ERROR_PARAMETERS));
		}
	}
	
	/**
	 * 功能描述: 文件上传接口
	 * @param  filename 表示上传文件的绝对路径.
	 * @param  authtoken   请求鉴权token.
	 * @param  evtlistener 回调监听.
	 * @param  isAutoTrans 根据文件是否自动启动转码.
	 * @return 
	 * @result  evtlistener.TaskResult("fileUpload",result).
	 */
	public void fileUpload( String filename, String authtoken,boolean isAutoTrans,  EventListener evtlistener){
		
		if((filename != null) && (evtlistener != null)){
			super.setTaskName("fileUpload");
			// A fresh upload passes empty fileid and zonehost strings. resumeVideoUpload goes
			// through the same engine call with the values returned by a failed attempt.
			super.FileUpload(filename,false,authtoken,"","",isAutoTrans,evtlistener);
		}else if(evtlistener != null){
			evtlistener.TaskResult("fileUpload", new TaskResult(TaskResult.ERROR_PARAMETERS));
		}
	}
	

	/**
	 * 功能描述:断点续传文件上传。该断点续传功能是继前面的上传失败后的请求处理 
	 * @param  filename 表示上传视频文件路径
	 * @param  authtoken 表示请求鉴权的token
	 * @param  fileid 前面上传失败后返回的 有效的fileid
	 * @param  zonehost 前面上传失败后返回的 有效的zonehost
	 * @param isAutoTrans 根据文件是否自动启动转码.
	 * @param  evtlistener 回调监听.
	 * @return 
	 * @result  evtlistener.TaskResult(taskType,result).
	 */
	public void resumeVideoUpload( String filename,String authtoken,String fileid,String zonehost,boolean isAutoTrans,  EventListener evtlistener) {

		if ((filename != null) && (evtlistener != null)) {
			super.setTaskName("resumeVideoUpload");
			super.FileUpload(filename, false, authtoken, fileid, zonehost, isAutoTrans, evtlistener);
		} else if (evtlistener != null) {
			evtlistener.TaskResult("resumeVideoUpload", new TaskResult(TaskResult.ERROR_PARAMETERS));
		}
	}
	
	public void getFileList(int pageindex, int pagecount, String authtoken, EventListener evtlistener){
		// Zero is accepted for both values, and only negative values are rejected.
		if((pageindex >= 0)&&(pagecount >= 0) && (evtlistener != null)){
			super.setTaskName("getFileList");
			super.VideoGetFileList(pageindex,pagecount,authtoken,evtlistener);
		}else if(evtlistener != null){
			evtlistener.TaskResult("getFileList", new TaskResult(TaskResult.ERROR_PARAMETERS));
		}
	}
	
	/**
	 * Unlike the upload, delete and list methods, this and the calls below do no argument or
	 * listener checks, and pass nulls straight to the engine.
	 */
	public void getVideoInfo( String cvodid,  String authtoken, EventListener evtlistener) {
		super.setTaskName("getVideoInfo");
		super.VideoGetFileInfo(cvodid,authtoken,evtlistener);
	}
	
	public void getVideoURL( String cvodid, VIDEO_QUALITY quality, VIDEO_FORMAT format,String appid, String authtoken,EventListener evtlistener){
		super.setTaskName("getVideoURL");
		super.VideoGetURL(cvodid,quality,format,appid,authtoken,evtlistener);
	}
	
	public void getPlayCode( String cvodid, int playtype, String authtoken,EventListener evtlistener){
		super.setTaskName("getPlayCode");
		// The three fixed numeric arguments are always sent, and callers cannot change them.
		super.VideoGetFilePlayUrl(cvodid,playtype,800,600,1,authtoken,evtlistener);
	}
	
	public void videoSetFileAlias( String cvodid,String alias,String authtoken,EventListener evtlistener){
		super.setTaskName("videoSetFileAlias");
		super.VideoSetFileAlias(cvodid,alias,authtoken,evtlistener);
	}

	public void videoGetFilesCount(String authtoken,EventListener evtlistener){
		super.setTaskName("videoGetFilesCount");
		super.VideoGetFilesCount(authtoken,evtlistener);
	}

	/**
	 * 功能描述: 图片上传接口
	 * @param  filename 表示上传图片的绝对路径.
	 * @param  pinnum 图片水印的编号，取值范围为0-5.
	 * @param authtoken
	 * @param  evtlistener 回调监听.
	 * @return
	 * @result  evtlistener.TaskResult(taskType,result).
	 */
	public void waterMarkUpload(String filename, int pinnum, String authtoken, EventListener evtlistener){
		// pinnum must be 0 to 5 inclusive, which gives six slots.
		if((filename != null) && (pinnum >= 0 && pinnum <= 5) && (evtlistener != null)){
			super.setTaskName("waterMarkUpload");
			super.WaterMarkUpload(filename,pinnum,authtoken,evtlistener);
		}else if(evtlistener != null){
			evtlistener.TaskResult("waterMarkUpload", new TaskResult(TaskResult.ERROR_PARAMETERS));
		}
	}
	
	/**
	 * 功能描述: 设置水印，pinnum 取值范围为0-5.
	 */
	public void setWaterMark( String videoid,int pinnum,int position,int offsetw,int offseth,int scalw,int scalh,int scalerate,String authtoken,EventListener evtlistener){
		// Only pinnum and the listener are checked here. A null videoid is passed on.
		if((pinnum >= 0 && pinnum <= 5) && (evtlistener != null)){
			super.setTaskName("setWaterMark");
			super.SetWaterMark(videoid,pinnum,position,offsetw,offseth,scalw,scalh,scalerate,authtoken,evtlistener);
		}else if(evtlistener != null){
			// A rejection is reported with task type "SetWaterMarkTask", not the "setWaterMark"
			// name used when the request goes ahead, so listeners must match both.
			evtlistener.TaskResult("SetWaterMarkTask", new TaskResult(TaskResult.ERROR_PARAMETERS));
		}
	}

	public void getWaterMarkList(String authtoken, EventListener evtlistener){
		super.setTaskName("getWaterMarkList");
		super.GetWaterMarkList(authtoken,evtlistener);
	}

}
