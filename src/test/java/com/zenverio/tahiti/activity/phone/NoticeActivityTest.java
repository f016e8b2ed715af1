/*
 * Robolectric tests of the notice screen against the seeded local server, logged in after a reset.
 * One test checks that opening a tab clears the unread flag of its messages in the server store,
 * tab by tab. The other waits for the unread count to settle, checks the three tab badges, then
 * taps rows and reads the intents they start. tap and awaitRead poll the main looper until the
 * data arrives.
 */
package com.zenverio.tahiti.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.ScreensOpenTest;
import com.zenverio.tahiti.activity.CourseInfoActivity;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.StaticBundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    /**
     * The JsonObjects taken from this store are the ones the server edits, so a test sees the
     * app's mark-as-read calls land in them.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        server.reset();
        App.context = RuntimeEnvironment.getApplication();
        ScreensOpenTest.login();
    }

    @Test
    public void openingATabMarksItsMessagesReadOnTheServer() throws Exception {
        JsonObject notice = server.store().get("messages", "1203");
        JsonObject comment = server.store().get("messages", "1202");
        NoticeActivity notices = Robolectric.setupActivity(NoticeActivity.class);
        // Opening the screen reads only the notice tab's message; the comment message stays unread
        // until its own tab is clicked.
        awaitRead(notice);
        assertFalse(notice.get("unread").getAsBoolean());
        assertTrue(comment.get("unread").getAsBoolean());

        notices.findViewById(R.id.rb_comment).performClick();
        awaitRead(comment);
        assertFalse(comment.get("unread").getAsBoolean());
    }

    /**
     * Alice has a course notice (101), a like and a comment on her homework 901, a comment and a like on her post 702.
     */
    @Test
    public void badgesCountTheUnreadAndATapOpensTheCourseOrThePost() throws Exception {
        // The login's own count requests may still be on their way: let every answer land.
        StaticBundle.getInstance().getWebRedDot();
        // Always runs at least 50 rounds, even when the count is already 3, so late answers land
        // first; after that it keeps going up to 1000 rounds until the count is 3.
        for (int i = 0; i < 50 || i < 1000 && StaticBundle.getInstance().getDotCount() != 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        NoticeActivity notices = Robolectric.setupActivity(NoticeActivity.class);
        // The first tab shows no badge, while tabs two and three show one unread each.
        assertEquals(View.GONE, notices.findViewById(R.id.dot_1).getVisibility());
        assertEquals("1", ((TextView) notices.findViewById(R.id.dot_2)).getText().toString());
        assertEquals("1", ((TextView) notices.findViewById(R.id.dot_3)).getText().toString());

        // Tab tags are the strings 1, 2 and 3; the first row of tab 1 is the notice for course
        // 101.
        Intent course = tapFirst(notices, "1");
        assertEquals(CourseInfoActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("101", StartActivityUtils.getCourseId(course));
        // A like and a comment on her homework open the homework's page.
        assertTrue(StartActivityUtils.getUrl(tap(notices, "1", 1)).endsWith("/wall/901"));
        assertTrue(StartActivityUtils.getUrl(tap(notices, "1", 2)).endsWith("/wall/901"));
        // rb_comment shows tab 2 and rb_zan shows tab 3; the first row of each opens post 702,
        // carried as the intent's content.
        notices.findViewById(R.id.rb_comment).performClick();
        assertEquals("702", StartActivityUtils.getContent(tapFirst(notices, "2")));
        notices.findViewById(R.id.rb_zan).performClick();
        assertEquals("702", StartActivityUtils.getContent(tapFirst(notices, "3")));
    }

    private static Intent tapFirst(NoticeActivity notices, String tab) throws InterruptedException {
        return tap(notices, tab, 0);
    }

    private static Intent tap(NoticeActivity notices, String tab, int position) throws InterruptedException {
        // Idling first lets a tab click's fragment transaction run before the list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment news = notices.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The tab's list lives in a child fragment of the content frame's fragment, found by its
        // tag.
        ListView list = (ListView) news.getChildFragmentManager().findFragmentByTag(tab).getView().findViewById(R.id.lv_notice);
        // Waits up to about ten seconds for at least two rows before tapping.
        for (int i = 0; i < 1000 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.performItemClick(null, position, 0);
        // The shadow returns the next started intent, or null if the tap started nothing.
        return shadowOf(notices).getNextStartedActivity();
    }

    private static void awaitRead(JsonObject message) throws InterruptedException {
        // Returns on timeout without failing; callers assert the flag themselves.
        for (int i = 0; i < 1000 && message.get("unread").getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
