/*
 * Shows the social feed in a RecyclerView with pull-to-refresh and cursor-based paging, plus an
 * inline box for commenting on a post or replying to a comment. A refresh clears mPostList and
 * hands reloading to the footer LoadMoreView, whose loadData requests a feed page and appends it.
 * Scrolling until the last item is completely visible asks the footer for the next page. The
 * adapter's FindListener records the tapped post, reply and row in the current* fields, which
 * actionSend reads when it posts the comment. Views are injected in onCreateView before
 * onViewCreated builds the header, footer and adapter, which takes both.
 */
package com.zenverio.tahiti.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.zenverio.mylibrary.listener.OnRecyclerViewLastItemVisiableListener;
import com.zenverio.mylibrary.refresh.RefreshProxy;
import com.zenverio.mylibrary.widget.LoadMoreView;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.adapter.FindAdapter;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.api.live.model.FeedModel;
import com.zenverio.tahiti.api.live.model.Post;
import com.zenverio.tahiti.event.EventSocialRefresh;
import com.zenverio.tahiti.imageselect.PublishedActivity;
import com.zenverio.tahiti.model.WrapperModel;
import com.zenverio.tahiti.util.EventUtils;
import com.zenverio.tahiti.util.Pic;
import com.zenverio.tahiti.util.SettingManager;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.Utils;
import com.zenverio.tahiti.util.share.ShareManager;

import java.util.ArrayList;
import java.util.List;

public class MainSocialFragment extends CommonBaseFragment {

    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.send_group)
    View mSendGroup;
    @InjectView(R.id.content)
    EditText mSendContentView;

    @InjectView(R.id.send)
    View mSendView;
    private FindAdapter mFindAdapter;
    /**
     * Target of the next comment, set together with the following three fields by onShowSendGroup.
     * An empty reply id means the text is a comment on the post itself rather than a reply.
     */
    private String currentPostId;
    private String currentReplyId;
    private String currentName;
    /**
     * Row whose comment list is reloaded once a send succeeds.
     */
    private FindAdapter.ItemViewHolder currentItemViewHolder;
    private LoadMoreView mLoadMoreView;
    private RefreshProxy mRefreshProxy;
    /**
     * Collects every page loaded since the last refresh. The adapter is handed this same list
     * after each page arrives.
     */
    private List<Post> mPostList = new ArrayList<>();
    private ImageView mHeaderView;


    /**
     * Runs on the main thread when an EventSocialRefresh is posted to EventUtils, with which
     * onCreate registers this fragment.
     */
    public void onEventMainThread(EventSocialRefresh event) {
        mRefreshProxy.setRefresh(true);
    }

    /**
     * Closes the comment box and the soft keyboard. It is called after a send, when the box is
     * toggled off, and on every scroll state change.
     */
    public void actionHideInputMethod() {
        mSendGroup.setVisibility(View.GONE);
        //强制隐软键盘
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSendContentView.getWindowToken(), 0);
    }

    @OnClick(R.id.send_post)
    public void actionSendPost() {
        if (AccountManager.hasLoginWithLogin(mActivity)) {
            StartActivityUtils.forActivity(mActivity, PublishedActivity.class);
        }
    }

    @OnClick(R.id.send)
    public void actionSend() {
        // The field is cleared before the request goes out. onFailure puts the text back only if
        // the field is still empty, so anything typed in the meantime is not overwritten.
        final String content = mSendContentView.getText().toString().trim();
        mSendContentView.setText("");
        if (!TextUtils.isEmpty(content)) {

            // Copies the target into finals. A tap on another post that overwrites the current*
            // fields while the request is in flight therefore does not change which row is
            // reloaded.
            final String postId = currentPostId;
            final FindAdapter.ItemViewHolder itemViewHolder = currentItemViewHolder;
            RestClient.getClient().getLiveService().requestSocialComment(postId, content, currentReplyId, new RestCallback<Object>() {
                @Override
                public void onSuccess(Object object) {
                    Utils.toastMessage(R.string.success_send);
                    mFindAdapter.requestComments(10, postId, itemViewHolder);
                }

                @Override
                public void onFailure(MetaCode metaCode) {
                    // Checks for null because the injector's reset may have cleared the field
                    // before the reply arrives.
                    if (mSendContentView != null && TextUtils.isEmpty(mSendContentView.getText())) {
                        mSendContentView.setText(content);
                    }
                }
            });
            // Runs right after the request is started, without waiting for it. Blank or
            // all-whitespace input skips both the request and the hiding.
            actionHideInputMethod();
        }

    }

    /**
     * 显示评论按钮
     */
    public void actionShowSendGroup() {
        // A tap while the box is shown closes it. Otherwise the hint depends on whether
        // currentReplyId is set, so it reads either as a comment on currentName's post or as a
        // reply to currentName.
        if (AccountManager.hasLoginWithLogin(mActivity)) {
            if (mSendGroup.getVisibility() == View.VISIBLE) {
                actionHideInputMethod();
            } else {
                String hint = "";
                if (TextUtils.isEmpty(currentReplyId)) {
                    hint = "评论" + currentName + "的主题...";
                } else {
                    hint = "回复" + currentName;
                }
                mSendContentView.setHint(hint);
                mSendGroup.setVisibility(View.VISIBLE);
                showInputMethod();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social, container, false);
        ButterKnife.inject(this, view);
        mRefreshProxy = new RefreshProxy().bindingRefresh(view, new RefreshProxy.IRefreshProxyListener() {
            @Override
            public void onRefresh() {
                // Empties the local list and the adapter before the footer restarts loading, so
                // the pages that come next build a fresh list.
                mPostList.clear();
                mFindAdapter.setDataList(null);
                mFindAdapter.notifyDataSetChanged();
                mLoadMoreView.onRefresh();
            }
        }).setMultiChildrenId(R.id.recycler_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Header and footer must exist first, because the FindAdapter constructor takes both.
        initHeaderView();
        initFooterView();
        mFindAdapter = new FindAdapter(mActivity, mLoadMoreView, mHeaderView);
        mFindAdapter.setFindListener(new FindAdapter.FindListener() {

            @Override
            public void onShowSendGroup(String name, String postId, String replyId, FindAdapter.ItemViewHolder itemViewHolder) {
                // Stores the tapped target for actionSend, then toggles the comment box.
                currentName = name;
                currentPostId = postId;
                currentReplyId = replyId;
                currentItemViewHolder = itemViewHolder;
                actionShowSendGroup();
            }

            @Override
            public void onShowDeleteDialog(final String postId, final String commentId, final FindAdapter.ItemViewHolder itemViewHolder) {
                // Shows an action sheet with a cancel button and a single delete item, so which ==
                // 0 means delete. A successful delete reloads the post's comments into the same
                // row; on failure nothing is done.
                new AlertView(Utils.getStringOfRes(R.string.tip_delete_really),
                        null, Utils.getStringOfRes(R.string.cancel), new String[]{Utils.getStringOfRes(R.string.delete)}, null, mActivity, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int which) {
                        if (which == 0) {
                            RestClient.getClient().getLiveService().requestSocialCommentDelete(commentId, new RestCallback<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    mFindAdapter.requestComments(10, postId, itemViewHolder);
                                    Utils.toastMessage(R.string.success_delete);
                                }

                                @Override
                                public void onFailure(MetaCode metaCode) {
                                }
                            });
                        }
                    }
                }).show();
            }

            @Override
            public void onSharePost(Post post) {
                ShareManager.getNewInstance(mActivity).sharePost(post);
            }
        });
        mRecyclerView.setAdapter(mFindAdapter);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Any scroll state change closes the comment box. When the last item is completely
        // visible, the footer is told to load the next page.
        mRecyclerView.setOnScrollListener(new OnRecyclerViewLastItemVisiableListener() {
            @Override
            public void actionScrollStateChanged() {
                actionHideInputMethod();
            }

            @Override
            public int getItemCount() {
                return mFindAdapter.getItemCount();
            }

            @Override
            public int findLastVisiableItemPosttion() {
                return mLayoutManager.findLastCompletelyVisibleItemPosition();
            }

            @Override
            public void onLastItemVisiable() {
                mLoadMoreView.onLoading();
            }
        });
        mRefreshProxy.setRefresh(false);
    }

    private void initFooterView() {
        // Only the cursor form of loadData does anything; the offset form is left empty because
        // this feed pages by cursor.
        mLoadMoreView = new LoadMoreView(mActivity, new LoadMoreView.ILoadMore() {
            @Override
            public void loadData(int start, int limit) {

            }

            @Override
            public void loadData(String cursor, int limit) {
                // On success the page is appended to mPostList and the adapter is given the whole
                // list. The footer receives the next cursor and whether more pages exist. Both
                // success and failure end the refreshing indicator.
                RestClient.getClient().getLiveService().requestSocialFeed(cursor, limit, 10,
                        new RestCallback<FeedModel>() {
                            @Override
                            public void onSuccess(FeedModel postListModel) {
                                WrapperModel<Post> wrapper = postListModel.wrapper;
                                List<Post> list = wrapper.list;
                                mPostList.addAll(list);
                                mFindAdapter.setDataList(mPostList);
                                mFindAdapter.notifyDataSetChanged();
                                mLoadMoreView.onLoade(wrapper.nextCursor, wrapper.hasNext);
                                mRefreshProxy.setRefreshing(false);
                            }

                            @Override
                            public void onFailure(MetaCode metaCode) {
                                mRefreshProxy.setRefreshing(false);
                                mLoadMoreView.onLoadFaile();
                            }
                        });
            }
        });
    }

    private void showInputMethod() {
        // Focuses the field first. viewClicked then tells the input method the field was tapped,
        // and showSoftInput opens the keyboard for it.
        mSendContentView.requestFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.viewClicked(mSendContentView);
        }
        imm.showSoftInput(mSendContentView, 0);
    }

    private void initHeaderView() {
        // Header image is loaded from the event image URL in the settings. Tapping it opens the
        // event URL in a web screen.
        mHeaderView = new ImageView(mActivity);
        mHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtils.forWeb(mActivity, SettingManager.getInstance().getLiveAppEventUrl());
            }
        });
        Pic.urlNoPlaceHolder(mActivity, SettingManager.getInstance().getLiveAppEventImage()).into(mHeaderView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onEventMainThread receive EventSocialRefresh until onDestroy
        // unregisters the fragment.
        EventUtils.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtils.getInstance().unregister(this);
    }
}
