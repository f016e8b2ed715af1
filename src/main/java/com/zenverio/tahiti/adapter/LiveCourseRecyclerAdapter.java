/*
 * Shows one row per day of live lessons, and each row lists that day's lessons as small views of
 * their own. Callers supply the ordered day keys with setKeys and a map from key to lessons with
 * setListMap. Binding a row looks up its key, colours the date header as past, today or future,
 * and returns the row's old lesson views to a shared pool. It then refills the row with one pooled
 * or new view per lesson. Each lesson view keeps its holder in its tag, which is how the pool
 * finds it again; clicking a lesson opens its course.
 */
package com.zenverio.tahiti.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenverio.mylibrary.adapter.BaseItemViewHolder;
import com.zenverio.mylibrary.adapter.BaseRecyclerViewAdapter;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.live.model.Lesson;
import com.zenverio.tahiti.enu.LogType;
import com.zenverio.tahiti.util.LogManager;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.StringUtils;
import com.zenverio.tahiti.util.Utils;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LiveCourseRecyclerAdapter extends BaseRecyclerViewAdapter {

    /**
     * Binding reads lessons.get(0) for every key, so each key in mKeys needs a non-empty list
     * here.
     */
    private Map<Integer, List<Lesson>> mIntegerListMap;
    private List<Integer> mKeys;
    /**
     * One pool for the whole adapter, so a lesson view released by one row can be reused in any
     * other row.
     */
    private LinkedList<ContentViewHolder> mContentViewHolders = new LinkedList<ContentViewHolder>();


    public LiveCourseRecyclerAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_live_all, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // The position indexes the key list, so rows follow the order of mKeys, not the map's
        // iteration order.
        int dayKey = mKeys.get(position);
        List<Lesson> lessons = mIntegerListMap.get(dayKey);
        int today = Utils.time2Day(new Date().getTime());

        itemViewHolder.mTitleView.setText(Utils.getLessonDate(lessons.get(0).time.longValue()));
        // The branches treat a smaller key as an earlier day. Smaller than today means past, with
        // muted colours and no today marker; an equal key shows the marker; a larger key is a
        // future day.
        if (today > dayKey) {
            itemViewHolder.mTitleView.setTextColor(Utils.getColorOfRes(R.color.black_alpha_70));
            itemViewHolder.mTitleView.setBackgroundColor(Utils.getColorOfRes(R.color.black_alpha_90));
            itemViewHolder.mTodayView.setVisibility(View.GONE);
        } else if (dayKey == today) {
            itemViewHolder.mTitleView.setTextColor(Utils.getColorOfRes(R.color.white));
            itemViewHolder.mTitleView.setBackgroundColor(Utils.getColorOfRes(R.color.green_live));
            itemViewHolder.mTodayView.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.mTitleView.setTextColor(Utils.getColorOfRes(R.color.white));
            itemViewHolder.mTitleView.setBackgroundColor(Utils.getColorOfRes(R.color.black_alpha_30));
            itemViewHolder.mTodayView.setVisibility(View.GONE);
        }

        // A recycled row still holds the lesson views from its previous day. They must be pooled
        // and removed before new ones are added, or lessons would pile up across binds.
        recyclerContentViewHolder(itemViewHolder);
        int size = lessons.size();
        for (int i = 0; i < size; i++) {
            ContentViewHolder contentViewHolder = getContentViewHolder();
            contentViewHolder.update(i, lessons);
            itemViewHolder.mItemGroup.addView(contentViewHolder.mView);
        }
    }

    /**
     * Every child is removed, but only children whose tag holds a holder go back into the pool.
     */
    private void recyclerContentViewHolder(ItemViewHolder courseViewHolder) {
        int childCount = courseViewHolder.mItemGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = courseViewHolder.mItemGroup.getChildAt(i);
            Object tag = child.getTag();
            if (tag != null) {
                mContentViewHolders.add((ContentViewHolder) tag);
            }
        }
        courseViewHolder.mItemGroup.removeAllViews();
    }

    public ContentViewHolder getContentViewHolder() {
        // Reuses the oldest pooled holder if there is one, otherwise inflates a new entry.
        return mContentViewHolders.size() > 0 ? mContentViewHolders.removeFirst() : new ContentViewHolder();
    }


    public void setKeys(List<Integer> keys) {
        this.mKeys = keys;
        // The base class's mDataList is pointed at the same key list. setListMap must also be
        // called before binding, because binding reads the map for every key.
        mDataList = mKeys;
    }

    public void setListMap(Map<Integer, List<Lesson>> mListMap) {
        this.mIntegerListMap = mListMap;
    }

    class ItemViewHolder extends BaseItemViewHolder {
        @InjectView(R.id.common_title)
        TextView mTitleView;
        @InjectView(R.id.item_group)
        LinearLayout mItemGroup;
        @InjectView(R.id.today)
        TextView mTodayView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, mView);
        }
    }

    class ContentViewHolder implements View.OnClickListener {

        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.time)
        TextView time;
        @InjectView(R.id.teacher)
        TextView teacher;

        /**
         * Inflated without a parent when the holder is built. addView in onBindViewHolder attaches
         * it, and recyclerContentViewHolder detaches it.
         */
        public View mView = mInflater.inflate(R.layout.list_item_daily_lesson_course, null, false);

        private Lesson lesson;

        public ContentViewHolder() {
            ButterKnife.inject(this, mView);
            mView.setOnClickListener(this);
            // This tag is what recyclerContentViewHolder reads to recover the holder from a child
            // view.
            mView.setTag(this);
        }

        public void update(int position, List<Lesson> lessons) {
            // The lesson is kept so that onClick acts on whichever lesson was bound most recently,
            // even after the view is reused in another row.
            lesson = lessons.get(position);
            title.setText(lesson.title);
            time.setText(StringUtils.formatData_2(lesson.time.longValue()));
            teacher.setText(lesson.course.getTeacherName());
        }

        @Override
        public void onClick(View v) {
            StartActivityUtils.forOnlineCourse(mContext, lesson.course.id);
            LogManager.stat(LogType.course_page, lesson.course.id);
        }
    }
}
