/*
 * Builds a ProgressDialog whose message is fixed when it is constructed, from either a string
 * resource or plain text.
 */
package com.zenverio.tahiti.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.StringRes;

/**
 * A spinner with a message, shown while a request runs.
 */
public class LoadingDialog extends ProgressDialog {

    /**
     * Resolves the resource id to text and hands it to the String constructor.
     */
    public LoadingDialog(Context context, @StringRes int message) {
        this(context, context.getString(message));
    }

    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
        // A touch outside the dialog does not dismiss it.
        setCanceledOnTouchOutside(false);
    }
}
