/*
 * Robolectric tests of the phone main screen after a server reset and a cleared stored account. A
 * first back press only shows a toast and a second one finishes the activity. A logged-in user
 * whose profile is incomplete gets a dialog that cannot be cancelled.
 */
package com.zenverio.tahiti.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.account.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        LocalServer.start().reset();
        // Persisting a null account starts each test with no stored login.
        AccountManager.persistAccount(null);
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.onBackPressed();
        // The first press only warns with the toast and leaves the activity running.
        assertEquals(main.getString(R.string.press_back_one_more_time), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aLoggedInUserWithAnIncompleteProfileIsStopped() {
        // The static ticket and completed flag are set directly, marking a logged-in user whose
        // profile is not finished.
        AccountManager.ticket = "ticket-of-alice";
        AccountManager.completed = false;
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        AlertDialog tip = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.err_user_info_haitus), shadowOf(tip).getMessage());
        // Not cancelable, so back cannot dismiss the tip.
        assertFalse(shadowOf(tip).isCancelable());
    }
}
