/*
 * Checks that CourseReviewAdapter ends its rows with a footer of view type 101, even for an empty
 * list. It also checks that scrolling wired through OnRecyclerViewLastItemVisiableListener asks
 * LoadMoreView for the next page. A real RecyclerView is laid out in an activity so the layout
 * manager can report which rows are visible. Requests are recorded by cursor in mRequests, so the
 * test can see both how many were made and which cursor each one carried.
 */
package com.zenverio.mylibrary.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenverio.mylibrary.listener.OnRecyclerViewLastItemVisiableListener;
import com.zenverio.mylibrary.widget.LoadMoreView;
import com.zenverio.tahiti.adapter.CourseReviewAdapter;
import com.zenverio.tahiti.api.account.model.Account;
import com.zenverio.tahiti.api.live.model.Review;
import com.zenverio.tahiti.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerViewLoadingAdapterTest {

    private final List<String> mRequests = new ArrayList<>();

    /**
     * Wired as the course review tab wires it: the LoadMoreView is the adapter's footer and the
     * last-item listener asks it for the next page.
     */
    @Test
    public void theFooterRowIsTheLoadMoreViewAndReachingItLoadsTheNextPageOnce() {
        App.context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the cursor form of loadData records anything; a call to the page form would leave
        // mRequests unchanged.
        final LoadMoreView loadMoreView = new LoadMoreView(activity, new LoadMoreView.ILoadMore() {
            @Override
            public void loadData(int page, int pageLimit) {
            }

            @Override
            public void loadData(String cursor, int pageLimit) {
                mRequests.add(cursor);
            }
        });
        final CourseReviewAdapter adapter = new CourseReviewAdapter(activity, loadMoreView);
        adapter.setDataList(reviews(2));
        RecyclerView recyclerView = new RecyclerView(activity);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        // An exact height of 2000 pixels lays out both reviews and the footer, so the last visible
        // position is 2 and the footer's view holder exists.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);

        // Two reviews plus the footer give 3 items, and the footer sits at position 2, right after
        // the data.
        assertEquals(3, adapter.getItemCount());
        assertEquals(101, adapter.getItemViewType(2));
        assertSame(loadMoreView, recyclerView.findViewHolderForAdapterPosition(2).itemView);

        OnRecyclerViewLastItemVisiableListener listener = new OnRecyclerViewLastItemVisiableListener() {
            @Override
            public int getItemCount() {
                return adapter.getItemCount();
            }

            @Override
            public int findLastVisiableItemPosttion() {
                return layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onLastItemVisiable() {
                loadMoreView.onLoading();
            }
        };
        // Dragging makes no request. The first idle makes one, and a second idle while that page
        // is still loading adds none.
        listener.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_DRAGGING);
        assertEquals(0, mRequests.size());
        listener.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
        listener.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, mRequests.size());

        // Ending the load with cursor c2 and true lets the next idle request again, this time
        // passing c2.
        loadMoreView.onLoade("c2", true);
        listener.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals("c2", mRequests.get(1));
    }

    @Test
    public void anEmptyListStillShowsTheFooter() {
        // The footer here is a plain View. A null data list still leaves the footer as the only
        // row, at position 0.
        CourseReviewAdapter adapter = new CourseReviewAdapter(RuntimeEnvironment.getApplication(), new View(RuntimeEnvironment.getApplication()));
        adapter.setDataList(null);
        assertEquals(1, adapter.getItemCount());
        assertEquals(101, adapter.getItemViewType(0));
    }

    private static List<Review> reviews(int n) {
        List<Review> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Review review = new Review();
            review.user = new Account();
            review.user.nickname = "user" + i;
            review.content = "review " + i;
            list.add(review);
        }
        return list;
    }
}
