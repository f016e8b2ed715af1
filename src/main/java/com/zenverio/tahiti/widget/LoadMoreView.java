/*
 * Acts as a ListView footer that requests further batches, by cursor or by page, when the last
 * item becomes visible or the footer is tapped. bind() attaches it and the scroll trigger, load()
 * restarts from the first batch, and the caller reports each result through onLoadSuccess, which
 * advances the cursor or page and decides whether loading is done. mIsLoading and mIsDone gate
 * every scroll or tap request, and the state methods switch the tip text, progress bar and
 * clickability to match.
 */
package com.zenverio.tahiti.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenverio.mylibrary.listener.OnLastItemVisibleListener;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.model.WrapperModel;

public final class LoadMoreView extends LinearLayout implements View.OnClickListener {

  private TextView mTipText;
  /**
   * Set on each success; decides whether the finished state shows the loaded text or stays blank.
   */
  private boolean mShowTipText;

  private ProgressBar mProgressBar;

  /**
   * mIsLoading blocks duplicate requests, and mIsDone stops further ones. load() and onLoading()
   * set mIsLoading, and a successful load clears it.
   */
  private boolean mIsLoading;
  private boolean mIsDone;

  /**
   * for OnMoreCursorListener
   */
  private int mLimit = 20;
  /**
   * Null means the first batch; each success replaces it with the result's nextCursor.
   */
  private String mCursor = null;

  /**
   * for OnMorePageListener
   */
  private int mPage = 1;
  /**
   * Running total of items received, compared with the total carried in nextCursor.
   */
  private int mCurrentSize = 0;

  private OnLoadListener mListener;

  /**
   * Only the two sub-interfaces receive callbacks; the cursor variant is checked first when a
   * listener implements both.
   */
  public interface OnLoadListener {
  }

  public interface OnMoreCursorListener extends OnLoadListener {
    void onLoadMore(String cursor, int limit);
  }

  public interface OnMorePageListener extends OnLoadListener {
    void onLoadMore(int page, int limit);
  }

  public LoadMoreView(Context context) {
    super(context);
    initialize(context);
  }

  public LoadMoreView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize(context);
  }

  public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initialize(context);
  }

  private void initialize(Context context) {
    LayoutInflater.from(context).inflate(R.layout.widget_load_more_view, this, true);
    setGravity(Gravity.CENTER);
    setClickable(true);
    setFocusable(true);
    setBackgroundResource(R.drawable.selector_click_black_bg_transport);

    mTipText = (TextView) findViewById(R.id.tip_text);
    mProgressBar = (ProgressBar) findViewById(R.id.progressbar);

    setOnClickListener(this);
  }

  public void setTipTextColor(int color) {
    mTipText.setTextColor(color);
  }

  private void onPrepare() {
    mIsLoading = false;
    mTipText.setText(getResources().getString(R.string.load_more));
    mProgressBar.setVisibility(GONE);
  }

  private void onLoading() {
    mIsLoading = true;
    mTipText.setText(getResources().getString(R.string.load_more));
    mProgressBar.setVisibility(VISIBLE);
  }

  /**
   * Turning off clickability stops footer taps until reset() turns it back on.
   */
  private void onLoaded() {
    if (mShowTipText) {
      mTipText.setText(getResources().getString(R.string.loaded));
    } else {
      mTipText.setText("");
    }
    mProgressBar.setVisibility(GONE);
    mIsLoading = false;
    setFocusable(false);
    setClickable(false);
  }

  private void reset() {
    mPage = 1;
    mCursor = null;
    mCurrentSize = 0;
    mIsDone = false;
    mIsLoading = false;
    setFocusable(true);
    setClickable(true);
    mTipText.setText("");
    mProgressBar.setVisibility(GONE);
  }

  /**
   * Sends the first request directly, bypassing the mIsDone and mIsLoading checks, and sets
   * mIsLoading so scroll or tap triggers wait for its result; the progress bar stays hidden
   * because reset() hid it.
   */
  public void load() {
    reset();
    mIsLoading = true;
    if (mListener instanceof OnMoreCursorListener) {
      ((OnMoreCursorListener) mListener).onLoadMore(mCursor, mLimit);
    } else if (mListener instanceof OnMorePageListener) {
      ((OnMorePageListener) mListener).onLoadMore(mPage, mLimit);
    }
  }

  public void bind(@NonNull ListView listView, OnLoadListener listener) {
    // Before KitKat, a footer view must be added before the adapter is set.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && listView.getAdapter() != null) {
      throw new IllegalStateException("Please call this method before call AbsListView.setAdapter() when SDK_INT less than Kitkat");
    }

    mListener = listener;
    // setOnScrollListener replaces any scroll listener already on the list.
    listView.setOnScrollListener(new OnLastItemVisibleListener() {
      @Override
      public void onLastItemVisible() {
        performLoadMoreBehavior();
      }
    });
    listView.addFooterView(this, null, false);
  }

  private void performLoadMoreBehavior() {
    if (!mIsDone && !mIsLoading) {
      onLoading();
      if (mListener instanceof OnMoreCursorListener) {
        ((OnMoreCursorListener) mListener).onLoadMore(mCursor, mLimit);
      } else if (mListener instanceof OnMorePageListener) {
        ((OnMorePageListener) mListener).onLoadMore(mPage, mLimit);
      }
    }
  }

  /**
   * A request that never reaches this method leaves mIsLoading set, so scroll and tap requests
   * stay blocked until load() starts over.
   */
  @SuppressWarnings("ConstantConditions")
  public void onLoadSuccess(@NonNull WrapperModel wrapperModel) {
    if (mListener instanceof OnMoreCursorListener) {
      mIsDone = onLoadCursorSuccess(wrapperModel);
    } else if (mListener instanceof OnMorePageListener) {
      mIsDone = onLoadPageSuccess(wrapperModel);
    }

    if (mIsDone) {
      onLoaded();
    } else {
      onPrepare();
    }
  }

  private boolean onLoadCursorSuccess(WrapperModel wrapperModel) {
    // Computed before mCursor advances: the tip shows when a cursor was already in use or this
    // batch has more than 10 items, so a first batch of 8 with no next page ends blank.
    mShowTipText = !TextUtils.isEmpty(mCursor) || (wrapperModel.list.size() > 10);
    mCursor = wrapperModel.nextCursor;
    return !wrapperModel.hasNext;
  }

  private boolean onLoadPageSuccess(WrapperModel wrapperModel) {
    mPage++;
    int size = wrapperModel.list.size();
    mCurrentSize += size;
    mShowTipText = true;
    // nextCursor is read as the total item count, and parseInt throws if it is not a number. With
    // a total of 45 and pages of 20, sizes 20, 20 and 5 bring mCurrentSize to 45 on the third page
    // and loading is done.
    return mCurrentSize >= Integer.parseInt(wrapperModel.nextCursor);
  }

  @Override
  public void onClick(View v) {
    // Same guard as the scroll trigger, so taps during a load or after the end do nothing.
    performLoadMoreBehavior();
    clearFocus();
  }
}
