/*
 * Lays out the data list plus one footer row at the end. getItemCount adds 1, getItemViewType
 * marks the last position as the footer, and only the other positions reach the subclass's
 * onCreateItemViewHolder and onItemBindViewHolder. The footer is built from the one view given to
 * the constructor and is never bound, so its contents are set by whoever owns that view.
 */
package com.zenverio.mylibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Data rows followed by one footer row (type 101), usually a LoadMoreView. Item positions are data
 * indexes.
 */
public abstract class BaseRecyclerViewLoadingAdapter<T> extends BaseRecyclerViewAdapter<T> {

    public static final int TYPE_FOOTER = 101;
    public int TYPE_ITEM = 100;

    protected View mFooterView;

    public BaseRecyclerViewLoadingAdapter(Context context, View footerView) {
        super(context);
        mFooterView = footerView;
    }

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onItemBindViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Detaches the view from an old parent and gives it full-width row LayoutParams.
     */
    static BaseItemViewHolder wrapRowView(View view) {
        // A view can have only one parent, so it is removed from the old one before RecyclerView
        // adds it.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Views that already carry RecyclerView.LayoutParams keep them.
        if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new BaseItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return wrapRowView(mFooterView);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            onItemBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, 3 data rows give a count of 4, so position 3 is the footer; an empty list
        // yields just the footer at position 0.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }
}
