/*
 * Drives a full login round trip through AccountManager against the local server: a wrong
 * password, then the right one, then a simulated restart. The restart reloads the session from
 * preferences and refreshes the user over the network with the restored ticket. Each request gets
 * a fresh SimpleCallback from callback(), which resets the shared done and failure fields, and
 * await() idles the main looper until one callback branch sets done.
 */
package com.zenverio.tahiti.api.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.SimpleCallback;
import com.zenverio.tahiti.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerLoginTest {

    private LocalServer server;
    private boolean done;
    private MetaCode failure;

    @Before
    public void setUp() {
        server = LocalServer.start();
        server.reset();
        // App.context is set before persistAccount so the stored-account code has a context;
        // persisting null starts each test logged out.
        App.context = RuntimeEnvironment.getApplication();
        AccountManager.persistAccount(null);
    }

    @Test
    public void wrongPasswordFailsRightOneLogsInAndTheSessionPersists() throws Exception {
        AccountManager.login("alice", "not-her-password", callback());
        await();
        // A failed login must leave no session behind.
        assertNotNull(failure);
        assertFalse(AccountManager.hasLogin());

        AccountManager.login("alice", "alice123", callback());
        await();
        assertNull(failure);
        assertTrue(AccountManager.hasLogin());
        // The ticket the client now holds is one the server issued for user 10001.
        assertEquals("10001", server.store().tickets.get(AccountManager.ticket));
        assertEquals("10001", AccountManager.userId);

        // A new start restores the session from the preferences, and the server still knows its ticket.
        String ticket = AccountManager.ticket;
        // Clearing the in-memory ticket and id imitates a fresh process, so loginLocally must
        // bring the ticket back from storage alone.
        AccountManager.ticket = null;
        AccountManager.userId = "";
        AccountManager.loginLocally();
        assertEquals(ticket, AccountManager.ticket);
        assertEquals("Alice", AccountManager.accessAccount().nickname);
        // This call succeeds only if the server still accepts the restored ticket, and it fills
        // userId back in.
        AccountManager.updateUserInfo(callback());
        await();
        assertNull(failure);
        assertEquals("10001", AccountManager.userId);
    }

    /**
     * Must be called before each request because it resets done and failure; await() itself does
     * not clear them.
     */
    private SimpleCallback callback() {
        done = false;
        failure = null;
        return new SimpleCallback() {
            @Override
            public void onSuccess() {
                done = true;
            }

            @Override
            public void onFailure(MetaCode metaCode) {
                failure = metaCode;
                done = true;
            }
        };
    }

    /**
     * Polls up to 500 times at 10 ms, idling the main looper so posted callbacks run, and fails if
     * no branch answered.
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 500 && !done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer from the server", done);
    }
}
