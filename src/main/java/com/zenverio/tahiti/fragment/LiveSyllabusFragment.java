/*
 * Shows a live course timeline in a vertical list. onCreateView injects the views and binds a
 * pull-to-refresh proxy whose refresh requests the timeline. onViewCreated installs the adapter
 * and layout manager and then calls setRefresh(true). The shared callback fills the adapter with
 * day keys and per-day lesson lists, stops the refresh indicator and scrolls to today's entry.
 */
package com.zenverio.tahiti.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenverio.mylibrary.refresh.RefreshProxy;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.adapter.LiveCourseRecyclerAdapter;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.live.model.Lesson;
import com.zenverio.tahiti.api.live.model.TimeLineCallback;
import com.zenverio.tahiti.util.Utils;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class LiveSyllabusFragment extends CommonBaseFragment {
    @InjectView(R.id.common_recycler_view) RecyclerView mRecyclerView;
    private LiveCourseRecyclerAdapter mAdapter;
    private RefreshProxy mRefreshProxy;

    private LinearLayoutManager mLayoutManager;
    private List<Integer> mKeys;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_course_new, container, false);
        ButterKnife.inject(this, view);

        mRefreshProxy = new RefreshProxy().bindingRefresh(view, new RefreshProxy.IRefreshProxyListener() {
            @Override
            public void onRefresh() {
                RestClient.getClient().getLiveService().requestTimeline(mTimeLineCallback);
            }
        });
        return view;
    }

    /**
     * Held in one field so that every refresh reuses the same callback. Success writes into
     * mAdapter and mRefreshProxy, so both must exist before a result arrives.
     */
    private TimeLineCallback mTimeLineCallback = new TimeLineCallback() {
        @Override
        protected void onSuccess(List<Integer> keys, Map<Integer, List<Lesson>> map) {
            // mKeys is kept for autoScrollTodayPosition, and the adapter receives both the keys
            // and the map.
            mKeys = keys;
            mAdapter.setKeys(keys);
            mAdapter.setListMap(map);
            mAdapter.notifyDataSetChanged();
            mRefreshProxy.setRefreshing(false);
            autoScrollTodayPosition();
        }

        @Override
        public void onFailure(MetaCode code) {
            // Failure only stops the indicator, so the list keeps its previous data.
            super.onFailure(code);
            mRefreshProxy.setRefreshing(false);
        }
    };

    /**
     * Converts now to a day number with Utils.time2Day and scrolls to the first key equal to it,
     * using that key's index as the adapter position. For example, with keys [d-1, d, d+1] and
     * today d, it scrolls to 1. If no key matches, the list stays where it is. The == comparison
     * unboxes the Integer key because today is an int.
     */
    private void autoScrollTodayPosition() {
        Date date = new Date();
        int today = Utils.time2Day(date.getTime());
        int size = mKeys.size();
        for (int i = 0; i < size; i ++) {
            if (mKeys.get(i) == today) {
                mRecyclerView.smoothScrollToPosition(i);
                break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdapter = new LiveCourseRecyclerAdapter(mActivity);
        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Called only after the adapter is installed, because any timeline result is written into
        // mAdapter.
        mRefreshProxy.setRefresh(true);
    }
}
