// Stand-in for the AlertView library (com.bigkoo.alertview.AlertView): a dialog built in code with the title,
// message and one button per entry; ActionSheet sits at the bottom, Alert in the middle.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {
    public enum Style {
        ActionSheet, Alert
    }

    private final Dialog dialog;
    private final OnItemClickListener listener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            layout.addView(titleView);
        }
        if (msg != null) {
            TextView msgView = new TextView(context);
            msgView.setText(msg);
            msgView.setGravity(Gravity.CENTER);
            layout.addView(msgView);
        }
        int position = 0;
        if (destructive != null) {
            for (String text : destructive) {
                addButton(layout, text, Color.RED, position++);
            }
        }
        if (others != null) {
            for (String text : others) {
                addButton(layout, text, Color.BLACK, position++);
            }
        }
        if (cancel != null) {
            addButton(layout, cancel, Color.GRAY, -1);
        }
        // This stub shows the buttons in a platform Dialog, and a cancel by Back reports position
        // -1. The library instead lays its own views over the activity's content.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                click(-1);
            }
        });
        if (style == Style.ActionSheet) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        dialog.show();
    }

    private void addButton(LinearLayout layout, String text, int color, final int position) {
        Button button = new Button(layout.getContext());
        button.setText(text);
        button.setTextColor(color);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                click(position);
            }
        });
        layout.addView(button);
    }

    private void click(int position) {
        if (listener != null) {
            listener.onItemClick(this, position);
        }
    }
}
