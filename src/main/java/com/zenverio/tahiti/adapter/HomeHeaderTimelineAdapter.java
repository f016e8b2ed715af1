/*
 * Shows a timeline with one row per key. Each row has a weekday, a date, a title strip colored by
 * weekday, and a nested vertical list of that key's lessons shown by
 * HomeHeaderTimelineItemAdapter. setDataList supplies the key order and the map of lessons, and
 * both must be set before binding. The row count comes from the map's size, while positions index
 * the key list, so the two should hold the same keys.
 */
package com.zenverio.tahiti.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.live.model.Lesson;
import com.zenverio.tahiti.util.Utils;

import java.util.List;
import java.util.Map;

public class HomeHeaderTimelineAdapter extends RecyclerView.Adapter<HomeHeaderTimelineAdapter.ViewHolder> {

    public Map<Integer, List<Lesson>> mDataList;
    public Context mContext;
    private List<Integer> mKeys;

    /**
     * Does not notify the list. The caller must call notifyDataSetChanged afterwards.
     */
    public void setDataList(List<Integer> keys, Map<Integer, List<Lesson>> dataList) {
        mKeys = keys;
        mDataList = dataList;
    }

    public HomeHeaderTimelineAdapter(Context context) {
        mContext = context;
    }

   @Override
   public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
       View view = View.inflate(mContext, R.layout.layout_timeline_item, null);
       return new ViewHolder(view);
   }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Weekday, date and color all come from the first lesson's time, so every key needs at
        // least one lesson.
        Integer k = mKeys.get(i);
        List<Lesson> lessonList = mDataList.get(k);
        Long time = lessonList.get(0).time;

        String week = Utils.getWeek(time);

        String date = Utils.getDataTimeLine(time);

        viewHolder.mWeekView.setText(week);
        viewHolder.mTimeView.setText(date);

        int weekColor = Utils.getWeekColor(time);
        viewHolder.mTitleView.setBackgroundColor(mContext.getResources().getColor(weekColor));

        // A new item adapter and layout manager are made on every bind, so a reused row never
        // shows the previous key's lessons.
        HomeHeaderTimelineItemAdapter homeHeaderTimelineItemAdapter = new HomeHeaderTimelineItemAdapter(mContext);
        homeHeaderTimelineItemAdapter.setDataList(lessonList);
        viewHolder.mTimeLineItemRecyclerView.setAdapter(homeHeaderTimelineItemAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        viewHolder.mTimeLineItemRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mWeekView;
        public TextView mTimeView;
        public View mTitleView;
        public RecyclerView mTimeLineItemRecyclerView;
        public View mView;

        public ViewHolder(View itemView) {
            super(itemView);

            mTimeLineItemRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_home_timeline_item);
            mWeekView = (TextView) itemView.findViewById(R.id.week);
            mTimeView = (TextView) itemView.findViewById(R.id.time);
            mTitleView = itemView.findViewById(R.id.ll_timeline_item_title);
            mView = itemView;
        }
    }
}
