/*
 * Shows a cancellable prompt inflated from a layout with login and cancel views. Cancel just
 * dismisses. Login starts WindowActivity for a result from the owning activity and then dismisses,
 * so the outcome reaches that activity's onActivityResult.
 */
package com.zenverio.tahiti.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.LoginActivity;
import com.zenverio.tahiti.activity.WindowActivity;

public class PromptLoginDialog extends AlertDialog {

    private Activity mActivity;

    public PromptLoginDialog(Activity activity) {
        super(activity);
        mActivity = activity;

        View dialog = View.inflate(activity, R.layout.widget_dialog_prompt, null);
        // Zero spacing lets the inflated layout fill the dialog frame with no default padding.
        setView(dialog, 0, 0, 0, 0);
        setCancelable(true);

        View login = dialog.findViewById(R.id.login);
        View cancel = dialog.findViewById(R.id.cancel);
        setListener(login, cancel);
    }


    private void setListener(View login, View cancel) {

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WindowActivity.class);
                // The request code lets the owning activity pick this result out in
                // onActivityResult.
                mActivity.startActivityForResult(intent, LoginActivity.REQUEST_CODE_PROMPT);
                dismiss();
            }
        });
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

}
