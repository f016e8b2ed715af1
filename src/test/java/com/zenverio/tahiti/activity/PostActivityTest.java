/*
 * Robolectric tests of PostActivity against LocalServer's seeded posts, run after
 * ScreensOpenTest.login. Post 701 is unliked, and its author's profile and its image viewer are
 * opened. Alice's post 702 takes and then drops a comment, lists its likers, is shared and is
 * deleted. Post 703 is removed from the store before it loads and must still stop the refresh
 * spinner. Server replies arrive asynchronously, so each test sleeps in short rounds and idles the
 * main looper. Each test then checks server.store() to see what the activity sent. awaitRows and
 * clickDialogButton hold the shared waiting and dialog steps.
 */
package com.zenverio.tahiti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.account.model.Account;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.share.ShareManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        server.reset();
        App.context = RuntimeEnvironment.getApplication();
        // Each test runs as a logged-in user, because the seeded likes, comments and ownership of
        // post 702 are checked against that account.
        ScreensOpenTest.login();
    }

    @Test
    public void aPostCanBeUnlikedAndItsAuthorOpened() throws Exception {
        PostActivity post = Robolectric.buildActivity(PostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("content", "701"))
                .setup().get();
        // The post's text is in the list's header; the comment box below the list has the same id.
        RecyclerView list = (RecyclerView) post.findViewById(R.id.recycler_view);
        // An empty string marks that the header has not bound yet; the loop ends when text appears
        // or after about ten seconds.
        String content = "";
        for (int i = 0; i < 1000 && content.isEmpty(); i++) {
            Thread.sleep(10);
            // idleFor also advances the looper clock by 20 ms, so work posted with a delay runs as
            // well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (list.getChildCount() > 0) {
                View header = list.getChildAt(0).findViewById(R.id.content);
                content = header == null ? "" : ((TextView) header).getText().toString();
            }
        }
        assertEquals("Practised Ode to Joy for an hour today", content);
        // A post with pictures and no video shows no video to play.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.video_image_group).getVisibility());

        // The post starts with one like. The loop below keeps reading the size of this same array,
        // so it sees the unlike only if the store changes this object in place.
        JsonArray favs = server.store().get("posts", "701").getAsJsonArray("favs");
        assertEquals(1, favs.size());
        post.findViewById(R.id.zan).performClick();
        // Waits up to about ten seconds for the server to drop the like.
        for (int i = 0; i < 1000 && favs.size() > 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(0, favs.size());

        // The avatar opens the author's profile, and the author's account travels in the intent.
        post.findViewById(R.id.avatar).performClick();
        Intent profile = shadowOf(post).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        Account author = StartActivityUtils.getAccount(profile);
        assertEquals("Bob", author.nickname);

        ((RecyclerView) post.findViewById(R.id.rv_images)).getChildAt(0).performClick();
        Intent images = shadowOf(post).getNextStartedActivity();
        // Building the viewer from the recorded intent checks that the intent carries the post's
        // single picture.
        ShowImagesActivity shown = Robolectric.buildActivity(ShowImagesActivity.class, images).setup().get();
        ViewPager pager = (ViewPager) shown.findViewById(R.id.common_view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        assertTrue(shown.isFinishing());
    }

    /**
     * Alice's own post 702: Teacher Lin commented on it, Bob and Teacher Lin like it.
     */
    @Test
    public void myPostTakesAndDropsACommentShowsItsLikersIsSharedAndDeleted() throws Exception {
        PostActivity post = Robolectric.buildActivity(PostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("content", "702"))
                .setup().get();
        final RecyclerView list = (RecyclerView) post.findViewById(R.id.recycler_view);
        // Three items: the header, the one existing comment and the footer.
        awaitRows(list, 3);
        // Tapping comment shows the send group. Its text field shares the header's content id, so
        // it is looked up inside the send group.
        post.findViewById(R.id.comment).performClick();
        View sendGroup = post.findViewById(R.id.send_group);
        ((EditText) sendGroup.findViewById(R.id.content)).setText("Thanks all");
        sendGroup.findViewById(R.id.send).performClick();
        // After sending there are four items, and the new comment is child 2, after the header and
        // the earlier comment.
        awaitRows(list, 4);
        assertEquals("Thanks all", text(list.getChildAt(2), R.id.content));
        // Counts stored comments whose post field equals the JSON string "702"; comparing
        // JsonPrimitives avoids failing on comments with no post field.
        assertEquals(2, server.store().where("comments", c -> new JsonPrimitive("702").equals(c.get("post"))).size());

        // Tapping the user's own new comment opens a dialog offering to delete it.
        list.getChildAt(2).performClick();
        clickDialogButton(post.getString(R.string.delete));
        awaitRows(list, 3);
        assertEquals(1, server.store().where("comments", c -> new JsonPrimitive("702").equals(c.get("post"))).size());

        post.findViewById(R.id.zan_list).performClick();
        // The like list replaces the comments: the header, two likers and the footer make four.
        awaitRows(list, 4);
        assertEquals("Teacher Lin", text(list.getChildAt(1), R.id.name));
        assertEquals("Bob", text(list.getChildAt(2), R.id.name));

        post.findViewById(R.id.share).performClick();
        // Picks the first share target, and the count recorded on ShareManager.sController shows
        // one share was made.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(1, ShareManager.sController.shares.size());

        post.findViewById(R.id.delete).performClick();
        clickDialogButton(post.getString(R.string.delete));
        // Deleting is confirmed on the server before the screen closes, so the test polls until
        // the activity finishes.
        for (int i = 0; i < 1000 && !post.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(post.isFinishing());
        assertNull(server.store().get("posts", "702"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the header, the rows and the footer; the footer may lie below the screen.
     */
    private static void awaitRows(RecyclerView list, int rows) throws InterruptedException {
        // Compares the adapter's item count rather than the child views, because the footer may
        // lie below the screen and so have no view.
        for (int i = 0; i < 1000 && list.getAdapter().getItemCount() != rows; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle lets the list lay out the new rows before callers read its children.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    private static void clickDialogButton(String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the given text, ignoring case.
        // The last match is clicked, so when several views match, the one found last is taken.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDeletedPostStopsTheSpinner() throws Exception {
        // Removing post 703 before the activity loads it makes its fetch find nothing.
        server.store().all("posts").remove(server.store().get("posts", "703"));
        PostActivity post = Robolectric.buildActivity(PostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("content", "703"))
                .setup().get();
        android.support.v4.widget.SwipeRefreshLayout refresh =
                (android.support.v4.widget.SwipeRefreshLayout) post.findViewById(R.id.refresh_layout);
        // The spinner must stop even though no post arrives; the loop gives it about ten seconds.
        for (int i = 0; i < 1000 && refresh.isRefreshing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(refresh.isRefreshing());
    }
}
