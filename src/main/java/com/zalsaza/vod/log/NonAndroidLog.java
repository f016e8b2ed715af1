package com.zalsaza.vod.log;

import android.util.Log;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Prints to System.out instead of android.util.Log. Every method returns 0, except w(tag, tr).
 */
public final class NonAndroidLog implements VodLog {

	/**
	 * Priority constant for v().
	 */
	public static final int VERBOSE = 2;

	/**
	 * Priority constant for d().
	 */
	public static final int DEBUG = 3;

	/**
	 * Priority constant for i().
	 */
	public static final int INFO = 4;

	/**
	 * Priority constant for w().
	 */
	public static final int WARN = 5;

	/**
	 * Priority constant for e().
	 */
	public static final int ERROR = 6;

	/**
	 * The default of VERBOSE prints everything.
	 */
	private   int logLevel = VERBOSE;
	
	private final PrintStream out = System.out;
	/**
	 * set log priority level
	 * 
	 * @param logLevel
	 *            log priority level if set logLevel to
	 *            {@link android.util.Log#INFO}, then Log.v(), Log.d() will not
	 *            output any more
	 */
	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	public boolean setLogFile(String directory, String log_file) {
		// File logging is not supported here, so this always reports failure.
		return false;
	}

	public int v(String tag, String msg) {
		if(logLevel <= VERBOSE) {
			out.println(tag + " : " + msg);
		}
		return 0;
	}

	public int v(String tag, String msg, Throwable tr) {
		if(logLevel <= VERBOSE) {
			out.println(tag + " : " + msg);
			// tr must not be null here, or a NullPointerException is thrown whenever the level
			// passes.
			tr.printStackTrace(out);
		}
		return 0;
	}

	public int d(String tag, String msg) {
		if(logLevel <= DEBUG) {
			out.println(tag + " : " + msg);
		}
		return 0;
	}

	public int d(String tag, String msg, Throwable tr) {
		if(logLevel <= DEBUG) {
			out.println(tag + " : " + msg);
			tr.printStackTrace(out);
		}
		return 0;
	}

	public int i(String tag, String msg) {
		if(logLevel <= INFO) {
			out.println(tag + " : " + msg);
		}
		return 0;
	}

	public int i(String tag, String msg, Throwable tr) {
		if(logLevel <= INFO) {
			out.println(tag + " : " + msg);
			tr.printStackTrace(out);
		}
		return 0;
	}

	public int w(String tag, String msg) {
		if(logLevel <= WARN) {
			out.println(tag + " : " + msg);
		}
		return 0;
	}

	public int w(String tag, String msg, Throwable tr) {
		if(logLevel <= WARN) {
			out.println(tag + " : " + msg);
			tr.printStackTrace(out);
		}
		return 0;
		
	}

	public int w(String tag, Throwable tr) {
		// This overload skips the level check and goes to android.util.Log, returning its result.
		return Log.w(tag, tr);
	}

	public int e(String tag, String msg) {
		if(logLevel <= ERROR) {
			out.println(tag + " : " + msg);
		}
		return 0;
	}

	public int e(String tag, String msg, Throwable tr) {
		if(logLevel <= ERROR) {
			out.println(tag + " : " + msg);
			tr.printStackTrace(out);
		}
		return 0;
	}
	
	public String getStackTraceString(Throwable tr) {
		Writer result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result);
		// Prints the trace of the throwable, its causes included. A null throwable gives an empty
		// string.
		if (tr != null) {
			tr.printStackTrace(printWriter);
		}
		String stacktraceAsString = result.toString();
		printWriter.close();

		return stacktraceAsString;
	}

}
