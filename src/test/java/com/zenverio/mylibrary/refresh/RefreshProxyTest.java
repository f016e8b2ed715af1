/*
 * Binds RefreshProxy to a root that holds a SwipeRefreshLayout, counts onRefresh calls, and checks
 * when the layout's spinner shows. The tests idle the main looper before counting refreshes or
 * reading the spinner after a load starts.
 */
package com.zenverio.mylibrary.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.FrameLayout;

import com.zenverio.tahiti.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshProxyTest {

    private int mRefreshes;
    private SwipeRefreshLayout mLayout;
    private RefreshProxy mProxy;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        mLayout = new SwipeRefreshLayout(activity);
        // bindingRefresh is given the root, not the layout, so the layout carries the
        // refresh_layout id.
        mLayout.setId(R.id.refresh_layout);
        root.addView(mLayout);
        activity.setContentView(root);
        mProxy = new RefreshProxy().bindingRefresh(root, new RefreshProxy.IRefreshProxyListener() {
            @Override
            public void onRefresh() {
                mRefreshes++;
            }
        });
    }

    @Test
    public void bothFormsOfSetRefreshLoadButOnlyTrueShowsTheSpinner() {
        // setRefresh(false) still calls onRefresh, but no spinner shows. onRefreshing both loads
        // and shows the spinner, and onRefreshCompleted hides it at once, without idling.
        mProxy.setRefresh(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mRefreshes);
        assertFalse(mLayout.isRefreshing());

        mProxy.onRefreshing();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, mRefreshes);
        assertTrue(mLayout.isRefreshing());

        mProxy.onRefreshCompleted();
        assertFalse(mLayout.isRefreshing());
    }

    @Test
    public void aLoadThatEndsBeforeTheSpinnerShowsLeavesNoSpinner() {
        // The load is started and ended before the looper runs, and the spinner stays hidden once
        // the pending work runs.
        mProxy.setRefresh(true);
        mProxy.setRefreshing(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mLayout.isRefreshing());
    }
}
