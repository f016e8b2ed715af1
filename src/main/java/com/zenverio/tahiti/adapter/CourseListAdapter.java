/*
 * Shows a list of courses with one fixed image size for every row. The constructor works out that
 * size once from the screen width. Each new holder applies the size to its image view. Binding
 * fills in the title, the sign-up count, the teacher name and the cover image, and a tap on the
 * row opens the online course screen for that course id.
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
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.util.Pic;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.Utils;

public class CourseListAdapter extends BaseRecyclerViewAdapter<Course> {
    /**
     * scale is the image width as a fraction of the screen width. On tablets it drops to 0.2.
     */
    double scale = 0.366;
    /**
     * The image height is this fraction of the image width.
     */
    double imageScale = 0.621;
    private int mItemImageWidth;
    private int mItemImageHeight;


    public CourseListAdapter(Context context) {
        super(context);
        if (Utils.isTablet()) {
            scale = 0.2;
        }
        // On a 1080 px screen, the width is (int)(1080 * 0.366) = 395 and the height is (int)(395
        // * 0.621) = 245. On a 2048 px tablet, they are 409 and 253.
        int pictureWidth = Utils.getScreenWidth(App.context);
        mItemImageWidth = (int) (pictureWidth * scale);
        mItemImageHeight = (int) (mItemImageWidth * imageScale);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_home_course_content, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final Course course = mDataList.get(position);
        itemViewHolder.update(course);
    }

    class ItemViewHolder extends BaseItemViewHolder {
        @InjectView(R.id.title) TextView mTitleView;
        @InjectView(R.id.sign_count) TextView mSignCountView;
        @InjectView(R.id.author) TextView mAuthorView;
        @InjectView(R.id.image) ImageView mImageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, mView);
            // The cast requires the image's parent in the layout to be a RelativeLayout, or it
            // throws ClassCastException. Every row uses the same size, so it is set once here
            // rather than on each bind.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            lp.width = mItemImageWidth;
            lp.height = mItemImageHeight;
            mImageView.setLayoutParams(lp);
        }

        public void update(final Course course) {
            mTitleView.setText(course.title);
            // The label is built around course.enrollCount.
            mSignCountView.setText("已有" + course.enrollCount + "人报名");
            mAuthorView.setText(course.getTeacherName());
            Pic.urlNoPlaceHolder(mContext, course.getImageUrl()).into(mImageView);
            // The listener is replaced on every bind, so a recycled row opens the course it now
            // shows and not an earlier one.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartActivityUtils.forOnlineCourse(mContext, course.id);
                }
            });
        }
    }

}
