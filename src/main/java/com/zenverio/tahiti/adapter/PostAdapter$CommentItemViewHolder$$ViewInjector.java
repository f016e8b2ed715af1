/*
 * Binds the five views of a post comment row. inject finds the content, avatar, name, level and
 * time views by id in the source and casts each into the matching field of the target. reset nulls
 * all five fields. The descriptive string passed with each id names the field, so a lookup or cast
 * failure points at that field.
 */
package com.zenverio.tahiti.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

public class PostAdapter$CommentItemViewHolder$$ViewInjector<T extends PostAdapter.CommentItemViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content, "field 'mContentView'");
        target.mContentView = finder.castView(view, R.id.content, "field 'mContentView'");
        view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarView'");
        target.mAvatarView = finder.castView(view, R.id.avatar, "field 'mAvatarView'");
        view = finder.findRequiredView(source, R.id.name, "field 'mNameView'");
        target.mNameView = finder.castView(view, R.id.name, "field 'mNameView'");
        view = finder.findRequiredView(source, R.id.level, "field 'mLevelView'");
        target.mLevelView = finder.castView(view, R.id.level, "field 'mLevelView'");
        view = finder.findRequiredView(source, R.id.time, "field 'mTimeView'");
        target.mTimeView = finder.castView(view, R.id.time, "field 'mTimeView'");
    }

    @Override
    public void reset(T target) {
        // reset clears exactly the fields inject assigned, so the target holds no views
        // afterwards.
        target.mContentView = null;
        target.mAvatarView = null;
        target.mNameView = null;
        target.mLevelView = null;
        target.mTimeView = null;
    }
}
