/*
 * Checks which screen the app moves to from the splash, the intro video, the guide and the ad,
 * with the local server reset before each test. route builds a screen and advances the main
 * looper's clock until it starts another. It returns the class name of that screen and requires
 * the first one to be finishing. giveTheIntroVideoALength registers the video resource with the
 * shadow media player, so the video screen can finish playing in simulated time.
 */
package com.zenverio.tahiti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.util.SettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityRouteTest {

    /**
     * Reset in setUp; tests change its stored settings to pick the splash's route.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        server = LocalServer.start();
        server.reset();
    }

    @Test
    public void firstRunGoesToTheIntroVideo() throws Exception {
        // With the first-open flag set, the splash must go to the video screen, not to main.
        SettingManager.getInstance().setFirstOpenApp(true);
        assertEquals(LangActivity.class.getName(), route(SplashActivity.class, new Intent()));
    }

    @Test
    public void theIntroVideoThenTheGuideLeadToMainOnce() throws Exception {
        // Without registered media info the shadow media player has no length for the raw video,
        // so the screen could not finish it.
        giveTheIntroVideoALength();
        // The video is 4000 ms long; route advances the clock 100 ms per round, so it plays
        // through well within its rounds.
        assertEquals(GuideActivity.class.getName(), route(LangActivity.class, new Intent()));

        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.common_view_pager)).setCurrentItem(3, false);
        // Runs the callbacks the page change posted before the enter button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.guide_enter).performClick();
        assertEquals(com.zenverio.tahiti.activity.phone.MainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Getting through the guide clears the first-open flag, so later launches skip the video.
        assertFalse(SettingManager.getInstance().isFirstOpenApp());
    }

    @Test
    public void backDuringTheIntroVideoOpensNoGuide() throws Exception {
        giveTheIntroVideoALength();
        ActivityController<LangActivity> lang = Robolectric.buildActivity(LangActivity.class).setup();
        // Advances 1 s, short of the 4 s video, so back is pressed while it is still playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        lang.get().onBackPressed();
        // Tears the screen down before advancing past the video's end, so any start the video
        // would trigger is tested after destroy.
        lang.pause().stop().destroy();
        // Five more seconds, past the whole video; no start may be recorded on the application.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * The intro video, as the media player of this host sees it: four seconds long.
     */
    static void giveTheIntroVideoALength() {
        Uri video = Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.langlang);
        // MediaInfo takes a duration of 4000 ms and a preparation delay of 0 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), video),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
    }

    @Test
    public void withoutAnAdTheSplashGoesToMain() throws Exception {
        // An empty ad-picture setting on the server is the case where the splash skips the ad.
        server.store().setting("constant").addProperty("adspic", "");
        SettingManager.getInstance().setFirstOpenApp(false);
        assertEquals(com.zenverio.tahiti.activity.phone.MainActivity.class.getName(),
                route(SplashActivity.class, new Intent()));
    }

    @Test
    public void anAdPictureIsShownBeforeMain() throws Exception {
        // The picture is served by the local server; the address is set both on the server and in
        // the app's settings.
        String picture = LocalServer.BASE + "/files/img/constant.png";
        server.store().setting("constant").addProperty("adspic", picture);
        SettingManager.getInstance().setFirstOpenApp(false);
        SettingManager.getInstance().setAdPic(picture);
        // Two hops: the splash leads to the ad screen, and the ad screen leads on to main.
        assertEquals(AdActivity.class.getName(), route(SplashActivity.class, new Intent()));
        assertEquals(com.zenverio.tahiti.activity.phone.MainActivity.class.getName(),
                route(AdActivity.class, new Intent()));
    }

    /**
     * Opens the screen and returns the class of the screen it moves on to; it finishes itself.
     */
    private static String route(Class<? extends Activity> screen, Intent intent) throws InterruptedException {
        // Aims the caller's intent at the screen, so extras already in it reach that screen.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        Intent next = null;
        // Up to 1000 rounds of 100 ms, about 100 s of simulated time, plus a 10 ms real sleep each
        // round for background replies.
        for (int i = 0; i < 1000 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNotNull(next);
        // Every route checked here replaces the screen, so the screen must finish itself once it
        // starts the next.
        assertTrue(activity.isFinishing());
        return next.getComponent().getClassName();
    }
}
