/*
 * Checks that a refresh whose listener cancels it at once leaves the layout not refreshing.
 */
package com.zenverio.tahiti.refresh;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshProxyTest {

    @Test
    public void aRefreshThatFailsAtOnceLeavesNoSpinner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeRefreshLayout layout = new SwipeRefreshLayout(activity);
        activity.setContentView(layout);
        final RefreshProxy proxy = new RefreshProxy();
        // The listener cancels at once, the case of a refresh that fails immediately.
        proxy.wrapRefreshLayout(layout, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                proxy.cancelRefreshing();
            }
        });
        // Starting the refresh calls the listener; after the looper runs, the spinner must be off.
        proxy.setRefreshing();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(layout.isRefreshing());
    }
}
