/*
 * Shows one course on phone layouts and opens the course's record, work, excellent-work and review
 * screens from its items. getInstance puts the course id into the fragment arguments, the base
 * class inflates the view, and onCreateView then binds the click handlers. onViewCreated asks the
 * live service for the course and passes the base fragment's courseOneCallback. Each click handler
 * does nothing while mCourse is still null, so taps before the course has loaded are ignored.
 * fillData reads mCourse without a null check, so it needs a loaded course.
 */
package com.zenverio.tahiti.fragment.phone;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.phone.CourseRecordActivity;
import com.zenverio.tahiti.activity.phone.CourseReviewActivity;
import com.zenverio.tahiti.activity.phone.CourseWorkActivity;
import com.zenverio.tahiti.activity.phone.CourseWorkExcellentActivity;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.fragment.CourseInfoBaseFragment;
import com.zenverio.tahiti.fragment.CourseInfoRecordFragment;
import com.zenverio.tahiti.fragment.CourseInfoReviewFragment;
import com.zenverio.tahiti.fragment.CourseInfoWorkExcellentFragment;
import com.zenverio.tahiti.fragment.CourseInfoWorkFragment;
import com.zenverio.tahiti.util.StartActivityUtils;

public class CourseInfoFragment extends CourseInfoBaseFragment {


    /**
     * The id goes into the arguments Bundle, not a field, because Android keeps fragment arguments
     * when it recreates the fragment.
     */
    public static CourseInfoFragment getInstance(String courseId) {
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        CourseInfoFragment contentFragment = new CourseInfoFragment();
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @OnClick(R.id.course_item_record)
    public void actionCourseRecord() {
        // mCourse stays null until the course has loaded, and a tap before then starts no
        // activity.
        if (mCourse != null) {
            StartActivityUtils.forActivity(mActivity, CourseRecordActivity.class, new StartActivityUtils.IBuilder() {
                @Override
                public void with(Intent intent) {
                    // The target screen gets the course's real id, not the mCourseId used for the
                    // request.
                    StartActivityUtils.setCourseId(intent, mCourse.getRealCourseId());
                }
            });
        }
    }

    @OnClick(R.id.course_item_work)
    public void actionCourseWork() {
        if (mCourse != null) {
            StartActivityUtils.forActivity(mActivity, CourseWorkActivity.class, new StartActivityUtils.IBuilder() {
                @Override
                public void with(Intent intent) {
                    StartActivityUtils.setCourseId(intent, mCourse.getRealCourseId());
                }
            });
        }
    }

    @OnClick(R.id.course_item_work_excellent)
    public void actionCourseWorkExcellent() {
        if (mCourse != null) {
            StartActivityUtils.forActivity(mActivity, CourseWorkExcellentActivity.class, new StartActivityUtils.IBuilder() {
                @Override
                public void with(Intent intent) {
                    StartActivityUtils.setCourseId(intent, mCourse.getRealCourseId());
                }
            });
        }
    }

    @OnClick(R.id.course_item_comment)
    public void actionCourseReview() {
        if (mCourse != null) {
            StartActivityUtils.forActivity(mActivity, CourseReviewActivity.class, new StartActivityUtils.IBuilder() {
                @Override
                public void with(Intent intent) {
                    // The review screen is the only one that gets the whole course object and not
                    // just its id.
                    StartActivityUtils.setCourse(intent, mCourse);
                }
            });
        }
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout, and injecting afterwards lets the click bindings
        // find the views in that layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The course is requested again each time the view is created, for example after the
        // fragment returns from the back stack.
        initData();
    }

    private void initData() {
        // mCourseId and courseOneCallback come from the base fragment, and the callback gets the
        // result of this request.
        RestClient.getClient().getLiveService().requestCourseOne(mCourseId, courseOneCallback);
    }

    @Override
    public void fillData() {
        // refreshCourse updates the views from mCourse before the sub-fragments are built.
        refreshCourse();

        // Keys 0 to 3 hold the record, excellent work, work and review fragments in that order.
        // The first three are built from the real course id and the review fragment from the full
        // course.
        SparseArray<Fragment> mFragments = new SparseArray<>();
        mFragments.put(0, CourseInfoRecordFragment.getInstance(mCourse.getRealCourseId()));
        mFragments.put(1, CourseInfoWorkExcellentFragment.getInstance(mCourse.getRealCourseId()));
        mFragments.put(2, CourseInfoWorkFragment.getInstance(mCourse.getRealCourseId()));
        mFragments.put(3, CourseInfoReviewFragment.getInstance(mCourse));
    }

    @OnClick(R.id.back)
    public void actionBack() {
        // Back closes the host activity instead of popping a fragment.
        mActivity.finish();
    }

}
