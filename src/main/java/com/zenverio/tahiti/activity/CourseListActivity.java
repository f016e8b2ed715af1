/*
 * Reads a group's id, name and level from the start intent and hosts a CourseListFragment built
 * from them in content_frame.
 */
package com.zenverio.tahiti.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.OrientationFragmentActivity;
import com.zenverio.tahiti.fragment.CourseListFragment;

public class CourseListActivity extends OrientationFragmentActivity {
    CourseListFragment mCourseListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        // Absent extras arrive as null for both strings, and as level 0 because of the default
        // below.
        String group_id = intent.getStringExtra("group_id");
        String group_name = intent.getStringExtra("group_name");
        int level = intent.getIntExtra("group_level", 0);
        setContentView(R.layout.content_frame);
        mCourseListFragment = CourseListFragment.getInstance(group_id, group_name, level);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mCourseListFragment).commit();
    }
}
