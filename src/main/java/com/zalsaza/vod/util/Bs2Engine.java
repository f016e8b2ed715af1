/*
 * Front end for the video service operations: building it creates the app info, initialises
 * VodClient and creates a ProtocalImplyTask that every later call shares. Each operation method
 * creates a fresh inner task of that ProtocalImplyTask. It wraps the caller's listener in a
 * TaskImplyListener tagged with the current taskName, packs its arguments into TaskParams under
 * fixed keys and starts the task with execute. The logger is static and shared by every engine.
 */
package com.zalsaza.vod.util;

import android.content.Context;

import com.zalsaza.vod.EventListener;
import com.zalsaza.vod.ZalsaZaVODClient;
import com.zalsaza.vod.log.AndroidLogDelegate;
import com.zalsaza.vod.log.VodLog;
import com.zalsaza.vod.protocal.AppInfo;
import com.zalsaza.vod.protocal.VodClient;
import com.zalsaza.vod.task.ProtocalImplyTask;
import com.zalsaza.vod.task.TaskParams;

public class Bs2Engine {
	/**
	 * Static, so SetLogLevel and setLogFile on any instance change the one logger that GetLog
	 * returns.
	 */
	private static AndroidLogDelegate log = new AndroidLogDelegate(); //Java 内部实现的LOG，是一个全局对象

	private AppInfo appInfo = null;
	private ProtocalImplyTask mProtocalImplyTask = null;
	/**
	 * Read each time an operation starts, so setTaskName affects only tasks started after it.
	 */
	private String taskName = "";
	private String SdkVersion = "1.0.0";
	
	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	/**
	 * appInfo must be built before ProtocalImplyTask, which receives it. VodClient.init runs on
	 * every construction.
	 */
	protected Bs2Engine(Context context, String AppID, int UserID, String AppVer) {
		this.appInfo = new AppInfo(AppID, UserID, AppVer);
		VodClient.init(context);
		mProtocalImplyTask = new ProtocalImplyTask(context, this.appInfo);
	}

	protected void SetLogLevel(int level) {
		log.setLogLevel(level);
	}

	protected boolean setLogFile(String dir, String prefix) {
		return log.setLogFile(dir, prefix);
	}

	protected String GetSdkVersion() {
		return SdkVersion;
	}
	
	public static VodLog GetLog() {
		return log;
	}

	protected void FileUpload(String localpath, Boolean flag, String auth,String remotefilename,String remoteHost,boolean isAutoTrans, EventListener evtlistener) {
		// A new task object is created per call; being an inner class, it is bound to the shared
		// mProtocalImplyTask.
		ProtocalImplyTask.UploadFileTask m_uploadfile = mProtocalImplyTask.new UploadFileTask();
		m_uploadfile.setListener(mProtocalImplyTask.new TaskImplyListener(this.taskName, evtlistener));
		TaskParams params = new TaskParams();
		// The local path is sent under "filename", the flag under "deleteflag", the remote name
		// under "remotefile" and the remote host under "zonehost".
		params.put("filename", localpath);
		params.put("deleteflag", flag);
		params.put("authtoken", auth);
		params.put("remotefile", remotefilename);
		params.put("zonehost", remoteHost);
		params.put("isautotrans", isAutoTrans);
		
		m_uploadfile.execute(params);
	}

	protected void FileDelete(String fileId, String auth, EventListener evtlistener) {
		ProtocalImplyTask.DeleteFileTask m_deletefile = mProtocalImplyTask.new DeleteFileTask();
		m_deletefile.setListener(mProtocalImplyTask.new TaskImplyListener(this.taskName, evtlistener));
		TaskParams params = new TaskParams();
		// The file id is passed under the key "cvodid", as in the other per-file operations.
		params.put("cvodid", fileId);
		params.put("authtoken", auth);
		m_deletefile.execute(params);
	}

	protected void VideoGetFileList(int pageindex, int totalorder, String auth, EventListener evtlistener) {
		ProtocalImplyTask.GetFileListTask m_getlistfile = mProtocalImplyTask.new GetFileListTask();
		m_getlistfile.setListener(mProtocalImplyTask.new TaskImplyListener(this.taskName, evtlistener));
		TaskParams params = new TaskParams();
		params.put("authtoken", auth);
		params.put("pageindex", pageindex);
		// The totalorder argument is sent under the key "pagecount".
		params.put("pagecount", totalorder);
		m_getlistfile.execute(params);
	}

	protected void VideoGetFileInfo(String fileId, String auth, EventListener evtlistener) {
		ProtocalImplyTask.GetFileInfoTask m_getfileinfo = mProtocalImplyTask.new GetFileInfoTask();
		m_getfileinfo.setListener(mProtocalImplyTask.new TaskImplyListener(this.taskName, evtlistener));
		TaskParams params = new TaskParams();
		params.put("cvodid", fileId);
		params.put("authtoken", auth);
		m_getfileinfo.execute(params);
	}

	protected void VideoGetURL(String fileId, ZalsaZaVODClient.VIDEO_QUALITY quality, ZalsaZaVODClient.VIDEO_FORMAT format, String appid,
			String auth, EventListener evtlistener) {
		ProtocalImplyTask.GetVideoURLTask m_getvideourl = mProtocalImplyTask.new GetVideoURLTask();
		m_getvideourl.setListener(mProtocalImplyTask.new TaskImplyListener(this.taskName, evtlistener));
		TaskParams params = new TaskParams();
		params.put("cvodid", fileId);
		// Quality is sent as the enum's ordinal, so reordering the VIDEO_QUALITY constants changes
		// the value sent; the first constant sends 0.
		params.put("quality", quality.ordinal());
		params.put("appid", appid);
		params.put("authtoken", auth);
		// Only MP4 and M3U8 map to "mp4" and "m3u8". Any other format puts no "format" key in the
		// params.
		if (format.equals(ZalsaZaVODClient.VIDEO_FORMAT.MP4))
			params.put("format", "mp4");
		else if (format.equals(ZalsaZaVODClient.VIDEO_FORMAT.M3U8))
			params.put("format", "m3u8");
		m_getvideourl.execute(params);
	}

	protected void VideoGetFilePlayUrl(String fileId, int playtype, int maxwidth, int maxheight,int autoplay, String auth,
			EventListener evtlistener) {
		ProtocalImplyTask.GetFilePlayUrlTask m_getfileplayurl = mProtocalImplyTask.new GetFilePlayUrlTask();
		m_getfileplayurl.setListener(mProtocalImplyTask.new TaskImplyListener(this.taskName, evtlistener));
		TaskParams params = new TaskParams();
		params.put("cvodid", fileId);
		params.put("authtoken", auth);
		params.put("playtype", playtype);
		// maxwidth and maxheight go under "width" and "height"; playtype and autoplay keep their
		// own names.
		params.put("width", maxwidth);
		params.put("height", maxheight);
		params.put("autoplay", autoplay);
		m_getfileplayurl.execute(params);
	}

	protected void VideoSetFileAlias(String fileId, String alias, String auth, EventListener evtlistener) {
		ProtocalImplyTask.SetFileAliasTask m_setfileAlias = mProtocalImplyTask.new SetFileAliasTask();
		m_setfileAlias.setListener(mProtocalImplyTask.new TaskImplyListener(this.taskName, evtlistener));
		TaskParams params = new TaskParams();
		params.put("cvodid", fileId);
		params.put("authtoken", auth);
		// The alias travels with the file id and token; all three are strings.
		params.put("alias", alias);
		m_setfileAlias.execute(params);
	}

	protected void VideoGetFilesCount(String auth, EventListener evtlistener) {
		ProtocalImplyTask.GetFilesCountTask m_getfilescount = mProtocalImplyTask.new GetFilesCountTask();
		m_getfilescount.setListener(mProtocalImplyTask.new TaskImplyListener(this.taskName, evtlistener));
		TaskParams params = new TaskParams();
		params.put("authtoken", auth);
		// Only the auth token is sent, and the count arrives through the listener.
		m_getfilescount.execute(params);
	}

	protected void WaterMarkUpload(String filename,int pin, String authtoken, EventListener evtlistener) {
		ProtocalImplyTask.WaterMarkUploadTask m_watermark = mProtocalImplyTask.new WaterMarkUploadTask();
		m_watermark.setListener(mProtocalImplyTask.new TaskImplyListener(this.taskName, evtlistener));
		TaskParams params = new TaskParams();
		params.put("filename", filename);
		// The pin number is stored under "pinnum", the same key SetWaterMark uses.
		params.put("pinnum", pin);
		params.put("authtoken", authtoken);
		m_watermark.execute(params);
	}

	protected void SetWaterMark(String cvodid,int pin,int position, int offsetw, int offseth, int scalw, int scalh, int scalerate, String authtoken, EventListener evtlistener) {
		ProtocalImplyTask.SetWaterMarkTask m_watermarkset = mProtocalImplyTask.new SetWaterMarkTask();
		m_watermarkset.setListener(mProtocalImplyTask.new TaskImplyListener(this.taskName, evtlistener));
		TaskParams params = new TaskParams();
		// All nine values pass unchanged; only the pin is renamed, to "pinnum".
		params.put("pinnum", pin);
		params.put("cvodid", cvodid);
		params.put("authtoken", authtoken);
		params.put("position", position);
		params.put("offsetw", offsetw);
		params.put("offseth", offseth);
		params.put("scalw", scalw);
		params.put("scalh", scalh);
		params.put("scalerate", scalerate);

		m_watermarkset.execute(params);
	}

	protected void GetWaterMarkList(String authtoken, EventListener evtlistener) {
		ProtocalImplyTask.WaterMarkGetListTask m_watermarklist = mProtocalImplyTask.new WaterMarkGetListTask();
		m_watermarklist.setListener(mProtocalImplyTask.new TaskImplyListener(this.taskName, evtlistener));
		TaskParams params = new TaskParams();
		params.put("authtoken", authtoken);
		// Only the token is sent, and the list arrives through the listener.
		m_watermarklist.execute(params);
	}
}
