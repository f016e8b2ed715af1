/*
 * Runs the live-class screens against the local server with a logged-in user and the online config
 * loaded. On the phone screen, joining links the remote video to room 301 and the follow button
 * changes its image. Chat is sent to and received from a second YCMedia engine logged into the
 * same room, and leaving unlinks the video. On the tablet screen, tabs and the member list are
 * checked, and leaving with a reason exits the server's room. settle waits by sleeping and
 * advancing the main looper's clock.
 */
package com.zenverio.tahiti.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.soltevo.musiccore.app.LivePlayer;
import com.ycsignal.outlet.IProtoMgr;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMessage;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.R;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveClassTest {

    @Before
    public void setUp() throws Exception {
        LocalServer.start().reset();
        // Releases LivePlayer before the test, so no player is carried over from an earlier test.
        LivePlayer.release();
        // A one-element array lets the anonymous callback set a flag the loop below can read.
        final boolean[] done = new boolean[1];
        // Success and failure both end the wait; the hasLogin assertion below is what tells them
        // apart.
        AccountManager.login("alice", "alice123", new SimpleCallback() {
            public void onSuccess() { done[0] = true; }
            public void onFailure(MetaCode code) { done[0] = true; }
        });
        // The online config sets the live-token flag this setup also waits for.
        OnlineConfigAgent.getInstance().updateOnlineConfig(RuntimeEnvironment.getApplication());
        // Up to 1000 rounds of 10 ms, until the login has answered and the flag is set.
        for (int i = 0; i < 1000 && !(done[0] && SettingManager.getInstance().getLiveTokenMethodIsMine()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AccountManager.hasLogin());
    }

    @Test
    public void signalAndMediaLoginLinkTheTeacherAndChatReachesTheOtherMembers() throws Exception {
        // The room id goes in as the string "301", and the linked stream id must come out as the
        // number 301.
        LivePhoneActivity live = Robolectric.buildActivity(LivePhoneActivity.class,
                new Intent().putExtra("room_id", "301")).setup().get();
        settle();
        assertEquals(301, live.mRemoteVideoView.getLinkedStreamId());
        live.mFollowImageView.performClick();
        settle();
        // The follow button must switch to the image from R.drawable.live_cocos_follow_left.
        assertEquals(R.drawable.live_cocos_follow_left, shadowOf(live.mFollowImageView.getDrawable()).getCreatedFromResId());

        // Another member's device: a second media engine in the same room hears the message, not the sender.
        YCMedia member = new YCMedia();
        // This engine is initialised with null as its last argument, not the empty string the
        // setup passes elsewhere.
        member.init(RuntimeEnvironment.getApplication(), IProtoMgr.instance(), null);
        final List<String> heard = new ArrayList<>();
        member.addMsgHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Records the text of messages whose what is 302, each carrying a
                // YCMessage.ChatText.
                if (msg.what == 302) heard.add(((YCMessage.ChatText) msg.obj).text);
            }
        });
        // The second engine logs into room 301 as member 10003.
        member.requestMethod(new YCMediaRequest.YCLogin(0, 301, 10003, 0, 0, 0, new byte[]{1}));
        live.mEditText.setText("hello");
        live.actionSendMsg();
        settle();
        // Exactly one chat entry on the sender's side, and its text must equal what the other
        // member heard.
        assertEquals(1, live.mChatList.size());
        assertEquals(live.mChatList.get(0).mText, heard.get(0));
        assertEquals(View.VISIBLE, live.mSendGroup.getVisibility());
        // A message from the other member must reach the screen's chat list, making two entries.
        member.requestMethod(new YCMediaRequest.YCSendChatText("{\"content\":\"hi\"}", 0, 0));
        settle();
        assertEquals(2, live.mChatList.size());
        // Shuts the second engine down, so it does not outlive this test.
        member.unInit();

        live.leave();
        settle();
        // Leaving must unlink the remote video, back to 0.
        assertEquals(0, live.mRemoteVideoView.getLinkedStreamId());
    }

    /**
     * The large-land qualifiers give a large landscape screen for the tablet screen under test.
     */
    @Test
    @Config(qualifiers = "large-land")
    public void onATabletTheMembersTabListsTheRoomAndLeavingWithAReasonExitsIt() throws Exception {
        ActivityController<LivePadActivity> controller = Robolectric.buildActivity(LivePadActivity.class,
                new Intent().putExtra("room_id", "301")).setup();
        LivePadActivity live = controller.get();
        settle();
        // The server's room 301 must list user 10001 once the tablet screen has joined.
        assertTrue(inRoom("10001"));
        // The chat tab shows itself as the current one, then the members tab when it is chosen.
        assertTrue(((Checkable) live.findViewById(R.id.live_tab_chat)).isChecked());

        live.findViewById(R.id.live_tab_person).performClick();
        settle();
        // The members tab must list two people, and the chat tab must no longer be checked.
        assertEquals(2, live.mPersonList.size());
        assertFalse(((Checkable) live.findViewById(R.id.live_tab_chat)).isChecked());
        live.mRepeatImageView.performClick();
        settle();
        // The repeat button must switch to the image from R.drawable.live_button_repeat_a.
        assertEquals(R.drawable.live_button_repeat_a, shadowOf(live.mRepeatImageView.getDrawable()).getCreatedFromResId());

        live.onBackPressed();
        // Back opens a dialog of exit reasons; the busy reason is found by its text anywhere
        // inside the dialog's content view.
        ViewGroup reasons = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        click(reasons, RuntimeEnvironment.getApplication().getString(R.string.live_exit_reason_busy));
        settle();
        assertTrue(live.isFinishing());
        // The screen is taken through pause, stop and destroy, after which user 10001 must no
        // longer be in the room.
        controller.pause().stop().destroy();
        settle();
        assertFalse(inRoom("10001"));
    }

    /**
     * Tests for a substring of the members array's JSON text, so a user id matches anywhere in
     * that text.
     */
    private static boolean inRoom(String user) {
        return LocalServer.start().store().get("rooms", "301").getAsJsonArray("members").toString().contains(user);
    }

    /**
     * Walks the whole view tree and clicks every TextView whose text equals the given text, not
     * only the first one found.
     */
    private static void click(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                child.performClick();
            } else if (child instanceof ViewGroup) {
                click((ViewGroup) child, text);
            }
        }
    }

    /**
     * Ten rounds of 30 ms sleep plus 100 ms of simulated time: about 0.3 s real and 1 s on the
     * looper's clock.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
