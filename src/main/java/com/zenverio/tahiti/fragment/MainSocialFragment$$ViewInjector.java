/*
 * Binds MainSocialFragment's views from its inflated layout and wires its two click handlers,
 * following ButterKnife's Injector contract. inject looks up each required view by resource id and
 * casts the list and text field to their field types. It also attaches debouncing click listeners
 * that call actionSend and actionSendPost on the fragment. reset sets the four view fields back to
 * null. The description string passed with each lookup names the field or method, so a missing
 * view can be reported against it.
 */
package com.zenverio.tahiti.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenverio.tahiti.R;

public class MainSocialFragment$$ViewInjector<T extends MainSocialFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.send_group, "field 'mSendGroup'");
    target.mSendGroup = view;
    view = finder.findRequiredView(source, R.id.content, "field 'mSendContentView'");
    target.mSendContentView = finder.castView(view, R.id.content, "field 'mSendContentView'");
    view = finder.findRequiredView(source, R.id.send, "field 'mSendView' and method 'actionSend'");
    target.mSendView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.actionSend();
        }
      });
    // The send_post view only gets a listener and is never stored in a field, so reset has nothing
    // of it to clear.
    view = finder.findRequiredView(source, R.id.send_post, "method 'actionSendPost'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.actionSendPost();
        }
      });
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mSendGroup = null;
    target.mSendContentView = null;
    target.mSendView = null;
  }
}
