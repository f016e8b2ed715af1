/*
 * Robolectric tests of ScoreActivity, opened the way the app opens it: LoadingSongActivity
 * downloads score 401 from LocalServer and starts the score screen. One test checks that
 * MidiDeviceManager's cocosOn flag is set while the screen is up and cleared once it is destroyed.
 * Another checks that the hand, play, repeat, LED, speed, volume, checkbox, pedal, fullscreen and
 * back controls change ScorePlayer and SettingManager. A third checks that detaching the MIDI
 * device pauses playback and that a reconnect attempt times out. It also checks that attaching the
 * device restores connection and two-hand following. openScore stores the controller in mScore,
 * and tearDown uses it to destroy a screen a test left open.
 */
package com.zenverio.tahiti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.soltevo.musiccore.MidiDeviceManager;
import com.soltevo.musiccore.app.ScorePlayer;
import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.song.model.Song;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.util.SettingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {

    /**
     * Set by openScore and read by tearDown, so every test here opens a score first.
     */
    private ActivityController<ScoreActivity> mScore;

    @Before
    public void setUp() {
        LocalServer.start().reset();
        App.context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Skips a screen the test already destroyed.
        if (!mScore.get().isDestroyed()) {
            mScore.pause().stop().destroy();
        }
    }

    @Test
    public void thePianoReachesTheSceneWhileItIsUpAndBackClearsItBeforeLeaving() throws Exception {
        ActivityController<ScoreActivity> controller = openScore();
        // The flag is set while the score screen is up.
        assertTrue(MidiDeviceManager.getInstance().cocosOn);

        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // The flag is cleared only once the screen is destroyed, not when back is pressed.
        assertFalse(MidiDeviceManager.getInstance().cocosOn);
    }

    @Test
    public void theControlsAndTheSettingsDrawerReachThePlayer() throws Exception {
        ScoreActivity score = openScore().get();
        ScorePlayer player = ScorePlayer.getInstance();
        assertTrue(((Checkable) score.findViewById(R.id.follow_both_hand)).isChecked());
        tap(score, R.id.follow_left_hand);
        assertTrue(((Checkable) score.findViewById(R.id.follow_left_hand)).isChecked());
        tap(score, R.id.pause_button);
        // Starting playback unchecks left-hand following.
        assertTrue(player.isPlaying());
        assertFalse(((Checkable) score.findViewById(R.id.follow_left_hand)).isChecked());
        tap(score, R.id.pause_button);
        assertFalse(player.isPlaying());
        // Two taps on repeat are expected to end on the both-sides repeat icon, read back from the
        // drawable's resource id.
        tap(score, R.id.repeat);
        tap(score, R.id.repeat);
        assertEquals(R.drawable.staff_repeat_both, shadowOf(((ImageView) score.findViewById(R.id.repeat)).getDrawable())
                .getCreatedFromResId());
        SettingManager settings = SettingManager.getInstance();
        tap(score, R.id.led_button);
        // Each setting is read after one tap and compared after the next, so the test holds
        // whatever the stored starting value is.
        boolean light = settings.getLightSetting();
        tap(score, R.id.led_button);
        assertEquals(!light, settings.getLightSetting());

        // Opens the settings drawer, so its controls can be tapped.
        tap(score, R.id.setting);
        tap(score, R.id.faster);
        // One tap on faster is expected to give a speed of 1.1.
        assertEquals(1.1f, player.getSpeed(), 0.001f);
        ((SeekBar) ((ViewGroup) score.findViewById(R.id.track_grid_view)).getChildAt(0).findViewById(R.id.seek_bar))
                .setProgress(5);
        // Progress 5 on the grid's first seek bar gives volume 0.5 on track 1.
        assertEquals(0.5f, player.getTrackVolume(1), 0.001f);
        boolean keyboard = settings.getKeyboardSetting();
        boolean fingering = settings.getFingeringSetting();
        boolean precise = settings.getPreciseModeSetting();
        tap(score, R.id.keyboard_check_box);
        tap(score, R.id.fingering_check_box);
        tap(score, R.id.precise_mode_check_box);
        assertEquals(!keyboard, settings.getKeyboardSetting());
        assertEquals(!fingering, settings.getFingeringSetting());
        assertEquals(!precise, settings.getPreciseModeSetting());
        ((Spinner) score.findViewById(R.id.staff_sustain_pedal_spinner)).setSelection(0);
        // Idling delivers the spinner's selection callback, which sets pedal mode 0 on the player.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, player.getSustainPedalOpenMode());

        tap(score, R.id.fullscreen);
        // Fullscreen hides the playback controls.
        assertEquals(View.INVISIBLE, score.findViewById(R.id.pause_button).getVisibility());
        // The toggle stays in sight when the controls slide up, and a second tap brings them back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(score.findViewById(R.id.fullscreen).getGlobalVisibleRect(new Rect()));
        tap(score, R.id.fullscreen);
        assertEquals(View.VISIBLE, score.findViewById(R.id.pause_button).getVisibility());
        tap(score, R.id.back);
        assertTrue(score.isFinishing());
    }

    @Test
    public void unpluggingThePianoPausesTheScoreAndPluggingItInFollowsAgain() throws Exception {
        ScoreActivity score = openScore().get();
        Checkable connect = score.getConnectDiagnoseView();
        // The connection view is checked while the device is attached.
        assertTrue(connect.isChecked());
        tap(score, R.id.pause_button);
        assertTrue(ScorePlayer.getInstance().isPlaying());

        MidiDeviceManager.getInstance().detach();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(connect.isChecked());
        // Detaching both unchecks the connection view and pauses playback.
        assertFalse(ScorePlayer.getInstance().isPlaying());
        score.getConnectDiagnoseView().performClick();
        // Tapping the view while detached tries to reconnect; after two seconds of looper time the
        // timeout toast is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(score.getString(R.string.piano_connect_timeout), ShadowToast.getTextOfLatestToast());

        MidiDeviceManager.getInstance().attach();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connect.isChecked());
        assertTrue(((Checkable) score.findViewById(R.id.follow_both_hand)).isChecked());
    }

    private static void tap(ScoreActivity score, int id) {
        score.findViewById(id).performClick();
        // Idling after each click runs any work the click handler posted before the test checks
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Downloads the score through LoadingSongActivity and opens the ScoreActivity it starts. */
    private ActivityController<ScoreActivity> openScore() throws Exception {
        Song song = new Song();
        song.id = "401";
        song.title = "Ode to Joy";
        // Points the song at LocalServer's score file, so LoadingSongActivity downloads it from
        // there.
        song.url = LocalServer.BASE + "/files/scores/401.toms";
        LoadingSongActivity loading = Robolectric.buildActivity(LoadingSongActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoadingSongActivity.class).putExtra("song", song))
                .setup().get();
        Intent score = null;
        // Polls up to about ten seconds, advancing the looper clock by 50 ms each round, until the
        // download finishes and the score screen is started.
        for (int i = 0; i < 1000 && score == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            score = shadowOf(loading).getNextStartedActivity();
        }
        assertNotNull(score);
        // Builds the score screen from the intent LoadingSongActivity started, so it receives the
        // same extras as in the app.
        mScore = Robolectric.buildActivity(ScoreActivity.class, score).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return mScore;
    }
}
