package com.zalsaza.vod.util;

import java.io.File;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Helpers {

    public static boolean isFileExsist(String filename) {
        return filename != null && new File(filename).isFile();
    }

    /**
     * The MIME type from the file name's extension ("video/mp4" for .mp4), or null when unknown.
     */
    public static String getMimeTypeFromFilename(String filename) {
        return URLConnection.guessContentTypeFromName(filename);
    }

    public static long getFileSize(String filename) {
        return new File(filename).length();
    }

    public static void deleteFile(String filename) {
        new File(filename).delete();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss"; null when the text does not match.
     */
    public static Date StringToDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
