/*
 * Lists either the comments or the likes of a post between a header row and a footer row. A type
 * value picks which, and the same value is also written into the base class's TYPE_ITEM. Comment
 * rows show the author, and a coloured reply prefix when the comment answers someone. Tapping the
 * avatar or name opens the author's profile; tapping elsewhere in the row goes through
 * actionOnCommentClick, which asks the registered PostAdapterListener either to offer deletion of
 * the user's own comment or to open a reply. Like rows show the user and open that user's profile.
 */
package com.zenverio.tahiti.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.zenverio.mylibrary.adapter.BaseItemViewHolder;
import com.zenverio.mylibrary.adapter.BaseRecyclerViewHeaderLoadingAdapter;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.api.account.model.FavModel;
import com.zenverio.tahiti.api.live.model.Comment;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.StringUtils;
import com.zenverio.tahiti.util.Utils;

import java.util.List;

public class PostAdapter extends BaseRecyclerViewHeaderLoadingAdapter {

    private List<Comment> mCommentList;
    private List<FavModel> mFavList;
    /**
     * getItemCount only recognises TYPE_COMMENT and TYPE_ZAN; any other value gives a single row.
     */
    private int mType;

    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_ZAN = 2;

    /**
     * This constructor leaves mType at 0, which matches neither type, so getItemCount returns 1
     * until setType is called.
     */
    public PostAdapter(Context mContext, View footerView, View headerView) {
        super(mContext, footerView, headerView);
    }

    public PostAdapter(Context context, View footer, View header, int type) {
        super(context, footer, header);
        this.mType = type;
        // TYPE_ITEM in the base class is kept equal to mType, so the base class's item type and
        // the value getItemViewType returns for item rows stay the same.
        TYPE_ITEM = this.mType;
    }

    public void setCommentList(List<Comment> commentList) {
        this.mCommentList = commentList;
    }

    public void setZanList(List<FavModel> zanList) {
        this.mFavList = zanList;
    }

    public void setType(int type) {
        mType = type;
        TYPE_ITEM = mType;
    }

    public int getType() {
        return mType;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int type) {
        int itemLayoutId = R.layout.list_item_post_comment;
        BaseItemViewHolder holder = null;
        // The type argument is not consulted; mType picks the layout, and any value other than
        // TYPE_COMMENT, including 0, produces a like row.
        if (mType == TYPE_COMMENT) {
            View view = LayoutInflater.from(mContext).inflate(itemLayoutId, viewGroup, false);
            holder = new CommentItemViewHolder(view);
        } else {
            itemLayoutId = R.layout.list_item_post_zan;
            View view = LayoutInflater.from(mContext).inflate(itemLayoutId, viewGroup, false);
            holder = new ZanItemViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onItemBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than by mType, and each kind reads only its own list.
        if (holder instanceof CommentItemViewHolder) {
            final CommentItemViewHolder itemViewHolder = (CommentItemViewHolder) holder;
            final Comment comment = mCommentList.get(position);
            Glide.with(App.context).fromString().load(comment.author.getAvatar()).placeholder(R.drawable.placeholder_avatar_new).into(itemViewHolder.mAvatarView);
            itemViewHolder.mNameView.setText(comment.author.getShowName());
            itemViewHolder.mLevelView.setText(comment.author.getLevelMsg());
            itemViewHolder.mTimeView.setText(StringUtils.formatData_3(comment.time));
            String content = StringUtils.convertHtmlText(comment.content);
            // These values are captured for the click listener below. The name goes through
            // convertHtmlText like the content; the ids do not.
            final String postId = comment.post.id;
            final String replyId = comment.author.id;
            final String name = StringUtils.convertHtmlText(comment.author.getShowName());
            SpannableString msp;
            if (comment.reply != null) {
                String reply = Utils.getStringOfRes(R.string.reply);
                msp = new SpannableString(reply + comment.reply.getShowName() + ": " + content);
                // The span starts after the reply prefix and ends one character past the reply
                // name, so it covers the name and its colon. For a two-character prefix and the
                // name "Ann", the span runs from index 2 to 6, which covers "Ann:".
                msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.social)), reply.length(), reply.length() + comment.reply.getShowName().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                msp = new SpannableString(content);
            }
            itemViewHolder.mContentView.setText(msp);

            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A switch still matches the avatar and name cases even though default is
                    // written first. Clicks on any other view, here the row itself, go to
                    // actionOnCommentClick.
                    switch (v.getId()) {
                        default:
                            actionOnCommentClick(replyId, postId, comment, name);
                            break;
                        case R.id.avatar:
                        case R.id.name:
                            StartActivityUtils.forUserProfile(mContext, comment.author);
                            break;
                    }

                }
            };

            // One listener serves all three views and tells them apart only by view id.
            itemViewHolder.mView.setOnClickListener(l);
            itemViewHolder.mAvatarView.setOnClickListener(l);
            itemViewHolder.mNameView.setOnClickListener(l);
        } else {
            final FavModel fav = mFavList.get(position);
            ZanItemViewHolder itemViewHolder = (ZanItemViewHolder) holder;
            Glide.with(App.context).fromString().load(fav.user.getAvatar()).placeholder(R.drawable.placeholder_avatar_new).into(itemViewHolder.mAvatarView);
            itemViewHolder.mNameView.setText(fav.user.getShowName());
            itemViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartActivityUtils.forUserProfile(mContext, fav.user);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is checked first, so with a count of 1, position 0 gets TYPE_FOOTER
        // rather than TYPE_HEADER.
        return position + 1 == getItemCount() ? TYPE_FOOTER : position == 0 ? TYPE_HEADER : mType;
    }

    private void actionOnCommentClick(String replyId, String postId, Comment comment, String name) {
        // Nothing happens if no listener is registered or if AccountManager.hasLoginWithLogin
        // returns false.
        if (mListener == null || !AccountManager.hasLoginWithLogin(mContext)) {
            return;
        }
        String uid = AccountManager.accessAccount().id;
        // If the current account's id matches the comment author's id, the listener is asked to
        // confirm deleting this comment. Otherwise it opens a reply addressed to the author, using
        // the HTML-converted name.
        if (TextUtils.equals(uid, replyId)) {
            mListener.onShowDeleteDialog(postId, comment.id);
        } else {
            mListener.onShowSendGroup(name, postId, replyId);
        }
    }


    @Override
    public int getItemCount() {
        // A null list gives 1 row; otherwise two rows are added to the list, so 3 comments give 5.
        if (mType == TYPE_COMMENT) {
            return mCommentList == null ? 1 : mCommentList.size() + 2;
        } else if (mType == TYPE_ZAN) {
            return mFavList == null ? 1 : mFavList.size() + 2;
        }
        return 1;
    }

    public void setPostListener(PostAdapterListener listener) {
        this.mListener = listener;
    }

    /**
     * Set only through setPostListener. While it is null, taps on comment rows other than on the
     * avatar or name do nothing.
     */
    PostAdapterListener mListener;

    /**
     * The post id passed to these callbacks comes from comment.post.id, and the reply id is the
     * comment author's id.
     */
    public interface PostAdapterListener {
        void onShowDeleteDialog(String post_id, String id);

        void onShowSendGroup(String name, String post_id, String reply_id);

    }

    static class ZanItemViewHolder extends BaseItemViewHolder {
        @InjectView(R.id.avatar)
        ImageView mAvatarView;
        @InjectView(R.id.name)
        TextView mNameView;

        public ZanItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, mView);
        }
    }

    static class CommentItemViewHolder extends BaseItemViewHolder {
        @InjectView(R.id.content)
        TextView mContentView;
        @InjectView(R.id.avatar)
        ImageView mAvatarView;
        @InjectView(R.id.name)
        TextView mNameView;
        @InjectView(R.id.level)
        TextView mLevelView;
        @InjectView(R.id.time)
        TextView mTimeView;

        public CommentItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, mView);
        }
    }
}
