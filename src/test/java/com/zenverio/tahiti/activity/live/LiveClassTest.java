package com.zenverio.tahiti.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.umeng.onlineconfig.OnlineConfigAgent;
import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.SimpleCallback;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.util.SettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveClassTest {

    @Before
    public void setUp() throws Exception {
        LocalServer.start().reset();
        final boolean[] done = new boolean[1];
        AccountManager.login("alice", "alice123", new SimpleCallback() {
            public void onSuccess() { done[0] = true; }
            public void onFailure(MetaCode code) { done[0] = true; }
        });
        OnlineConfigAgent.getInstance().updateOnlineConfig(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 300 && !(done[0] && SettingManager.getInstance().getLiveTokenMethodIsMine()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AccountManager.hasLogin());
    }

    @Test
    public void signalAndMediaLoginLinkTheTeacherAndChatComesBack() throws Exception {
        LivePhoneActivity live = Robolectric.buildActivity(LivePhoneActivity.class,
                new Intent().putExtra("room_id", "301")).setup().get();
        settle();
        assertEquals(301, live.mRemoteVideoView.getLinkedStreamId());

        live.mEditText.setText("hello");
        live.actionSendMsg();
        settle();
        assertEquals(2, live.mChatList.size());
        assertEquals(live.mChatList.get(0).mText, live.mChatList.get(1).mText);

        live.leave();
        settle();
        assertEquals(0, live.mRemoteVideoView.getLinkedStreamId());
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
