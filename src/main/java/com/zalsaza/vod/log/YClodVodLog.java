package com.zalsaza.vod.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's log file. Levels run 1 (verbose) to 5 (error) as in AndroidLogDelegate; lines below
 * the file's level are dropped. A file that reaches buffSizeInBytes is moved to "<name>.bak" and
 * a new one is started.
 */
public class YClodVodLog {

    public static class LogOptions {
        public int buffSizeInBytes;
        public String logFileName;
        public int logLevel;
    }

    private static File logFile = null;
    private static LogOptions options = null;

    public static synchronized boolean initialize(String dir, LogOptions ops) {
        File folder = new File(dir);
        if (ops == null || ops.logFileName == null || !(folder.isDirectory() || folder.mkdirs())) {
            return false;
        }
        logFile = new File(folder, ops.logFileName);
        options = ops;
        return true;
    }

    public static void verbose(Object tag, String msg) {
        write(1, "V", tag, msg);
    }

    public static void debug(Object tag, String msg) {
        write(2, "D", tag, msg);
    }

    public static void info(Object tag, String msg) {
        write(3, "I", tag, msg);
    }

    public static void warn(Object tag, String msg) {
        write(4, "W", tag, msg);
    }

    public static void error(Object tag, String msg) {
        write(5, "E", tag, msg);
    }

    public static void error(Object tag, String msg, Throwable tr) {
        write(5, "E", tag, msg + '\n' + stackTraceOf(tr));
    }

    public static String stackTraceOf(Throwable tr) {
        StringWriter sw = new StringWriter();
        if (tr != null) {
            tr.printStackTrace(new PrintWriter(sw));
        }
        return sw.toString();
    }

    private static synchronized void write(int level, String mark, Object tag, String msg) {
        if (logFile == null || level < options.logLevel) {
            return;
        }
        String name = tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        if (options.buffSizeInBytes > 0 && logFile.length() >= options.buffSizeInBytes) {
            File old = new File(logFile.getPath() + ".bak");
            old.delete();
            logFile.renameTo(old);
        }
        try {
            FileWriter out = new FileWriter(logFile, true);
            out.write(time + " " + mark + "/" + name + ": " + msg + "\n");
            out.close();
        } catch (IOException e) {
            // the log file is best effort: a failed write drops the line
        }
    }
}
