/*
 * Shows courses as cards whose image size comes from the row height given to the constructor. Each
 * holder is sized once when created, and update then fills in title, teacher and image for each
 * bind. Inflating, the data list and the context come from BaseRecyclerViewAdapter.
 */
package com.zenverio.tahiti.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenverio.mylibrary.adapter.BaseItemViewHolder;
import com.zenverio.mylibrary.adapter.BaseRecyclerViewAdapter;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.live.model.Course;
import com.zenverio.tahiti.util.Pic;
import com.zenverio.tahiti.util.Utils;

public class LiveCourseListAdapter extends BaseRecyclerViewAdapter<Course> {

    private int mItemImageWidth;
    private int mItemImageHeight;
    double scale = 0.366;
    double imageScale = 0.621;

    /**
     * Image height is the row height minus the values Utils.getDpOfRes gives for the title height
     * and the card radius. Width is height divided by imageScale. For a height of 300 where those
     * values are 40 and 2, the height is 258 and the width is (int)(258/0.621)=415.
     */
    public LiveCourseListAdapter(Context context, float height) {
        super(context);

        mItemImageHeight = (int) (height - Utils.getDpOfRes(R.dimen.Live_person_course_title_height) - Utils.getDpOfRes(R.dimen.cardview_default_radius));
        mItemImageWidth = (int) (mItemImageHeight / imageScale);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent. RecyclerView attaches the view when it places the item.
        View view = mInflater.inflate(R.layout.list_item_live_person, null, false);
        return new ItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        final Course course = mDataList.get(i);
        itemViewHolder.update(course);
    }

    class ItemViewHolder extends BaseItemViewHolder {

        @InjectView(R.id.title) TextView mTitleView;
        @InjectView(R.id.author) TextView mAuthorView;
        @InjectView(R.id.image) ImageView mImageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, mView);

            // The cast assumes the image sits in a RelativeLayout. Giving the title the image
            // width keeps its text within the card's width.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            lp.width = mItemImageWidth;
            lp.height = mItemImageHeight;
            mTitleView.setWidth(mItemImageWidth);
            mImageView.setLayoutParams(lp);
        }

        public void update(Course course) {
            mTitleView.setText(course.title);
            mAuthorView.setText(course.getTeacherName());

            // Loaded with no placeholder, so a reused card may show its previous image until the
            // new one arrives.
            Pic.urlNoPlaceHolder(mContext, course.getImageUrl()).into(mImageView);
        }
    }
}
