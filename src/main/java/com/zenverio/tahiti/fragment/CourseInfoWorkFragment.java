/*
 * Shows one course's homework as a grid that loads page by page through a cursor. The course id
 * comes from the arguments written by getInstance. onCreateView binds the views and the
 * pull-to-refresh proxy, and onViewCreated builds the load-more view, the adapter, the grid and
 * the scroll listener before starting a refresh. A refresh empties the list and asks the load-more
 * view to reload. The load-more view then calls loadData with a cursor, and each response is
 * appended to mHomeworks and pushed into the adapter. Reaching the last visible item asks the
 * load-more view for the next page.
 */
package com.zenverio.tahiti.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenverio.mylibrary.listener.OnRecyclerViewLastItemVisiableListener;
import com.zenverio.mylibrary.refresh.RefreshProxy;
import com.zenverio.mylibrary.widget.LoadMoreView;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.adapter.CourseWorkExcellentAdapter;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.live.model.Homework;
import com.zenverio.tahiti.api.live.model.HomeworkListModel;
import com.zenverio.tahiti.model.WrapperModel;

import java.util.ArrayList;
import java.util.List;

public class CourseInfoWorkFragment extends CommonBaseFragment {
  private CourseWorkExcellentAdapter mHomeworkAdapter;
  private LinearLayoutManager mLayoutManager;
  private LoadMoreView mLoadMoreView;
  private RefreshProxy mRefreshProxy;
  /**
   * Holds every page received since the last refresh, and the adapter is given this same list
   * after each response.
   */
  private List<Homework> mHomeworks = new ArrayList<>();
  private String mCourseId;
  @InjectView(R.id.recyclerView) RecyclerView mRecyclerView;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final Bundle bundle = getArguments();
    if (bundle != null) {
      // A missing key gives "", but without any arguments mCourseId stays null and is still sent
      // with each request.
      mCourseId = bundle.getString("courseId", "");
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_course_work, container, false);
    ButterKnife.inject(this, view);
    mRefreshProxy = new RefreshProxy().bindingRefresh(view, new RefreshProxy.IRefreshProxyListener() {
      @Override public void onRefresh() {
        // A fresh list is assigned rather than clearing the old one, and the adapter's data is set
        // to null, so the grid empties before the first page arrives.
        mHomeworks = new ArrayList<>();
        mHomeworkAdapter.setDataList(null);
        mHomeworkAdapter.notifyDataSetChanged();
        mLoadMoreView.onRefresh();
      }
    }).setMultiChildrenId(R.id.recyclerView);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mLoadMoreView = new LoadMoreView(mActivity, new LoadMoreView.ILoadMore() {
      @Override public void loadData(int page, int limit) {
      }

      @Override public void loadData(String nextCursor, final int limit) {
        RestClient.getClient().getLiveService()
            .requestCourseWork(nextCursor, limit, mCourseId, new RestCallback<HomeworkListModel>() {
              @Override public void onSuccess(HomeworkListModel workListModel) {
                WrapperModel<Homework> wrapper = workListModel.wrapper;
                List<Homework> list = wrapper.list;
                // Pages are appended in arrival order: two responses of 10 items leave 20 items in
                // the grid.
                mHomeworks.addAll(list);
                mHomeworkAdapter.setDataList(mHomeworks);
                mHomeworkAdapter.notifyDataSetChanged();
                // The response's cursor and hasNext flag go back to the load-more view, which
                // passes that cursor into the next loadData call.
                mLoadMoreView.onLoade(wrapper.nextCursor, wrapper.hasNext);
                mRefreshProxy.setRefreshing(false);
              }

              // On failure mHomeworks keeps the pages already loaded, and only the spinner and the
              // load-more state change.
              @Override public void onFailure(MetaCode metaCode) {
                mRefreshProxy.setRefreshing(false);
                mLoadMoreView.onLoadFaile();
              }
            });
      }
    });
    mLoadMoreView.setVisibility(View.INVISIBLE);
    mHomeworkAdapter = new CourseWorkExcellentAdapter(mActivity, mLoadMoreView);
    mRecyclerView.setAdapter(mHomeworkAdapter);
    // The column count is read from an integer resource, so it can differ by screen configuration;
    // GridLayoutManager extends LinearLayoutManager, so the same field serves
    // findLastVisibleItemPosition below.
    mLayoutManager = new GridLayoutManager(mActivity, mActivity.getResources().getInteger(R.integer.grid_number_column));
    mRecyclerView.setLayoutManager(mLayoutManager);
    mRecyclerView.setOnScrollListener(new OnRecyclerViewLastItemVisiableListener() {
      @Override public int getItemCount() {
        return mHomeworkAdapter.getItemCount();
      }

      @Override public int findLastVisiableItemPosttion() {
        return mLayoutManager.findLastVisibleItemPosition();
      }

      // Fires when the last item position becomes visible and hands control to the load-more view
      // to request the next page.
      @Override public void onLastItemVisiable() {
        mLoadMoreView.onLoading();
      }
    });
    // This runs last because the refresh listener uses mHomeworkAdapter and mLoadMoreView, which
    // only exist from the lines above.
    mRefreshProxy.setRefresh(true);
  }

  /**
   * Keeps the course id in the fragment arguments, which onCreate reads back into mCourseId.
   */
  public static CourseInfoWorkFragment getInstance(String courseId) {
    final Bundle bundle = new Bundle();
    bundle.putString("courseId", courseId);
    CourseInfoWorkFragment contentFragment = new CourseInfoWorkFragment();
    contentFragment.setArguments(bundle);
    return contentFragment;
  }
}
