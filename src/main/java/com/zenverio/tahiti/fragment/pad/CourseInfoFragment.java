package com.zenverio.tahiti.fragment.pad;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenverio.mylibrary.widget.pagerindicator.TabPageIndicator;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.fragment.CourseInfoBaseFragment;
import com.zenverio.tahiti.fragment.CourseInfoRecordFragment;
import com.zenverio.tahiti.fragment.CourseInfoReviewFragment;
import com.zenverio.tahiti.fragment.CourseInfoWorkExcellentFragment;
import com.zenverio.tahiti.fragment.CourseInfoWorkFragment;
import com.zenverio.tahiti.util.Utils;

/**
 * Pad course page: a pager of four tabs that stays empty until fillData supplies the fragments.
 */
public class CourseInfoFragment extends CourseInfoBaseFragment {
    @InjectView(R.id.viewpager)
    protected ViewPager mViewPager;
    @InjectView(R.id.indicator)
    protected TabPageIndicator mIndicator;
    private CourseInfoFragmentPageAdapter mPagerAdapter;

    /**
     * The id goes into the arguments bundle under "courseId" so that it survives when the system
     * re-creates the fragment.
     */
    public static CourseInfoFragment getInstance(String courseId) {
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        CourseInfoFragment contentFragment = new CourseInfoFragment();
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from the base class. Inject after it so mViewPager and mIndicator are
        // set before onViewCreated uses them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void initData() {
        // The course is requested before the adapter exists. The adapter starts with no fragments,
        // so getCount is 0 and no page shows until fillData runs.
        RestClient.getClient().getLiveService().requestCourseOne(mCourseId, courseOneCallback);
        mPagerAdapter = new CourseInfoFragmentPageAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // A limit of 4 covers every other page of the four, so no tab is torn down when the user
        // switches.
        mViewPager.setOffscreenPageLimit(4);
        mIndicator.setViewPager(mViewPager);
    }

    @Override
    public void fillData() {
        // mCourse must be non-null from here on, because every tab is built from it.
        refreshCourse();
        // The keys 0 to 3 are the page positions. They must match the cases in getPageTitle and
        // stay contiguous from 0, because getCount is the array size.
        SparseArray<Fragment> mFragments = new SparseArray<>();
        mFragments.put(0, CourseInfoRecordFragment.getInstance(mCourse.getRealCourseId()));
        mFragments.put(1, CourseInfoWorkExcellentFragment.getInstance(mCourse.getRealCourseId()));
        mFragments.put(2, CourseInfoWorkFragment.getInstance(mCourse.getRealCourseId()));
        mFragments.put(3, CourseInfoReviewFragment.getInstance(mCourse));
        mPagerAdapter.setFragments(mFragments);
        // The pager and the indicator are notified separately, and the indicator's tabs only
        // update on its own call.
        mPagerAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
    }

    /**
     * Supplies pages by position from a sparse array that setFragments replaces. The array is null
     * until then.
     */
    class CourseInfoFragmentPageAdapter extends FragmentPagerAdapter {
        private SparseArray<Fragment> mFragments;

        public CourseInfoFragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setFragments(SparseArray<Fragment> fragments) {
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // While mFragments is null getCount is 0, so the pager never asks for a position.
            return mFragments == null ? null : mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position with no case falls through to an empty title.
            String title = "";
            switch (position) {
                case 0:
                    title = Utils.getStringOfRes(R.string.course_record);
                    break;
                case 1:
                    title = Utils.getStringOfRes(R.string.works_excellent);
                    break;
                case 2:
                    title = Utils.getStringOfRes(R.string.works_student);
                    break;
                case 3:
                    title = Utils.getStringOfRes(R.string.review);
                    break;
                default:
                    break;
            }
            return title;
        }

        @Override
        public int getCount() {
            return mFragments == null ? 0 : mFragments.size();
        }
    }
}
