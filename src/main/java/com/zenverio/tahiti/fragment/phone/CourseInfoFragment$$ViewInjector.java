/*
 * Binds CourseInfoFragment's click handlers after the base injector has bound its own views. Five
 * views each get a listener that forwards a tap to the matching action method on the target
 * fragment. Nothing is stored on the target here, so reset only delegates.
 */
package com.zenverio.tahiti.fragment.phone;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.fragment.CourseInfoBaseFragment$$ViewInjector;

public class CourseInfoFragment$$ViewInjector<T extends com.zenverio.tahiti.fragment.phone.CourseInfoFragment> extends CourseInfoBaseFragment$$ViewInjector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The superclass injector runs first so the base fragment's views are bound before these
        // listeners are attached.
        super.inject(finder, target, source);
        View view;
        // findRequiredView fails with an error that names this description if the layout lacks the
        // id, so every one of these ids must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.course_item_record, "method 'actionCourseRecord'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.actionCourseRecord();
                    }
                });
        // The same pattern repeats for each clickable item, and each uses its own listener
        // instance.
        view = finder.findRequiredView(source, R.id.course_item_work, "method 'actionCourseWork'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.actionCourseWork();
                    }
                });
        view = finder.findRequiredView(source, R.id.course_item_work_excellent, "method 'actionCourseWorkExcellent'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.actionCourseWorkExcellent();
                    }
                });
        view = finder.findRequiredView(source, R.id.course_item_comment, "method 'actionCourseReview'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.actionCourseReview();
                    }
                });
        // The back view closes the screen through actionBack.
        view = finder.findRequiredView(source, R.id.back, "method 'actionBack'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.actionBack();
                    }
                });
    }

    /**
     * No fields are assigned by inject, so there is nothing to clear beyond what the superclass
     * resets, and the listeners stay on their views.
     */
    @Override
    public void reset(T target) {
        super.reset(target);
    }
}
