/*
 * Fills the activity's content area with a LiveSyllabusFragment under the course_all title string.
 */
package com.zenverio.tahiti.activity;

import android.os.Bundle;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.ContentTitleFragmentActivity;
import com.zenverio.tahiti.fragment.LiveSyllabusFragment;

public class CourseAllActivity extends ContentTitleFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentFragment(new LiveSyllabusFragment(), R.string.course_all);
    }
}
