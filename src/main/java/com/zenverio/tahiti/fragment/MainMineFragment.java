/*
 * Runs the user's own profile tab: a header with name, avatar and level above a list that shows
 * either works, courses or posts, chosen by a radio group. Each content type has its own
 * LoadMoreView, which requests cursor-based pages for the current account uuid. Each loaded page
 * is appended to a fragment-owned list, and that same list is handed to MineAdapter.
 * Pull-to-refresh and login, logout and user events all go through fillWebData, then
 * fillLocalData, which redraws the header, clears the active tab's list and restarts its paging.
 * onCreateView must bind the header before onViewCreated builds the adapter and listeners.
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
import butterknife.OnClick;

import com.zenverio.mylibrary.listener.OnLastItemVisibleListener;
import com.zenverio.mylibrary.refresh.RefreshProxy;
import com.zenverio.mylibrary.widget.LoadMoreView;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.phone.NoticeActivity;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.SimpleCallback;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.api.account.model.Account;
import com.zenverio.tahiti.api.live.model.Course;
import com.zenverio.tahiti.api.live.model.CoursesModel;
import com.zenverio.tahiti.api.live.model.Homework;
import com.zenverio.tahiti.api.live.model.HomeworkListModel;
import com.zenverio.tahiti.api.live.model.Post;
import com.zenverio.tahiti.api.live.model.PostListModel;
import com.zenverio.tahiti.enu.LogType;
import com.zenverio.tahiti.event.EventDotChange;
import com.zenverio.tahiti.event.EventLoginSuccess;
import com.zenverio.tahiti.event.EventLogout;
import com.zenverio.tahiti.event.EventRefreshUser;
import com.zenverio.tahiti.model.WrapperModel;
import com.zenverio.tahiti.util.EventUtils;
import com.zenverio.tahiti.util.LogManager;
import com.zenverio.tahiti.util.Pic;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.StaticBundle;
import com.zenverio.tahiti.util.Utils;
import com.zenverio.tahiti.widget.CourseView;
import com.zenverio.tahiti.widget.PostView;
import com.zenverio.tahiti.widget.WorkExcellentView;

import java.util.ArrayList;
import java.util.List;

public class MainMineFragment extends CommonBaseFragment {

    /**
     * Shown or hidden by EventDotChange, depending on whether StaticBundle reports news.
     */
    @InjectView(R.id.red_dot)
    View mRedDotView;

    @InjectView(R.id.title)
    TextView mUserNameView;
    @InjectView(R.id.avatar)
    ImageView mAvatarView;
    @InjectView(R.id.tv_info)
    TextView mLevelView;
    @InjectView(R.id.rg_mine)
    RadioGroup mMineRadiogroup;

    private ListView mListView;

    /**
     * Pull-to-refresh wrapper around the layout. Every load outcome, success, failure or logged
     * out, ends by calling setRefreshing(false) on it so the spinner stops.
     */
    private RefreshProxy mRefreshProxy;
    private MineAdapter mineAdapter;
    /**
     * Snapshot of the logged-in account, or null when logged out. The three load callbacks read
     * its uuid, so it must be updated before a reload starts.
     */
    private Account mAccount;

    /**
     * One paging view per tab. Each one both issues the requests for its tab and serves as the
     * last list row in MineAdapter for that tab.
     */
    private LoadMoreView mWorkLoadMoreView;
    private LoadMoreView mCourseLoadMoreView;
    private LoadMoreView mPostLoadMoreView;

    /**
     * Pages accumulate here. The adapter keeps references to these same lists, so clearing one and
     * calling notifyDataSetChanged empties that tab on screen.
     */
    private List<Post> mPostList = new ArrayList<>();
    private List<Course> mCourseList = new ArrayList<>();
    private List<Homework> mWorkList = new ArrayList<>();

    @OnClick(R.id.main_iv_notice)
    public void actionNotice() {
        LogManager.stat(LogType.home_news);
        StartActivityUtils.forActivity(mActivity, NoticeActivity.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mine_new, container, false);

        // The header is inflated with no parent so it can be added as a list header; the annotated
        // fields live in it, which is why injection uses it as the source.
        View header = View.inflate(mActivity, R.layout.header_mine, null);
        mRefreshProxy = new RefreshProxy()
                .bindingRefresh(v, new RefreshProxy.IRefreshProxyListener() {
                    @Override
                    public void onRefresh() {
                        fillWebData();
                    }
                });
        // Must run before onViewCreated, which immediately uses mMineRadiogroup and the other
        // bound header fields.
        ButterKnife.inject(this, header);

        mListView = (ListView) v.findViewById(R.id.listview);
        // Added here, before onViewCreated calls setAdapter, which older ListView versions
        // require. The false flag keeps the header from being selectable.
        mListView.addHeaderView(header, null, false);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime rather than the view's, so handlers may run
        // while no view exists; each handler below guards for that.
        EventUtils.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtils.getInstance().unregister(this);
    }

    public void onEventMainThread(EventRefreshUser event) {
        // mineAdapter is only created in onViewCreated, so a refresh event arriving before that is
        // ignored.
        if (mineAdapter != null) {
            fillLocalData();
        }
    }

    public void onEventMainThread(EventLogout event) {
        if (isAdded()) {
            refreashLogin();
        }
    }

    public void onEventMainThread(EventLoginSuccess event) {
        if (isAdded()) {
            refreashLogin();
        }
    }

    public void onEventMainThread(EventDotChange eventDotChange) {
        // The field is null until the header is injected, so an early dot event is dropped.
        if (mRedDotView == null) {
            return;
        }
        if (StaticBundle.getInstance().hasNews()) {
            mRedDotView.setVisibility(View.VISIBLE);
        } else {
            mRedDotView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAccount = AccountManager.accessAccount();

        //作品
        mWorkLoadMoreView = new LoadMoreView(mActivity, new LoadMoreView.ILoadMore() {

            @Override
            public void loadData(int startPage, int pageLimit) {

            }

            @Override
            public void loadData(final String cursor, final int pageLimit) {
                // Logged out: handing the adapter null makes getCount return 1, leaving only the
                // load-more row, and the spinner is stopped since no request follows.
                if (mAccount == null || TextUtils.isEmpty(mAccount.uuid)) {
                    mineAdapter.setWorkListAndNotifyDataChange(null);
                    mRefreshProxy.setRefreshing(false);
                    return;
                }

                // Requests one page of this account's works, starting at cursor, with at most
                // pageLimit items.
                RestClient.getClient().getLiveService().requestSomeoneWork(cursor, pageLimit, mAccount.uuid,
                        new RestCallback<HomeworkListModel>() {
                            @Override
                            public void onSuccess(HomeworkListModel model) {
                                WrapperModel<Homework> wrapper = model.wrapper;

                                List<Homework> list = wrapper.list;

                                // Appends rather than replaces. fillLocalData clears mWorkList
                                // before onRefresh, so a refresh starts from empty. For example,
                                // two pages of 10 give 20 works and 21 rows.
                                mWorkList.addAll(list);
                                mineAdapter.setWorkListAndNotifyDataChange(mWorkList);
                                // Passes nextCursor and hasNext back so the next onLoading
                                // continues from where this page ended.
                                mWorkLoadMoreView.onLoade(wrapper.nextCursor, wrapper.hasNext);

                                mRefreshProxy.setRefreshing(false);
                            }

                            @Override
                            public void onFailure(MetaCode reason) {
                                // On failure the items loaded so far stay in the list; only the
                                // paging view and the spinner are updated.
                                mWorkLoadMoreView.onLoadFaile();
                                mRefreshProxy.setRefreshing(false);
                            }
                        });
            }
        });

        //课程
        mCourseLoadMoreView = new LoadMoreView(mActivity, new LoadMoreView.ILoadMore() {

            @Override
            public void loadData(int startPage, int pageLimit) {

            }

            @Override
            public void loadData(final String cursor, final int pageLimit) {
                // Same logged-out handling as the works tab, applied to courses.
                if (mAccount == null || TextUtils.isEmpty(mAccount.uuid)) {
                    mineAdapter.setCourseListAndNotifyDataChange(null);
                    mRefreshProxy.setRefreshing(false);
                    return;
                }

                RestClient.getClient().getLiveService().requestSomeoneCourse(cursor, pageLimit, mAccount.uuid,
                        new RestCallback<CoursesModel>() {
                            @Override
                            public void onSuccess(CoursesModel model) {
                                WrapperModel<Course> wrapper = model.wrapper;

                                List<Course> list = wrapper.list;

                                // Same append-then-rebind pattern as works; mCourseList is cleared
                                // before a fresh load, either in fillLocalData or at the end of
                                // onViewCreated.
                                mCourseList.addAll(list);
                                mineAdapter.setCourseListAndNotifyDataChange(mCourseList);
                                mCourseLoadMoreView.onLoade(wrapper.nextCursor, wrapper.hasNext);

                                mRefreshProxy.setRefreshing(false);
                            }

                            @Override
                            public void onFailure(MetaCode reason) {
                                mCourseLoadMoreView.onLoadFaile();
                                mRefreshProxy.setRefreshing(false);
                            }
                        });
            }
        });

        //留言
        mPostLoadMoreView = new LoadMoreView(mActivity, new LoadMoreView.ILoadMore() {

            @Override
            public void loadData(int startPage, int pageLimit) {

            }

            @Override
            public void loadData(final String cursor, final int pageLimit) {
                // Same logged-out handling, applied to posts.
                if (mAccount == null || TextUtils.isEmpty(mAccount.uuid)) {
                    mineAdapter.setPostListAndNotifyDataChange(null);
                    mRefreshProxy.setRefreshing(false);
                    return;
                }
                RestClient.getClient().getLiveService().requestSomeonePost(cursor, pageLimit, mAccount.uuid, new RestCallback<PostListModel>() {
                    @Override
                    public void onSuccess(PostListModel model) {
                        WrapperModel<Post> wrapper = model.wrapper;

                        List<Post> list = wrapper.list;

                        // Posts are appended the same way; onViewCreated and fillLocalData clear
                        // mPostList before a fresh load.
                        mPostList.addAll(list);
                        mineAdapter.setPostListAndNotifyDataChange(mPostList);
                        mPostLoadMoreView.onLoade(wrapper.nextCursor, wrapper.hasNext);

                        mRefreshProxy.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(MetaCode reason) {
                        mPostLoadMoreView.onLoadFaile();
                        mRefreshProxy.setRefreshing(false);
                    }
                });
            }
        });


        // Created after the three paging views because getView returns them as footer rows.
        mineAdapter = new MineAdapter();
        mListView.setAdapter(mineAdapter);

        mListView.setOnScrollListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Only the tab currently shown loads its next page when the last row scrolls into
                // view.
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
                }
            }
        });
        mMineRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching tabs only changes which list the adapter shows; data already loaded
                // for other tabs is kept and redrawn without a new request.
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
                }
            }
        });

        // Works is the default tab. refreashLogin loads works through fillLocalData's switch,
        // while posts and courses are cleared and loaded directly below, so all three tabs start
        // loading at once.
        mineAdapter.setType(MineAdapter.TYPE_WORK);

        refreashLogin();
        mPostList.clear();
        mCourseList.clear();
        mPostLoadMoreView.onLoading();
        mCourseLoadMoreView.onLoading();

    }

    @Override
    public void setActualVisibleToUserHint(boolean isVisibleToUser, Bundle data) {
        super.setActualVisibleToUserHint(isVisibleToUser, data);
    }

    /**
     * Reached from both login events and onViewCreated.
     */
    public void refreashLogin() {
        fillWebData();
    }

    /**
     * Reads login state from AccountManager rather than the cached mAccount, so the header always
     * matches the current session. When logged out, all three lists are cleared.
     */
    private void fillLocalData() {
        if (AccountManager.hasLogin()) {
            mAccount = AccountManager.accessAccount();

            mUserNameView.setText(mAccount.getShowName());
            Pic.url(mActivity, mAccount.getAvatar())
                    .placeholder(R.drawable.placeholder_avatar_new)
                    .into(mAvatarView);
            mLevelView.setText(mAccount.getLevelMsg());
            mLevelView.setVisibility(View.VISIBLE);
        } else {
            mAccount = null;

            mUserNameView.setText(Utils.getStringOfRes(R.string.user_not_login));
            mAvatarView.setImageResource(R.drawable.placeholder_avatar_new);
            mLevelView.setText("");
            mLevelView.setVisibility(View.GONE);

            mCourseList.clear();
            mWorkList.clear();
            mPostList.clear();
            mineAdapter.notifyDataSetChanged();
        }

        // Only the active tab is cleared and reloaded; the other tabs keep whatever pages they
        // already hold.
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
        }
    }

    /**
     * When logged in, fresh user info is fetched first so the header shows server data. If that
     * fails, only the spinner stops and the header and list stay unchanged.
     */
    private void fillWebData() {
        if (AccountManager.hasLogin()) {
            AccountManager.updateUserInfo(new SimpleCallback() {
                @Override
                public void onSuccess() {
                    fillLocalData();
                }

                @Override
                public void onFailure(MetaCode reason) {
                    mRefreshProxy.setRefreshing(false);
                }
            });
        } else {
            fillLocalData();
        }
    }

    @OnClick(R.id.avatar)
    public void actionLogin() {
        // actionEdit repeats the same check, so the edit dialog opens only while hasLoginWithLogin
        // returns true.
        if (AccountManager.hasLoginWithLogin(mActivity)) {
            actionEdit();
        }
    }

    public void actionEdit() {
        if (AccountManager.hasLoginWithLogin(mActivity)) {
            // The tag names this dialog instance in the fragment manager.
            new EditUserInfoDialogFragment().show(getFragmentManager(), "userInfo");
            LogManager.stat(LogType.mine_edit);
        }
    }

    @OnClick(R.id.iv_setting)
    public void actionSetting() {
        new SettingDialogFragment().show(getFragmentManager(), "setting");
        LogManager.stat(LogType.mine_setting);
    }


    /**
     * Shows one of the three lists, chosen by mType, with the tab's LoadMoreView as the last row.
     * It serves as the MineItemListener for work item views.
     */
    class MineAdapter extends BaseAdapter implements MineItemListener {

        public static final int TYPE_WORK = 1;
        public static final int TYPE_COURSE = 2;
        public static final int TYPE_POST = 3;

        /**
         * Starts at 0, which makes getCount return 0 until setType is called in onViewCreated.
         */
        private int mType;

        public void setType(int type) {
            this.mType = type;
        }

        public int getType() {
            return mType;
        }

        /**
         * References to the fragment's lists. Each is null until its first load result arrives,
         * and it is set back to null while logged out.
         */
        private List<Post> aPostList;
        private List<Course> aCourseList;
        private List<Homework> aWorkList;

        @Override
        public int getCount() {
            // one extra row for the load-more view
            switch (mType) {
                case TYPE_WORK:
                    // With 5 works loaded this returns 6; with a null list, only the load-more row
                    // remains.
                    return aWorkList == null ? 1 : aWorkList.size() + 1;
                case TYPE_POST:
                    return aPostList == null ? 1 : aPostList.size() + 1;
                case TYPE_COURSE:
                    return aCourseList == null ? 1 : aCourseList.size() + 1;
                default:
                    return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Rows are built straight from the lists in getView, so no item object is exposed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = null;

            switch (mType) {
                case TYPE_WORK:
                    // A null list or the position just past the last item maps to the paging view.
                    if (aWorkList == null || position == aWorkList.size()) {
                        return mWorkLoadMoreView;
                    }
                    Homework model = aWorkList.get(position);
                    // A recycled view is reused only when it is the same item class. The
                    // LoadMoreView footer never passes this check, so it is never rebound as an
                    // item.
                    if (convertView != null && convertView instanceof WorkExcellentView) {
                        itemView = convertView;
                    } else {
                        // New work views get this adapter as listener and are put in the
                        // own-profile mode before binding.
                        itemView = new WorkExcellentView(mActivity);
                        ((WorkExcellentView) itemView).setListener(this);
                        ((WorkExcellentView) itemView).setIsMine();
                    }
                    ((WorkExcellentView) itemView).setHomework(model);

                    break;
                case TYPE_POST:
                    if (aPostList == null || position == aPostList.size()) {
                        return mPostLoadMoreView;
                    }
                    Post post = aPostList.get(position);
                    // Reuses only PostView instances; any other recycled view, such as a footer,
                    // is replaced with a new one.
                    if (convertView != null && convertView instanceof PostView) {
                        itemView = convertView;
                    } else {
                        itemView = new PostView(mActivity);
                    }
                    PostView view = (PostView) itemView;
                    view.setPost(post);

                    break;
                case TYPE_COURSE:
                    if (aCourseList == null || position == aCourseList.size()) {
                        return mCourseLoadMoreView;
                    }
                    Course course = aCourseList.get(position);
                    // Reuses only CourseView instances; any other recycled view is replaced with a
                    // new one.
                    if (convertView != null && convertView instanceof CourseView) {
                        itemView = convertView;
                    } else {
                        itemView = new CourseView(mActivity);
                    }
                    ((CourseView) itemView).setCourse(course);

                    break;
            }
            return itemView;
        }

        /**
         * Stores the reference itself and redraws. Passing null shows only the load-more row.
         */
        public void setPostListAndNotifyDataChange(List<Post> aPostList) {
            this.aPostList = aPostList;
            notifyDataSetChanged();
        }

        public void setCourseListAndNotifyDataChange(List<Course> aCourseList) {
            this.aCourseList = aCourseList;
            notifyDataSetChanged();
        }

        public void setWorkListAndNotifyDataChange(List<Homework> aWorkList) {
            this.aWorkList = aWorkList;
            notifyDataSetChanged();
        }

        /**
         * Called back by work item views. It forwards to setRefresh(true) on the pull-to-refresh
         * proxy.
         */
        @Override
        public void onRefresh() {
            mRefreshProxy.setRefresh(true);
        }
    }
}
