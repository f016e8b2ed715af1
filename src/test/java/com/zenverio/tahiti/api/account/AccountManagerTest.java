/*
 * Checks the ordering and persistence rules around an AccountManager login. The test instance
 * registers with the event bus so onEvent can read the stored account at the moment a login is
 * announced. login() waits for a SimpleCallback answer, and restart() replays the start-up calls
 * on the static state. Together they show that the account is stored before the success event,
 * that an upload token is fetched for the user, that an incomplete account is logged out at the
 * next start, and how a missing gender reads back.
 */
package com.zenverio.tahiti.api.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zenverio.localserver.LocalServer;
import com.zenverio.localserver.VodTokens;
import com.zenverio.tahiti.api.Api;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.SimpleCallback;
import com.zenverio.tahiti.api.account.model.Account;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.event.EventLoginSuccess;
import com.zenverio.tahiti.util.EventUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    private boolean done;
    private MetaCode failure;
    private String nicknameAtLoginEvent;

    @Before
    public void setUp() {
        LocalServer.start().reset();
        AccountManager.persistAccount(null);
        // Registration is undone in tearDown because the event bus singleton outlives the test
        // instance.
        EventUtils.getInstance().register(this);
    }

    @After
    public void tearDown() {
        EventUtils.getInstance().unregister(this);
    }

    /**
     * Reads the stored account inside the handler, so a nickname here proves the account was
     * persisted before the event was posted.
     */
    public void onEvent(EventLoginSuccess event) {
        nicknameAtLoginEvent = AccountManager.accessAccount().nickname;
    }

    @Test
    public void loginIsAnnouncedOnceTheAccountIsStoredAndFetchesTheUploadToken() throws Exception {
        // Cleared first so that only a token fetched in this test can satisfy the loop below.
        Api.yyUploadToken = null;
        login("alice", "alice123");
        assertNull(failure);
        assertEquals("Alice", nicknameAtLoginEvent);
        // The token arrives after the login callback, so it is polled separately; ownerOf maps the
        // token back to the user id the local server issued it for.
        for (int i = 0; i < 500 && !"10001".equals(VodTokens.ownerOf(Api.yyUploadToken)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("10001", VodTokens.ownerOf(Api.yyUploadToken));
    }

    @Test
    public void anIncompleteAccountIsLoggedOutAtTheNextStart() throws Exception {
        // The first seeded account is complete, so its session survives the restart.
        login("alice", "alice123");
        restart();
        assertTrue(AccountManager.hasLogin());

        // Login as the second seeded user succeeds, but its account counts as incomplete, so the
        // start-up check logs it out and empties the "account" preferences.
        login("carol", "carol123");
        assertNull(failure);
        restart();
        assertFalse(AccountManager.hasLogin());
        assertTrue(App.context.getSharedPreferences("account", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void aStoredAccountWithoutGenderReadsAsGenderZero() {
        AccountManager.ticket = "t";
        Account account = new Account();
        // A null gender is stored as is, and accessAccount reads it back as "0".
        account.gender = null;
        AccountManager.persistAccount(account);
        assertEquals("0", AccountManager.accessAccount().gender);
    }

    /**
     * Clears the in-memory ticket and completed flag to imitate a fresh process, then runs
     * loginLocally before checkRealLogin, since the check works on the session that loginLocally
     * restores.
     */
    private void restart() {
        AccountManager.ticket = null;
        AccountManager.completed = false;
        AccountManager.loginLocally();
        AccountManager.checkRealLogin();
    }

    /**
     * Resets done and failure before the request, then polls for up to about 5 s while idling the
     * main looper, and fails if no callback came.
     */
    private void login(String user, String password) throws InterruptedException {
        done = false;
        failure = null;
        AccountManager.login(user, password, new SimpleCallback() {
            @Override
            public void onSuccess() {
                done = true;
            }

            @Override
            public void onFailure(MetaCode metaCode) {
                failure = metaCode;
                done = true;
            }
        });
        for (int i = 0; i < 500 && !done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer from the server", done);
    }
}
