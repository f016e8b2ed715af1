/*
 * Runs the LivePlayer singleton under Robolectric and checks the exact order of the listener
 * callbacks it gives for a scene load, for follow-mode clicks and for repeat-mode changes. Each
 * listener method appends a short label to events, and the tests clear that list between steps so
 * each assertion sees one step's output. Where callbacks follow a scene load or a repeat change,
 * the test idles the main looper before asserting.
 */
package com.soltevo.musiccore.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LivePlayerTest {

    /**
     * Labels in arrival order. The list is new for each test because JUnit builds a fresh test
     * instance for each test method.
     */
    private final List<String> events = new ArrayList<>();
    private LivePlayer player;

    @Before
    public void setUp() {
        player = LivePlayer.getInstance();
        player.setListener(new LivePlayer.LivePlayerListener() {
            public void onCocosVisiable(boolean visiable) { events.add("visible " + visiable); }
            public void onPianoNoConnected() { events.add("no piano"); }
            public void onFollowModeLeft() { events.add("left"); }
            public void onFollowModeRight() { events.add("right"); }
            public void onFollowModeBoth() { events.add("both"); }
            public void onFollowModeCancel() { events.add("cancel"); }
            public void onRepeatModeASelected() { events.add("A"); }
            public void onRepeatModeABSelected() { events.add("AB"); }
            public void onRepeatModeCancelSelected() { events.add("no repeat"); }
            public void onErrorFirstA() { events.add("first A"); }
            public void onLightOn(boolean flag) { events.add("light " + flag); }
        });
    }

    @After
    public void tearDown() {
        LivePlayer.release();
    }

    @Test
    public void sceneLoadShowsTheSceneThenFollowAndRepeatCycle() {
        // A load is expected to report follow mode both, then the light on, then the scene hidden
        // and shown again, in that order, once init has run and the looper is idle.
        player.createScene("score.mid", 0, 0, 800, 300);
        player.init();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("both", "light true", "visible false", "visible true"), events);

        // Both hands are shown after the load, so choosing them turns following off.
        events.clear();
        player.onFollowModeClick(LivePlayer.getInstance().FOLLOW_BOTH);
        assertEquals(Arrays.asList("cancel"), events);

        events.clear();
        // With no argument a click steps the mode: from cancel to left, then right, then both.
        // Choosing both while on both cancels, and the next plain click starts again at left.
        player.onFollowModeClick();
        player.onFollowModeClick();
        player.onFollowModeClick();
        player.onFollowModeClick(LivePlayer.getInstance().FOLLOW_BOTH);
        player.onFollowModeClick();
        assertEquals(Arrays.asList("left", "right", "both", "cancel", "left"), events);

        events.clear();
        // Three repeat changes walk A, then AB, then no repeat, and the callbacks are read only
        // after the looper is idled.
        player.actionRepeatChange();
        player.actionRepeatChange();
        player.actionRepeatChange();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("A", "AB", "no repeat"), events);
    }

    @Test
    public void abRepeatWithoutAIsCancelledByTheScene() {
        player.createScene("score.mid", 0, 0, 800, 300);
        // Asks for AB with no A point set. The player first reports AB and the scene becomes
        // visible, then the repeat is cancelled and the first-A error follows.
        player.repeatAB();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("AB", "visible true", "no repeat", "first A"), events);
    }

    @Test
    public void followClickBeforeTheSceneIsCreatedDoesNothing() {
        // Without createScene a click gives no callback at all, not even the no-piano one.
        player.onFollowModeClick();
        assertEquals(0, events.size());
    }
}
