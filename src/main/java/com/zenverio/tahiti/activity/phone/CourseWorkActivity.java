/*
 * Wraps CourseInfoWorkFragment in its own activity: the course id carried by the launching intent
 * selects the fragment's content, the fragment replaces whatever sits in content_frame, and
 * actionBack ends the activity.
 */
package com.zenverio.tahiti.activity.phone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.OrientationFragmentActivity;
import com.zenverio.tahiti.fragment.CourseInfoWorkFragment;
import com.zenverio.tahiti.util.StartActivityUtils;

public class CourseWorkActivity extends OrientationFragmentActivity {
    private Fragment instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);

        // The id is read first because getInstance takes it as its only argument when building the
        // fragment.
        String courseId = StartActivityUtils.getCourseId(getIntent());
        instance = CourseInfoWorkFragment.getInstance(courseId);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, instance).commit();
    }

    public void actionBack(View v) {
        finish();
    }
}
