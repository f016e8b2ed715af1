/*
 * Checks push handling as Alice, with this test registered on the event bus to record received and
 * opened message events. A finished upload must raise one received event and three red dots, and
 * tapping notification 110 must open the main screen with the share dialog. A failed upload must
 * open the main screen with the failure alert, and opened push notices with goto 4 or 6 must open
 * a post or a homework wall. openMain builds the main screen from whatever intent the receiver
 * started, as the system would.
 */
package com.zenverio.tahiti.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import cn.jpush.android.api.JPushInterface;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.PostActivity;
import com.zenverio.tahiti.activity.ScreensOpenTest;
import com.zenverio.tahiti.activity.WebActivity;
import com.zenverio.tahiti.activity.phone.MainActivity;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.event.EventMessageOpen;
import com.zenverio.tahiti.event.EventMessageReceive;
import com.zenverio.tahiti.util.EventUtils;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.StaticBundle;
import com.zenverio.tahiti.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    /**
     * Filled by the onEvent methods below, which the event bus calls while this test is
     * registered.
     */
    private final List<EventMessageReceive> received = new ArrayList<>();
    private final List<EventMessageOpen> opened = new ArrayList<>();

    public void onEvent(EventMessageReceive event) {
        received.add(event);
    }

    public void onEvent(EventMessageOpen event) {
        opened.add(event);
    }

    @Before
    public void setUp() {
        ScreensOpenTest.asAlice();
        // Registered here and unregistered in tearDown, so events from one test do not reach
        // another test's lists.
        EventUtils.getInstance().register(this);
    }

    @After
    public void tearDown() {
        EventUtils.getInstance().unregister(this);
    }

    @Test
    public void finishedUploadNotifiesUpdatesTheDotsAndItsTapOffersTheShare() throws Exception {
        // Clears the red dots so the count below starts from zero.
        StaticBundle.getInstance().resetRedDot();
        String shareUrl = "http://127.0.0.1:18080/wall/w1";
        Utils.successUploadWork(shareUrl);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals(GotoPage.WorkVerifing.value, received.get(0).pushData.goTo);
        // The dot count reaches 3 only after more posted work, so this polls up to 1000 times at
        // 10 ms.
        for (int i = 0; i < 1000 && StaticBundle.getInstance().getDotCount() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, StaticBundle.getInstance().getDotCount());

        MainActivity main = openMain(tapNotification());
        // The main screen shows the share dialog under the tag "work", carrying the uploaded
        // work's URL.
        DialogFragment share = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("work");
        assertEquals(shareUrl, share.getArguments().getString("share_url"));
        assertEquals(1, opened.size());
    }

    @Test
    public void failedUploadOpensTheMainScreenWithTheAlertText() throws Exception {
        Utils.failUploadWork();
        shadowOf(Looper.getMainLooper()).idle();

        openMain(tapNotification());
        AlertDialog tip = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(App.context.getString(R.string.faile_work_upload), shadowOf(tip).getMessage());
    }

    @Test
    public void openedPostAndHomeworkNoticesOpenThePostAndTheWork() throws Exception {
        // goto 4 opens PostActivity with the notice id as content; goto 6 opens WebActivity on
        // that id's wall page.
        MainActivity main = openMain(open("{\"goto\":4,\"id\":\"702\"}"));
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("702", StartActivityUtils.getContent(post));

        main = openMain(open("{\"goto\":6,\"id\":\"901\"}"));
        Intent work = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), work.getComponent().getClassName());
        assertTrue(StartActivityUtils.getUrl(work).endsWith("/wall/901"));
    }

    /** Opens the main screen as the started intent asks, as the system would. */
    private static MainActivity openMain(Intent started) {
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** A notice from the push server, opened: the broadcast the push SDK sends. */
    private static Intent open(String extras) {
        Intent tap = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(App.context.getPackageName());
        App.context.sendBroadcast(tap.putExtra(JPushInterface.EXTRA_EXTRA, extras).putExtra(JPushInterface.EXTRA_ALERT, "news"));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Reads notification 110, fires its content intent and returns the activity that starts; fails
     * if either is missing.
     */
    private Intent tapNotification() throws Exception {
        NotificationManager manager = (NotificationManager) App.context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(110);
        assertNotNull(notification);
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }
}
