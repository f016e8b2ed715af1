/*
 * Recycler adapter over Homework items, where each holder wraps an inflated list cell. Binding
 * sets the title and the time formatted by StringUtils.formatData_4. It also sets the image url
 * from getWorkImage and a tap that opens the homework screen for that item.
 */
package com.zenverio.tahiti.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenverio.mylibrary.adapter.BaseItemViewHolder;
import com.zenverio.mylibrary.adapter.BaseRecyclerViewAdapter;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.live.model.Homework;
import com.zenverio.tahiti.util.Pic;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.StringUtils;

/**
 * My homework awaiting review: thumbnail, title and hand-in time; a tap plays the work.
 */
public class WorkVerifingListAdapter extends BaseRecyclerViewAdapter<Homework> {

    public WorkVerifingListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder keeps no view references, so each bind looks the views up again by id.
        return new BaseItemViewHolder(mInflater.inflate(R.layout.list_item_work_verifing, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Homework homework = mDataList.get(position);
        View view = ((BaseItemViewHolder) holder).mView;
        ((TextView) view.findViewById(R.id.title)).setText(homework.title);
        ((TextView) view.findViewById(R.id.time)).setText(StringUtils.formatData_4(homework.time));
        Pic.url(mContext, homework.getWorkImage()).into((ImageView) view.findViewById(R.id.image));
        // The listener captures the bound Homework, not its position, so a recycled cell rebound
        // to another item opens that item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtils.forHomework(mContext, homework);
            }
        });
    }
}
