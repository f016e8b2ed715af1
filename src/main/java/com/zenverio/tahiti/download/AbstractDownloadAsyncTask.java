/*
 * Downloads the URL in params[0] on a background thread into the file a subclass supplies, and
 * returns that file's absolute path, or an empty string on failure. An existing destination file
 * counts as already downloaded, so no request is made. Progress is published as a percentage when
 * the server gives a length. An empty result removes the file, both in the finally block and in
 * onCancelled.
 */
package com.zenverio.tahiti.download;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class AbstractDownloadAsyncTask extends AsyncTask<String, Integer, String> {

    @Override
    protected String doInBackground(String... params) {
        // The empty string is the failure value throughout, so callers should test the result for
        // emptiness.
        String path = "";
        if (params == null) return path;

        File destinationFile = getDestinationFile();
        // Only existence is checked; a file of any size is returned as complete.
        if (destinationFile.exists()) {
            path = destinationFile.getAbsolutePath();
            android.util.Log.i("Download", "is downloaded  size:" + destinationFile.length());
            return path;
        }

        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            String downloadUrl = params[0];
            URL url = new URL(downloadUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(8000);
            connection.setDoInput(true);
            connection.connect();

            // Returning "" here still runs the finally block, which deletes the destination
            // because path is empty.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                android.util.Log.i("Download", "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage());
                return "";
            }

            input = connection.getInputStream();
            output = new FileOutputStream(destinationFile);

            // This is -1 when the length is unknown, and then no progress is published.
            int fileLength = connection.getContentLength();

            byte data[] = new byte[1024];
            int len;
            long total = 0;
            while ((len = input.read(data)) != -1) {
                total += len;
                if (fileLength > 0) {
                    // total is a long, so total * 100 cannot overflow; 512 of 2048 bytes gives 25.
                    super.publishProgress((int) (total * 100 / fileLength));
                }
                output.write(data, 0, len);
            }

            // Cancellation is only checked after the whole body is read; path is still "", so the
            // finally block deletes the file.
            if (isCancelled()) {
                return path;
            }
            path = destinationFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            path = "";
        } finally {
            try {
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (IOException ignored) {
            }

            if (connection != null) connection.disconnect();
            // A failed download leaves no partial file to be taken as complete next time.
            if (TextUtils.isEmpty(path)) destinationFile.delete();
        }

        return path;
    }

    protected abstract File getDestinationFile();

    @Override
    protected void onCancelled(String path) {
        super.onCancelled(path);
        File file = getDestinationFile();
        android.util.Log.d("AbstractDownload", "path when cancel--->" + path);
        android.util.Log.d("AbstractDownload", "destination file--->" + file);
        android.util.Log.d("AbstractDownload", "destination file exist--->" + file.exists());
        if (TextUtils.isEmpty(path) && file.exists()) {
            file.delete();
        }
    }

    /**
     * Uses the shared thread pool so that several downloads run at once instead of queuing on the
     * default serial executor.
     */
    public final void executeInParallel(String... params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
