/*
 * A pager item that shows one course group: a title, a radio group choosing level 1 to 3, and a
 * list of that group's courses. initView must run first, because it inflates the layout and binds
 * the views that initData and the listener use. initData stores the group, wires the level
 * listener, sets the title, creates the adapter on first use and starts a load. Each load asks the
 * live service for the group's courses at the current mLevel and replaces the adapter's data with
 * the returned list. Changing the checked level, or calling reLoad, updates mLevel and loads
 * again.
 */
package com.zenverio.tahiti.pager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenverio.mylibrary.widget.LoadMoreView;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.adapter.HomeListAdapter;
import com.zenverio.tahiti.adapter.WrapLayoutManager;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.live.model.Course;
import com.zenverio.tahiti.api.live.model.CourseGroup;
import com.zenverio.tahiti.api.live.model.CoursesModel;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.model.WrapperModel;
import com.zenverio.tahiti.util.Utils;

public class LiveMainCourseListItem extends BasePager {
    @InjectView(R.id.rg_main_level) RadioGroup mLevelRadioGroup;
    @InjectView(R.id.title) TextView mTitleView;
    @InjectView(R.id.rv_horizontal) RecyclerView mRecyclerView;

    private HomeListAdapter<Course> mHoriztalAdapter;
    private LoadMoreView mLoadMoreView;

    CourseGroup mCourseGroup;
    /**
     * The level sent with every course request; it starts at "1" and only reLoad(String) changes
     * it.
     */
    String mLevel = "1";
    public LiveMainCourseListItem(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        view = View.inflate(mContext, R.layout.list_item_main_course, null);
        ButterKnife.inject(this, view);
        // Tablets get a single horizontal row of courses; other devices use WrapLayoutManager
        // built with the value 2.
        if(Utils.isTablet(App.context)){
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(layoutManager);
        }else{
            WrapLayoutManager layoutManager = new WrapLayoutManager(mContext, 2);
            mRecyclerView.setLayoutManager(layoutManager);
        }

        mLoadMoreView = new LoadMoreView(mContext, new LoadMoreView.ILoadMore() {

            @Override
            public void loadData(String cursor, int defaultPageLimit) {

            }

            @Override
            public void loadData(int offset, int defaultPageLimit) {

            }
        });
        return view;
    }
    public void initData(CourseGroup cg) {
        mCourseGroup = cg;
        // Calling initData again replaces the earlier checked-change listener instead of adding
        // another.
        initEvent();
        mTitleView.setText(mCourseGroup.name + Utils.getStringOfRes(R.string.course));
        // The adapter is created once and reused, so later initData calls only refresh its data.
        if (mHoriztalAdapter == null) {
            mHoriztalAdapter = new HomeListAdapter<>(mContext);
            mRecyclerView.setAdapter(mHoriztalAdapter);
        }

        loadData();
    }


    private void loadData() {
        // Arguments go in the order cursor, limit, group id, level; a null cursor with a limit of
        // 1000 asks for the first page, sized to hold the whole list.
        RestClient.getClient().getLiveService().requestCourse(null, 1000, mCourseGroup.id, mLevel,
                new RestCallback<CoursesModel>() {
                    @Override
                    public void onSuccess(CoursesModel coursesModel) {
                        WrapperModel<Course> wrapper = coursesModel.wrapper;

                        // Replaces the whole list with this response's page, then notifies the
                        // adapter that the entire data set changed.
                        mHoriztalAdapter.setDataList(wrapper.list);
                        mHoriztalAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(MetaCode code) {
                    }
                });
    }

    private void initEvent() {
        mLevelRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps radio button ids to level strings, for example level_2 gives reLoad("2");
                // any other id leaves the level and the list unchanged.
                switch (checkedId) {
                case R.id.level_1:
                    reLoad("1");
                    break;
                case R.id.level_2:
                    reLoad("2");
                    break;
                case R.id.level_3:
                    reLoad("3");
                    break;
                default:
                    break;
                }
            }
        });
    }

    private void reLoad(String level) {
        // The level is stored before loading because loadData reads mLevel rather than taking a
        // parameter.
        mLevel = level;
        loadData();
    }

    /**
     * Reloads the list at the level already chosen.
     */
    public void reLoad() {
        reLoad(mLevel);
    }

}
