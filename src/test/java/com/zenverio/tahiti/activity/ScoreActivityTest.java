package com.zenverio.tahiti.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.soltevo.musiccore.MidiDeviceManager;
import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.api.song.model.Song;
import com.zenverio.tahiti.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScoreActivityTest {

    @Before
    public void setUp() {
        LocalServer.start().reset();
        App.context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void thePianoReachesTheSceneWhileItIsUpAndBackClearsItBeforeLeaving() throws Exception {
        Song song = new Song();
        song.id = "401";
        song.title = "Ode to Joy";
        song.url = LocalServer.BASE + "/files/scores/401.toms";
        LoadingSongActivity loading = Robolectric.buildActivity(LoadingSongActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoadingSongActivity.class).putExtra("song", song))
                .setup().get();
        Intent score = null;
        for (int i = 0; i < 300 && score == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            score = shadowOf(loading).getNextStartedActivity();
        }
        assertNotNull(score);

        ActivityController<ScoreActivity> controller = Robolectric.buildActivity(ScoreActivity.class, score).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MidiDeviceManager.getInstance().cocosOn);

        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertFalse(MidiDeviceManager.getInstance().cocosOn);
    }
}
