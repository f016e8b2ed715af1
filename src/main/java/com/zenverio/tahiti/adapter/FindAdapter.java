/*
 * Turns a list of Post objects into social feed cards in a RecyclerView whose header and footer
 * views come from the base adapter. Binding a card fills the author, text and counts, sizes the
 * video thumbnail and image grid from the screen width, attaches one click listener and rebuilds
 * the inline comment rows. Comment rows are SocialCommentView instances shared through the pool
 * mCommentViews. createCommentView returns a card's old rows to the pool, then takes rows back out
 * for the new comments. Actions that need the hosting screen, such as sharing, replying or
 * deleting, go through the FindListener given to setFindListener.
 */
package com.zenverio.tahiti.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.zenverio.mylibrary.adapter.BaseItemViewHolder;
import com.zenverio.mylibrary.adapter.BaseRecyclerViewHeaderLoadingAdapter;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestCallbackEmpty;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.api.live.model.Comment;
import com.zenverio.tahiti.api.live.model.CommentListModel;
import com.zenverio.tahiti.api.live.model.Post;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.util.Pic;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.StringUtils;
import com.zenverio.tahiti.util.Utils;
import com.zenverio.tahiti.widget.SocialCommentView;

import java.util.LinkedList;
import java.util.List;

public class FindAdapter extends BaseRecyclerViewHeaderLoadingAdapter<Post> {

    /**
     * Pool of comment rows shared by all cards. recyclerCommentsView adds rows taken off a card,
     * and getSocialCommentView takes from the front, so rows are reused instead of built on every
     * bind.
     */
    LinkedList<SocialCommentView> mCommentViews = new LinkedList<>();

    /**
     * Pixel padding and text size. They are assigned only when getSocialCommentView builds a new
     * row, and the show-all row in createCommentView reuses the last values set.
     */
    private int padding;
    private int textsize;

    public FindAdapter(final Context context, final View footerView, final View headerView) {
        super(context, footerView, headerView);
    }


    /**
     * Inflates with the parent so the card gets layout params, but does not attach it, because
     * RecyclerView attaches item views itself. setSize later relies on those params existing.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(final ViewGroup parent, final int viewType) {
        final View v = LayoutInflater.from(mContext).inflate(R.layout.layout_social_post_item, parent, false);
        return new ItemViewHolder(v);
    }

    /**
     * Binds the post at this position in mDataList. actionRefreshFavState runs after the plain
     * count text and sets the zan icon and count again. createCommentView runs last and tags the
     * comment group with this post's id.
     */
    @Override
    public void onItemBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder) vh;
        final Post post = mDataList.get(position);

        Glide.with(App.context).fromString().load(post.author.getAvatar())
                .placeholder(R.drawable.placeholder_avatar_new).into(itemViewHolder.mAvatarView);
        itemViewHolder.mNameView.setText(StringUtils.convertHtmlText(post.author.getShowName()));
        itemViewHolder.mLevelView.setText(post.author.getLevelMsg());
        itemViewHolder.mCommentCountView.setText(post.commentCount + "");
        itemViewHolder.mZanCountView.setText(post.favCount + "");
        itemViewHolder.mTimeView.setText(StringUtils.formatData_3(post.time));
        itemViewHolder.mContentView.setText(StringUtils.convertHtmlText(post.content));

        // The video block is shown only when the post has a thumbnail. Its size is still set below
        // in either case.
        if (TextUtils.isEmpty(post.thumb)) {
            itemViewHolder.mVideoImageGroupView.setVisibility(View.GONE);
        } else {
            itemViewHolder.mVideoImageGroupView.setVisibility(View.VISIBLE);
        }

        actionRefreshFavState(post, itemViewHolder);
        Pic.urlNoPlaceHolder(App.context, post.thumb).into(itemViewHolder.mVideoImageView);
        Pic.urlNoPlaceHolder(App.context, post.getImageUrl()).into(itemViewHolder.mImageView);


        int width;
        // Media width is the screen width minus two paddings and two corner sizes, then half of
        // that on tablets and 80% otherwise. Example: a 1080 px screen, padding 16 and corner 4
        // give 1080 - 32 - 8 = 1040, which times 0.8 is 832.
        if (Utils.isTablet()) {
            width = (int) ((Utils.getScreenWidth(App.context)
                    - mContext.getResources().getDimensionPixelOffset(R.dimen.social_card_padding) * 2
                    - mContext.getResources().getDimensionPixelOffset(R.dimen.social_card_corner) * 2) * .5);

        } else {
            width = (int) ((Utils.getScreenWidth(App.context)
                    - mContext.getResources().getDimensionPixelOffset(R.dimen.social_card_padding) * 2
                    - mContext.getResources().getDimensionPixelOffset(R.dimen.social_card_corner) * 2) * .8);
        }
        // Height keeps a 0.621 ratio to the width, so 832 becomes 516 after truncation to int.
        int height = (int) (width * .621);

        this.setSize(width, height, itemViewHolder.mVideoImageGroupView);

        //圈子帖子内图片

        if (Utils.isCollectionEmpty(post.images)) {
            itemViewHolder.mImagesRecyclerView.setVisibility(View.GONE);
        } else {
            // One image takes 1 column, two to four take 2, five or more take 3. The row count
            // rounds up, and the grid height is rowCount * imgWidth, which gives square cells.
            // Example: 5 images at width 832 give 3 columns, imgWidth 277, and 5 % 3 = 2 leads to
            // 2 rows, so height is 554.
            int itemCount = post.images.size();
            int colCount = itemCount > 4 ? 3 : (itemCount == 1 ? 1 : 2);
            int imgWidth = width / colCount;
            int rowCount = itemCount % colCount == 0 ? itemCount / colCount : itemCount / colCount + 1;
            this.setSize(width, rowCount * imgWidth, itemViewHolder.mImagesRecyclerView);
            // A new image adapter and grid manager are made on every bind, so a recycled card
            // never keeps the previous post's images or column count.
            SocialImagesRecyclerAdapter socialImagesRecyclerAdapter = new SocialImagesRecyclerAdapter(mContext, imgWidth);
            socialImagesRecyclerAdapter.setDataList(post.images);
            itemViewHolder.mImagesRecyclerView.setAdapter(socialImagesRecyclerAdapter);
            GridLayoutManager lm = new GridLayoutManager(mContext, colCount);
            itemViewHolder.mImagesRecyclerView.setLayoutManager(lm);
            itemViewHolder.mImagesRecyclerView.setVisibility(View.VISIBLE);
        }


        // Listeners are replaced on every bind, so the closures capture this post and holder
        // rather than the ones the recycled view showed before.
        initEvent(itemViewHolder, post);

        // Starts from the comments embedded in the post. requestComments can later replace them
        // with a fetched list.
        createCommentView(post.comments, itemViewHolder, post.id);


    }

    /**
     * One listener per card that dispatches on the clicked view's id. Share reaches the host only
     * when a FindListener is set. Any other id, the card root mView among them, falls to the
     * default branch, which opens the post by its id.
     */
    private void initEvent(final ItemViewHolder itemViewHolder, final Post post) {
        View.OnClickListener listener = new View.OnClickListener() {
            public boolean commentOpen = true;

            @Override
            public void onClick(final View v) {

                switch (v.getId()) {
                    case R.id.video_image_group:
                        StartActivityUtils.forYouku(mContext, post.playId);
                        break;
                    case R.id.image:
                        StartActivityUtils.forShowImages(mContext, post.getImageUrl());
                        break;
                    case R.id.comment_icon:
                    case R.id.comment:
                    case R.id.comment_count:
                        actionSendComment(post.author.getShowName(), post.id, null, null, itemViewHolder);
                        break;
                    case R.id.zan_icon:
                    case R.id.zan:
                    case R.id.zan_count:
                        actionToggleFav(post, itemViewHolder);
                        break;
                    case R.id.name:
                    case R.id.avatar:
                        StartActivityUtils.forUserProfile(mContext, post.author);
                        break;
                    case R.id.share:
                        if (mListener != null) {
                            mListener.onSharePost(post);
                        }
                        break;
                    default:
                        StartActivityUtils.forSocial(mContext, post.id);
                        break;
                }


            }
        };
        // Only these views and the root get the listener. Clicks on the card outside them reach
        // mView and open the post.
        itemViewHolder.mVideoImageGroupView.setOnClickListener(listener);
        itemViewHolder.mCommentFrame.setOnClickListener(listener);
        itemViewHolder.mZanFrame.setOnClickListener(listener);
        itemViewHolder.mShareFrame.setOnClickListener(listener);
        itemViewHolder.mAvatarView.setOnClickListener(listener);
        itemViewHolder.mNameView.setOnClickListener(listener);
        itemViewHolder.mImageView.setOnClickListener(listener);

        itemViewHolder.mView.setOnClickListener(listener);

    }

    /**
     * Updates the like state optimistically. It sends the fav or unfav request with an empty
     * callback, changes favCount by one and flips faved without waiting for the server, then
     * redraws. Nothing happens unless AccountManager.hasLoginWithLogin returns true. Example:
     * faved false with count 7 becomes faved true with 8.
     */
    private void actionToggleFav(final Post post, final ItemViewHolder itemViewHolder) {
        if (AccountManager.hasLoginWithLogin(mContext)) {
            if (post.faved) {
                RestClient.getClient().getLiveService().requestSocialPostUnfav(post.id, new RestCallbackEmpty());
                post.favCount--;
            } else {
                RestClient.getClient().getLiveService().requestSocialPostFav(post.id, new RestCallbackEmpty());
                post.favCount++;
            }
            post.faved = !post.faved;
            actionRefreshFavState(post, itemViewHolder);
        }
    }

    /**
     * Draws the zan icon and count from the post's current faved and favCount. It is used both on
     * bind and after a toggle.
     */
    private void actionRefreshFavState(final Post post, final ItemViewHolder itemViewHolder) {
        if (post.faved) {
            itemViewHolder.mZanIconView.setImageResource(R.drawable.social_zan_pressed);
        } else {
            itemViewHolder.mZanIconView.setImageResource(R.drawable.social_zan);
        }
        itemViewHolder.mZanCountView.setText(post.favCount + "");
    }

    /**
     * Overwrites width and height on the view's existing layout params and sets them back so the
     * next layout pass uses them. getLayoutParams must not return null.
     */
    private void setSize(final int itemWidth, final int itemHeight, final View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Requests comments for postId from the live service, passing commentSize through. On success
     * it rebuilds the card's comment rows. A failure leaves the rows already shown.
     */
    public void requestComments(final int commentSize, final String postId, final ItemViewHolder itemViewHolder) {
        RestClient.getClient().getLiveService().requestSocialComment(null, commentSize, postId, new RestCallback<CommentListModel>() {
            @Override
            public void onSuccess(CommentListModel commentListModel) {
                // Skipped when the holder has been rebound to another post meanwhile.
                if (postId.equals(itemViewHolder.mRecyclerViewGroup.getTag())) {
                    createCommentView(commentListModel.wrapper.list, itemViewHolder, postId);
                }
            }

            @Override
            public void onFailure(MetaCode code) {

            }
        });
    }

    /**
     * Moves every SocialCommentView child into the shared pool, then empties the group. Other
     * children, such as the show-all row, are dropped instead of pooled.
     */
    private void recyclerCommentsView(final LinearLayout mRecyclerViewGroup) {
        final int childCount = mRecyclerViewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mRecyclerViewGroup.getChildAt(i);
            if (child instanceof SocialCommentView) {
                mCommentViews.add((SocialCommentView) child);
            }
        }

        mRecyclerViewGroup.removeAllViews();
    }

    /**
     * Returns a pooled row if one exists. Otherwise it builds one with reply padding, pixel text
     * size, black text and a click background, and records padding and textsize along the way.
     */
    private SocialCommentView getSocialCommentView() {
        SocialCommentView tv;
        if (mCommentViews.size() > 0) {
            tv = mCommentViews.removeFirst();
        } else {
            padding = mContext.getResources().getDimensionPixelOffset(R.dimen.social_reply_padding);
            textsize = mContext.getResources().getDimensionPixelSize(R.dimen.social_reply_textsize);
            tv = new SocialCommentView(mContext);
            tv.setPadding(padding, padding, padding, padding);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
            tv.setTextColor(mContext.getResources().getColor(R.color.black));
            tv.setBackgroundResource(R.drawable.selector_click_black_bg_transport);
        }
        return tv;
    }

    /**
     * Tags the group with postId, then pools the old rows and adds one row per comment. A null
     * list leaves the group empty. The tag is the value requestComments compares to decide whether
     * a late result still belongs to this card.
     */
    private void createCommentView(List<Comment> list, final ItemViewHolder itemViewHolder, final String postId) {
        itemViewHolder.mRecyclerViewGroup.setTag(postId);
        recyclerCommentsView(itemViewHolder.mRecyclerViewGroup);
        if (list != null) {
            int size = list.size();


            for (int i = 0; i < size; i++) {
                final Comment comment = list.get(i);

                TextView tv = getSocialCommentView();
                SpannableString msp;
                String author = StringUtils.convertHtmlText(comment.author.getShowName());
                String content = StringUtils.convertHtmlText(comment.content);
                // A reply row reads author, reply string, replied name, then ": " and the content.
                // The author and the replied name are colored, and the second span runs one
                // character past the name, so it also colors the colon. Example: author "Ann", a
                // 2-character reply string and reply "Bo" give spans 0..3 and 5..8, with ':' at
                // index 7.
                if (comment.reply != null) {
                    String replyText = Utils.getStringOfRes(R.string.reply);
                    msp = new SpannableString(author + replyText + comment.reply.getShowName() + ": " + content);
                    msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.social)), 0, author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.social)), author.length() + replyText.length(), author.length() + replyText.length() + comment.reply.getShowName().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // The span ends at author.length() + 1, so the colon is colored too: "Ann: hi"
                    // colors "Ann:".
                    msp = new SpannableString(author + ": " + content);
                    msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.social)), 0, author.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tv.setText(msp);

                // Clicking a row replies to that comment's author. actionSendComment turns this
                // into a delete prompt when that author is the signed-in account.
                final String replyId = comment.author.id;
                final String name = comment.author.getShowName();

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionSendComment(name, postId, replyId, comment.id, itemViewHolder);
                    }
                });
                itemViewHolder.mRecyclerViewGroup.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // More than nine comments add a centered show-all row that opens the full post. It is
            // a plain TextView, so recyclerCommentsView drops it instead of pooling it.
            if (list != null && list.size() > 9) {
                TextView showAllView = new TextView(mContext);
                showAllView.setText(R.string.show_all);
                showAllView.setPadding(padding, padding, padding, padding);
                showAllView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
                showAllView.setGravity(Gravity.CENTER);
                showAllView.setBackgroundResource(R.drawable.selector_click_black_bg_transport);
                showAllView.setTextColor(mContext.getResources().getColor(R.color.black));

                showAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        StartActivityUtils.forSocial(mContext, postId);
                    }
                });
                itemViewHolder.mRecyclerViewGroup.addView(showAllView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Needs a login. When the signed-in account's id equals replyId, the host is asked for a
     * delete dialog for commentId. Otherwise it is asked for the send box addressed to name.
     * Card-level clicks pass a null replyId.
     */
    private void actionSendComment(final String name, final String postId, final String replyId, final String commentId, final ItemViewHolder itemViewHolder) {
        if (AccountManager.hasLoginWithLogin(mContext)) {
            if (TextUtils.equals(AccountManager.accessAccount().id, replyId)) {
                // 是自己
                mListener.onShowDeleteDialog(postId, commentId, itemViewHolder);
            } else {
                mListener.onShowSendGroup(name, postId, replyId, itemViewHolder);
            }
        }
    }

    /**
     * Host callbacks for actions the adapter cannot finish on its own, set through
     * setFindListener.
     */
    FindListener mListener;

    public void setFindListener(final FindListener listener) {
        mListener = listener;

    }

    /**
     * Implemented by the hosting screen. The delete and send calls carry the holder so the host
     * can act on that card, and onSharePost receives the whole post.
     */
    public interface FindListener {
        public void onShowDeleteDialog(String postId, String commentId, ItemViewHolder itemViewHolder);

        public void onSharePost(Post post);

        public void onShowSendGroup(String userName, String postId, String replyId, ItemViewHolder itemViewHolder);
    }

    /**
     * Card views filled by ButterKnife.inject through FindAdapter$ItemViewHolder$$ViewInjector.
     * The fields are package-visible because that injector assigns them directly.
     */
    public static class ItemViewHolder extends BaseItemViewHolder {
        @InjectView(R.id.avatar)
        ImageView mAvatarView;
        @InjectView(R.id.name)
        TextView mNameView;
        @InjectView(R.id.level)
        TextView mLevelView;
        @InjectView(R.id.time)
        TextView mTimeView;
        @InjectView(R.id.comment_count)
        TextView mCommentCountView;
        @InjectView(R.id.comment_icon)
        ImageView mCommentIconView;
        @InjectView(R.id.zan_count)
        TextView mZanCountView;
        @InjectView(R.id.zan_icon)
        ImageView mZanIconView;
        @InjectView(R.id.content)
        TextView mContentView;
        @InjectView(R.id.video_image)
        ImageView mVideoImageView;
        @InjectView(R.id.video_image_group)
        View mVideoImageGroupView;
        @InjectView(R.id.image)
        ImageView mImageView;
        @InjectView(R.id.recycler_view_group)
        LinearLayout mRecyclerViewGroup;

        @InjectView(R.id.comment)
        FrameLayout mCommentFrame;
        @InjectView(R.id.zan)
        FrameLayout mZanFrame;
        @InjectView(R.id.share)
        FrameLayout mShareFrame;
        @InjectView(R.id.rv_images)
        RecyclerView mImagesRecyclerView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
