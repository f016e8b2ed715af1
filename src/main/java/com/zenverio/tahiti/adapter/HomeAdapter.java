/*
 * Feeds a RecyclerView with a header, three rows per course group (one per level), and a footer.
 * Positions are mapped to a group and a level with arithmetic. Each level row fills its container
 * with small course cards. Cards are never inflated per bind: before a row is rebound, its cards
 * go back into a pool that all rows share, and getContentViewHolder hands them out again. The
 * header and footer views come from setters, and the data from setDataList.
 */
package com.zenverio.tahiti.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenverio.mylibrary.adapter.BaseItemViewHolder;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.api.account.model.Account;
import com.zenverio.tahiti.api.live.model.Course;
import com.zenverio.tahiti.api.live.model.CourseGroup;
import com.zenverio.tahiti.api.live.model.LevelCourses;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.model.WrapperModel;
import com.zenverio.tahiti.util.Pic;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.StringUtils;
import com.zenverio.tahiti.util.Utils;

import java.util.LinkedList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<BaseItemViewHolder> {

    public static int TYPE_ITEM = 100;
    public static final int TYPE_FOOTER = 101;
    public static final int TYPE_HEADER = 102;

    private final Context mContext;
    private LayoutInflater mInflater;
    private List<CourseGroup> mDataList;

    public View mFooterView;
    public View mHeaderView;
    private LinkedList<ContentViewHolder> mContentViewHolders = new LinkedList<>();

    /**
     * Pixel size applied to every card image, fixed once in the constructor from the screen width.
     */
    private int mItemImageWidth;
    private int mItemImageHeight;
    double scale = 0.366;
    double imageScale = 0.621;

    public View getFooterView() {
        return mFooterView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
    }

    public void setmFooterView(View mFooterView) {
        this.mFooterView = mFooterView;
    }

    /**
     * Image width is a fraction of the screen width, and height is that width times imageScale. On
     * a 1080-pixel phone the width is (int)(1080*0.366)=395 and the height is
     * (int)(395*0.621)=245. On a tablet the width is (int)(1080*0.2)=216 and the height is 134.
     */
    public HomeAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        if (Utils.isTablet()) scale = 0.2;
        int screenWidth = Utils.getScreenWidth(App.context);
        mItemImageWidth = (int) (screenWidth * scale);
        mItemImageHeight = (int) (mItemImageWidth * imageScale);
    }

    /**
     * Header and footer holders wrap the single views given to setmHeaderView and setmFooterView,
     * so both must be set before the list first asks for those types. Any other type gets null.
     */
    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseItemViewHolder viewHolder = null;

        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.list_item_home_course, viewGroup, false);
            viewHolder = new CourseViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            getFooterView().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new FooterViewHolder(getFooterView());
        } else if (viewType == TYPE_HEADER) {
            mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new HeaderViewHolder(mHeaderView);
        }

        return viewHolder;
    }

    /**
     * Only course rows need binding. Position 5 maps to group (5-1)/3=1 and level (5-1)%3=1, which
     * is shown as level 2.
     */
    @Override
    public void onBindViewHolder(BaseItemViewHolder viewHolder, int position) {

        if (viewHolder instanceof CourseViewHolder) {
            int pos = getGroupPosition(position);
            int level = getChildPosition(position);

            CourseGroup courseGroup = mDataList.get(pos);
            CourseViewHolder myViewHolder = (CourseViewHolder) viewHolder;
            myViewHolder.mLevelTextView.setText(StringUtils.spellGroupLevel(level + 1, courseGroup.name));

            /** 高亮当前位置 */
            Account account = AccountManager.accessAccount();
            // The marker shows only when the signed-in account's major equals the group name and
            // its minor equals the text StringUtils.getLevelMsg gives for this level.
            if (account != null
                && TextUtils.equals(account.major, courseGroup.name)
                && TextUtils.equals(account.minor, StringUtils.getLevelMsg(level + 1))) {
                myViewHolder.mLocationView.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.mLocationView.setVisibility(View.GONE);
            }

            /** 回收contentViewHolder */
            recyclerContentViewHolder(myViewHolder);

            // A group with fewer than three level lists leaves its extra rows with no cards, an
            // empty show-all label and no click action.
            if (level < courseGroup.levelCoursesList.size()) {

                final LevelCourses levelCourses = courseGroup.levelCoursesList.get(level);

                final WrapperModel<Course> wrapperModel = levelCourses.courses;

                // Each course takes a pooled card, or a newly inflated one when the pool is empty.
                for (Course course : wrapperModel.list) {
                    ContentViewHolder contentViewHolder = getContentViewHolder();
                    contentViewHolder.update(course);
                    myViewHolder.mContentGroup.addView(contentViewHolder.mView);
                }

                String showAllText = "全部(共" + levelCourses.courseCount + "课) >";

                myViewHolder.mShowAllView.setText(showAllText);
                // Copied into finals so the click listener captures this bind's values, not the
                // holder's later state.
                final int courseLevel = levelCourses.level;
                final String groupId = courseGroup.id;
                final String groupName = courseGroup.name;

                myViewHolder.mShowAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StartActivityUtils.forCourseList(mContext, groupId, groupName, courseLevel);
                    }
                });
            } else {
                // The listener is cleared too, so a reused row cannot open the list of the group
                // it showed before.
                myViewHolder.mShowAllView.setText("");
                myViewHolder.mShowAllView.setOnClickListener(null);
            }
        }
    }

    /**
     * Finds each card's holder through the view tag set in the ContentViewHolder constructor, and
     * returns it to the shared pool. Children without a tag are just removed. removeAllViews
     * detaches the cards so they can later be added to another row.
     */
    private void recyclerContentViewHolder(CourseViewHolder myViewHolder) {
        int n = myViewHolder.mContentGroup.getChildCount();
        for (int i = 0; i < n; i++) {
            View view = myViewHolder.mContentGroup.getChildAt(i);
            Object object = view.getTag();
            if (object != null) {
                mContentViewHolders.add((ContentViewHolder) object);
            }
        }

        myViewHolder.mContentGroup.removeAllViews();
    }

    /**
     * Takes the oldest pooled holder first. If the pool is empty, it inflates a new card.
     */
    public ContentViewHolder getContentViewHolder() {
        return mContentViewHolders.size() > 0 ? mContentViewHolders.removeFirst() : new ContentViewHolder();
    }


    public static class CourseViewHolder extends BaseItemViewHolder {

        @InjectView(R.id.home_course_level_text) TextView mLevelTextView;
        @InjectView(R.id.show_all) TextView mShowAllView;
        @InjectView(R.id.home_course_content_group) LinearLayout mContentGroup;
        @InjectView(R.id.home_course_location) View mLocationView;

        public CourseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, mView);
        }
    }

    /**
     * Not static, because it needs the adapter's inflater, context and image size.
     */
    public class ContentViewHolder {

        private View mView;
        @InjectView(R.id.title) TextView mTitleView;
        @InjectView(R.id.sign_count) TextView mSignCountView;
        @InjectView(R.id.author) TextView mAuthorView;
        @InjectView(R.id.image) ImageView mImageView;

        public ContentViewHolder() {
            // Inflated with no parent. The card gets its parent only when a row adds it to its
            // container.
            mView = mInflater.inflate(R.layout.list_item_home_course_content, null, false);
            mView.setTag(this);

            ButterKnife.inject(this, mView);
            // On tablets the cards in a row get width 0 and weight 1, so they share the row width
            // equally.
            if (Utils.isTablet()) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                mView.setLayoutParams(lp);
            }
            // The cast assumes the image sits in a RelativeLayout in the card layout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            lp.width = mItemImageWidth;
            lp.height = mItemImageHeight;
            mImageView.setLayoutParams(lp);
        }

        /**
         * Called again each time a pooled card is reused, so the click listener is replaced to
         * open the course now shown.
         */
        public void update(final Course course) {
            mTitleView.setText(course.title);
            mSignCountView.setText("已有" + course.enrollCount + "人报名");
            mAuthorView.setText(course.getTeacherName());


            Pic.urlNoPlaceHolder(mContext, course.getImageUrl()).into(mImageView);

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StartActivityUtils.forOnlineCourse(mContext, course.id);
                }
            });
        }
    }

    public class HeaderViewHolder extends BaseItemViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FooterViewHolder extends BaseItemViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The footer is checked first. With data set but an empty list, the count is 2, so position 0
     * is the header and position 1 the footer.
     */
    @Override
    public int getItemViewType(int position) {
        int dataItemCount = getItemCount();

        if (position + 1 == dataItemCount) {
            return TYPE_FOOTER;
        } else if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Three rows per group plus header and footer: 4 groups give 14 positions. With no data set
     * there are no positions at all.
     */
    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size() * 3 + 2;
    }


    /**
     * Subtracting 1 skips the header. Position 7 gives group 2 and level 0.
     */
    public int getGroupPosition(int position) {
        return (position - 1) / 3;
    }

    public int getChildPosition(int position) {
        return (position - 1) % 3;
    }

    /**
     * Does not notify the list, so the caller must call notifyDataSetChanged after setting the
     * data.
     */
    public void setDataList(List<CourseGroup> dataList) {
        mDataList = dataList;
    }
}
