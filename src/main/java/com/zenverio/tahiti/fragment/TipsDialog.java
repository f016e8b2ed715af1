/*
 * Builds a one-button message dialog as a support DialogFragment. The message and button text
 * travel through the fragment arguments under "msg" and "ok", are read back in onCreate and used
 * by onCreateDialog. Both show overloads install a default button listener that just dismisses the
 * dialog, unless setOnOKClickListener supplied one before show.
 */
package com.zenverio.tahiti.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.util.Utils;

public class TipsDialog extends DialogFragment {
    private String mMessage;
    private String mOk;
    /**
     * Kept only in this field, not in the arguments; it stays null until show or
     * setOnOKClickListener sets it.
     */
    private DialogInterface.OnClickListener mOnPositionClickListener;

    public static TipsDialog newInstance(String msg) {
        // Uses the ok string resource as the button text.
        return newInstance(msg, Utils.getStringOfRes(R.string.ok));
    }

    public static TipsDialog newInstance(String msg, String ok) {
        TipsDialog frag = new TipsDialog();

        Bundle args = new Bundle();
        args.putString("msg", msg);
        args.putString("ok", ok);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments written by newInstance, so instances should be made through it.
        mMessage = getArguments().getString("msg");
        mOk = getArguments().getString("ok");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(mMessage)
                .setPositiveButton(mOk, mOnPositionClickListener)
                .create();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        createDefaultOkClickListener();
        super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        createDefaultOkClickListener();
        return super.show(transaction, tag);
    }

    private void createDefaultOkClickListener() {
        // Only fills the gap, so a listener set before show is kept.
        if (mOnPositionClickListener == null) {
            mOnPositionClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                }
            };
        }
    }

    public void setOnOKClickListener(DialogInterface.OnClickListener listener) {
        mOnPositionClickListener = listener;
    }


}
