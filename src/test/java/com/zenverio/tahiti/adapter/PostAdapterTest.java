/*
 * Robolectric tests of the comment list adapter. One binds three comments between a header and a
 * footer in a laid-out RecyclerView and checks that each comment sits one position below its
 * index. The other checks that TYPE_ITEM is held per instance: the post adapter takes the type
 * passed in, while the feed adapter's stays 100.
 */
package com.zenverio.tahiti.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.account.model.Account;
import com.zenverio.tahiti.api.live.model.Comment;
import com.zenverio.tahiti.api.live.model.Post;
import com.zenverio.tahiti.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PostAdapterTest {

    @Test
    public void theHeaderShiftsCommentsDownOneRowAndTheFooterEndsTheList() {
        App.context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View header = new View(activity);
        View footer = new View(activity);
        // The constructor takes the footer before the header, then the item type; TYPE_COMMENT is
        // the type whose rows are checked for comment text below.
        PostAdapter adapter = new PostAdapter(activity, footer, header, PostAdapter.TYPE_COMMENT);
        List<Comment> comments = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Comment comment = new Comment();
            comment.author = new Account();
            comment.author.nickname = "author" + i;
            comment.content = "comment " + i;
            // Each comment gets an author, content and a post before binding.
            comment.post = new Post();
            comment.post.id = "p1";
            comments.add(comment);
        }
        adapter.setCommentList(comments);

        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        // 480 by 4000 px is tall enough for all five rows to be attached after one layout.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 4000);

        assertEquals(5, recyclerView.getChildCount());
        // Rows are looked up by adapter position, not child index: position 0 is the header and 4
        // the footer.
        assertSame(header, recyclerView.findViewHolderForAdapterPosition(0).itemView);
        assertSame(footer, recyclerView.findViewHolderForAdapterPosition(4).itemView);
        for (int i = 0; i < 3; i++) {
            // Comment i sits at position i + 1, shifted down by the header.
            View row = recyclerView.findViewHolderForAdapterPosition(i + 1).itemView;
            assertEquals("comment " + i, ((TextView) row.findViewById(R.id.content)).getText().toString());
        }
    }

    /**
     * TYPE_ITEM follows each adapter's own type, so a post's adapter does not change another's.
     */
    @Test
    public void theItemTypeBelongsToEachAdapter() {
        PostAdapter zan = new PostAdapter(RuntimeEnvironment.getApplication(), null, null, PostAdapter.TYPE_ZAN);
        FindAdapter find = new FindAdapter(RuntimeEnvironment.getApplication(), null, null);
        // TYPE_ITEM is read through each instance, so each adapter keeps its own value.
        assertEquals(PostAdapter.TYPE_ZAN, zan.TYPE_ITEM);
        assertEquals(100, find.TYPE_ITEM);
    }
}
