/*
 * Shows course reviews in BaseRecyclerViewLoadingAdapter, which is given a footer view. Each
 * review row shows the reviewer's display name, the text, the time formatted by
 * StringUtils.formatData_3 and a star rating. A tap on the row opens the reviewer's profile.
 */
package com.zenverio.tahiti.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenverio.mylibrary.adapter.BaseItemViewHolder;
import com.zenverio.mylibrary.adapter.BaseRecyclerViewLoadingAdapter;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.live.model.Review;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.StringUtils;

public class CourseReviewAdapter extends BaseRecyclerViewLoadingAdapter<Review> {

    public CourseReviewAdapter(Context context, View footerView) {
        super(context, footerView);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_course_review_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onItemBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast assumes only holders built by onCreateItemViewHolder reach this method.
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        final Review review = mDataList.get(i);
        // review.user must be non-null, both here and in the click handler.
        itemViewHolder.mAuthorView.setText(review.user.getShowName());
        itemViewHolder.mContentView.setText(review.content);
        itemViewHolder.mTimeView.setText(StringUtils.formatData_3(review.time));
        itemViewHolder.mRatingBar.setRating(review.getStar());

        // The listener is set again on each bind and captures this position's review, so recycled
        // rows open the right profile.
        itemViewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtils.forUserProfile(mContext, review.user);
            }
        });
    }

    public static class ItemViewHolder extends BaseItemViewHolder {
        public TextView mAuthorView;
        public TextView mTimeView;
        public TextView mContentView;
        public RatingBar mRatingBar;

        public View mView;

        /**
         * Views are found by id once per inflated row, not on every bind.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            mAuthorView = (TextView) itemView.findViewById(R.id.author);
            mContentView = (TextView) itemView.findViewById(R.id.content_title);
            mTimeView = (TextView) itemView.findViewById(R.id.time);
            mRatingBar = (RatingBar) itemView.findViewById(R.id.rating_bar);
            mView = itemView;
        }
    }
}
