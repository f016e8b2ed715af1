/*
 * Base for the adapters here: keeps the Context, its LayoutInflater and the row data list.
 */
package com.zenverio.mylibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

/**
 * The data list is kept by reference; callers notify after changing it.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDataList;

    public BaseRecyclerViewAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setDataList(List<T> dataList) {
        mDataList = dataList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows, so the loading subclasses still show their extra rows
        // before setDataList is called.
        return mDataList == null ? 0 : mDataList.size();
    }
}
