/*
 * Robolectric test that a handed-in homework video is routed to the player activity and plays,
 * plus static helpers the lesson test shares. playFromTheServer installs a media info provider
 * that really fetches each source. handIn uploads a 4 KB temporary file through the VOD client and
 * returns its id. await polls a condition while advancing the main looper, and awaitVodTokens and
 * awaitLength are built on it. Login and playFromTheServer must run before any player opens.
 */
package com.zenverio.tahiti.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.zalsaza.vod.EventListener;
import com.zalsaza.vod.ZalsaZaVODClient;
import com.zalsaza.vod.task.TaskResult;
import com.zenverio.localserver.LocalServer;
import com.zenverio.localserver.VodServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.ScreensOpenTest;
import com.zenverio.tahiti.api.Api;
import com.zenverio.tahiti.api.live.model.Homework;
import com.zenverio.tahiti.api.live.model.Vedio;
import com.zenverio.tahiti.enu.ThirdPartyVideoType;
import com.zenverio.tahiti.util.SettingManager;
import com.zenverio.tahiti.util.StartActivityUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class YePlayerActivityTest {

    @Before
    public void setUp() throws Exception {
        // Order matters: the server is reset before login, and the media provider is installed
        // before any player activity exists.
        LocalServer.start().reset();
        ScreensOpenTest.login();
        playFromTheServer();
    }

    @Test
    public void aHandedInHomeworkVideoPlaysFromTheVodServer() throws Exception {
        Homework homework = new Homework();
        homework.vedio = new Vedio();
        homework.vedio.type = ThirdPartyVideoType.Huanjuyun.getValue();
        // The signature is the id returned by a real upload, so the player must find that video on
        // the VOD server.
        homework.vedio.signature = handIn();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // forHomework only starts an activity from home; the intent is taken back from the shadow
        // and used to build the player directly.
        StartActivityUtils.forHomework(home, homework);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(YePlayerActivity.class.getName(), intent.getComponent().getClassName());

        YePlayerActivity player = Robolectric.buildActivity(YePlayerActivity.class, intent).setup().get();
        assertEquals("00:03", awaitLength(player));
    }

    /**
     * The host's media player: it fetches the source and plays three seconds of what the server gives.
     */
    static void playFromTheServer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                // DataSource keeps the source string in its private dataSource field, which is
                // read by reflection.
                Field url = DataSource.class.getDeclaredField("dataSource");
                url.setAccessible(true);
                HttpURLConnection http = (HttpURLConnection) new URL((String) url.get(source)).openConnection();
                // A 200 answer with a non-empty body gives 3000 ms of media with no preparation
                // delay; any other answer gives null.
                return http.getResponseCode() == 200 && http.getInputStream().readAllBytes().length > 0
                        ? new ShadowMediaPlayer.MediaInfo(3000, 0) : null;
            } catch (Exception e) {
                // A bad URL, a refused connection or an unreadable body also ends in null instead
                // of failing inside the provider.
                return null;
            }
        });
    }

    /** Hands a video in to the VOD server with the logged-in user's upload token; returns its cvodid. */
    static String handIn() throws Exception {
        VodServer.start();
        awaitVodTokens();
        File video = File.createTempFile("homework", ".mp4");
        video.deleteOnExit();
        // 4096 zero bytes are enough for an upload, and deleteOnExit removes the file when the JVM
        // ends.
        Files.write(video.toPath(), new byte[4096]);
        // A one-element array lets the anonymous listener hand its result out to the poll below.
        final TaskResult[] result = new TaskResult[1];
        // The upload uses the token fetched after login; the listener records only the final
        // TaskResult and ignores progress.
        new ZalsaZaVODClient(RuntimeEnvironment.getApplication(), Api.yyHuanjuyunAppId, 10001, "1.0")
                .fileUpload(video.getPath(), Api.yyUploadToken, true, new EventListener() {
                    public void TaskResult(String taskType, TaskResult taskResult) {
                        result[0] = taskResult;
                    }

                    public void TaskProgress(String taskType, int progress) {
                    }
                });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return result[0] != null;
            }
        });
        // The result info is a JSONObject carrying cvodid, and getString throws if that key is
        // absent.
        return ((JSONObject) result[0].getResultInfo()).getString("cvodid");
    }

    /** The length the player shows once the video is ready. */
    /** Waits for the upload and play tokens that the app fetches after logging in. */
    static void awaitVodTokens() throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Both tokens must be non-empty: the upload token held in Api and the play token
                // kept by SettingManager.
                return !TextUtils.isEmpty(Api.yyUploadToken)
                        && !TextUtils.isEmpty(SettingManager.getInstance().getYyVodToken());
            }
        });
    }

    /**
     * Returns the total duration text once it is non-empty, for example 00:03 for three seconds of
     * media, and fails through await if it stays empty.
     */
    static String awaitLength(Activity activity) throws Exception {
        final TextView length = (TextView) activity.findViewById(R.id.txt_total_duration);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return length.getText().length() > 0;
            }
        });
        return length.getText().toString();
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // Up to 1000 rounds of a 10 ms sleep plus 10 ms of looper time, about ten seconds. The
        // sleep lets background network threads progress, and the idle runs the callbacks they
        // post, including delayed ones due within the window.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // The condition is checked once more, so a timeout fails with the message "timed out".
        assertTrue("timed out", condition.call());
    }
}
