/*
 * Robolectric test that the home adapter lays out a header, one row per level of a course group,
 * and a footer. A group with levels 1 to 3, each holding one course, is bound through a real
 * RecyclerView that is measured and laid out at 1080 by 8000 px, so every row is attached at once.
 */
package com.zenverio.tahiti.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.live.model.Course;
import com.zenverio.tahiti.api.live.model.CourseGroup;
import com.zenverio.tahiti.api.live.model.LevelCourses;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.model.WrapperModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomeAdapterTest {

    @Test
    public void theHomeListShowsHeaderThreeLevelRowsAndFooter() {
        App.context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CourseGroup group = new CourseGroup();
        group.id = "g1";
        group.name = "Piano";
        group.levelCoursesList = new ArrayList<>();
        // Each level gets exactly one course and courseCount 1, so each level row should render a
        // single course view.
        for (int level = 1; level <= 3; level++) {
            Course course = new Course();
            course.id = "c" + level;
            course.title = "Course " + level;
            LevelCourses levelCourses = new LevelCourses();
            levelCourses.level = level;
            levelCourses.courseCount = 1;
            levelCourses.courses = new WrapperModel<>();
            levelCourses.courses.list = Collections.singletonList(course);
            group.levelCoursesList.add(levelCourses);
        }
        View header = new View(activity);
        View footer = new View(activity);
        HomeAdapter adapter = new HomeAdapter(activity);
        // Header and footer are plain views, so they can be matched by identity below.
        adapter.setmHeaderView(header);
        adapter.setmFooterView(footer);
        adapter.setDataList(Collections.singletonList(group));

        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        // Measuring and laying out by hand makes the RecyclerView bind its children without a
        // window; 8000 px of height leaves room for all five rows.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 8000);

        // Five children: the header, three level rows from the one group, and the footer, with the
        // header at child 0 and the footer at child 4.
        assertEquals(5, recyclerView.getChildCount());
        assertSame(header, recyclerView.getChildAt(0));
        assertSame(footer, recyclerView.getChildAt(4));
        // Child 2 is the second level row, and its course group should hold one course view.
        LinearLayout courses = (LinearLayout) recyclerView.getChildAt(2).findViewById(R.id.home_course_content_group);
        assertEquals(1, courses.getChildCount());
    }
}
