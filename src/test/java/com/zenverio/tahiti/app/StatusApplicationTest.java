/*
 * Follows the app's foreground and background tracking through an activity's lifecycle. A
 * WebActivity pointed at the local server is set up, paused and stopped, trimmed with UI_HIDDEN,
 * started again, and finally destroyed and rebuilt. After each step the test counts the app_open
 * entries the local log server received and inspects the events and pages the analytics agent
 * recorded. awaitOpenLogs polls and recounts the logs, and events() flattens event ids into one
 * string for substring checks.
 */
package com.zenverio.tahiti.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.activity.WebActivity;
import com.zenverio.tahiti.enu.LogType;
import com.zenverio.tahiti.util.StartActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StatusApplicationTest {

    @Test
    public void comingToTheForegroundIsLoggedAndLeavingItIsCounted() throws Exception {
        LocalServer server = LocalServer.start();
        server.reset();
        // The recorded events are static, so they are cleared to keep earlier tests' events out.
        MobclickAgent.events.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        StartActivityUtils.setUrl(intent, LocalServer.BASE + "/social/wall/901");
        ActivityController<WebActivity> screen = Robolectric.buildActivity(WebActivity.class, intent).setup();
        assertEquals(1, awaitOpenLogs(server, 1));
        assertTrue(events().contains("MAIN_APP_FOREGROUND"));

        screen.pause().stop();
        // The UI_HIDDEN trim is delivered by hand after the stop, as Android does once no screen
        // of the app is visible.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertTrue(events().contains("MAIN_APP_BACKGROUD"));
        assertTrue(MobclickAgent.pages.contains("WebActivity"));

        // Starting the same activity again counts as a second foreground entry.
        screen.start();
        assertEquals(2, awaitOpenLogs(server, 2));

        // Backed out of the last screen, then opened again in the same process.
        screen.resume().pause().stop().destroy();
        Robolectric.buildActivity(WebActivity.class, intent).setup();
        assertEquals(3, awaitOpenLogs(server, 3));
    }

    /** The app_open entries the log server holds, once there are as many as expected. */
    private static int awaitOpenLogs(LocalServer server, int expected) throws InterruptedException {
        // Recounts from zero on each pass, so the result is the current total rather than a
        // running sum. It polls up to 1000 times at 10 ms and returns whatever count it reached,
        // leaving the caller's assertEquals to catch a shortfall or an excess.
        int count = 0;
        for (int i = 0; i < 1000 && count < expected; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            count = 0;
            // Iterates under the store's lock so the log list is not read in the middle of an
            // append.
            synchronized (server.store()) {
                for (JsonObject log : server.store().logs) {
                    assertEquals("2", log.get("source").getAsString());
                    // Only the first entry's op_id under data.data is read, so each log counts as
                    // at most one app_open.
                    int op = log.getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject().get("op_id").getAsInt();
                    count += op == LogType.app_open ? 1 : 0;
                }
            }
        }
        return count;
    }

    /**
     * Each id is followed by a space, so contains() matches an id as a substring; for example, "A
     * B " contains "A".
     */
    private static String events() {
        StringBuilder ids = new StringBuilder();
        for (MobclickAgent.Event event : MobclickAgent.events) {
            ids.append(event.id).append(' ');
        }
        return ids.toString();
    }
}
