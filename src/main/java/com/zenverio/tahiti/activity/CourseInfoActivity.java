/*
 * Shows one course's details, choosing a tablet or phone CourseInfoFragment for the course id
 * carried by the start intent.
 */
package com.zenverio.tahiti.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.OrientationFragmentActivity;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.fragment.pad.CourseInfoFragment;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.Utils;

public class CourseInfoActivity extends OrientationFragmentActivity {
    private Fragment instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_frame);

        String courseId = StartActivityUtils.getCourseId(getIntent());
        // The tablet check decides which of the two same-named fragment classes is used; both are
        // given the same course id.
        if (Utils.isTablet(App.context)) {
            instance = CourseInfoFragment.getInstance(courseId);
        } else {
            instance = com.zenverio.tahiti.fragment.phone.CourseInfoFragment.getInstance(courseId);
        }

        // Replace rather than add, so a recreated activity ends up with a single fragment in
        // content_frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, instance).commit();
    }
}
