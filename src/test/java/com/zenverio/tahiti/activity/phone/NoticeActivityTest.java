package com.zenverio.tahiti.activity.phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.ScreensOpenTest;
import com.zenverio.tahiti.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NoticeActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        server.reset();
        App.context = RuntimeEnvironment.getApplication();
        ScreensOpenTest.login();
    }

    @Test
    public void openingATabMarksItsMessagesReadOnTheServer() throws Exception {
        JsonObject notice = server.store().get("messages", "1203");
        JsonObject comment = server.store().get("messages", "1202");
        NoticeActivity notices = Robolectric.setupActivity(NoticeActivity.class);
        awaitRead(notice);
        assertFalse(notice.get("unread").getAsBoolean());
        assertTrue(comment.get("unread").getAsBoolean());

        notices.findViewById(R.id.rb_comment).performClick();
        awaitRead(comment);
        assertFalse(comment.get("unread").getAsBoolean());
    }

    private static void awaitRead(JsonObject message) throws InterruptedException {
        for (int i = 0; i < 300 && message.get("unread").getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
