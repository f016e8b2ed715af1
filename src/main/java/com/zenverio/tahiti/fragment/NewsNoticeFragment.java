/*
 * Shows a paged list of course-alert messages for the signed-in user. A pull-to-refresh proxy
 * clears the list and restarts paging through the load-more footer. The footer's loadData callback
 * requests one cursor page at a time and appends it to mMessageList, the list the adapter shows.
 * mLoadGeneration ties each request to the refresh that started it, so replies that arrive late
 * from before a refresh are dropped. Tapping a row opens the course or homework the message points
 * to, and a logout event empties the shown rows.
 */
package com.zenverio.tahiti.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenverio.mylibrary.adapter.CommonBaseAdapter;
import com.zenverio.mylibrary.listener.OnLastItemVisibleListener;
import com.zenverio.mylibrary.refresh.RefreshProxy;
import com.zenverio.mylibrary.widget.LoadMoreView;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.api.live.model.Message;
import com.zenverio.tahiti.api.live.model.NewListModel;
import com.zenverio.tahiti.enu.NewType;
import com.zenverio.tahiti.event.EventLogout;
import com.zenverio.tahiti.model.WrapperModel;
import com.zenverio.tahiti.util.EventUtils;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class NewsNoticeFragment extends CommonBaseFragment {
    @InjectView(R.id.lv_notice) ListView mNotiveListView;
    private LoadMoreView mLoadMoreView;
    private ListAdapter mAdapter;
    private RefreshProxy mRefreshProxy;

    /**
     * Holds every page loaded since the last refresh; after each page the adapter is given this
     * same list.
     */
    private List<Message> mMessageList = new ArrayList<Message>();
    /**
     * Bumped on each refresh; a load records it, and its reply is ignored if the value has changed
     * since.
     */
    private int mLoadGeneration;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);

        // The refresh callback uses mAdapter and mLoadMoreView, which are only created in
        // onViewCreated, so a refresh can only run once onViewCreated has finished.
        mRefreshProxy = new RefreshProxy().bindingRefresh(view, new RefreshProxy.IRefreshProxyListener() {

            @Override
            public void onRefresh() {
                // Emptying the list and bumping the generation before restarting makes a reply to
                // an earlier request (captured generation 2, now 3) be thrown away instead of
                // appended to the new first page.
                mMessageList.clear();
                mLoadGeneration++;
                mAdapter.setDataList(null);
                mAdapter.notifyDataSetChanged();
                // 刷新回调
                mLoadMoreView.onRefresh();
            }
        });

        // Injection runs after the refresh binding, so mNotiveListView is set only from here on;
        // its first use is in onViewCreated.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtils.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtils.getInstance().unregister(this);
    }

    /**
     * isAdded skips this when the fragment is not attached. mMessageList keeps its messages until
     * the next refresh clears it.
     */
    public void onEventMainThread(EventLogout event) {
        if(isAdded()) {
            mAdapter.setDataList(null);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 获取 通知数据
        
        mNotiveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer was added as non-selectable, so clicks reaching here come from
                // message rows.
                Message message = (Message) parent.getItemAtPosition(position);
                // Message Type上的值, 所以message里面其他的字段可能是null
                switch (NewType.parse(message.type)) {
                    // Only these five types navigate; any other type falls through the switch and
                    // nothing happens.
                    case NewCourse:
                    case AlertCourse:
                    case HomeworkPassAudit: {
                        // The three course types share one branch, and the course opens only when
                        // its id is non-empty.
                        String courseId = message.course.id;
                        if (!TextUtils.isEmpty(courseId)) {
                            StartActivityUtils.forOnlineCourse(mActivity, courseId);
                        }
                        break;
                    }
                    case LikeHomework: {
                        StartActivityUtils.forOnlineHomework(mActivity, message.homework.id);
                        break;
                    }
                    case CommentHomework: {
                        // For a comment, the homework id is read through the comment's homework.
                        StartActivityUtils.forOnlineHomework(mActivity, message.comment.homework.id);
                        break;
                    }
                }
            }
        });

        // loadmoreview
        mLoadMoreView = new LoadMoreView(mActivity, new LoadMoreView.ILoadMore() {

            @Override
            public void loadData(int page, int pageLimit) {
                
            }

            @Override
            public void loadData(String cursor, int pageLimit) {
                // Without a login no request is sent, but the refresh indicator is still stopped
                // so it does not keep spinning.
                if(!AccountManager.hasLogin()) {
                    mRefreshProxy.onRefreshCompleted();
                    return;
                }
                final int generation = mLoadGeneration;
                RestClient.getClient().getLiveService().requestNews(cursor, pageLimit, NewType.AlertCourse.value, new RestCallback<NewListModel>() {

                    @Override
                    public void onSuccess(NewListModel newListModel) {
                        if (generation != mLoadGeneration) {
                            return;
                        }
                        WrapperModel<Message> wrapper = newListModel.wrapper;
                        List<Message> list = wrapper.list;
                        mMessageList.addAll(list);

                        // Hands the server's next cursor and hasNext flag to the footer for the
                        // following page.
                        mLoadMoreView.onLoade(wrapper.nextCursor, wrapper.hasNext);
                        // The adapter gets the whole accumulated list, so it shows every page
                        // since the last refresh, not only this one.
                        mAdapter.setDataList(mMessageList);
                        mAdapter.notifyDataSetChanged();

                        mRefreshProxy.onRefreshCompleted();
                    }

                    @Override
                    public void onFailure(MetaCode code) {
                        // On failure the refresh indicator and the footer are both told the load
                        // ended; the list is left unchanged.
                        mRefreshProxy.onRefreshCompleted();
                        mLoadMoreView.onLoadFaile();
                    }

                });
            }
        });
        // When the last row comes into view, the footer is told to start loading the next page.
        mNotiveListView.setOnScrollListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                mLoadMoreView.onLoading();
            }
        });
        // The footer is added before setAdapter, which ListView requires on older platform
        // releases; passing false keeps it from acting as a clickable item.
        mNotiveListView.addFooterView(mLoadMoreView, null, false);
        
        mAdapter = new ListAdapter(mActivity);
        mNotiveListView.setAdapter(mAdapter);

        // The first load starts only for a logged-in user; otherwise the list stays empty until a
        // later refresh.
        if(AccountManager.hasLogin()) {
            mRefreshProxy.onRefreshing();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setActualVisibleToUserHint(boolean isActualVisible, Bundle data) {
        super.setActualVisibleToUserHint(isActualVisible, data);
        mRefreshProxy.onRefreshing();
    }

    /**
     * Renders each message as a row using a view holder: the row layout is inflated and its child
     * views are looked up once, then the holder in the view's tag is reused whenever ListView
     * recycles the row.
     */
    class ListAdapter extends CommonBaseAdapter<Message> {

        protected ListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                convertView = View.inflate(mActivity, R.layout.list_item_notice, null);
                ViewHolder holder = new ViewHolder();
                holder.mTitleView = (TextView) convertView.findViewById(R.id.title);
                holder.mTimeView = (TextView) convertView.findViewById(R.id.time);
                holder.mIconView = (ImageView) convertView.findViewById(R.id.image);
                holder.mContentView = (TextView) convertView.findViewById(R.id.content_title);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            Message message = mDataList.get(position);
            // Only time and content are filled in; the title and icon views are looked up but left
            // as inflated.
            holder.mTimeView.setText(Utils.getTime(message.time));

            holder.mContentView.setText(message.getCourseContent());
            return convertView;
        }


        class ViewHolder {
            TextView mTitleView;
            TextView mContentView;
            TextView mTimeView;
            ImageView mIconView;
        }
    }
}
