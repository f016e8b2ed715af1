/*
 * Shows one social post with a header card, a paged list of comments or of favs (zan), a like
 * toggle, sharing, deletion and a comment/reply input box. onCreate reads the post id,
 * onCreateView finds the bottom-bar views and injects the header, and onViewCreated builds two
 * cursor-paged loaders, the adapter and the scroll listener, then requests the first refresh.
 * Every refresh runs initData, which fetches the post, binds it through fillData, clears both
 * accumulated lists and restarts both loaders. The adapter's type decides which list is shown and
 * which loader runs when the last item scrolls into view. The three current* fields carry the
 * comment or reply target from actionSendComment to actionSend.
 */
package com.zenverio.tahiti.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.zenverio.mylibrary.listener.OnRecyclerViewLastItemVisiableListener;
import com.zenverio.mylibrary.refresh.RefreshProxy;
import com.zenverio.mylibrary.widget.LoadMoreView;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.adapter.PostAdapter;
import com.zenverio.tahiti.adapter.SocialImagesRecyclerAdapter;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestCallbackEmpty;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.api.account.model.FavListModel;
import com.zenverio.tahiti.api.account.model.FavModel;
import com.zenverio.tahiti.api.live.model.Comment;
import com.zenverio.tahiti.api.live.model.CommentListModel;
import com.zenverio.tahiti.api.live.model.Post;
import com.zenverio.tahiti.api.live.model.PostModel;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.event.EventSocialRefresh;
import com.zenverio.tahiti.model.WrapperModel;
import com.zenverio.tahiti.util.EventUtils;
import com.zenverio.tahiti.util.Pic;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.StringUtils;
import com.zenverio.tahiti.util.Utils;
import com.zenverio.tahiti.util.share.ShareManager;

import java.util.ArrayList;
import java.util.List;

public class PostFragment extends CommonBaseFragment implements View.OnClickListener {

    /**
     * Taken from the arguments in onCreate and used as the id for every post-level request. It
     * stays null when the fragment has no arguments.
     */
    private String postId;
    /**
     * Set by actionSendComment. Together with the next two fields it builds the input hint and
     * sets the target of the request in actionSend.
     */
    private String currentName;
    private String currentPostId;
    /**
     * Null or empty means a top-level comment on the post; any other value makes the next send a
     * reply.
     */
    private String currentReplyId;
    private RefreshProxy mRefreshProxy;
    private LoadMoreView mCommentLoadMoreView;
    private LinearLayoutManager mLayoutManager;
    private LoadMoreView mZanLoadMoreView;
    private View mHeader;
    /**
     * Grows with each comment page that loads. It is cleared only in initData, so pages from an
     * earlier refresh are never mixed with new ones.
     */
    private List<Comment> mCommentList = new ArrayList<>();
    /**
     * Fav users, paged and cleared the same way as mCommentList.
     */
    private List<FavModel> mUserList = new ArrayList<>();
    private PostAdapter mAdapter;
    /**
     * Stays null until the first successful post-info response. onClick ignores every click while
     * it is null.
     */
    private Post mPost;
    private RecyclerView mRecyclerView;

    /**
     * The fields annotated here are injected from mHeader, not from the fragment's root view.
     */
    @InjectView(R.id.avatar)
    ImageView mAvatarView;

    @InjectView(R.id.name)
    TextView mNameView;

    @InjectView(R.id.level)
    TextView mLevelView;

    @InjectView(R.id.time)
    TextView mTimeView;

    @InjectView(R.id.rv_images)
    RecyclerView mImagesRecyclerView;

    @InjectView(R.id.comment_count)
    TextView mCommentCountView;

    @InjectView(R.id.zan_count)
    TextView mZanCountView;

    @InjectView(R.id.content)
    TextView mContentView;

    @InjectView(R.id.video_image)
    ImageView mVideoImageView;

    @InjectView(R.id.video_image_group)
    View mVideoImageGroupView;

    @InjectView(R.id.image)
    ImageView mImageView;

    @InjectView(R.id.comment_list)
    FrameLayout mCommentListFrame;

    @InjectView(R.id.zan_list)
    FrameLayout mZanFrameListFrame;

    /**
     * The fields from here down are found with findViewById on the root layout in onCreateView.
     */
    ImageView mZanIconView;
    EditText mSendContentView;
    View mSendGroup;
    View mSendView;
    FrameLayout mZanFrame;
    FrameLayout mCommentFrame;
    FrameLayout mShareFrame;

    private View mDeleteView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Falls back to an empty id when the key is missing. This uses the same "content" key
            // that getInstance writes.
            postId = arguments.getString("content", "");
        }
    }

    /**
     * Stores the post id in the fragment arguments. Android keeps arguments when it recreates a
     * fragment, so onCreate can read the id again later.
     */
    public static PostFragment getInstance(String postId) {
        Bundle b = new Bundle();
        b.putString("content", postId);
        PostFragment pf = new PostFragment();
        pf.setArguments(b);
        return pf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mZanFrame = (FrameLayout) view.findViewById(R.id.zan);
        mCommentFrame = (FrameLayout) view.findViewById(R.id.comment);
        mShareFrame = (FrameLayout) view.findViewById(R.id.share);
        mZanIconView = (ImageView) view.findViewById(R.id.zan_icon);
        mDeleteView = view.findViewById(R.id.delete);

        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        // This R.id.content search runs on the root layout. The header, which has its own
        // R.id.content bound to mContentView, is inflated separately and is not part of this view
        // tree here, so the two ids do not clash.
        mSendContentView = (EditText) view.findViewById(R.id.content);
        mSendGroup = view.findViewById(R.id.send_group);
        mSendView = view.findViewById(R.id.send);

        // Inflated with no parent and then handed to the adapter below. ButterKnife fills the
        // annotated header fields from this view.
        mHeader = LayoutInflater.from(mActivity).inflate(R.layout.header_post, null, false);
        ButterKnife.inject(this, mHeader);

        mRefreshProxy = new RefreshProxy().bindingRefresh(view, new RefreshProxy.IRefreshProxyListener() {
            @Override
            public void onRefresh() {
                // A pull or a programmatic refresh reloads the whole post, and initData then
                // restarts both lists.
                initData();
            }
        }).setMultiChildrenId(R.id.recycler_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pages comments by cursor. Only the String-cursor variant of loadData is used; the
        // page-number variant does nothing.
        mCommentLoadMoreView = new LoadMoreView(mActivity, new LoadMoreView.ILoadMore() {
            @Override
            public void loadData(int relativePage, int limit) {

            }

            @Override
            public void loadData(String cursor, int limit) {
                RestClient.getClient().getLiveService().requestSocialComment(cursor, limit, postId, new RestCallback<CommentListModel>() {
                    @Override
                    public void onSuccess(CommentListModel model) {
                        WrapperModel<Comment> wrapper = model.wrapper;
                        List<Comment> list = wrapper.list;
                        // Appends rather than replaces, so the list holds all pages loaded since
                        // the last initData. Handing nextCursor and hasNext back to the loader
                        // tells it where the next page starts.
                        mCommentList.addAll(list);
                        mAdapter.setCommentList(mCommentList);
                        mAdapter.notifyDataSetChanged();

                        mCommentLoadMoreView.onLoade(wrapper.nextCursor, wrapper.hasNext);
                        // Both success and failure stop the refresh spinner, because this callback
                        // can be what ends a refresh started by initData.
                        mRefreshProxy.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(MetaCode metaCode) {
                        mRefreshProxy.setRefreshing(false);
                        mCommentLoadMoreView.onLoadFaile();
                    }
                });
            }
        });

        // Same paging flow as the comment loader, but for the users who faved the post. Its pages
        // go to the adapter's zan list.
        mZanLoadMoreView = new LoadMoreView(mActivity, new LoadMoreView.ILoadMore() {
            @Override
            public void loadData(int relativePage, int limit) {

            }

            @Override
            public void loadData(String cursor, int limit) {
                RestClient.getClient().getLiveService().requestSocialPostFav(cursor, limit, postId, new RestCallback<FavListModel>() {
                    @Override
                    public void onSuccess(FavListModel model) {
                        WrapperModel<FavModel> wrapper = model.wrapper;
                        List<FavModel> list = wrapper.list;
                        mUserList.addAll(list);
                        mAdapter.setZanList(mUserList);
                        mAdapter.notifyDataSetChanged();

                        mZanLoadMoreView.onLoade(wrapper.nextCursor, wrapper.hasNext);
                        mRefreshProxy.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(MetaCode metaCode) {
                        mRefreshProxy.setRefreshing(false);
                        mZanLoadMoreView.onLoadFaile();
                    }
                });
            }
        });

        // The adapter starts in TYPE_COMMENT with the comment loader and the header. The zan_list
        // click switches it to favs later.
        mAdapter = new PostAdapter(mActivity,
                mCommentLoadMoreView, mHeader, PostAdapter.TYPE_COMMENT);
        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter.setPostListener(new PostAdapter.PostAdapterListener() {
            @Override
            public void onShowSendGroup(String currentName, String currentPostId, String currentReplyId) {
                actionSendComment(currentName, currentPostId, currentReplyId);
            }

            @Override
            public void onShowDeleteDialog(String currentPostId, final String commentId) {
                new AlertView(Utils.getStringOfRes(R.string.tip_delete_really), null,
                        Utils.getStringOfRes(R.string.cancel),
                        new String[]{Utils.getStringOfRes(R.string.delete)},
                        null, mActivity, AlertView.Style.ActionSheet,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // The sheet has a single destructive button, so only position 0
                                // means the user confirmed.
                                switch (position) {
                                    case 0:
                                        RestClient.getClient().getLiveService().requestSocialCommentDelete(commentId, new RestCallback<Object>() {
                                            @Override
                                            public void onSuccess(Object result) {
                                                mRefreshProxy.setRefresh(true);
                                                Utils.toastMessage(R.string.success_delete);
                                            }

                                            @Override
                                            public void onFailure(MetaCode metaCode) {
                                            }
                                        });

                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).show();
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnScrollListener(new OnRecyclerViewLastItemVisiableListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Every scroll state change closes the send box and the keyboard.
                super.onScrollStateChanged(recyclerView, newState);
                actionHideInputMethod();
            }

            @Override
            public void actionScrollStateChanged() {

            }

            @Override
            public int getItemCount() {
                return mAdapter.getItemCount();
            }

            @Override
            public int findLastVisiableItemPosttion() {
                return mLayoutManager.findLastVisibleItemPosition();
            }

            // Loads the next page of whichever list the adapter is showing: comments for
            // TYPE_COMMENT, favs for any other type.
            @Override
            public void onLastItemVisiable() {
                if (mAdapter.getType() == PostAdapter.TYPE_COMMENT) {
                    mCommentLoadMoreView.onLoading();
                } else {
                    mZanLoadMoreView.onLoading();
                }
            }
        });

        initEvent();
        mRefreshProxy.setRefresh(true);
    }

    /**
     * Both lists and loaders are reset only after the post itself loads. If that request fails,
     * the spinner stops and the old lists stay in place.
     */
    private void initData() {
        RestClient.getClient().getLiveService().requestSocialPostInfo(postId, new RestCallback<PostModel>() {
            @Override
            public void onSuccess(PostModel model) {
                fillData(model.post);

                mUserList.clear();
                mCommentList.clear();
                // Notifying while the lists are empty removes the old rows at once; both loaders
                // then fetch fresh first pages.
                mAdapter.notifyDataSetChanged();

                mCommentLoadMoreView.onRefresh();
                mZanLoadMoreView.onRefresh();
            }

            @Override
            public void onFailure(MetaCode metaCode) {
                mRefreshProxy.setRefreshing(false);
            }
        });
    }

    /**
     * Callers pass a null reply id for a comment on the post, or the target comment's ids for a
     * reply.
     */
    private void actionSendComment(String currentName, String currentPostId, String currentReplyId) {
        this.currentName = currentName;
        this.currentPostId = currentPostId;
        this.currentReplyId = currentReplyId;

        actionShowSendGroup();
    }

    /**
     * Does nothing when AccountManager.hasLoginWithLogin returns false. While the box is open, a
     * call closes it instead, so repeated taps toggle it.
     */
    public void actionShowSendGroup() {
        if (AccountManager.hasLoginWithLogin(mActivity)){
            if (mSendGroup.getVisibility() == View.VISIBLE) {
                actionHideInputMethod();
            }else {
                String hint;
                // An empty reply id gives the "comment on <name>'s topic" hint; any reply id gives
                // the "reply to <name>" hint.
                if (TextUtils.isEmpty(currentReplyId)) {
                    hint = "评论" +  currentName + "的主题...";
                }else {
                    hint = "回复" +  currentName;
                }

                mSendContentView.setHint(hint);
                mSendGroup.setVisibility(View.VISIBLE);
                showInputMethod();
            }
        }
    }

    /**
     * All these views share this fragment's onClick. The fragment's id switch decides the action
     * for each one, and ids with no case do nothing.
     */
    private void initEvent() {
        mHeader.setOnClickListener(this);
        mZanFrameListFrame.setOnClickListener(this);
        mCommentListFrame.setOnClickListener(this);
        mZanFrame.setOnClickListener(this);
        mCommentFrame.setOnClickListener(this);
        mShareFrame.setOnClickListener(this);
        mSendView.setOnClickListener(this);
        mDeleteView.setOnClickListener(this);

        mVideoImageGroupView.setOnClickListener(this);
        mImageView.setOnClickListener(this);
        mAvatarView.setOnClickListener(this);
        mNameView.setOnClickListener(this);
    }


    /**
     * Binds the post to the header and sizes the media views. It runs on every successful refresh,
     * so each view state is set on both branches rather than only toggled one way.
     */
    private void fillData(Post post) {
        mPost = post;

        Glide.with(App.context)
                .fromString()
                .load(mPost.author.getAvatar())
                .placeholder(R.drawable.placeholder_avatar_new)
                .into(mAvatarView);

        mNameView.setText(StringUtils.convertHtmlText(mPost.author.getShowName()));
        mLevelView.setText(mPost.author.getLevelMsg());
        mCommentCountView.setText("评论 " + mPost.commentCount);
        mTimeView.setText(StringUtils.formatData_3(mPost.time));
        mContentView.setText(StringUtils.convertHtmlText(mPost.content));

        // The video thumbnail group is shown only when the post has a thumb URL.
        if (TextUtils.isEmpty(mPost.thumb)) {
            mVideoImageGroupView.setVisibility(View.GONE);
        }else {
            mVideoImageGroupView.setVisibility(View.VISIBLE);
        }

        actionRefreshFavState(mPost);

        Pic.urlNoPlaceHolder(App.context, mPost.thumb).into(mVideoImageView);
        Pic.urlNoPlaceHolder(App.context, mPost.getImageUrl()).into(mImageView);

        // Worked example: a 1080px screen with 24px card padding gives 1032. With a 12px corner
        // dimen, itemWidth is 1008 and the video height is (int)(1008 × 0.621) = 625.
        int margin = Utils.getScreenWidth(App.context) - mActivity.getResources().getDimensionPixelOffset(R.dimen.social_card_padding) * 2;
        int itemWidth = margin - mActivity.getResources().getDimensionPixelOffset(R.dimen.social_card_corner) * 2;
        double ratio = 0.621;
        int itemHeight = (int)(itemWidth * ratio);

        setSize(itemWidth, itemHeight, mVideoImageGroupView);

        if (Utils.isCollectionEmpty(mPost.images)) {
            mImagesRecyclerView.setVisibility(View.GONE);
        }else{
            // One image gets one column, two to four images get two columns, and five or more get
            // three. Size 0 never reaches here because of the empty check.
            int spanCount = 1;
            int size = mPost.images.size();
            if (size > 4) {
                spanCount = 3;
            } else if (size != 1) {
                spanCount = 2;
            }

            // Square cells: the cell height is the width divided by the columns, and the rows are
            // rounded up. Example: 5 images with itemWidth 1008 gives 3 columns, 336px cells and
            // 5/3 = 1 row plus 1 for the remainder, so the grid is 672px tall.
            itemHeight = itemWidth / spanCount;
            int rows = size / spanCount;
            if (size % spanCount != 0) {
                rows += 1;
            }

            int height = rows * itemHeight;
            setSize(itemWidth, height, mImagesRecyclerView);

            // A new adapter and grid layout manager are built on every fillData, so the column
            // count follows the current image count.
            SocialImagesRecyclerAdapter adapter = new SocialImagesRecyclerAdapter(mActivity, itemHeight);
            adapter.setDataList(post.images);
            mImagesRecyclerView.setAdapter(adapter);
            GridLayoutManager lm = new GridLayoutManager(mActivity, spanCount);
            mImagesRecyclerView.setLayoutManager(lm);
            mImagesRecyclerView.setVisibility(View.VISIBLE);
        }

        // The delete button appears only when a user is logged in and their account id equals the
        // post author's id.
        if (AccountManager.hasLogin() && TextUtils.equals(AccountManager.accessAccount().id, mPost.author.id)) {
            mDeleteView.setVisibility(View.VISIBLE);
        }else {
            mDeleteView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the pressed icon when faved is true, and writes favCount beside it.
     */
    private void actionRefreshFavState(Post post) {
        if (post.faved) {
            mZanIconView.setImageResource(R.drawable.social_zan_pressed);
        }else {
            mZanIconView.setImageResource(R.drawable.social_zan);
        }
        mZanCountView.setText("赞 " + post.favCount);
    }

    /**
     * Overwrites the width and height in the view's current layout params, then sets the params
     * again so the new size is applied.
     */
    private void setSize(int itemWidth, int itemHeight, View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Every action needs the loaded post, so clicks before the first successful load are
        // dropped.
        if (mPost == null) return;

        switch (v.getId()) {
            case R.id.back:
                mActivity.finish();
                break;
            case R.id.image:
                StartActivityUtils.forShowImages(mActivity, mPost.getImageUrl());
                break;
            case R.id.share:
                ShareManager.getNewInstance(mActivity).sharePost(mPost);
                break;
            case R.id.send:
                actionSend();
                break;
            case R.id.avatar:
            case R.id.name:
                StartActivityUtils.forUserProfile(mActivity, mPost.author);
                break;
            case R.id.delete:
                new AlertView(Utils.getStringOfRes(R.string.tip_delete_really), null,
                        Utils.getStringOfRes(R.string.cancel),
                        new String[]{Utils.getStringOfRes(R.string.delete)},
                        null, mActivity, AlertView.Style.ActionSheet,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                switch (position) {
                                    case 0:
                                        // After a delete succeeds, an EventSocialRefresh is posted
                                        // through EventUtils and this screen is closed. A failure
                                        // leaves the screen as it was, with no message.
                                        RestClient.getClient().getLiveService().requestSocialPostDelete(postId, new RestCallback<Object>() {
                                            @Override
                                            public void onSuccess(Object result) {
                                                Utils.toastMessage(R.string.success_delete);
                                                EventUtils.getInstance().post(new EventSocialRefresh());
                                                mActivity.finish();
                                            }

                                            @Override
                                            public void onFailure(MetaCode metaCode) {
                                            }
                                        });

                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).show();
                break;
            case R.id.comment:
                // A top-level comment: the post author's name fills the hint, and the reply id is
                // null.
                actionSendComment(mPost.author.getShowName(), postId, null);
                break;
            case R.id.zan:
                actionToggleFav(mPost);
                break;
            case R.id.video_image_group:
                StartActivityUtils.forYouku(mActivity, mPost.playId);
                break;
            case R.id.comment_list:
                // Switching the type also changes which loader onLastItemVisiable triggers. An
                // empty list starts its first page right away, so the tab is not left blank.
                mAdapter.setType(PostAdapter.TYPE_COMMENT);
                mAdapter.setDataList(mCommentList);
                mAdapter.notifyDataSetChanged();

                if (Utils.isCollectionEmpty(mCommentList)) {
                    mCommentLoadMoreView.onLoading();
                }
                break;
            case R.id.zan_list:
                mAdapter.setType(PostAdapter.TYPE_ZAN);
                mAdapter.setDataList(mUserList);
                mAdapter.notifyDataSetChanged();

                if (Utils.isCollectionEmpty(mUserList)) {
                    mZanLoadMoreView.onLoading();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Flips the like state locally as soon as the request is sent. Example: faved false with
     * favCount 3 sends a fav request, then shows 4 and the pressed icon. The local count and flag
     * do not wait for the server's answer.
     */
    private void actionToggleFav(Post post) {
        if (AccountManager.hasLoginWithLogin(mActivity)){
            if (post.faved) {
                RestClient.getClient().getLiveService().requestSocialPostUnfav(post.id, new RestCallbackEmpty());
                post.favCount--;
            }else {
                RestClient.getClient().getLiveService().requestSocialPostFav(post.id, new RestCallbackEmpty());
                post.favCount++;
            }

            post.faved = !post.faved;
            actionRefreshFavState(post);
        }
    }

    /**
     * The text is captured before the box is cleared, so a failed request can put it back. Blank
     * or whitespace-only input sends nothing and leaves the box open.
     */
    public void actionSend() {
        final String content = mSendContentView.getText().toString().trim();
        mSendContentView.setText("");

        if (!TextUtils.isEmpty(content)) {
            RestClient.getClient().getLiveService().requestSocialComment(currentPostId, content, currentReplyId, new RestCallback<Object>() {

                @Override
                public void onSuccess(Object result) {
                    Utils.toastMessage(R.string.success_send);
                    // On success the whole post is refreshed, so the new comment appears and the
                    // comment count is updated from the server.
                    mRefreshProxy.setRefresh(true);
                }

                @Override
                public void onFailure(MetaCode metaCode) {
                    mSendContentView.setText(content);
                }
            });

            actionHideInputMethod();
        }
    }

    /**
     * The field gets focus first, so the keyboard that opens types into it.
     */
    private void showInputMethod() {
        mSendContentView.requestFocus();

        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.viewClicked(mSendContentView);
        }
        imm.showSoftInput(mSendContentView, 0);
    }

    /**
     * Hides the send group and uses the field's window token to close the keyboard. It runs after
     * a send and on every scroll state change.
     */
    public void actionHideInputMethod() {
        mSendGroup.setVisibility(View.GONE);

        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSendContentView.getWindowToken(), 0);
    }
}
