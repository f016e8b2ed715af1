/*
 * Shows one group of lessons as grid cells. The caller hands in the lessons through setDataList,
 * and that list alone drives the item count and binding. Each bound cell shows the lesson subtitle
 * and its course image, and a tap opens the live record for that lesson. Binding also sets the
 * image, its background and the cell height from the screen width, the column count resource and
 * dimension resources.
 */
package com.zenverio.tahiti.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.live.model.Lesson;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.util.Pic;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.Utils;

import java.util.HashMap;
import java.util.List;

public class CourseRecordGridRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context mContext;
    private HashMap<Integer, List<Lesson>> mDataMap;
    /**
     * A null list makes the adapter report zero items.
     */
    private List<Lesson> mDataList;

    public CourseRecordGridRecyclerAdapter(Context context) {
        mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_course_record_grid, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Holders of any other type are left unbound.
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;

            final Lesson lesson = mDataList.get(i);
            itemViewHolder.mTitleView.setText(lesson.getSubtitle());
            // lesson.course must be non-null, or binding throws.
            Pic.url(mContext, lesson.course.getImageUrl()).into(itemViewHolder.mImageView);

            itemViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartActivityUtils.forLiveRecord(mContext, lesson);
                }
            });

            // All these sizes are computed again on every bind. Suppose the screen is 1080, the
            // grid margin is 16 and the item margin is 8, with 2 columns. Then recyclerViewWidth =
            // 1048, itemWidth = 524 - 16 = 508, and imageHeight = (int)(508 * 0.621) = 315. A
            // column count of 0 would divide by zero.
            int itemMarginLeft = mContext.getResources().getDimensionPixelOffset(R.dimen.course_record_item_margin);
            int itemMarginRight = mContext.getResources().getDimensionPixelOffset(R.dimen.course_record_item_margin);
            int marginLeft = mContext.getResources().getDimensionPixelOffset(R.dimen.course_record_grid_margin);
            int marginRight = mContext.getResources().getDimensionPixelOffset(R.dimen.course_record_grid_margin);
            // The grid width comes from the screen width minus both outer margins, not from
            // measuring the parent view.
            int recyclerViewWidth = Utils.getScreenWidth(App.context) - marginLeft - marginRight;
            int numColumn = App.context.getResources().getInteger(R.integer.grid_number_column);
            int itemWidth = recyclerViewWidth / numColumn - itemMarginLeft - itemMarginRight;
            double imageScale = 0.621;
            int imageHeight = (int) (itemWidth * imageScale);
            int textHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.course_record_bottom) + mContext.getResources().getDimensionPixelOffset(R.dimen.course_record_text_height);
            setSize(itemWidth, imageHeight, itemViewHolder.mImageView);
            setSize(itemWidth, imageHeight, itemViewHolder.mBgView);

            ViewGroup.LayoutParams lp = itemViewHolder.mView.getLayoutParams();
            // The cell height is the image, plus the text area, plus 4dp converted to pixels,
            // truncated once at the end. CourseRecordRecyclerAdapter sizes its nested grid with
            // the same sum, so the cells fill it exactly.
            int itemHeight = (int) (imageHeight + textHeight + Utils.convertDpToPixel(4, App.context));
            lp.height = itemHeight;
            itemViewHolder.mView.setLayoutParams(lp);
        }
    }

    /**
     * Writes into the view's existing layout params and reapplies them. The view must already have
     * params, which it does when it is inflated with a parent.
     */
    private void setSize(int width, int height, View v) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = width;
        params.height = height;
        v.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public void setDataMap(HashMap<Integer, List<Lesson>> dataMap) {
        mDataMap = dataMap;

    }

    /**
     * Nothing is notified here. The caller sets the list before attaching the adapter, or calls
     * notifyDataSetChanged itself.
     */
    public void setDataList(List<Lesson> dataList) {
        mDataList = dataList;
    }

    /**
     * Views are found by id once per inflated cell, not on every bind.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitleView;
        public ImageView mImageView;
        public View mBgView;
        public View mView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTitleView = (TextView) itemView.findViewById(R.id.title);
            mImageView = (ImageView) itemView.findViewById(R.id.image);
            mBgView = itemView.findViewById(R.id.image_bg);
            mView = itemView;
        }
    }
}
