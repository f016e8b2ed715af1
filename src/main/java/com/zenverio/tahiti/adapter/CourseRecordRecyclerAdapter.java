/*
 * Shows lessons grouped by integer key. Each outer row stands for one key, shows the title of that
 * key's first lesson and holds a nested grid of the key's lessons. setDataMap must run before
 * binding. It copies the map's keys into a list sorted in ascending order, so position i shows the
 * i-th smallest key. Binding sets the nested RecyclerView's height to fit every row of cells and
 * gives it a new CourseRecordGridRecyclerAdapter and GridLayoutManager.
 */
package com.zenverio.tahiti.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.live.model.Lesson;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CourseRecordRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private HashMap<Integer, List<Lesson>> mDataMap;
    /**
     * The keys in ascending order, with list index equal to adapter position. The field is null
     * until setDataMap runs, which gives zero items.
     */
    private ArrayList<Integer> mKeys;

    public Context mContext;

    public CourseRecordRecyclerAdapter(Context context) {
        mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_course_record, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;

            Integer key = mKeys.get(i);
            List<Lesson> list = mDataMap.get(key);
            // Each key's list must be non-empty, or get(0) throws IndexOutOfBoundsException.
            Lesson lesson = list.get(0);
            itemViewHolder.mTitleView.setText(lesson.title);

            int itemMarginLeft = mContext.getResources().getDimensionPixelOffset(R.dimen.course_record_item_margin);
            int itemMarginRight = mContext.getResources().getDimensionPixelOffset(R.dimen.course_record_item_margin);
            int marginLeft = mContext.getResources().getDimensionPixelOffset(R.dimen.course_record_grid_margin);
            int marginRight = mContext.getResources().getDimensionPixelOffset(R.dimen.course_record_grid_margin);
            int recyclerViewWidth = Utils.getScreenWidth(App.context) - marginLeft - marginRight;
            int numColumn = App.context.getResources().getInteger(R.integer.grid_number_column);
            double imageScale = 0.621;
            int itemCount = list.size();
            // This is ceiling division. For 5 lessons in 2 columns, 5 / 2 = 2 and the remainder is
            // 1, so there are 3 rows.
            int rowCount = itemCount / numColumn;
            if (itemCount % numColumn != 0) {
                rowCount ++;
            }
            int itemWidth = recyclerViewWidth / numColumn - itemMarginLeft - itemMarginRight;
            // Despite its name, imageHeight here already includes the bottom and text dimensions.
            // Adding 4dp gives the same cell height that CourseRecordGridRecyclerAdapter sets.
            // With a 315 px image, the row is 315 + text + 4dp, and 3 rows take three times that.
            int imageHeight = (int) (itemWidth * imageScale + mContext.getResources().getDimensionPixelOffset(R.dimen.course_record_bottom) + mContext.getResources().getDimensionPixelOffset(R.dimen.course_record_text_height));
            int rowHeight = (int) (imageHeight + Utils.convertDpToPixel(4, App.context));
            int gridHeight = rowHeight * rowCount;
            // The height is the per-row height times the row count.
            setSize(ViewGroup.LayoutParams.MATCH_PARENT, gridHeight, itemViewHolder.mRecyclerView);

            // A new inner adapter is built on each bind, so a recycled row never shows another
            // key's lessons.
            CourseRecordGridRecyclerAdapter adapter = new CourseRecordGridRecyclerAdapter(mContext);
            adapter.setDataList(list);
            itemViewHolder.mRecyclerView.setAdapter(adapter);
            // The column count is read from the same integer resource used for the width math, so
            // the cells fill each row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, mContext.getResources().getInteger(R.integer.grid_number_column));
            itemViewHolder.mRecyclerView.setLayoutManager(gridLayoutManager);
            // The inner adapter already got its list before being attached.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mKeys == null ? 0 : mKeys.size();
    }

    /**
     * A null map throws NullPointerException at keySet(). The adapter is not notified, so the
     * caller must refresh it after this call.
     */
    public void setDataMap(HashMap<Integer, List<Lesson>> dataMap) {
        mDataMap = dataMap;
        Set<Integer> set = mDataMap.keySet();
        mKeys = new ArrayList<>();
        for (Integer i : set) {
            mKeys.add(i);
        }
        Collections.sort(mKeys);
    }

    /**
     * Writes into the view's existing layout params and reapplies them, so the view must already
     * have params.
     */
    private void setSize(int width, int height, View v) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = width;
        params.height = height;
        v.setLayoutParams(params);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitleView;
        public RecyclerView mRecyclerView;
        public View mView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTitleView = (TextView) itemView.findViewById(R.id.title);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            mView = itemView;
        }
    }
}
