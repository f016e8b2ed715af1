/*
 * Shows a course's homework in a grid, loaded page by page by cursor. The course id arrives
 * through getInstance's arguments. onViewCreated builds the LoadMoreView, the adapter that takes
 * it and a grid layout, and a pull to refresh through RefreshProxy swaps in a new list and resets
 * LoadMoreView. Each page from loadData is appended to mHomeworks and LoadMoreView gets the next
 * cursor, while reaching the last visible item asks it to load again.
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

public class CourseInfoWorkExcellentFragment extends CommonBaseFragment{
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private CourseWorkExcellentAdapter mHomeworkAdapter;
    /**
     * Declared as LinearLayoutManager but holds a GridLayoutManager, its subclass, which still
     * offers findLastVisibleItemPosition for the scroll listener.
     */
    private LinearLayoutManager mLayoutManager;
    private LoadMoreView mLoadMoreView;
    private String mCourseId;
    /**
     * Replaced with a new list on refresh, and the adapter holds null until the next page arrives.
     */
    private List<Homework> mHomeworks = new ArrayList<>();

    private RefreshProxy mRefreshProxy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Empty string when the key is missing, and null if no arguments were set.
            mCourseId = bundle.getString("courseId", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_course_work_excellent, container, false);
        ButterKnife.inject(this, root);
        mRefreshProxy = new RefreshProxy().bindingRefresh(root, new RefreshProxy.IRefreshProxyListener() {
            @Override
            public void onRefresh() {
                // mHomeworkAdapter and mLoadMoreView are created in onViewCreated, so a refresh
                // depends on that having run.
                mHomeworks = new ArrayList<>();
                mHomeworkAdapter.setDataList(null);
                mHomeworkAdapter.notifyDataSetChanged();
                mLoadMoreView.onRefresh();
            }
        }).setMultiChildrenId(R.id.recyclerView);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoadMoreView = new LoadMoreView(mActivity, new LoadMoreView.ILoadMore() {
            @Override
            public void loadData(int offset, int limit) {
            }

            @Override
            public void loadData(String cursor, int limit) {
                RestClient.getClient().getLiveService().requestCourseWorkExcellent(
                        cursor, limit, mCourseId, new RestCallback<HomeworkListModel>() {
                            @Override
                            public void onSuccess(HomeworkListModel workListModel) {
                                WrapperModel<Homework> wrapper = workListModel.wrapper;
                                List<Homework> list = wrapper.list;
                                // Appends the page and hands the adapter the full list. nextCursor
                                // and hasNext then tell LoadMoreView where the next page starts
                                // and whether one exists.
                                mHomeworks.addAll(list);
                                mHomeworkAdapter.setDataList(mHomeworks);
                                mHomeworkAdapter.notifyDataSetChanged();
                                mLoadMoreView.onLoade(wrapper.nextCursor, wrapper.hasNext);
                                mRefreshProxy.onRefreshCompleted();
                            }

                            @Override
                            public void onFailure(MetaCode errorCode) {
                                // On failure the loaded items stay and only the refresh and
                                // load-more states are reset.
                                mRefreshProxy.onRefreshCompleted();
                                mLoadMoreView.onLoadFaile();
                            }
                        });
            }
        });

        //在网格布局中隐藏loadMoreView
        mLoadMoreView.setVisibility(View.INVISIBLE);

        // The adapter takes mLoadMoreView in its constructor, so the view must exist first.
        mHomeworkAdapter = new CourseWorkExcellentAdapter(mActivity, mLoadMoreView);
        mRecyclerView.setAdapter(mHomeworkAdapter);

        // The column count comes from the grid_number_column integer resource rather than from
        // code.
        mLayoutManager = new GridLayoutManager(mActivity, mActivity.getResources().getInteger(R.integer.grid_number_column));
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Supplies the adapter count and the grid's last visible position. When the listener
        // reports the end, LoadMoreView is told to load.
        mRecyclerView.setOnScrollListener(new OnRecyclerViewLastItemVisiableListener() {

            @Override
            public int getItemCount() {
                return mHomeworkAdapter.getItemCount();
            }

            @Override
            public int findLastVisiableItemPosttion() {
                return mLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onLastItemVisiable() {
                mLoadMoreView.onLoading();
            }
        });
        mRefreshProxy.setRefresh(true);
    }

    /**
     * Stores the id under "courseId", the key onCreate reads back.
     */
    public static CourseInfoWorkExcellentFragment getInstance(String courseId) {
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        CourseInfoWorkExcellentFragment contentFragment = new CourseInfoWorkExcellentFragment();
        contentFragment.setArguments(bundle);
        return contentFragment;
    }
}
