/*
 * Extends BaseFileUtils with a writable-directory lookup that needs no Context because it uses
 * App.context, plus quiet file-deletion helpers.
 */
package com.zenverio.tahiti.util;

import android.text.TextUtils;

import com.zenverio.mylibrary.util.BaseFileUtils;
import com.zenverio.tahiti.app.App;

import java.io.File;

public class FileUtils extends BaseFileUtils {

    public static File getWritableFileDir() {
        return getWritableFileDir(App.context);
    }

    public static void deleteFiles(String... filePaths) {
        for (String filePath : filePaths) {
            deleteFile(filePath);
        }
    }

    /**
     * Returns true only when a non-empty path names an existing file that was deleted. A null,
     * empty, missing or undeletable path gives false. deleteFiles ignores these results.
     */
    public static boolean deleteFile(String filePath) {
        boolean isDel = false;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.delete()) {
                isDel = true;
            }
        }
        return isDel;
    }

}
