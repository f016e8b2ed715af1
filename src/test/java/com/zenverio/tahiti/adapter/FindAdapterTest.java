/*
 * Robolectric test that comment fetches in the post feed adapter fill only a row still bound to
 * the requested post. A holder is bound to post 701 and its comments are fetched. A second fetch
 * for 701 is then started and the holder is rebound to post 703 before the answer comes, and the
 * late comments must not appear.
 */
package com.zenverio.tahiti.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.account.model.Account;
import com.zenverio.tahiti.api.live.model.Post;
import com.zenverio.tahiti.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FindAdapterTest {

    /**
     * Post 701 has two comments on the server, post 703 none.
     */
    @Test
    public void fetchedCommentsLandOnlyUnderThePostTheRowStillShows() throws Exception {
        LocalServer.start().reset();
        App.context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Null for the other two constructor arguments is enough for binding and fetching here.
        FindAdapter adapter = new FindAdapter(activity, null, null);
        adapter.setDataList(Arrays.asList(post("701"), post("703")));
        FindAdapter.ItemViewHolder holder = new FindAdapter.ItemViewHolder(
                View.inflate(activity, R.layout.layout_social_post_item, null));

        adapter.onItemBindViewHolder(holder, 0);
        adapter.requestComments(10, "701", holder);
        // Waits for two comment views, the two the seeded post 701 has.
        waitFor(holder, 2);
        assertEquals(2, holder.mRecyclerViewGroup.getChildCount());

        // This request is still in flight when the holder is rebound to 703 at position 1.
        adapter.requestComments(10, "701", holder);
        adapter.onItemBindViewHolder(holder, 1);
        // Waits for a row that should never arrive, so it runs the full timeout of about ten
        // seconds; the zero count afterwards shows the late answer was dropped.
        waitFor(holder, 1);
        assertEquals(0, holder.mRecyclerViewGroup.getChildCount());
    }

    private static void waitFor(FindAdapter.ItemViewHolder holder, int rows) throws InterruptedException {
        for (int i = 0; i < 1000 && holder.mRecyclerViewGroup.getChildCount() < rows; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds a minimal post with only an id and an author with a nickname.
     */
    private static Post post(String id) {
        Post post = new Post();
        post.id = id;
        post.author = new Account();
        post.author.nickname = "author";
        return post;
    }
}
