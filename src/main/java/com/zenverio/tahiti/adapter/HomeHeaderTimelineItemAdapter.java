/*
 * Lists the lessons of one timeline day, for the nested list inside each HomeHeaderTimelineAdapter
 * row. Each row shows a time colored like the day's strip, a title and a teacher. Clicking a row
 * opens that lesson's course and records a course_page statistic. The lesson list comes from
 * setDataList, and a null list shows no rows.
 */
package com.zenverio.tahiti.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.live.model.Lesson;
import com.zenverio.tahiti.enu.LogType;
import com.zenverio.tahiti.util.LogManager;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.Utils;

import java.util.List;

public class HomeHeaderTimelineItemAdapter extends RecyclerView.Adapter<HomeHeaderTimelineItemAdapter.ViewHolder> {

    List<Lesson> mDataList;
    public Context mContext;
    @InjectView(R.id.title) TextView mTitleView;

    public void setDataList(List<Lesson> dataList) {
        mDataList = dataList;
    }

    public HomeHeaderTimelineItemAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
       // Inflated with no parent. RecyclerView attaches the view when it places the row.
       View view = View.inflate(mContext, R.layout.layout_timeline_singel_item, null);
       return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final Lesson lesson = mDataList.get(i);
        final String showTime = Utils.getShowTime(lesson.time);
        viewHolder.mTimeView.setText(showTime);
        // Uses the same weekday color as the day's title strip in HomeHeaderTimelineAdapter, so a
        // lesson's time matches its day header.
        viewHolder.mTimeView.setTextColor(mContext.getResources().getColor(Utils.getWeekColor(lesson.time)));
        viewHolder.mTitleView.setText(lesson.title);
        // Requires each lesson to carry a course with a teacher.
        viewHolder.mAuthorView.setText("讲师 : " + lesson.course.teacher.name);
        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lesson is final, so each row's listener opens and logs the course bound at
                // that time.
                StartActivityUtils.forOnlineCourse(mContext, lesson.course.id);
                LogManager.stat(LogType.course_page, lesson.course.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

       public TextView mTitleView;
        public TextView mTimeView;
        public TextView mAuthorView;
        public TextView mLevelView;
        public View mView;

        public ViewHolder(View itemView) {
            super(itemView);

            mTitleView = (TextView) itemView.findViewById(R.id.title);
            mTimeView = (TextView) itemView.findViewById(R.id.time);
            mAuthorView = (TextView) itemView.findViewById(R.id.author);
            mLevelView = (TextView) itemView.findViewById(R.id.level);
            mView = itemView;
        }
    }
}
