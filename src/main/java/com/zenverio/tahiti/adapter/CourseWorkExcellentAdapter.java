/*
 * Lists homework entries in BaseRecyclerViewLoadingAdapter, which is given a footer view. Each row
 * shows the author's name, level, submission time and avatar, plus a work image sized like a grid
 * cell. The cell size is computed on the first bind and cached in itemWidth and itemHeight. A row
 * has three tap targets: the teacher-comment view opens a video, the image opens the homework, and
 * the user group opens the author's profile.
 */
package com.zenverio.tahiti.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenverio.mylibrary.adapter.BaseItemViewHolder;
import com.zenverio.mylibrary.adapter.BaseRecyclerViewLoadingAdapter;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.live.model.Homework;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.util.Pic;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.StringUtils;
import com.zenverio.tahiti.util.Utils;

public class CourseWorkExcellentAdapter extends BaseRecyclerViewLoadingAdapter<Homework> {

    /**
     * The width and height are 0 until calcItemSize runs on the first bind, and are then reused
     * for every later bind.
     */
    private int itemWidth;
    private int itemHeight;

    public CourseWorkExcellentAdapter(Context context, View footerView) {
        super(context, footerView);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_course_work_excellent_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onItemBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        final Homework homework = mDataList.get(i);
        // homework.user must be non-null. The name, level, avatar and profile click all read it.
        itemViewHolder.mNameView.setText(homework.user.getShowName());
        itemViewHolder.mLevelView.setText(homework.user.getLevelMsg());
        itemViewHolder.mTimeView.setText(StringUtils.formatData_4(homework.time));
        Pic.url(mContext, homework.user.getAvatar())
                .placeholder(R.drawable.placeholder_avatar_new)
                .into(itemViewHolder.mAvatarView);

        // A width of 0 marks "not yet computed". If the computed width came out as 0, the size
        // would be worked out again on every bind.
        if (itemWidth == 0) {
            calcItemSize();
        }
        setSize(itemWidth, itemHeight, itemViewHolder.mImageView);
        setSize(itemWidth, itemHeight, itemViewHolder.mBgView);
        Pic.url(mContext, homework.getWorkImage()).into(itemViewHolder.mImageView);
        // Visibility is set in both branches because a recycled holder may still show the previous
        // homework's state.
        if (homework.hasComment()) {
            itemViewHolder.mTeacherComment.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.mTeacherComment.setVisibility(View.GONE);
        }
        itemViewHolder.mTeacherComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats null and an empty id alike. In either case the video
                // opens through commentVedio; otherwise it opens by commentPlayId.
                if (TextUtils.isEmpty(homework.commentPlayId)) {
                    StartActivityUtils.forVedio(mContext, homework.commentVedio);
                } else {
                    StartActivityUtils.forYouku(mContext, homework.commentPlayId);
                }
            }
        });

        itemViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtils.forHomework(mContext, homework);
            }
        });

        itemViewHolder.mUserGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtils.forUserProfile(mContext, homework.user);
            }
        });
    }

    /**
     * Unlike the course record grids, no outer grid margin is subtracted here. For a 1080 screen,
     * 2 columns and a padding of 12, itemWidth = 540 - 24 = 516 and itemHeight = (int)(516 *
     * 0.621) = 320.
     */
    private void calcItemSize() {
        int itemMarginLeft = mContext.getResources().getDimensionPixelOffset(R.dimen.course_work_item_padding);
        int itemMarginRight = mContext.getResources().getDimensionPixelOffset(R.dimen.course_work_item_padding);
        int recyclerViewWidth = Utils.getScreenWidth(App.context);
        int numColumn = App.context.getResources().getInteger(R.integer.grid_number_column);
        double imageScale = 0.621;
        itemWidth = recyclerViewWidth / numColumn - itemMarginLeft - itemMarginRight;
        itemHeight = (int) (itemWidth * imageScale);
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

    public static class ItemViewHolder extends BaseItemViewHolder {
        public TextView mNameView;
        public TextView mTimeView;
        public TextView mLevelView;
        public ImageView mAvatarView;
        public ImageView mImageView;
        public View mBgView;
        public View mTeacherComment;
        public View mUserGroup;

        public View mView;

        /**
         * Views are found by id once per inflated row, so binding only updates their contents.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            mNameView = (TextView) itemView.findViewById(R.id.name);
            mTimeView = (TextView) itemView.findViewById(R.id.time);
            mAvatarView = (ImageView) itemView.findViewById(R.id.avatar);
            mLevelView = (TextView) itemView.findViewById(R.id.level);
            mImageView = (ImageView) itemView.findViewById(R.id.image);
            mBgView = itemView.findViewById(R.id.image_bg);
            mTeacherComment = itemView.findViewById(R.id.teacher_comment);
            mUserGroup = itemView.findViewById(R.id.user_group);
            mView = itemView;
        }
    }
}
