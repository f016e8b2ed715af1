/*
 * Robolectric tests of the recorded lesson screen opened for course 101, lesson 201. The first
 * test logs in, makes the shadow media player fetch sources from the server, empties course 101's
 * student list and starts the VOD server. It then checks the recording's length, and that tapping
 * another lesson shows web content, hides the player and signs user 10001 up. The second test
 * checks that back tears the score player and its scene flag down at once and finishes the
 * activity only after the main looper advances.
 */
package com.zenverio.tahiti.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.soltevo.musiccore.MidiDeviceManager;
import com.soltevo.musiccore.app.LivePlayer;
import com.zenverio.localserver.LocalServer;
import com.zenverio.localserver.VodServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.ScreensOpenTest;
import com.zenverio.tahiti.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RecordLiveYyActivityTest {

    @Before
    public void setUp() {
        LocalServer.start().reset();
        App.context = RuntimeEnvironment.getApplication();
        // Releasing here makes haveInstance() false until the activity itself creates a player.
        LivePlayer.release();
    }

    @Test
    public void theSeededRecordingPlaysFromTheVodServerAndAnotherLessonNeedsTheSignUp() throws Exception {
        ScreensOpenTest.login();
        YePlayerActivityTest.playFromTheServer();
        JsonObject course = LocalServer.start().store().get("courses", "101");
        // An empty students array means nobody is signed up; the same JsonObject is read again
        // later to see the sign-up land in the store.
        course.add("students", new JsonArray());
        VodServer.start();
        // Both VOD tokens are awaited before the activity opens, so the length check does not race
        // the token fetch.
        YePlayerActivityTest.awaitVodTokens();
        RecordLiveYyActivity lesson = open();
        // The media info provider reports 3000 ms for a fetched source, shown as 00:03.
        assertEquals("00:03", YePlayerActivityTest.awaitLength(lesson));

        ListView lessons = (ListView) lesson.findViewById(R.id.listview_course);
        assertEquals(3, lessons.getCount());
        // Position 1 is the second of the three lessons, one other than lesson 201.
        lessons.performItemClick(null, 1, 1);
        final View web = lesson.findViewById(R.id.web_content);
        YePlayerActivityTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return web.getVisibility() == View.VISIBLE;
            }
        });
        // The tap's sign-up reaches the server store as the logged-in user's id.
        assertEquals("[\"10001\"]", course.getAsJsonArray("students").toString());
        assertEquals(View.GONE, lesson.findViewById(R.id.ye_player).getVisibility());
    }

    @Test
    public void backReleasesTheScoreSceneThenLeaves() throws Exception {
        RecordLiveYyActivity lesson = open();
        // haveInstance() guards the call so the loop only reads a player the activity made.
        for (int i = 0; i < 1000 && !(LivePlayer.haveInstance() && LivePlayer.getInstance().hasCreate); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(LivePlayer.getInstance().hasCreate);
        // One more idle runs queued work before the cocosOn flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MidiDeviceManager.getInstance().cocosOn);

        // Back releases the player and clears cocosOn at once, but finishing waits until the
        // looper has advanced 200 ms.
        lesson.onBackPressed();
        assertFalse(LivePlayer.haveInstance());
        assertFalse(MidiDeviceManager.getInstance().cocosOn);
        assertFalse(lesson.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(lesson.isFinishing());
    }

    /**
     * Opens the lesson screen for course 101 and lesson 201 through the full create, start and
     * resume setup.
     */
    private static RecordLiveYyActivity open() {
        return Robolectric.buildActivity(RecordLiveYyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecordLiveYyActivity.class)
                        .putExtra("course_id", "101").putExtra("lesson_id", "201")).setup().get();
    }
}
