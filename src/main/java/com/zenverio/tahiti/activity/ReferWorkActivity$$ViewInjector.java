/*
 * Binds ReferWorkActivity's feeling text field and selected-image view, and connects four buttons
 * (upload, record, select, back) to its action methods. reset clears only the two view fields.
 */
package com.zenverio.tahiti.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenverio.tahiti.R;

public class ReferWorkActivity$$ViewInjector<T extends ReferWorkActivity> implements ButterKnife.Injector<T> {

  /**
   * findRequiredView throws, citing the given field or method description, when the id is missing
   * from the current layout. This is why inject must run after setContentView.
   */
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feeling, "field 'mFeelingView'");
    target.mFeelingView = finder.castView(view, R.id.feeling, "field 'mFeelingView'");
    view = finder.findRequiredView(source, R.id.refer_selected_image, "field 'mSelectedImageview'");
    target.mSelectedImageview = finder.castView(view, R.id.refer_selected_image, "field 'mSelectedImageview'");
    view = finder.findRequiredView(source, R.id.start_upload, "method 'actionStartUpload'");
    // The debouncing listener ignores a click that follows too closely on an earlier one. This
    // keeps a double tap on upload from posting the submit event twice.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.actionStartUpload();
          }
        }
    );
    view = finder.findRequiredView(source, R.id.record_video, "method 'actionRecordVideo'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.actionRecordVideo();
          }
        }
    );
    view = finder.findRequiredView(source, R.id.select_video, "method 'actionSelectVideo'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.actionSelectVideo();
          }
        }
    );
    view = finder.findRequiredView(source, R.id.back, "method 'actionBack'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.actionBack();
          }
        }
    );
  }

  /**
   * The four click listeners attached in inject are left on their views.
   */
  public void reset(T target) {
    target.mFeelingView = null;
    target.mSelectedImageview = null;
  }
}
