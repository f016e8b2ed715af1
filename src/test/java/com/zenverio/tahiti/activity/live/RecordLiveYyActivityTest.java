package com.zenverio.tahiti.activity.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.soltevo.musiccore.MidiDeviceManager;
import com.soltevo.musiccore.app.LivePlayer;
import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecordLiveYyActivityTest {

    @Before
    public void setUp() {
        LocalServer.start().reset();
        App.context = RuntimeEnvironment.getApplication();
        LivePlayer.release();
    }

    @Test
    public void backReleasesTheScoreSceneThenLeaves() throws Exception {
        RecordLiveYyActivity lesson = Robolectric.buildActivity(RecordLiveYyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecordLiveYyActivity.class)
                        .putExtra("course_id", "101").putExtra("lesson_id", "201")).setup().get();
        for (int i = 0; i < 300 && !(LivePlayer.haveInstance() && LivePlayer.getInstance().hasCreate); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(LivePlayer.getInstance().hasCreate);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MidiDeviceManager.getInstance().cocosOn);

        lesson.onBackPressed();
        assertFalse(LivePlayer.haveInstance());
        assertFalse(MidiDeviceManager.getInstance().cocosOn);
        assertFalse(lesson.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(lesson.isFinishing());
    }
}
