/*
 * Callbacks GenericTask makes on the main thread; it never calls getName.
 */
package com.zalsaza.vod.task;

public interface TaskListener {
    String getName();

    void onPreExecute(GenericTask task);

    void onProgressUpdate(GenericTask task, Object param);

    void onPostExecute(GenericTask task, TaskResult result);
}
