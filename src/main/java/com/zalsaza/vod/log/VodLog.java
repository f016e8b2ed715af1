/*
 * Common logging contract with a settable threshold, optional file output and Android-style
 * v/d/i/w/e methods that return an int. AndroidLogDelegate and NonAndroidLog implement it.
 */
package com.zalsaza.vod.log;

public interface VodLog {

	public void setLogLevel(int level);
	/**
	 * Returns whether file output was enabled; NonAndroidLog always returns false.
	 */
	public boolean setLogFile(String directory, String log_file);
	
	public int v(String tag, String msg);

	public int v(String tag, String msg, Throwable tr);

	public int d(String tag, String msg);

	public int d(String tag, String msg, Throwable tr);

	public int i(String tag, String msg);

	public int i(String tag, String msg, Throwable tr);

	public int w(String tag, String msg);

	public int w(String tag, String msg, Throwable tr);

	public int w(String tag, Throwable tr);

	public int e(String tag, String msg);

	public int e(String tag, String msg, Throwable tr);
	
	public String getStackTraceString(Throwable tr);
}
