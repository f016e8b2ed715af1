/*
 * Drives the social tab of the main screen in Robolectric against a local server, using the social
 * fragment's view throughout. It waits for the newest post's comment list, replies to its one
 * comment through the send bar, deletes that reply through a dialog, shares the post and opens the
 * publish screen. After each reply or delete it checks the server's stored comments. The await
 * helper polls the main looper until a condition returns a non-null value, and rows supplies such
 * conditions.
 */
package com.zenverio.tahiti.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.ScreensOpenTest;
import com.zenverio.tahiti.activity.phone.MainActivity;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.imageselect.PublishedActivity;
import com.zenverio.tahiti.util.StringUtils;
import com.zenverio.tahiti.util.share.ShareManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainSocialFragmentTest {

    /**
     * Started when the test instance is built; the test resets it first so it runs against the
     * seeded data only.
     */
    private final LocalServer server = LocalServer.start();

    /**
     * Alice's own post 702 is the newest; its one comment is Teacher Lin's.
     */
    @Test
    public void aPostsCommentsCanBeRepliedToDeletedAndThePostShared() throws Exception {
        server.reset();
        // App.context is set before login and before the activity is built, so both see the
        // Robolectric application.
        App.context = RuntimeEnvironment.getApplication();
        ScreensOpenTest.login();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tab2).performClick();
        View found = null;
        // Keeps the view of the last MainSocialFragment found; if none is found, social stays null
        // and the next line throws.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            found = f instanceof MainSocialFragment ? f.getView() : found;
        }
        final View social = found;
        final RecyclerView list = (RecyclerView) social.findViewById(R.id.recycler_view);
        final View sendGroup = social.findViewById(R.id.send_group);
        final ViewGroup comments = await(new Callable<ViewGroup>() {
            @Override
            public ViewGroup call() {
                // Returns null until recycler child 1 exists and its comment group holds exactly
                // one row, which keeps await polling.
                View row = list.getChildCount() > 1 ? list.getChildAt(1) : null;
                ViewGroup group = row == null ? null : (ViewGroup) row.findViewById(R.id.recycler_view_group);
                return group != null && group.getChildCount() == 1 ? group : null;
            }
        });
        assertEquals("Teacher Lin: Well done, keep going", ((TextView) comments.getChildAt(0)).getText().toString());

        // Tapping a comment shows the send bar, so the text sent next is a reply to that comment.
        comments.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, sendGroup.getVisibility());
        ((EditText) sendGroup.findViewById(R.id.content)).setText("Thank you!");
        sendGroup.findViewById(R.id.send).performClick();
        await(rows(comments, 2));
        List<JsonObject> stored = commentsOf702();
        JsonObject reply = stored.get(1);
        // The stored reply carries the sender's id as author and the replied-to commenter's id
        // under "reply".
        assertEquals("10001", reply.get("author").getAsString());
        assertEquals("10003", reply.get("reply").getAsString());
        assertEquals("Alice" + main.getString(R.string.reply) + "Teacher Lin: Thank you!", ((TextView) comments.getChildAt(1)).getText().toString());

        comments.getChildAt(1).performClick();
        // clickButton taps the dialog entry carrying the delete text, then idles the looper so the
        // removal runs.
        clickButton(main.getString(R.string.delete));
        await(rows(comments, 1));
        assertEquals(1, commentsOf702().size());

        ((View) comments.getParent()).findViewById(R.id.share).performClick();
        // Item 0 of the share dialog is chosen; ShareManager.sController records what was shared.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("First week of lessons done! " + StringUtils.spellPostUrl("702"),
                ShareManager.sController.shares.get(0).content);

        social.findViewById(R.id.send_post).performClick();
        // Idling runs any pending main-thread work before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PublishedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Matches only comments whose "post" field is the JSON string "702"; a numeric 702 would not
     * equal this primitive.
     */
    private List<JsonObject> commentsOf702() {
        return server.store().where("comments", c -> new JsonPrimitive("702").equals(c.get("post")));
    }

    /**
     * Yields true when the group has exactly count children and null otherwise, since await stops
     * on any non-null value and a false would end the wait.
     */
    private static Callable<Boolean> rows(final ViewGroup group, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return group.getChildCount() == count ? true : null;
            }
        };
    }

    /**
     * Taps the last view in the latest dialog whose text contains the given text, as
     * FIND_VIEWS_WITH_TEXT may match several; throws if none matches.
     */
    private static void clickButton(String text) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs up to 1000 rounds of a 10 ms sleep, a looper idle and a check, about 10 s in all, and
     * returns the first non-null result or fails with "timed out".
     */
    private static <T> T await(Callable<T> condition) throws Exception {
        T result = null;
        for (int i = 0; i < 1000 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            result = condition.call();
        }
        assertTrue("timed out", result != null);
        return result;
    }
}
