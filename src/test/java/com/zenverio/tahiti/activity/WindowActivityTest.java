/*
 * Drives the entry window. Guest entry must clear any login and go to main. Both login gates on
 * the main screen must route through the window, and the window's buttons must lead to login or
 * registration. Its privacy link must open the server's page. setUp resets the local server and
 * clears the stored account; click clicks a view and runs the main looper.
 */
package com.zenverio.tahiti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.phone.MainActivity;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.api.account.model.Account;
import com.zenverio.tahiti.util.StartActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The entry gate: guest entry, the login gate and its prompt, the privacy page. */
@RunWith(RobolectricTestRunner.class)
public class WindowActivityTest {

    @Before
    public void setUp() {
        LocalServer.start().reset();
        // Clears any stored account so each test starts logged out.
        AccountManager.persistAccount(null);
    }

    @Test
    public void aGuestEntersMainLoggedOut() {
        // Seeds a ticket and a stored account, so guest entry has a login to clear.
        AccountManager.ticket = "old-ticket";
        AccountManager.persistAccount(new Account());
        WindowActivity window = Robolectric.setupActivity(WindowActivity.class);
        click(window, R.id.enter);
        assertFalse(AccountManager.hasLogin());
        assertEquals(MainActivity.class.getName(), shadowOf(window).getNextStartedActivity().getComponent().getClassName());
        assertTrue(window.isFinishing());
    }

    @Test
    public void theLoginGateLeadsThroughTheWindowToLoginOrRegister() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The login-style gate returns false when nobody is logged in, and starts the window
        // screen directly.
        assertFalse(AccountManager.hasLoginWithLogin(main));
        assertEquals(WindowActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The dialog-style gate also returns false, but shows a dialog; its login button starts
        // the window for a result.
        assertFalse(AccountManager.hasLoginWithDialog(main));
        ShadowDialog.getLatestDialog().findViewById(R.id.login).performClick();
        ShadowActivity.IntentForResult prompt = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(WindowActivity.class.getName(), prompt.intent.getComponent().getClassName());
        // The request code lets the caller tell this prompt's result apart from others.
        assertEquals(LoginActivity.REQUEST_CODE_PROMPT, prompt.requestCode);

        // The window is opened from the prompt's own intent, and its login button must still lead
        // to the login screen.
        WindowActivity window = Robolectric.buildActivity(WindowActivity.class, prompt.intent).setup().get();
        click(window, R.id.action_login);
        assertEquals(LoginActivity.class.getName(), shadowOf(window).getNextStartedActivity().getComponent().getClassName());
        // A plain window, built without the prompt intent, serves the register check.
        window = Robolectric.setupActivity(WindowActivity.class);
        click(window, R.id.action_regist);
        // Register leads to the registration mode, read back through StartActivityUtils.getAction.
        assertEquals(StartActivityUtils.ACTION_PHONE_REGIST, StartActivityUtils.getAction(shadowOf(window).getNextStartedActivity()));
    }

    @Test
    public void thePrivacyLinkOpensTheServersPage() throws Exception {
        WindowActivity window = Robolectric.setupActivity(WindowActivity.class);
        // The page address comes from the server, so the started intent shows up only after a
        // background reply.
        window.onUserPrivacyClick(null);
        Intent page = null;
        // Up to 500 rounds of a 10 ms sleep plus a looper drain.
        for (int i = 0; i < 500 && page == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            page = shadowOf(window).getNextStartedActivity();
        }
        assertNotNull(page);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page must be the privacy file served from the local server's address.
        assertEquals(LocalServer.BASE + "/files/privacy.html", page.getDataString());
    }

    private static void click(WindowActivity window, int id) {
        window.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
