/*
 * Lists the signed-in user's comment notifications in a ListView with pull-to-refresh and cursor
 * paging, and opens the related post when an entry is tapped. A refresh clears mMessageList and
 * bumps mLoadGeneration before the footer LoadMoreView restarts loading. The footer's loadData
 * then fetches a page of comment-type news and appends it. A logout event empties the adapter, and
 * loading starts only while an account is signed in.
 */
package com.zenverio.tahiti.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.zenverio.tahiti.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class NewsCommentFragment extends CommonBaseFragment {

    private LoadMoreView mLoadMoreView;
    @InjectView(R.id.lv_notice)
    ListView mNotiveListView;
    private RefreshProxy mRefreshProxy;
    private List<Message> mMessageList = new ArrayList<>();
    /**
     * Counts refreshes. Each request records the value when it starts, and its success is dropped
     * if a refresh happened meanwhile. Example: a request starts at 3, the user refreshes to 4,
     * and the reply sees 3 != 4 and returns without appending to the cleared list.
     */
    private int mLoadGeneration;
    private ListAdapter mAdapter;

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

    public void onEventMainThread(EventLogout event) {
        // Clears the shown list only while the fragment is attached to an activity.
        if (isAdded()) {
            mAdapter.setDataList(null);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        mRefreshProxy = new RefreshProxy().bindingRefresh(view, new RefreshProxy.IRefreshProxyListener() {
            @Override
            public void onRefresh() {
                mMessageList.clear();
                mLoadGeneration++;
                mAdapter.setDataList(null);
                mAdapter.notifyDataSetChanged();
                mLoadMoreView.onRefresh();
            }
        });
        // Injection follows the proxy binding. The refresh callback uses mAdapter and
        // mLoadMoreView, which are only set later in onViewCreated.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoadMoreView = new LoadMoreView(mActivity, new LoadMoreView.ILoadMore() {

            @Override
            public void loadData(int start, int limit) {
                // do nothing
            }

            @Override
            public void loadData(String cursor, int limit) {
                // Without a login no request is made, but the refresh indicator is still ended.
                if (!AccountManager.hasLogin()) {
                    mRefreshProxy.onRefreshCompleted();
                    return;
                }
                final int generation = mLoadGeneration;
                RestClient.getClient().getLiveService().requestNews(cursor, limit, NewType.Comment.value,
                        new RestCallback<NewListModel>() {
                            @Override
                            public void onSuccess(NewListModel newListModel) {
                                if (generation != mLoadGeneration) {
                                    return;
                                }
                                // The page is appended to mMessageList, and the footer gets the
                                // next cursor and whether more pages exist.
                                WrapperModel<Message> wrapper = newListModel.wrapper;
                                List<Message> list = wrapper.list;
                                mMessageList.addAll(list);
                                mLoadMoreView.onLoade(wrapper.nextCursor, wrapper.hasNext);
                                mAdapter.setDataList(mMessageList);
                                mAdapter.notifyDataSetChanged();
                                mRefreshProxy.onRefreshCompleted();
                            }

                            @Override
                            public void onFailure(MetaCode code) {
                                // On failure the indicator is ended and the footer shows that the
                                // load failed.
                                mRefreshProxy.onRefreshCompleted();
                                mLoadMoreView.onLoadFaile();
                            }
                        });
            }
        });

        mNotiveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition reads through the list's adapter. Entries without a post id do
                // nothing when tapped.
                Message item = (Message) parent.getItemAtPosition(position);
                String postId = item.getPostId();
                if (!TextUtils.isEmpty(postId)) {
                    StartActivityUtils.forSocial(mActivity, postId);
                }
            }
        });

        mNotiveListView.setOnScrollListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                mLoadMoreView.onLoading();
            }
        });
        // The footer is added as not selectable, so taps on it never reach the item click
        // listener. It is added before setAdapter.
        mNotiveListView.addFooterView(mLoadMoreView, null, false);
        mAdapter = new ListAdapter(mActivity);
        mNotiveListView.setAdapter(mAdapter);
        // Starts the first load only for a signed-in user.
        if (AccountManager.hasLogin()) {
            mRefreshProxy.onRefreshing();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setActualVisibleToUserHint(boolean isVisibleToUser, Bundle bundle) {
        super.setActualVisibleToUserHint(isVisibleToUser, bundle);
    }

    /**
     * Each row shows the message time and one line made of the sender's show name in the live
     * green colour, followed by a reply label and the message content converted from HTML to plain
     * text.
     */
    class ListAdapter extends CommonBaseAdapter<Message> {

        protected ListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a holder is created and stored as the tag only for a new row,
            // then read back from the tag in either case.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.list_item_comment, null);
                holder = new ViewHolder();
                holder.mTimeView = (TextView) convertView.findViewById(R.id.time);
                holder.mContentView = (TextView) convertView.findViewById(R.id.content_title);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();
            Message message = mDataList.get(position);

            holder.mTimeView.setText(Utils.getTime(message.time));
            // Two spaces separate the name from the rest. The colour span covers exactly
            // showName's length, so only the name and its spaces turn green. For example, the name
            // "Ann" gives "Ann  " of length 5, and the span runs from 0 to 5.
            String showName = message.user.getShowName() + "  ";
            String replyText = Utils.getStringOfRes(R.string.reply_you) + Html.fromHtml(message.getContent()).toString();

            SpannableString msp = new SpannableString(showName + replyText);
            msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.green_live)), 0, showName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mContentView.setText(msp);
            return convertView;
        }

        class ViewHolder {
            TextView mTimeView;
            TextView mContentView;
        }
    }
}
