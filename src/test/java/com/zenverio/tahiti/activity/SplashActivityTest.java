/*
 * Checks the splash's update check against the local server, reset before each test. With no newer
 * version, the splash moves on and the online config and upload token arrive. A newer version
 * holds the splash behind a download dialog, and an unreachable server must not block it.
 * awaitStarted advances the main looper's clock and sleeps between tries. On timeout it returns
 * null instead of failing, so each caller asserts the result itself.
 */
package com.zenverio.tahiti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.zenverio.localserver.LocalServer;
import com.zenverio.localserver.VodTokens;
import com.zenverio.tahiti.api.Api;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.util.SettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = LocalServer.start();
        server.reset();
    }

    @Test
    public void withoutNewerVersionTheSplashMovesOnAndTheOnlineConfigAndVodTokenArrive() throws Exception {
        // The server maps this ticket to user 10001, and AccountManager's static fields are set to
        // match, so the app acts as that logged-in user.
        server.store().tickets.put("ticket-of-alice", "10001");
        AccountManager.ticket = "ticket-of-alice";
        AccountManager.userId = "10001";
        // Cleared so the loop below waits for a freshly fetched token, not one left by an earlier
        // test.
        Api.yyUploadToken = null;
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertNotNull(awaitStarted(splash));
        assertTrue(splash.isFinishing());
        // Up to 1000 waits of 20 ms for the online config to set the live-token flag; this loop
        // only sleeps and never drains the looper.
        for (int i = 0; i < 1000 && !SettingManager.getInstance().getLiveTokenMethodIsMine(); i++) {
            Thread.sleep(20);
        }
        assertTrue(SettingManager.getInstance().getLiveTokenMethodIsMine());
        for (int i = 0; i < 1000 && Api.yyUploadToken == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The token must be one the server issued for the logged-in user.
        assertEquals("10001", VodTokens.ownerOf(Api.yyUploadToken));
    }

    @Test
    public void newerVersionHoldsTheSplashAndOffersTheDownload() throws Exception {
        // A version code of 2 on the server is what this test relies on to count as newer than the
        // installed build.
        server.store().setting("latestVersion").addProperty("version_code", 2);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        AlertDialog dialog = null;
        // The dialog is shown after an asynchronous reply, so the test polls for up to 1000 rounds
        // of 20 ms.
        for (int i = 0; i < 1000 && dialog == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull(dialog);
        // The positive button must open the server's download path with ACTION_VIEW.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.store().setting("latestVersion").get("path").getAsString(), download.getDataString());

        // Two more simulated seconds show the splash stays held: no further screen starts and it
        // does not finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void unreachableUpdateServerDoesNotHoldTheSplash() throws Exception {
        // Stops the shared server, so the update request fails.
        LocalServer.stop();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertNotNull(awaitStarted(splash));
    }

    private static Intent awaitStarted(SplashActivity splash) throws InterruptedException {
        // Up to 200 rounds, about 20 s of simulated time and 4 s of real sleep.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }
}
