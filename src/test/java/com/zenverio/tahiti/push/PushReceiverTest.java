package com.zenverio.tahiti.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.phone.MainActivity;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.event.EventMessageOpen;
import com.zenverio.tahiti.event.EventMessageReceive;
import com.zenverio.tahiti.util.EventUtils;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushReceiverTest {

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
        App.context = RuntimeEnvironment.getApplication();
        EventUtils.getInstance().register(this);
    }

    @After
    public void tearDown() {
        EventUtils.getInstance().unregister(this);
    }

    @Test
    public void finishedUploadNotifiesAndItsTapOpensTheWork() throws Exception {
        String shareUrl = "http://127.0.0.1:18080/wall/w1";
        Utils.successUploadWork(shareUrl);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals(GotoPage.WorkVerifing.value, received.get(0).pushData.goTo);
        assertEquals(shareUrl, received.get(0).pushData.id);

        Intent main = tapNotification();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(GotoPage.WorkVerifing.value, StartActivityUtils.getGoto(main));
        assertEquals(shareUrl, StartActivityUtils.getContent(main));
        assertEquals(1, opened.size());
    }

    @Test
    public void failedUploadOpensWithTheAlertTextInsteadOfAnId() throws Exception {
        Utils.failUploadWork();
        shadowOf(Looper.getMainLooper()).idle();

        Intent main = tapNotification();
        assertEquals(GotoPage.LocalPush.value, StartActivityUtils.getGoto(main));
        assertEquals(App.context.getString(R.string.faile_work_upload), StartActivityUtils.getContent(main));
    }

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
