/*
 * Wraps AsyncTask so subclasses write only _doInBackground, and forwards the main-thread callbacks
 * to an optional TaskListener.
 */
package com.zalsaza.vod.task;

import android.os.AsyncTask;

/**
 * Runs _doInBackground on a worker thread and hands its progress and result to the listener on
 * the main thread.
 */
public abstract class GenericTask extends AsyncTask<TaskParams, Object, TaskResult> {
    private TaskListener mListener = null;

    protected abstract TaskResult _doInBackground(TaskParams... params);

    public void setListener(TaskListener taskListener) {
        mListener = taskListener;
    }

    @Override
    protected void onPreExecute() {
        // Set the listener before execute, or this first callback is missed; with a null listener
        // every callback does nothing.
        if (mListener != null) {
            mListener.onPreExecute(this);
        }
    }

    @Override
    protected TaskResult doInBackground(TaskParams... params) {
        return _doInBackground(params);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // Only the first value of a publishProgress call reaches the listener.
        if (mListener != null && values.length > 0) {
            mListener.onProgressUpdate(this, values[0]);
        }
    }

    /**
     * AsyncTask skips this for a cancelled task.
     */
    @Override
    protected void onPostExecute(TaskResult result) {
        if (mListener != null) {
            mListener.onPostExecute(this, result);
        }
    }
}
