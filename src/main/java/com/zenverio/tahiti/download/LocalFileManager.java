/*
 * Builds file locations under the writable directory from FileUtils: staff/ for songs, user/ for
 * the avatar and image/ for cached images. Each getter creates its subdirectory when it is missing
 * but never creates the file itself. Callers decide whether to read, write or download into the
 * returned file.
 */
package com.zenverio.tahiti.download;

import android.content.Context;

import com.zenverio.tahiti.api.song.model.Song;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.util.FileUtils;

import java.io.File;

public final class LocalFileManager {

    public static File getSongFile(Context context, String songId) {
        File storageFileDir = FileUtils.getWritableFileDir(context);

        File songDir = new File(storageFileDir, "staff");
        if (!songDir.exists()) songDir.mkdirs();

        // Song id "42" maps to staff/42.toms.
        String fileName = songId + ".toms";
        return new File(songDir, fileName);
    }

    public static File getAvatarFile() {
        File storageFileDir = FileUtils.getWritableFileDir(App.context);

        File imageFiledir = new File(storageFileDir, "user");
        if (!imageFiledir.exists()) imageFiledir.mkdirs();

        // The name is fixed, so every call returns the same file and a new avatar replaces the old
        // one.
        String fileName = "avatar.png";
        return new File(imageFiledir, fileName);
    }

    public static File getCacheImageFile() {
        File storageFileDir = FileUtils.getWritableFileDir(App.context);
        File imageFiledir = new File(storageFileDir, "image");
        if (!imageFiledir.exists()) imageFiledir.mkdirs();
        // The name is the current millisecond count plus ".jpg", giving a new file for each call
        // made in a different millisecond.
        String fileName = System.currentTimeMillis() + ".jpg";
        return new File(imageFiledir, fileName);
    }

    public static void deleteCacheImageFile() {
        File storageFileDir = FileUtils.getWritableFileDir(App.context);
        File imageFiledir = new File(storageFileDir, "image");
        if (imageFiledir.exists()) {
            // Only the entries are removed; the image directory itself stays.
            for (File file : imageFiledir.listFiles()) {
                FileUtils.deleteFile(file.getAbsolutePath());
            }
        }
    }

    public static String[] getSongPaths(Context context, Song song) {
        // Returns a one-element array holding the song's file path, built by getSongFile.
        return new String[]{LocalFileManager.getSongFile(context, song.id).getAbsolutePath()};
    }
}
