/*
 * Runs the main screen's home tab against the local server. The first test moves one lesson's
 * start a minute ahead, then polls the live rows until the ongoing lesson shows the live marker
 * and checks that the upcoming one does not; desc() finds a row by its title and returns its
 * description. The second test walks the home list, opens the group's course list and the syllabus
 * through their buttons, and checks which courses appear and which course id a tapped entry
 * carries. It uses helpers from CourseInfoActivityTest for this.
 */
package com.zenverio.tahiti.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.CourseAllActivity;
import com.zenverio.tahiti.activity.CourseInfoActivity;
import com.zenverio.tahiti.activity.CourseInfoActivityTest;
import com.zenverio.tahiti.activity.ScreensOpenTest;
import com.zenverio.tahiti.activity.phone.MainActivity;
import com.zenverio.tahiti.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainHomeFragmentTest {

    @Test
    public void onlyALessonWhoseRoomIsLiveIsShownAsLive() throws Exception {
        LocalServer server = LocalServer.start();
        server.reset();
        App.context = RuntimeEnvironment.getApplication();
        // "Ode to Joy, right hand" started ten minutes ago; "C major scale" now starts in a minute.
        server.store().get("lessons", "204").addProperty("time", System.currentTimeMillis() + 60000);
        ScreensOpenTest.login();

        // The activity is built only after the store edit and the login, so its first load sees
        // both.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.frame_live_item_group);
        // idleFor advances the looper clock by 20 ms on each pass, so delayed posts also run; the
        // loop ends after 1000 passes or when the marker appears.
        for (int i = 0; i < 1000 && !desc(rows, "Ode to Joy, right hand").contains("直播中"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(desc(rows, "Ode to Joy, right hand").contains("直播中"));
        // Both rooms have answered by now.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checking the row count first matters because desc() returns "" for a missing row, which
        // would also pass the not-live check.
        assertEquals(2, rows.getChildCount());
        assertFalse(desc(rows, "C major scale").contains("直播中"));
    }

    @Test
    public void theHomeTabLeadsToAGroupsCoursesACourseAndTheSyllabus() throws Exception {
        LocalServer.start().reset();
        ScreensOpenTest.login();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        CourseInfoActivityTest.settle();
        String home = CourseInfoActivityTest.texts(main);
        assertTrue(home.contains("Piano from zero"));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        // Scrolling to the last item makes the RecyclerView bind it, so its text shows up in
        // texts().
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        CourseInfoActivityTest.settle();
        assertTrue(CourseInfoActivityTest.texts(main).contains("Practise slowly"));
        list.scrollToPosition(0);
        CourseInfoActivityTest.settle();

        // The first group's first level.
        main.findViewById(R.id.show_all).performClick();
        // open() builds the started activity from its intent, and the list shows only the first
        // group's first level, so a course from another group is absent.
        Activity courses = CourseInfoActivityTest.open(shadowOf(main).getNextStartedActivity());
        String shown = CourseInfoActivityTest.texts(courses);
        assertTrue(shown.contains("Piano from zero"));
        assertFalse(shown.contains("Scales and chords"));
        assertEquals("101", CourseInfoActivityTest.tap(courses, "Piano from zero", CourseInfoActivity.class)
                .getStringExtra("course_id"));

        main.findViewById(R.id.live_all).performClick();
        // The click's posted work runs on the looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Activity syllabus = CourseInfoActivityTest.open(shadowOf(main).getNextStartedActivity());
        assertEquals(CourseAllActivity.class, syllabus.getClass());
        shown = CourseInfoActivityTest.texts(syllabus);
        assertTrue(shown.contains("Ode to Joy, right hand"));
        // The lesson tapped in the syllabus leads to course 101, the same course the group list
        // opens.
        assertEquals("101", CourseInfoActivityTest.tap(syllabus, "Ode to Joy, right hand", CourseInfoActivity.class)
                .getStringExtra("course_id"));
    }

    /**
     * Returns the description of the first row whose title matches exactly, or "" if no row has
     * that title.
     */
    private static String desc(ViewGroup rows, String title) {
        for (int r = 0; r < rows.getChildCount(); r++) {
            if (((TextView) rows.getChildAt(r).findViewById(R.id.common_title)).getText().toString().equals(title)) {
                return ((TextView) rows.getChildAt(r).findViewById(R.id.desc)).getText().toString();
            }
        }
        return "";
    }
}
