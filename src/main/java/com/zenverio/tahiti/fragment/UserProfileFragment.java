/*
 * Shows an account's profile: a list header with name, avatar and level, and a radio group that
 * switches the list between three tabs of that account's homework, courses and posts. Each tab has
 * its own list and LoadMoreView, whose loadData callback requests the next cursor page for
 * mAccount.uuid, appends it and hands the list to MineAdapter, which draws it with the footer as
 * last row. fillLocalData repaints the header and clears and reloads the tab being shown; it reads
 * mineAdapter, so it needs onViewCreated to have run.
 */
package com.zenverio.tahiti.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenverio.mylibrary.listener.OnLastItemVisibleListener;
import com.zenverio.mylibrary.refresh.RefreshProxy;
import com.zenverio.mylibrary.widget.LoadMoreView;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.account.model.Account;
import com.zenverio.tahiti.api.live.model.Course;
import com.zenverio.tahiti.api.live.model.CoursesModel;
import com.zenverio.tahiti.api.live.model.Homework;
import com.zenverio.tahiti.api.live.model.HomeworkListModel;
import com.zenverio.tahiti.api.live.model.Post;
import com.zenverio.tahiti.api.live.model.PostListModel;
import com.zenverio.tahiti.model.WrapperModel;
import com.zenverio.tahiti.util.Pic;
import com.zenverio.tahiti.util.Utils;
import com.zenverio.tahiti.widget.CourseView;
import com.zenverio.tahiti.widget.PostView;
import com.zenverio.tahiti.widget.WorkExcellentView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserProfileFragment extends CommonBaseFragment {
    /**
     * Taken from the "account" argument; it stays null when no arguments were given, and the null
     * branches below then show the not-logged-in header and tabs with only a footer.
     */
    private Account mAccount;

    /**
     * Bound by ButterKnife from the header layout, not from the fragment root; see onCreateView.
     */
    @InjectView(R.id.title)
    TextView mUserNameView;
    @InjectView(R.id.avatar)
    ImageView mAvatarView;
    @InjectView(R.id.tv_info)
    TextView mLevelView;
    @InjectView(R.id.rg_mine)
    RadioGroup mMineRadiogroup;

    private ListView mListView;
    private MineAdapter mineAdapter;

    private LoadMoreView mWorkLoadMoreView;
    private LoadMoreView mCourseLoadMoreView;
    private LoadMoreView mPostLoadMoreView;
    private RefreshProxy mRefreshProxy;
    /**
     * The adapter is handed these same list objects, so clearing one here also empties what the
     * adapter draws once it is notified.
     */
    private List<Post> mPostList = new ArrayList<>();
    private List<Course> mCourseList = new ArrayList<>();
    private List<Homework> mWorkList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            mAccount = bundle.getParcelable("account");
        }
    }

    public static UserProfileFragment getInstance(Account account) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("account", account);

        UserProfileFragment contentFragment = new UserProfileFragment();
        contentFragment.setArguments(bundle);

        return contentFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // The header is inflated on its own and added to the ListView so it scrolls with the rows.
        View header = View.inflate(mActivity, R.layout.header_profile, null);

        // Pull-to-refresh reruns fillLocalData, which reloads only the tab currently shown.
        mRefreshProxy = new RefreshProxy().bindingRefresh(view, new RefreshProxy.IRefreshProxyListener() {
            @Override
            public void onRefresh() {
                fillLocalData();
            }
        });

        // Injection targets the header, where title, avatar, tv_info and rg_mine live; it has to
        // happen before onViewCreated wires mMineRadiogroup.
        ButterKnife.inject(this, header);

        mListView = (ListView) view.findViewById(R.id.listview);
        // isSelectable false keeps the header from acting as a list item; adapter positions start
        // after it, so MineAdapter's position 0 is the first data row.
        mListView.addHeaderView(header, null, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mWorkLoadMoreView = new LoadMoreView(mActivity, new LoadMoreView.ILoadMore() {
            @Override
            public void loadData(int page, int pageLimit) {
            }

            @Override
            public void loadData(String nextCursor, int pageLimit) {
                // Without an account uuid no request is made: the adapter list becomes null, so
                // the tab shows only its footer because getCount returns 1, and the refresh
                // indicator is stopped.
                if(mAccount == null || TextUtils.isEmpty(mAccount.uuid)){
                    mineAdapter.setWorkListAndNotifyDataChange(null);
                    mRefreshProxy.setRefreshing(false);
                }else{
                    RestClient.getClient().getLiveService().requestSomeoneWork(
                            nextCursor,
                            pageLimit,
                            mAccount.uuid,
                            new RestCallback<HomeworkListModel>() {
                                @Override
                                public void onSuccess(final HomeworkListModel result) {
                                    WrapperModel<Homework> homeworkWrapperModel = result.wrapper;

                                    List<Homework> list = homeworkWrapperModel.list;
                                    // Only the page just received is sorted, by Homework's natural
                                    // order, before it is appended; earlier pages are not
                                    // re-sorted, so order holds within each page.
                                    Collections.sort(list);
                                    mWorkList.addAll(list);
                                    // Passes the accumulated mWorkList itself, so adapter and
                                    // fragment share one list.
                                    mineAdapter.setWorkListAndNotifyDataChange(mWorkList);
                                    // Hands the next cursor and hasNext to the footer for the
                                    // following page.
                                    mWorkLoadMoreView.onLoade(
                                            homeworkWrapperModel.nextCursor,
                                            homeworkWrapperModel.hasNext);
                                    mRefreshProxy.setRefreshing(false);

                                }

                                @Override
                                public void onFailure(final MetaCode code) {
                                    // On failure the list stays as it was; only the footer is told
                                    // and the refresh indicator stops.
                                    mWorkLoadMoreView.onLoadFaile();
                                    mRefreshProxy.setRefreshing(false);
                                }
                            });
                }
            }
        });

        mCourseLoadMoreView = new LoadMoreView(mActivity, new LoadMoreView.ILoadMore() {
            @Override
            public void loadData(int page, int pageLimit) {
            }

            @Override
            public void loadData(String nextCursor, int pageLimit) {


                if(mAccount == null || TextUtils.isEmpty(mAccount.uuid)){
                    mineAdapter.setCourseListAndNotifyDataChange(null);
                    mRefreshProxy.setRefreshing(false);
                }else{
                    RestClient.getClient().getLiveService().requestSomeoneCourse(
                            nextCursor,
                            pageLimit,
                            mAccount.uuid,
                            new RestCallback<CoursesModel>() {
                                @Override
                                public void onSuccess(final CoursesModel result) {
                                    WrapperModel<Course> courseWrapperModel = result.wrapper;

                                    List<Course> list = courseWrapperModel.list;
                                    // Courses are appended in the order received, without the sort
                                    // applied to homework.
                                    mCourseList.addAll(list);
                                    mineAdapter.setCourseListAndNotifyDataChange(mCourseList);
                                    mCourseLoadMoreView.onLoade(
                                            courseWrapperModel.nextCursor,
                                            courseWrapperModel.hasNext);
                                    mRefreshProxy.setRefreshing(false);

                                }

                                @Override
                                public void onFailure(final MetaCode code) {
                                    mCourseLoadMoreView.onLoadFaile();
                                    mRefreshProxy.setRefreshing(false);
                                }
                            });
                }
            }
        });

        mPostLoadMoreView = new LoadMoreView(mActivity, new LoadMoreView.ILoadMore() {
            @Override
            public void loadData(int page, int pageLimit) {
            }

            @Override
            public void loadData(String nextCursor, int pageLimit) {
                if(mAccount == null || TextUtils.isEmpty(mAccount.uuid)){
                    mineAdapter.setPostListAndNotifyDataChange(null);
                    mRefreshProxy.setRefreshing(false);
                }else{
                    RestClient.getClient().getLiveService().requestSomeonePost(
                            nextCursor,
                            pageLimit,
                            mAccount.uuid,
                            new RestCallback<PostListModel>() {
                                @Override
                                public void onSuccess(final PostListModel result) {
                                    WrapperModel<Post> postWrapperModel = result.wrapper;

                                    List<Post> list = postWrapperModel.list;
                                    // Posts are appended in the order received, like courses.
                                    mPostList.addAll(list);
                                    mineAdapter.setPostListAndNotifyDataChange(mPostList);
                                    mPostLoadMoreView.onLoade(
                                            postWrapperModel.nextCursor,
                                            postWrapperModel.hasNext);
                                    mRefreshProxy.setRefreshing(false);

                                }

                                @Override
                                public void onFailure(final MetaCode code) {
                                    mPostLoadMoreView.onLoadFaile();
                                    mRefreshProxy.setRefreshing(false);
                                }
                            });
                }
            }
        });

        // The adapter's getView returns the three footers built above as the last row of each tab.
        mineAdapter = new MineAdapter();
        mListView.setAdapter(mineAdapter);

        // Reaching the end of the list calls onLoading on the footer of the tab being shown.
        mListView.setOnScrollListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                switch (mineAdapter.getType()) {
                    case MineAdapter.TYPE_WORK:
                        mWorkLoadMoreView.onLoading();
                        break;
                    case MineAdapter.TYPE_COURSE:
                        mCourseLoadMoreView.onLoading();
                        break;
                    case MineAdapter.TYPE_POST:
                        mPostLoadMoreView.onLoading();
                        break;
                    default:
                        break;
                }
            }
        });

        // Switching tabs only changes which list the adapter draws; data already loaded is kept,
        // and only a tab with an empty list calls setRefresh(false) on the proxy.
        mMineRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                switch (checkedId) {
                    case R.id.rb_work_excellent:
                        mineAdapter.setType(MineAdapter.TYPE_WORK);
                        mineAdapter.notifyDataSetChanged();
                        if (Utils.isCollectionEmpty(mWorkList)) {
                            mRefreshProxy.setRefresh(false);
                        }
                        break;
                    case R.id.rb_course:

                        mineAdapter.setType(MineAdapter.TYPE_COURSE);
                        mineAdapter.notifyDataSetChanged();
                        if (Utils.isCollectionEmpty(mCourseList)) {
                            mRefreshProxy.setRefresh(false);
                        }
                        break;
                    case R.id.rb_message:
                        mineAdapter.setType(MineAdapter.TYPE_POST);
                        mineAdapter.notifyDataSetChanged();
                        if (Utils.isCollectionEmpty(mPostList)) {
                            mRefreshProxy.setRefresh(false);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // The work tab is shown first; fillLocalData below reloads it because of this type, while
        // the next two lines call onLoading on the course and post footers directly.
        mineAdapter.setType(MineAdapter.TYPE_WORK);

        mPostLoadMoreView.onLoading();
        mCourseLoadMoreView.onLoading();

        fillLocalData();
    }

    @Override
    public void setActualVisibleToUserHint(final boolean isActualVisible, final Bundle data) {
        super.setActualVisibleToUserHint(isActualVisible, data);
    }

    /**
     * mAccount still comes only from the arguments, so this repaints the header and reloads the
     * current tab with the same account.
     */
    public void refreashLogin() {
        fillLocalData();
    }

    private void fillLocalData() {
        // account
        if(mAccount != null){
            mUserNameView.setText(mAccount.getShowName());
            Pic.url(mActivity, mAccount.getAvatar()).placeholder(R.drawable.placeholder_avatar_new).into(mAvatarView);
            mLevelView.setText(mAccount.getLevelMsg());
        }else{
            // With no account, all three lists are emptied, which also empties any tab the adapter
            // was given them for.
            mUserNameView.setText(Utils.getStringOfRes(R.string.user_not_login));
            mAvatarView.setImageResource(R.drawable.placeholder_avatar_new);
            mLevelView.setText("");
            //清空List
            mCourseList.clear();
            mWorkList.clear();
            mPostList.clear();
            mineAdapter.notifyDataSetChanged();
        }

        // Then the current tab is cleared and its footer refreshed; for example with TYPE_COURSE
        // showing, mCourseList is emptied, the list shows only the course footer, and
        // mCourseLoadMoreView.onRefresh is called, while the other tabs keep their rows.
        switch (mineAdapter.getType()) {
            case MineAdapter.TYPE_WORK:
                mWorkList.clear();
                mineAdapter.notifyDataSetChanged();
                mWorkLoadMoreView.onRefresh();
                break;
            case MineAdapter.TYPE_COURSE:
                mCourseList.clear();
                mineAdapter.notifyDataSetChanged();
                mCourseLoadMoreView.onRefresh();
                break;
            case MineAdapter.TYPE_POST:
                mPostList.clear();
                mineAdapter.notifyDataSetChanged();
                mPostLoadMoreView.onRefresh();
                break;
            default:
                break;
        }

    }

    /**
     * Inner class so it can return the fragment's LoadMoreView fields and build rows with
     * mActivity. mType picks which of its three lists is drawn; those lists are whatever the set
     * methods last passed in, here the fragment's own lists or null.
     */
    class MineAdapter extends BaseAdapter {
        public static final int TYPE_WORK = 1;
        public static final int TYPE_COURSE = 2;
        public static final int TYPE_POST = 3;

        /**
         * 0 until setType is called, which matches no case: getCount returns 0 and getView returns
         * null.
         */
        private int mType;

        private List<Homework> aWorkList;
        private List<Course> aCourseList;
        private List<Post> aPostList;

        /**
         * One row per item plus one for the footer, and a null list still yields the footer.
         * Example: three homework items give 4, positions 0 to 2 are items and position 3 is
         * mWorkLoadMoreView.
         */
        @Override
        public int getCount() {
            int count = 0;
            switch (mType) {
                case TYPE_WORK:
                    count = aWorkList == null ? 1 : aWorkList.size() + 1;
                    break;
                case TYPE_COURSE:
                    count = aCourseList == null ? 1 : aCourseList.size() + 1;
                    break;
                case TYPE_POST:
                    count = aPostList == null ? 1 : aPostList.size() + 1;
                    break;
            }
            return count;
        }

        @Override
        public Object getItem(final int position) {
            // Rows are built straight from the lists in getView, so nothing is looked up here.
            return null;
        }

        public void setType(final int type) {
            this.mType = type;
        }

        public int getType() {
            return this.mType;
        }

        @Override
        public long getItemId(final int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            View view = null;
            switch (mType) {
                case TYPE_WORK:
                    // The position equal to the list size is the footer row.
                    if (aWorkList == null || position == aWorkList.size()) {
                        view = mWorkLoadMoreView;
                    } else {
                        Homework homework = aWorkList.get(position);
                        // A recycled view is reused only when it has this row's type, so a footer
                        // or another tab's row is not rebound as a homework row.
                        WorkExcellentView workExcellentView = convertView != null && convertView instanceof WorkExcellentView
                                ? (WorkExcellentView) convertView : new WorkExcellentView(mActivity);
                        workExcellentView.setHomework(homework);
                        view = workExcellentView;
                    }
                    break;
                case TYPE_COURSE:
                    if (aCourseList == null || position == aCourseList.size()) {
                        view = mCourseLoadMoreView;
                    } else {
                        Course course = aCourseList.get(position);
                        CourseView courseView = convertView != null && convertView instanceof CourseView
                                ? (CourseView) convertView : new CourseView(mActivity);
                        courseView.setCourse(course);
                        view = courseView;
                    }
                    break;
                case TYPE_POST:
                    if (aPostList == null || position == aPostList.size()) {
                        view = mPostLoadMoreView;
                    } else {
                        Post post = aPostList.get(position);
                        PostView postView = convertView != null && convertView instanceof PostView
                                ? (PostView) convertView : new PostView(mActivity);
                        postView.setPost(post);
                        view = postView;
                    }
                    break;
                default:
                    break;
            }
            return view;
        }

        /**
         * Stores the reference rather than a copy, so later changes to the passed list appear
         * after the next notify.
         */
        public void setPostListAndNotifyDataChange(List<Post> list) {
            aPostList = list;
            notifyDataSetChanged();
        }

        public void setCourseListAndNotifyDataChange(List<Course> list) {
            aCourseList = list;
            notifyDataSetChanged();
        }

        public void setWorkListAndNotifyDataChange(List<Homework> list) {
            aWorkList = list;
            notifyDataSetChanged();
        }
    }

}
