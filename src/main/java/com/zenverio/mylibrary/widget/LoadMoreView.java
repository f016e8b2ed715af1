/*
 * Footer view that drives paged loading through an ILoadMore callback, tracking page number,
 * cursor, page size and three flags: done, loading and first load. onLoading asks the callback for
 * data unless loading is finished or already in progress. The caller then reports the result
 * through one of the onLoade overloads or onLoadFaile, which clear the loading flag or mark the
 * list done. reset and onRefresh return to page 1 with no cursor, so the next onLoading starts
 * over.
 */
package com.zenverio.mylibrary.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenverio.mylibrary.R;
import com.zenverio.mylibrary.util.BaseUtils;

import java.util.List;

public class LoadMoreView extends LinearLayout {

    public interface ILoadMore {
        void loadData(int page, int pageLimit);

        void loadData(String cursor, int pageLimit);
    }

    private ILoadMore iLoadMore;
    private TextView mTipText;
    private ProgressBar mProgressBar;
    private boolean mIsDone = false;// 是否加载完毕，加载完毕后禁止继续加载
    private boolean mIsLoading = false;// 是否正在加载更多，用于控制快速多次滚动到底引起的多次加载
    private int mPage = 1;
    private int mPageLimit = 20;   // 每页返回的item数量
    private String mCursor = null;
    private boolean mIsFirstLoad = true;// 第一次加载，展示不展示底部显示view

    public LoadMoreView(Context context, ILoadMore mLoadMore) {
        super(context);
        iLoadMore = mLoadMore;
        initialize(context);
    }

    public int getmPageLimit() {
        return mPageLimit;
    }

    public void setmPageLimit(int mPageLimit) {
        this.mPageLimit = mPageLimit;
    }

    private void initialize(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_load_more_view, this,
                true);

        mTipText = (TextView) findViewById(R.id.tip_text);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);

    }

    public void onLoading() {
        // Guards against repeat requests when the list end is reached several times in quick
        // succession; mIsLoading stays true until onPrepared runs.
        if (mIsDone || mIsLoading)
            return;
        mIsLoading = true;

        // Both callback overloads are invoked on every request, one with the page number and one
        // with the cursor, which is null before any cursor arrives.
        iLoadMore.loadData(mPage, mPageLimit);
        iLoadMore.loadData(mCursor, mPageLimit);

        // The loading tip and spinner show only after a first full page has arrived.
        if (!mIsFirstLoad) {
            mTipText.setText(getResources().getString(R.string.onloading));
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void setTipTextColor(int color) {
        mTipText.setTextColor(color);
    }

    public void onLoade(List resultList) {
        if (mIsDone) //已经加载完毕
            return;
        // An empty or short page ends paging: with a page limit of 20, 20 items keep loading open
        // while 19 or none mark it done; mPage advances in every case.
        if (BaseUtils.isCollectionEmpty(resultList)) {// 数据已经加载完成
            mPage++;
            onLoadedDone();
        } else if (resultList.size() < mPageLimit) { //数据不足一页，页号+1，加载完毕
            mPage++;
            onLoadedDone();
        } else {//数据满一页，页号+1，等待下次加载
            mPage++;
            onPrepared();
            mIsFirstLoad = false;
        }
    }

    /**
     * 重新初始化加载状态信息，等待下次加载
     */
    private void onPrepared() {
        mIsLoading = false;
        mTipText.setText("");
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * 按游标分页加载的结果处理
     *
     * @param cursor  下一页的游标
     * @param hasNext 是否还有更多数据
     */
    public void onLoade(String cursor, boolean hasNext) {
        if (!hasNext) {
            mPage++;
            onLoadedDone();
        } else {
            // An empty cursor keeps the previous one.
            if (!TextUtils.isEmpty(cursor))
                mCursor = cursor;

            mPage++;
            onPrepared();
            mIsFirstLoad = false;
        }
    }

    public void onFailure() {
    }

    public int getCurrentPage() {
        return mPage;
    }

    /**
     * 加载失败
     */
    public void onLoadFaile() {
        onPrepared();
    }

    /**
     * 加载更多控件复位，并重新开始加载
     */
    public void onRefresh() {
        reset();
        onLoading();
    }

    /**
     * 初始化中页状态和数据
     */
    public void reset() {
        // mIsLoading is cleared through onPrepared, so an onRefresh immediately afterwards is not
        // blocked by a request still in flight.
        mPage = 1;
        mCursor = null;
        mIsDone = false;
        onPrepared();
        mIsFirstLoad = true;
        mTipText.setText("");
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * 判断当前加载情况是否是第一次加载
     *
     * @return 是否第一次加载
     */
    public boolean isFirstLoad() {
        return mIsFirstLoad;
    }

    /**
     * 加载完毕，将加载状态置为true
     */
    private void onLoadedDone() {
        mIsDone = true;
        mTipText.setText(getResources().getString(R.string.load_done));
        mProgressBar.setVisibility(View.GONE);
    }

    public boolean isLoadedDone() {
        return mIsDone;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

}
