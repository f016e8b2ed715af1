package com.zenverio.tahiti.qupai.utils;

import java.io.File;

public class FileUtils {

    /**
     * A new video file path, named by the current time, in the app's "qupai" folder.
     */
    public static String newOutgoingFilePath() {
        File dir = new File(com.zenverio.tahiti.util.FileUtils.getWritableFileDir(), "qupai");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }
}
