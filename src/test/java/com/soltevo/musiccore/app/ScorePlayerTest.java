/*
 * Checks ScorePlayer's follow mode, repeat cycle, speed limit and track count through its event
 * callback, which appends labels to events in arrival order. Follow mode depends on the
 * MidiDeviceManager singleton, which one test detaches; tearDown attaches it again before
 * releasing the player. The last test loads a tiny score file written into a temporary folder.
 */
package com.soltevo.musiccore.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soltevo.musiccore.MidiDeviceManager;
import com.zenverio.tahiti.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScorePlayerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> events = new ArrayList<>();
    private final MidiDeviceManager piano = MidiDeviceManager.getInstance();
    private ScorePlayer player;

    @Before
    public void setUp() {
        player = ScorePlayer.getInstance();
        player.setEventCallback(new ScorePlayer.EventCallback() {
            public void onPlay() { events.add("play"); }
            public void onPause() { events.add("pause"); }
            public void onFollowModeLeft() { events.add("left"); }
            public void onFollowModeRight() { events.add("right"); }
            public void onFollowModeBoth() { events.add("both"); }
            public void onFollowModeCancel() { events.add("cancel"); }
            public void onPianoNoConnected() { events.add("no piano"); }
            public void repeatModeA() { events.add("A"); }
            public void repeatModeB() { events.add("B"); }
            public void repeatModeCancel() { events.add("no repeat"); }
        });
    }

    @After
    public void tearDown() {
        // Reattached here because the follow test detaches the shared manager and expects it to be
        // connected when it starts.
        piano.attach();
        ScorePlayer.release();
    }

    @Test
    public void followNeedsThePianoAndEndsOnTheSameHandOrOnPlay() {
        assertTrue(piano.isConnected());
        // Trace: left starts following, and left again ends it (cancel); right starts it again;
        // play cancels following before reporting play; choosing both while playing first pauses.
        // With the piano detached, left reports no piano and leaves following cancelled.
        player.setStepModeLeft();
        assertTrue(player.isFollowing());
        player.setStepModeLeft();
        assertFalse(player.isFollowing());
        player.setStepModeRight();
        player.play();
        player.setStepModeBoth();
        piano.detach();
        player.setStepModeLeft();

        assertEquals(Arrays.asList("left", "cancel", "right", "cancel", "play", "pause", "both",
                "no piano", "cancel"), events);
        assertFalse(player.isFollowing());
    }

    @Test
    public void repeatCyclesOnValidPointsAndResetsOnARejectedOne() {
        // Each toggle is confirmed with a valid point, so three rounds walk A, B, then back to no
        // repeat.
        for (int i = 0; i < 3; i++) {
            player.toggleRepeatMode();
            player.repeatCallback(true);
        }
        // A rejected point resets to no repeat and shows the ab_note_not_select toast, so the next
        // toggle starts again at A.
        player.toggleRepeatMode();
        player.repeatCallback(false);
        player.toggleRepeatMode();
        player.repeatCallback(true);

        assertEquals(Arrays.asList("A", "B", "no repeat", "no repeat", "A"), events);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ab_note_not_select),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speedIsClampedAndTracksComeFromTheScore() throws Exception {
        // The score holds only a 14-byte header beginning with MThd, and the track count of 3
        // asserted below has to come from it.
        File score = folder.newFile("song.toms");
        try (FileOutputStream out = new FileOutputStream(score)) {
            out.write(new byte[]{'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 1, 0, 3, 0, 96});
        }
        player.load(score.getPath(), "song", 0, 0);
        // 0.05 is below the floor, so getSpeed returns exactly 0.1; the zero delta demands an
        // exact float match.
        player.setSpeed(0.05f);

        assertEquals(3, player.getTrackSize());
        assertEquals(0.1f, player.getSpeed(), 0f);
    }
}
