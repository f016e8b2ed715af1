// Stand-in for the media picker library's chosen item (vn.tungdx.mediapicker.MediaItem): the picked content
// URI and its file path (the MediaStore path, or a copy in the app's cache when the provider has none).
// The stand-in does not crop, so the cropped URI and path are null.
package vn.tungdx.mediapicker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class MediaItem implements Serializable {
    private final String uriOrigin;
    private String uriCropped;

    public MediaItem(Uri uriOrigin) {
        this.uriOrigin = uriOrigin.toString();
    }

    public Uri getUriOrigin() {
        return Uri.parse(uriOrigin);
    }

    public Uri getUriCropped() {
        return uriCropped == null ? null : Uri.parse(uriCropped);
    }

    public String getPathOrigin(Context context) {
        return path(context, getUriOrigin());
    }

    public String getPathCropped(Context context) {
        return uriCropped == null ? null : path(context, getUriCropped());
    }

    private static String path(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        File copy = new File(context.getCacheDir(), "picked_" + uri.getLastPathSegment());
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "MediaItem{" + uriOrigin + "}";
    }
}
