/*
 * Routes SDK log calls to android.util.Log and, once setLogFile succeeds, also to the YClodVodLog
 * file writer. Each method prints only when the configured threshold is at or below its own
 * priority. It returns Log's result when printing and 0 when the call is suppressed.
 */
package com.zalsaza.vod.log;

import android.util.Log;

public final class AndroidLogDelegate implements  VodLog {
	/**
	 * Priority constant for v().
	 */
	public static final int VERBOSE = 1;

	/**
	 * Priority constant for d().
	 */
	public static final int DEBUG = 2;

	/**
	 * Priority constant for i().
	 */
	public static final int INFO = 3;

	/**
	 * Priority constant for w().
	 */
	public static final int WARN = 4;

	/**
	 * Priority constant for e().
	 */
	public static final int ERROR = 5;

	/**
	 * The default of ERROR means only e() prints until setLogLevel is called. Any value above 5
	 * silences every method, including file output, because the file write sits inside the same
	 * check.
	 */
	private   int logLevel = ERROR;
	/**
	 * This becomes true only when YClodVodLog.initialize succeeds, and nothing here sets it back
	 * to false.
	 */
	private   boolean logToFile = false;
	/**
	 * set log priority level
	 * 
	 * @param logLevel
	 *            log priority level if set logLevel to
	 *            {@link #INFO}, then v(), d() will not
	 *            output any more
	 */
	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	public boolean setLogFile(String directory, String log_file) {
		boolean ret = false;
		YClodVodLog.LogOptions ops = new YClodVodLog.LogOptions();
		// The file writer gets its own DEBUG level and buffer, but every record must still pass
		// this class's logLevel check first.
		ops.buffSizeInBytes = 2 * 1024 * 1024; // 2M
		ops.logFileName = log_file;
		ops.logLevel = DEBUG;
		ret = YClodVodLog.initialize(directory, ops);
		if (ret) {
			logToFile = true;
			YClodVodLog.debug(this, "initZalsazaVod Log OK, log_file:" + log_file);
		}
		return ret;
	}

	public int v(String tag, String msg) {
		if(logLevel <= VERBOSE) {
			if(logToFile) YClodVodLog.verbose(tag, msg);
			return Log.v(tag, msg);
		}
		return 0;
	}

	public int v(String tag, String msg, Throwable tr) {
		if(logLevel <= VERBOSE) {
			if(logToFile) YClodVodLog.verbose(tag, msg + '\n' + YClodVodLog.stackTraceOf(tr));
			return Log.v(tag, msg, tr);
		}
		return 0;
	}

	public int d(String tag, String msg) {
		if(logLevel <= DEBUG) {
			if(logToFile) YClodVodLog.debug(tag, msg);
			return Log.d(tag, msg);
		}
		return 0;
	}

	public int d(String tag, String msg, Throwable tr) {
		if(logLevel <= DEBUG) {
			if(logToFile) YClodVodLog.debug(tag, msg + '\n' + YClodVodLog.stackTraceOf(tr));
			return Log.d(tag, msg, tr);
		}
		return 0;
	}

	public int i(String tag, String msg) {
		if(logLevel <= INFO) {
			if(logToFile) YClodVodLog.info(tag, msg);
			return Log.i(tag, msg);
		}
		return 0;
	}

	public int i(String tag, String msg, Throwable tr) {
		if(logLevel <= INFO) {
			if(logToFile) YClodVodLog.info(tag, msg + '\n' + YClodVodLog.stackTraceOf(tr));
			return Log.i(tag, msg, tr);
		}
		return 0;
	}

	public int w(String tag, String msg) {
		if(logLevel <= WARN) {
			if(logToFile) YClodVodLog.warn(tag, msg);
			return Log.w(tag, msg);
		}
		return 0;
	}

	public int w(String tag, String msg, Throwable tr) {
		if(logLevel <= WARN) {
			if(logToFile) YClodVodLog.warn(tag, msg + '\n' + YClodVodLog.stackTraceOf(tr));
			return Log.w(tag, msg, tr);
		}
		return 0;
	}

	public int w(String tag, Throwable tr) {
		if(logLevel <= WARN) {
			if(logToFile) YClodVodLog.warn(tag, YClodVodLog.stackTraceOf(tr));
			return Log.w(tag, tr);
		}
		return 0;
	}

	public int e(String tag, String msg) {
		if(logLevel <= ERROR) {
			if(logToFile) YClodVodLog.error(tag, msg);
			return Log.e(tag, msg);
		}
		return 0;
	}

	public int e(String tag, String msg, Throwable tr) {
		if(logLevel <= ERROR) {
			// Unlike the other overloads, this one passes the throwable to YClodVodLog.error
			// itself instead of appending a stack trace string to the message.
			if(logToFile) YClodVodLog.error(tag, msg, tr);
			return Log.e(tag, msg, tr);
		}
		return 0;
	}
	
	public String getStackTraceString(Throwable tr) {
		return Log.getStackTraceString(tr);
	}

}
