/*
 * Lists the courses of one group at one level. The group id, name and level come from the
 * arguments written by getInstance, and the title is built from the level and the name. Each
 * refresh fetches up to 1000 courses in a single request and replaces the adapter's whole list, so
 * the screen has no paging. Tablets show two columns and other devices a single list.
 */
package com.zenverio.tahiti.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenverio.mylibrary.refresh.RefreshProxy;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.adapter.CourseListAdapter;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.live.model.Course;
import com.zenverio.tahiti.api.live.model.CoursesModel;
import com.zenverio.tahiti.model.WrapperModel;
import com.zenverio.tahiti.util.StringUtils;
import com.zenverio.tahiti.util.Utils;

import java.util.List;

public class CourseListFragment extends CommonBaseFragment {
  @InjectView(R.id.common_recycler_view) RecyclerView mRecyclerView;
  @InjectView(R.id.title) TextView mTitleView;
  private CourseListAdapter mCourseListAdapter;
  private LinearLayoutManager mLayoutManager;
  private RefreshProxy mRefreshProxy;
  private String mGroupName;
  private String mGroupId;
  private int mLevel;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final Bundle bundle = getArguments();
    if (bundle != null) {
      // Without arguments the id and name stay null and the level defaults to 0.
      mGroupId = bundle.getString("group_id");
      mGroupName = bundle.getString("group_name");
      mLevel = bundle.getInt("group_level",0);
    }
  }

  public static CourseListFragment getInstance(String id, String name, int level) {
    final CourseListFragment f = new CourseListFragment();
    final Bundle b = new Bundle();
    b.putString("group_name", name);
    b.putString("group_id", id);
    b.putInt("group_level",level);
    f.setArguments(b);
    return f;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_course_list, container, false);
    ButterKnife.inject(this, view);
    mRefreshProxy = new RefreshProxy().bindingRefresh(view, new RefreshProxy.IRefreshProxyListener() {
      @Override public void onRefresh() {
        RestClient.getClient().getLiveService()
            .requestCourse(null, 1000, mGroupId, mLevel + "", new RestCallback<CoursesModel>() {
              @Override public void onSuccess(CoursesModel coursesModel) {
                WrapperModel<Course> wrapper = coursesModel.wrapper;
                List<Course> list = wrapper.list;
                // Each successful refresh replaces the adapter's data outright instead of
                // appending to it.
                mCourseListAdapter.setDataList(list);
                mCourseListAdapter.notifyDataSetChanged();
                mRefreshProxy.setRefreshing(false);
              }

              // A failed refresh stops the spinner and leaves the previously shown courses in
              // place.
              @Override public void onFailure(MetaCode metaCode) {
                mRefreshProxy.setRefreshing(false);
              }
            });
      }
    });
    return view;
  }

  @Override public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mTitleView.setText(StringUtils.spellGroupLevel(mLevel,mGroupName));
    mCourseListAdapter = new CourseListAdapter(mActivity);
    // GridLayoutManager extends LinearLayoutManager, so one field holds either layout.
    if (Utils.isTablet()) {
      mLayoutManager = new GridLayoutManager(mActivity, 2);
    } else {
      mLayoutManager = new LinearLayoutManager(mActivity);
    }
    mRecyclerView.setAdapter(mCourseListAdapter);
    mRecyclerView.setLayoutManager(mLayoutManager);

    // Called after the adapter is set, because the refresh listener writes into
    // mCourseListAdapter.
    mRefreshProxy.setRefresh(true);
  }

  @OnClick(R.id.back) public void actionBack() {
    // Back closes the whole hosting activity, not only this fragment.
    mActivity.finish();
  }
}
