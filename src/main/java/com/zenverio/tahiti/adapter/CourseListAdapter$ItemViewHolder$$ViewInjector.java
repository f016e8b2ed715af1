/*
 * Binds the four views of a course list row to the fields of CourseListAdapter.ItemViewHolder.
 * inject looks up each id in source through the finder, casts the view to the field's type and
 * stores it on the target. reset sets the same four fields back to null.
 */
package com.zenverio.tahiti.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

public class CourseListAdapter$ItemViewHolder$$ViewInjector<T extends CourseListAdapter.ItemViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field name is passed as a description, so the finder can name the field if a
        // required view is missing or has the wrong type.
        view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
        target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
        view = finder.findRequiredView(source, R.id.sign_count, "field 'mSignCountView'");
        target.mSignCountView = finder.castView(view, R.id.sign_count, "field 'mSignCountView'");
        view = finder.findRequiredView(source, R.id.author, "field 'mAuthorView'");
        target.mAuthorView = finder.castView(view, R.id.author, "field 'mAuthorView'");
        view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
        target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
    }

    /**
     * After reset the holder keeps no view references, and inject must run again before its fields
     * are read.
     */
    @Override public void reset(T target) {
        target.mTitleView = null;
        target.mSignCountView = null;
        target.mAuthorView = null;
        target.mImageView = null;
    }
}
