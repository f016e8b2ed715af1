package com.zenverio.sdk_yy_player;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * The player's log directory on external storage, made when missing.
     */
    public static String getFileDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "ycmedia/player");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
