/*
 * Shows one course's lessons grouped into numbered buckets in a RecyclerView. The course id
 * arrives through the arguments bundle built by getInstance. The list and adapter are set up in
 * onCreateView and onViewCreated. A pull to refresh through RefreshProxy empties the buckets and
 * calls initData, which fetches the lessons and lets formatData sort them into mDataMap by status
 * before the adapter is given the map and redrawn.
 */
package com.zenverio.tahiti.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenverio.mylibrary.refresh.RefreshProxy;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.adapter.CourseRecordRecyclerAdapter;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.live.model.Lesson;
import com.zenverio.tahiti.api.live.model.LessonsModel;
import com.zenverio.tahiti.model.WrapperModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseInfoRecordFragment extends CommonBaseFragment {
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private CourseRecordRecyclerAdapter mRecordAdapter;
    private LinearLayoutManager mLayoutManager;
    private String mCourseId;
    private RefreshProxy mRefreshProxy;

    /**
     * Keyed by bucket number and cleared and refilled in place on every load, then passed to the
     * adapter again.
     */
    private HashMap<Integer, List<Lesson>> mDataMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives an empty id, and with no arguments at all mCourseId stays null.
            mCourseId = bundle.getString("courseId", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_course_record, container, false);
        ButterKnife.inject(this, root);
        mRefreshProxy = new RefreshProxy().bindingRefresh(root, new RefreshProxy.IRefreshProxyListener() {
            @Override
            public void onRefresh() {
                // mRecordAdapter is created in onViewCreated, so this listener depends on that
                // having run. The list is redrawn empty before the new request goes out.
                mDataMap.clear();
                mRecordAdapter.setDataMap(mDataMap);
                mRecordAdapter.notifyDataSetChanged();
                initData();
            }
        }).setMultiChildrenId(R.id.recyclerView);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecordAdapter = new CourseRecordRecyclerAdapter(mActivity);
        mRecyclerView.setAdapter(mRecordAdapter);

        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRefreshProxy.setRefresh(false);
    }

    private void initData() {
        RestClient.getClient().getLiveService().requestLiveLesson(mCourseId, new RestCallback<LessonsModel>() {
            @Override
            public void onSuccess(LessonsModel lessonsModel) {
                // On success the response list is regrouped and shown and the refresh indicator is
                // stopped. On failure only the indicator is stopped, and the buckets keep whatever
                // onRefresh left.
                WrapperModel<Lesson> wrapper = lessonsModel.wrapper;
                List<Lesson> list = wrapper.list;

                formatData(list);

                mRecordAdapter.setDataMap(mDataMap);
                mRecordAdapter.notifyDataSetChanged();
                mRefreshProxy.setRefreshing(false);
            }

            @Override
            public void onFailure(MetaCode errorCode) {
                mRefreshProxy.setRefreshing(false);
            }
        });
    }

    /**
     * Rebuilds mDataMap from scratch. Status 0 files a lesson under its step plus one, status 22
     * under bucket 1 and status 21 under bucket 0, and any other status is left out. For example,
     * a status 0 lesson with step 2 goes to bucket 3, while one with step 0 shares bucket 1 with
     * the status 22 lessons. Lessons keep their list order within a bucket.
     */
    private void formatData(List<Lesson> list) {
        mDataMap.clear();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Lesson curData = list.get(i);

            int realStatus = curData.status;
            if (realStatus == 0) {
                int step = curData.step + 1;
                addToStep(mDataMap, curData, step);
            } else if (realStatus == 22) {
                addToStep(mDataMap, curData, 1);
            } else if (realStatus == 21) {
                addToStep(mDataMap, curData, 0);
            }
        }

    }

    /**
     * Appends to the bucket's list and creates the list on first use. The put matters only for a
     * new list and is harmless otherwise.
     */
    private void addToStep(HashMap<Integer, List<Lesson>> dataMap, Lesson data, int step) {
        List<Lesson> lessons = dataMap.get(step);
        if (lessons == null) {
            lessons = new ArrayList<>();
        }
        lessons.add(data);
        dataMap.put(step, lessons);
    }

    /**
     * Stores the id under "courseId", the key onCreate reads back.
     */
    public static CourseInfoRecordFragment getInstance(String courseId) {
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        CourseInfoRecordFragment contentFragment = new CourseInfoRecordFragment();
        contentFragment.setArguments(bundle);
        return contentFragment;
    }
}
