/*
 * Binds the two views of a like row. inject finds the avatar image and the name text by id in the
 * source and casts them into mAvatarView and mNameView of the target. reset sets both fields back
 * to null, so the holder no longer references either view.
 */
package com.zenverio.tahiti.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

public class PostAdapter$ZanItemViewHolder$$ViewInjector<T extends PostAdapter.ZanItemViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarView'");
        target.mAvatarView = finder.castView(view, R.id.avatar, "field 'mAvatarView'");
        view = finder.findRequiredView(source, R.id.name, "field 'mNameView'");
        target.mNameView = finder.castView(view, R.id.name, "field 'mNameView'");
    }

    @Override
    public void reset(T target) {
        target.mAvatarView = null;
        target.mNameView = null;
    }
}
