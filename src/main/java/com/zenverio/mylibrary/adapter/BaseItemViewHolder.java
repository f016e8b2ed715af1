/*
 * A holder that exposes its row view as mView, the same object as itemView.
 */
package com.zenverio.mylibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseItemViewHolder extends RecyclerView.ViewHolder {

    public View mView;

    public BaseItemViewHolder(View itemView) {
        super(itemView);
        mView = itemView;
    }
}
