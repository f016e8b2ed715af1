/*
 * Shows a paged list of like notifications for the signed-in user, each row naming the user who
 * liked. Pull-to-refresh clears mMessageList, bumps mLoadGeneration and restarts paging through
 * the load-more footer. The footer's loadData fetches one cursor page of Zan messages and appends
 * it to the list the adapter shows. Replies to requests sent before the latest refresh are dropped
 * by comparing generations. Tapping a row opens the social post the message refers to, and a
 * logout event empties the shown rows.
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

import java.util.ArrayList;
import java.util.List;

public class NewsZanFragment extends CommonBaseFragment {
    @InjectView(R.id.lv_notice) ListView mListView;
    private LoadMoreView mLoadMoreView;
    private ListAdapter mAdapter;
    private RefreshProxy mRefreshProxy;

    /**
     * Holds every page loaded since the last refresh; the adapter is handed this same list after
     * each page.
     */
    private List<Message> mMessageList = new ArrayList<Message>();
    /**
     * Bumped on each refresh; a reply whose recorded value no longer matches is ignored.
     */
    private int mLoadGeneration;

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
     * isAdded skips this when the fragment is not attached; mMessageList keeps its contents until
     * the next refresh.
     */
    public void onEventMainThread(EventLogout event) {
        if(isAdded()) {
            mAdapter.setDataList(null);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zan, container, false);

        // The callback relies on mAdapter and mLoadMoreView from onViewCreated, so a refresh must
        // not run before that.
        mRefreshProxy = new RefreshProxy().bindingRefresh(view, new RefreshProxy.IRefreshProxyListener() {

            @Override
            public void onRefresh() {
                // Clearing and bumping the generation first means a reply captured at generation 5
                // that lands after this refresh (now 6) is discarded instead of mixed into the new
                // list.
                mMessageList.clear();
                mLoadGeneration++;
                mAdapter.setDataList(null);
                mAdapter.notifyDataSetChanged();
                // 刷新回调
                mLoadMoreView.onRefresh();
            }
        });
        // mListView is set only from this point, after the refresh binding above.
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        mLoadMoreView = new LoadMoreView(mActivity, new LoadMoreView.ILoadMore() {

            @Override
            public void loadData(int page, int pageLimit) {
                
            }

            // Fetches one page of Zan-type messages from cursor, at most pageLimit items.
            @Override
            public void loadData(String cursor, int pageLimit) {
                // Without a login no request is made, but the refresh indicator is still stopped.
                if(!AccountManager.hasLogin()) {
                    mRefreshProxy.onRefreshCompleted();
                    return;
                }
                final int generation = mLoadGeneration;
                RestClient.getClient().getLiveService().requestNews(cursor, pageLimit, NewType.Zan.value, new RestCallback<NewListModel>() {

                    @Override
                    public void onSuccess(NewListModel newListModel) {
                        if (generation != mLoadGeneration) {
                            return;
                        }
                        WrapperModel<Message> wrapper = newListModel.wrapper;
                        List<Message> list = wrapper.list;
                        mMessageList.addAll(list);

                        // Passes the next cursor and hasNext flag from the reply to the footer for
                        // the following page.
                        mLoadMoreView.onLoade(wrapper.nextCursor, wrapper.hasNext);
                        // The full accumulated list is given to the adapter, so every page since
                        // the last refresh stays visible.
                        mAdapter.setDataList(mMessageList);
                        mAdapter.notifyDataSetChanged();

                        mRefreshProxy.onRefreshCompleted();
                    }

                    @Override
                    public void onFailure(MetaCode code) {    
                        // A failed load ends both the refresh indicator and the footer's loading
                        // state and leaves the data untouched.
                        mRefreshProxy.onRefreshCompleted();        
                        mLoadMoreView.onLoadFaile();
                    }

                });
            }
        });
        // When the last row comes into view, the footer starts loading the next page.
        mListView.setOnScrollListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                mLoadMoreView.onLoading();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = (Message) parent.getItemAtPosition(position);
                // Rows without a post id are ignored; the non-selectable footer never reaches this
                // listener.
                String postId = message.getPostId();
                if(!TextUtils.isEmpty(postId)) {
                    StartActivityUtils.forSocial(mActivity, postId);
                }
            }
        });
        // Added before setAdapter, as ListView needs on older platform releases; false keeps the
        // footer from being a clickable item.
        mListView.addFooterView(mLoadMoreView, null, false);
        
        
        mAdapter = new ListAdapter(mActivity);
        mListView.setAdapter(mAdapter);

        // The first load is started only when a user is logged in.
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
        // Unlike the notice list, a visibility hint here starts no refresh.
        super.setActualVisibleToUserHint(isActualVisible, data);
    }

    /**
     * Reuses each recycled row through the holder stored in its tag, so the title view is looked
     * up only when a row is first inflated.
     */
    class ListAdapter extends CommonBaseAdapter<Message> {

        protected ListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                convertView = View.inflate(mActivity, R.layout.list_item_zan, null);
                ViewHolder holder = new ViewHolder();
                holder.mTitleView = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            Message message = mDataList.get(position);
            // Each row shows only the liking user's display name from message.user.
            holder.mTitleView.setText(message.user.getShowName());
            return convertView;
        }


        class ViewHolder {
            TextView mTitleView;
        }
    }
}
