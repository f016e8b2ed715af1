/*
 * Robolectric tests that open the live room activity for room 301 against a freshly reset local
 * server and a logged-in user. They check three things: the score player still gets created when
 * something asks for it before the score has downloaded, chat accepts an entry when the online
 * config lacks its chat limits, and a tap on the last row of the members list opens no fragment.
 */
package com.zenverio.tahiti.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.soltevo.musiccore.app.LivePlayer;
import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.ScreensOpenTest;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.model.ChatEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LivePhoneActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from the server's seeded data, with App.context pointing at the
        // Robolectric application before login runs.
        LocalServer.start().reset();
        App.context = RuntimeEnvironment.getApplication();
        // Drops any player left over from an earlier test, so the hasCreate flag read below
        // belongs to a player made during this test.
        LivePlayer.release();
        ScreensOpenTest.login();
        ScreensOpenTest.awaitOnlineConfig();
    }

    @Test
    public void theScoreLoadsEvenWhenAControlIsTouchedWhileItDownloads() throws Exception {
        // A control touched before the score is there asks for the player, as this does.
        LivePlayer.getInstance();
        Robolectric.buildActivity(LivePhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LivePhoneActivity.class).putExtra("room_id", "301"))
                .setup();
        // Polls up to 1000 times with a 10 ms sleep and a main-looper drain each round, so about
        // ten seconds pass before the assertion decides.
        for (int i = 0; i < 1000 && !LivePlayer.getInstance().hasCreate; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(LivePlayer.getInstance().hasCreate);
    }

    @Test
    public void theRoomOpensAndKeepsChatWithoutTheOnlineConfig() throws Exception {
        // Both chat settings are removed from the server's stored config and the device's cached
        // config preferences are cleared, so the activity finds neither value anywhere.
        JsonObject config = LocalServer.start().store().setting("onlineConfig");
        config.remove("interval_message_send");
        config.remove("live_chat_list_max_size");
        RuntimeEnvironment.getApplication().getSharedPreferences("umeng_online_config", 0).edit().clear().commit();
        LivePhoneActivity live = Robolectric.buildActivity(LivePhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LivePhoneActivity.class).putExtra("room_id", "301"))
                .setup().get();
        // With no maximum list size configured, one added entry must still leave exactly one entry
        // in mChatList.
        live.addChatListData(new ChatEntity());
        assertEquals(1, live.mChatList.size());
    }

    @Test
    public void aTapOnTheMembersLoadMoreRowOpensNothing() throws Exception {
        LivePhoneActivity live = Robolectric.buildActivity(LivePhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LivePhoneActivity.class).putExtra("room_id", "301"))
                .setup().get();
        ListView members = (ListView) live.findViewById(R.id.listview_person);
        // Clicks the adapter's last position, the load-more row; a null view and id 0 are enough
        // for performItemClick to reach the item listener.
        members.performItemClick(null, members.getAdapter().getCount() - 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets any posted fragment transaction run, so an empty fragment list shows
        // the tap really opened nothing.
        assertTrue(live.getFragmentManager().getFragments().isEmpty());
    }
}
