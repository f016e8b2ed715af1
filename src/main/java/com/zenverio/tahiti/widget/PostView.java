/*
 * Inflates the feed's post row into this frame and drives it with a private FindAdapter that is
 * used only as a binder: setPost gives the adapter a one-item list and binds item 0 to the fixed
 * holder. As the adapter's listener, each of the three actions it reports opens the post's social
 * page.
 */
package com.zenverio.tahiti.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.adapter.FindAdapter;
import com.zenverio.tahiti.api.live.model.Post;
import com.zenverio.tahiti.util.StartActivityUtils;

import java.util.Collections;

/**
 * One social post card outside the social feed, bound the way the feed binds its rows.
 * Commenting, deleting a comment and sharing happen on the post's own page.
 */
public class PostView extends FrameLayout implements FindAdapter.FindListener {

    private final FindAdapter mBinder;
    private final FindAdapter.ItemViewHolder mHolder;

    public PostView(Context context) {
        super(context);
        // Inflating with this view as parent but attachToRoot set to false gives the row layout
        // params from this FrameLayout; the row is then added by hand.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_social_post_item, this, false);
        addView(view);
        mHolder = new FindAdapter.ItemViewHolder(view);
        // This adapter never backs a list. It only holds the data and binds mHolder.
        mBinder = new FindAdapter(context, null, null);
        mBinder.setFindListener(this);
    }

    public void setPost(Post post) {
        // Each call replaces the adapter's data with just this post and rebinds the same holder at
        // position 0.
        mBinder.setDataList(Collections.singletonList(post));
        mBinder.onItemBindViewHolder(mHolder, 0);
    }

    @Override
    public void onShowDeleteDialog(String postId, String commentId, FindAdapter.ItemViewHolder itemViewHolder) {
        // The commentId and the holder are not used; the post's page opens instead.
        StartActivityUtils.forSocial(getContext(), postId);
    }

    @Override
    public void onSharePost(Post post) {
        // Opens the post's page by id rather than sharing from here.
        StartActivityUtils.forSocial(getContext(), post.id);
    }

    @Override
    public void onShowSendGroup(String userName, String postId, String replyId, FindAdapter.ItemViewHolder itemViewHolder) {
        // The reply target (userName, replyId) is dropped; only the postId is used to open the
        // page.
        StartActivityUtils.forSocial(getContext(), postId);
    }
}
