/*
 * Adds a header row in front of the footer-ending list of BaseRecyclerViewLoadingAdapter, so the
 * count is the data size plus 2. For example, with three data rows, position 0 is the header,
 * positions 1 to 3 are items bound as data indexes 0 to 2, and position 4 is the footer.
 */
package com.zenverio.mylibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A header row (type 102), the data rows, then a footer row (type 101). Item positions reach
 * onItemBindViewHolder less the header.
 */
public abstract class BaseRecyclerViewHeaderLoadingAdapter<T> extends BaseRecyclerViewLoadingAdapter<T> {

    public static final int TYPE_HEADER = 102;

    protected View mHeaderView;

    public BaseRecyclerViewHeaderLoadingAdapter(Context context, View footerView, View headerView) {
        super(context, footerView);
        mHeaderView = headerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The single header view is detached and reused each time a header holder is created.
            return wrapRowView(mHeaderView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type != TYPE_FOOTER && type != TYPE_HEADER) {
            onItemBindViewHolder(holder, position - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is tested first. With no data the count is 2, so position 0 is the header and
        // position 1 the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }
}
