/*
 * Shows a course's review fragment: onCreate pulls a whole Course object from the launching
 * intent, not just an id, hands it to CourseInfoReviewFragment.getInstance and commits the result
 * into content_frame, while actionBack finishes the activity.
 */
package com.zenverio.tahiti.activity.phone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.OrientationFragmentActivity;
import com.zenverio.tahiti.api.live.model.Course;
import com.zenverio.tahiti.fragment.CourseInfoReviewFragment;
import com.zenverio.tahiti.util.StartActivityUtils;

public class CourseReviewActivity extends OrientationFragmentActivity {
    private Fragment instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);

        Course course = StartActivityUtils.getCourse(getIntent());
        instance = CourseInfoReviewFragment.getInstance(course);
        // The fragment is kept in instance as well as committed into the container with replace,
        // so the container holds only this fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, instance).commit();
    }

    public void actionBack(View v) {
        finish();
    }
}
