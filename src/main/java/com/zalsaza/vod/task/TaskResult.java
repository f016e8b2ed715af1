/*
 * Carries the outcome of a task: a numeric result code, a text description and an optional result
 * object. Codes passed to the int constructors are described through the static
 * errorDescriptionList. The exception constructors instead set the code to ERROR_UNKNOWN and use
 * the exception's text. Shared constants such as OK offer ready-made instances for common
 * outcomes.
 */
package com.zalsaza.vod.task;

import java.util.HashMap;

public class TaskResult {

	public static final int TASK_EXCUTE_OK = 0;
	public static final int ERROR_UNKNOWN = 40205;

	public static final int ERROR_AUTH = 40100;
	public static final int ERROR_FILE_TOBIG = 40102;
	public static final int ERROR_FILE_NOTFOUND = 40103;
	public static final int ERROR_PARAMETERS = 40106;

	public static final int ERROR_HTTP_INTERNAL = 40201;
	public static final int ERROR_PERMISSSION = 40202;
	public static final int ERROR_SERVER = 40206;

	/**
	 * Keys are the codes written as decimal strings, for example "40100". The map is filled by an
	 * instance initializer when the class loads.
	 */
	public static HashMap<String, String> errorDescriptionList = new HashMap<String, String>() {

		private static final long serialVersionUID = 2077113475390396088L;

		{
			put(String.valueOf(TASK_EXCUTE_OK), "excute success");
			put(String.valueOf(ERROR_UNKNOWN), "unknown error");
			put(String.valueOf(ERROR_AUTH), "auth error");
			put(String.valueOf(ERROR_FILE_TOBIG), "file too big error");
			put(String.valueOf(ERROR_FILE_NOTFOUND), "file not found error");
			put(String.valueOf(ERROR_PARAMETERS), "parameters error");
			put(String.valueOf(ERROR_HTTP_INTERNAL), "http internal error");
			put(String.valueOf(ERROR_PERMISSSION), "http permission error");
			put(String.valueOf(ERROR_SERVER), "server error");
		}
	};

	/**
	 * Shared instances. Their setters are public, so changing one changes it for every holder.
	 */
	public static final TaskResult OK = new TaskResult(TASK_EXCUTE_OK);
	public static final TaskResult AUTH_ERROR = new TaskResult(ERROR_AUTH);
	public static final TaskResult FILE_NOTFOUND = new TaskResult(ERROR_FILE_NOTFOUND);
	public static final TaskResult ERROR_PERMISSION = new TaskResult(ERROR_PERMISSSION);
	public static final TaskResult HTTP_INTERNAL_ERROR = new TaskResult(ERROR_HTTP_INTERNAL);
	/**
	 * IO_ERROR carries ERROR_UNKNOWN, code 40205, and its text is "unknown error".
	 */
	public static final TaskResult IO_ERROR = new TaskResult(ERROR_UNKNOWN);

	private Object resultInfo = null;
	private int resultCode = -1;
	private String errorInfo = null;

	public TaskResult(int errorCode) {
		this.resultCode = errorCode;
		// A code absent from the map, such as 12345, leaves errorInfo null.
		this.errorInfo = this.getErrorDescription(errorCode);
	}

	public TaskResult(int errorCode, Object resultInfo) {
		this.resultCode = errorCode;
		this.resultInfo = resultInfo;
		this.errorInfo = this.getErrorDescription(errorCode);
	}

	/**
	 * The code is always ERROR_UNKNOWN here, and the description comes from e.toString() rather
	 * than from the map.
	 */
	public TaskResult(Exception e) {
		this.resultCode = ERROR_UNKNOWN;
		this.errorInfo = e.toString();
	}

	public TaskResult(Object resultInfo, Exception e) {
		this.resultCode = ERROR_UNKNOWN;
		this.resultInfo = resultInfo;
		this.errorInfo = e.toString();
	}

	public String getErrorDescription(int errorCode) {
		return errorDescriptionList.get(String.valueOf(errorCode));
	}

	@Override
	public String toString() {
		// For OK this gives "errorCode:0", "error Description:excute success" and
		// "resultInfo:null" on three lines.
		String errorCode = "errorCode:" + this.resultCode;
		String errorDescription = "error Description:" + this.errorInfo;
		String resultDescription = "resultInfo:" + this.resultInfo;

		return errorCode + "\n" + errorDescription + "\n" + resultDescription;
	}

	public Object getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(Object resultInfo) {
		this.resultInfo = resultInfo;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}
}
