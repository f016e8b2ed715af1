package com.zenverio.tahiti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.account.model.Account;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.util.StartActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PostActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        server.reset();
        App.context = RuntimeEnvironment.getApplication();
        ScreensOpenTest.login();
    }

    @Test
    public void aPostCanBeUnlikedAndItsAuthorOpened() throws Exception {
        PostActivity post = Robolectric.buildActivity(PostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("content", "701"))
                .setup().get();
        // The post's text is in the list's header; the comment box below the list has the same id.
        RecyclerView list = (RecyclerView) post.findViewById(R.id.recycler_view);
        String content = "";
        for (int i = 0; i < 300 && content.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (list.getChildCount() > 0) {
                View header = list.getChildAt(0).findViewById(R.id.content);
                content = header == null ? "" : ((TextView) header).getText().toString();
            }
        }
        assertEquals("Practised Ode to Joy for an hour today", content);

        JsonArray favs = server.store().get("posts", "701").getAsJsonArray("favs");
        assertEquals(1, favs.size());
        post.findViewById(R.id.zan).performClick();
        for (int i = 0; i < 300 && favs.size() > 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(0, favs.size());

        post.findViewById(R.id.avatar).performClick();
        Intent profile = shadowOf(post).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        Account author = StartActivityUtils.getAccount(profile);
        assertEquals("Bob", author.nickname);
    }

    @Test
    public void aDeletedPostStopsTheSpinner() throws Exception {
        server.store().all("posts").remove(server.store().get("posts", "703"));
        PostActivity post = Robolectric.buildActivity(PostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("content", "703"))
                .setup().get();
        android.support.v4.widget.SwipeRefreshLayout refresh =
                (android.support.v4.widget.SwipeRefreshLayout) post.findViewById(R.id.refresh_layout);
        for (int i = 0; i < 300 && refresh.isRefreshing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(refresh.isRefreshing());
    }
}
