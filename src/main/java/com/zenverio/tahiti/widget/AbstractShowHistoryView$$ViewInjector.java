/*
 * Binds the history popup's views to its fields by resource id and hooks the change-mode,
 * select-all and delete buttons to the matching methods on the target; reset drops the field
 * references again.
 */
package com.zenverio.tahiti.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenverio.tahiti.R;

public class AbstractShowHistoryView$$ViewInjector<T extends AbstractShowHistoryView>
  implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call throws if the id is absent from source, so the layout must contain
   * all six ids used here.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.content_frame, "field 'mContentFrame'");
    target.mContentFrame = finder.castView(view, R.id.content_frame, "field 'mContentFrame'");
    view = finder.findRequiredView(source, R.id.delete_bar, "field 'mDeleteBar'");
    target.mDeleteBar = finder.castView(view, R.id.delete_bar, "field 'mDeleteBar'");
    // The change_mode view is both stored in mEditView and given a click handler, so one lookup
    // serves both.
    view = finder.findRequiredView(source, R.id.change_mode,
        "field 'mEditView' and method 'changeMode'");
    target.mEditView = finder.castView(view, R.id.change_mode, "field 'mEditView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.changeMode(
                );
      }
    });
    view = finder.findRequiredView(source, R.id.select_all, "method 'selectAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.selectAll(
                );
      }
    });
    view = finder.findRequiredView(source, R.id.delete, "method 'delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.delete(
                );
      }
    });
  }
  /**
   * Only the four fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.mListView = null;
    target.mContentFrame = null;
    target.mDeleteBar = null;
    target.mEditView = null;
  }
}
