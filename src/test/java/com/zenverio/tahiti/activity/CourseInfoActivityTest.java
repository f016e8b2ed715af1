/*
 * Drives the course detail screen against a reset local server with a user logged in. It taps the
 * screen's sections, checks which activity each tap starts and reads what the opened screens show.
 * On a phone it also writes a review, which first signs the user up and later updates that same
 * review. A members-only course refuses both, and a large landscape screen shows the sections as
 * four tabs. The helpers chain: tap clicks and returns the started intent, open builds that
 * intent's activity, settle lets server answers land, and texts gathers the visible text.
 */
package com.zenverio.tahiti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.live.LivePhoneActivity;
import com.zenverio.tahiti.activity.live.RecordLiveYyActivity;
import com.zenverio.tahiti.activity.phone.CourseRecordActivity;
import com.zenverio.tahiti.activity.phone.CourseReviewActivity;
import com.zenverio.tahiti.activity.phone.CourseWorkActivity;
import com.zenverio.tahiti.activity.phone.CourseWorkExcellentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CourseInfoActivityTest {

    private LocalServer mServer;

    @Before
    public void setUp() throws Exception {
        // Server data is reset before login, so the store assertions below start from its initial
        // contents.
        mServer = LocalServer.start();
        mServer.reset();
        ScreensOpenTest.login();
    }

    @Test
    public void aPhoneCourseOpensItsTabsAndTakesASignUpAReviewAndItsUpdate() throws Exception {
        Activity course = open(CourseInfoActivity.class, new Intent().putExtra("course_id", "101"));
        assertEquals("Piano from zero", ((TextView) course.findViewById(R.id.title_text)).getText().toString());
        // This tap only checks the started activity; the live screen is not opened.
        tap(course, R.id.title_enter_live, LivePhoneActivity.class);
        // open(tap(...)) builds the activity the tap started, so its rows can be read or tapped in
        // turn.
        Activity records = open(tap(course, R.id.course_item_record, CourseRecordActivity.class));
        assertTrue(texts(records).contains("Sitting and hand shape"));
        // The row showing Free preview starts the recorded lesson with lesson_id 201.
        assertEquals("201", tap(records, "Free preview", RecordLiveYyActivity.class).getStringExtra("lesson_id"));
        assertTrue(texts(open(tap(course, R.id.course_item_work, CourseWorkActivity.class))).contains("Bob"));
        // The excellent-work list is expected to show Alice but not Bob, while the plain work list
        // shows Bob.
        String excellent = texts(open(tap(course, R.id.course_item_work_excellent, CourseWorkExcellentActivity.class)));
        assertTrue(excellent.contains("Alice"));
        assertFalse(excellent.contains("Bob"));

        // Canon in D: alice has not signed up; writing a review signs her up first.
        course = open(CourseInfoActivity.class, new Intent().putExtra("course_id", "105"));
        Activity reviews = open(tap(course, R.id.course_item_comment, CourseReviewActivity.class));
        // One review from user 10001 with 4 stars is stored for course 105, and the user is added
        // to that course's students.
        review(reviews, 4, "Lovely piece");
        List<JsonObject> mine = mServer.store().where("reviews", r -> r.get("course").getAsString().equals("105"));
        assertEquals(1, mine.size());
        assertEquals("10001", mine.get(0).get("user").getAsString());
        assertEquals(4, mine.get(0).get("star").getAsInt());
        assertTrue(mServer.store().get("courses", "105").getAsJsonArray("students").toString().contains("10001"));
        assertTrue(texts(reviews).contains("Lovely piece"));

        // A second review replaces the first: there is still one record for 105, now holding the
        // new text.
        review(reviews, 5, "Lovely piece, now both hands");
        mine = mServer.store().where("reviews", r -> r.get("course").getAsString().equals("105"));
        assertEquals(1, mine.size());
        assertEquals("Lovely piece, now both hands", mine.get(0).get("content").getAsString());
        assertTrue(texts(reviews).contains("Lovely piece, now both hands"));
    }

    @Test
    public void aMembersOnlyCourseRefusesTheSignUpAndTakesNoReview() throws Exception {
        Activity course = open(CourseInfoActivity.class, new Intent().putExtra("course_id", "103"));
        Activity reviews = open(tap(course, R.id.course_item_comment, CourseReviewActivity.class));
        // Opening the writer on members-only course 103 shows the server's refusal as a toast with
        // code 40303. It adds no writer fragment and leaves the course without students.
        reviews.findViewById(R.id.write_reviews).performClick();
        settle();
        assertEquals("This course is for members only code:40303", ShadowToast.getTextOfLatestToast());
        assertTrue(((FragmentActivity) reviews).getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().isEmpty());
        assertEquals(0, mServer.store().get("courses", "103").getAsJsonArray("students").size());
    }

    @Test
    @Config(qualifiers = "large-land")
    public void aTabletCourseShowsItsFourTabs() throws Exception {
        // The large-land qualifier picks the tablet layout. There the sections sit in a four-page
        // ViewPager, and text from several sections is expected on one screen.
        Activity course = open(CourseInfoActivity.class, new Intent().putExtra("course_id", "101"));
        assertEquals("Piano from zero", ((TextView) course.findViewById(R.id.title_text)).getText().toString());
        ViewPager pager = (ViewPager) course.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        String shown = texts(course);
        assertTrue(shown.contains("Sitting and hand shape"));
        assertTrue(shown.contains("Bob"));
        assertTrue(shown.contains("Clear and patient"));
    }

    /**
     * Settles after the click so the write_review fragment exists before it is looked up in the
     * first fragment's child manager. It settles again after submit so the server's answer is
     * shown.
     */
    private void review(Activity reviews, int stars, String text) throws InterruptedException {
        reviews.findViewById(R.id.write_reviews).performClick();
        settle();
        View view = ((FragmentActivity) reviews).getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("write_review").getView();
        ((RatingBar) view.findViewById(R.id.rating_bar)).setRating(stars);
        ((EditText) view.findViewById(R.id.content)).setText(text);
        view.findViewById(R.id.submit).performClick();
        settle();
    }

    private static Intent tap(Activity from, int id, Class<?> expected) throws InterruptedException {
        return started(from, from.findViewById(id), expected);
    }

    /**
     * Taps the row that shows the text.
     */
    public static Intent tap(Activity from, String text, Class<?> expected) throws InterruptedException {
        // findViewsWithText matches by containment and ignores case. The first match is taken, and
        // an empty result throws. The climb then stops at the nearest ancestor that has a click
        // listener.
        ArrayList<View> found = new ArrayList<>();
        from.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        return started(from, row, expected);
    }

    private static Intent started(Activity from, View view, Class<?> expected) throws InterruptedException {
        // Clicks, settles, then takes the next intent started from this activity. A tap that
        // starts nothing fails with a NullPointerException on next.
        view.performClick();
        settle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    public static Activity open(Intent intent) throws InterruptedException {
        return open(null, intent);
    }

    static Activity open(Class<? extends Activity> screen, Intent intent) throws InterruptedException {
        // With a screen, the intent's class is set here; otherwise the intent must already name
        // its component, as an intent returned by tap does.
        if (screen != null) {
            intent.setClass(RuntimeEnvironment.getApplication(), screen);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) classOf(intent);
        // setup runs the activity through create, start and resume before settle lets its first
        // requests be answered.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An unknown class becomes an AssertionError, so the test fails at this point.
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the server's answers arrive and runs what they post, with a second of screen time.
     */
    public static void settle() throws InterruptedException {
        // Ten rounds of 30 ms real sleep, each advancing the looper clock by 100 ms: about 0.3 s
        // of wall time and 1 s of screen time.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Every text the screen shows, one a line.
     */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden or gone view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText and Button are TextViews too, so their text is collected; children are visited
        // in order, depth first.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
