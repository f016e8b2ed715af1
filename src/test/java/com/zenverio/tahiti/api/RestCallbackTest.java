/*
 * Exercises the REST callback classes against a local server started in-process. Each test fires
 * one account request, and the anonymous callback passes either the parsed data or the failure
 * code into shared fields through answer(). await() drives the main looper until that happens. The
 * assertions then check which branch ran, which toast appeared, and that Api.timestamp was set.
 * Plain, no-tip and auth-server callbacks are compared, including that the auth variant toasts
 * from the server's raw code while it hands the mapped MetaCode to onFailure.
 */
package com.zenverio.tahiti.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.api.account.model.LoginInfo;
import com.zenverio.tahiti.util.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RestCallbackTest {

    private LocalServer server;
    /**
     * Filled by answer() from whichever callback branch ran; they hold only the latest request's
     * outcome.
     */
    private Object data;
    private MetaCode failure;
    private boolean done;

    @Before
    public void setUp() {
        server = LocalServer.start();
        // Resetting keeps tickets and accounts stored by one test from reaching the next.
        server.reset();
        // Static state is cleared by hand because it outlives each test instance; a zero timestamp
        // lets the later "> 0" checks prove that the call itself set it.
        AccountManager.ticket = null;
        Api.timestamp = 0;
    }

    @Test
    public void theTicketGoesWithEachCallAndTheDataToOnSuccess() throws Exception {
        // The server maps this ticket to user 10001, and the client sends it because it is the
        // current AccountManager ticket, so the returned id proves the ticket travelled with the
        // call.
        server.store().tickets.put("ticket-of-alice", "10001");
        AccountManager.ticket = "ticket-of-alice";
        RestClient.getClient().getAccountService().requestUserInfo(new RestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                answer(info, null);
            }

            @Override
            public void onFailure(MetaCode code) {
                answer(null, code);
            }
        });
        await();
        assertNull(failure);
        assertEquals("10001", ((LoginInfo) data).user.id);
        assertTrue(Api.timestamp > 0);
    }

    @Test
    public void aFailedMetaCodeGoesToOnFailureWithItsTip() throws Exception {
        // With no ticket set, the server answers with an Unauthorized meta code, which the default
        // callback both passes to onFailure and shows as a toast.
        RestClient.getClient().getAccountService().requestUserInfo(new RestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                answer(info, null);
            }

            @Override
            public void onFailure(MetaCode code) {
                answer(null, code);
            }
        });
        await();
        assertNull(data);
        assertEquals(MetaCode.Unauthorized, failure);
        assertTrue(ShadowToast.showedToast(StringUtils.metaCode2Msg(MetaCode.Unauthorized)));
        // The timestamp is set on a failed meta code as well, not only on success.
        assertTrue(Api.timestamp > 0);
    }

    @Test
    public void anHttpErrorIsRequestFailAndNoTipCallbacksStaySilent() throws Exception {
        // This request is expected to fail as an HTTP error rather than with a meta code:
        // onFailure gets RequestFail and, because this is a no-tip callback, no toast is shown.
        RestClient.getClient().getAccountService().checkMail("a@b.c", new RestCallbackNoTip<Object>() {
            @Override
            public void onSuccess(Object o) {
                answer(o, null);
            }

            @Override
            public void onFailure(MetaCode code) {
                answer(null, code);
            }
        });
        await();
        assertEquals(MetaCode.RequestFail, failure);
        assertFalse(ShadowToast.showedToast(StringUtils.metaCode2Msg(MetaCode.RequestFail)));
    }

    @Test
    public void authCallbacksWordTheAuthServersOwnCode() throws Exception {
        login("alice", "wrong");
        assertEquals(MetaCode.LoginFailed, failure);
        // The toast text comes from the auth server's own numeric code, while onFailure receives
        // the mapped LoginFailed, so the two can differ.
        assertTrue(ShadowToast.showedToast(StringUtils.metaCode2Msg(60010)));

        // Missing credentials give a code with no specific MetaCode, so onFailure gets Unknow
        // while the toast still uses the server's code.
        login(null, null);
        assertEquals(MetaCode.Unknow, failure);
        assertTrue(ShadowToast.showedToast(StringUtils.metaCode2Msg(60003)));
    }

    private void login(String user, String password) throws InterruptedException {
        // Uses the separate user client and RestCallbackUser, the auth-server path, rather than
        // RestClient.
        RestClientUser.getClient().getAccountService().userLogin("2", "username", user, password, null, null, null,
                new RestCallbackUser<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo info) {
                        answer(info, null);
                    }

                    @Override
                    public void onFailure(MetaCode code) {
                        answer(null, code);
                    }
                });
        await();
    }

    /**
     * Records whichever branch ran; after a callback only one of data and failure is set, unless a
     * success carries null data.
     */
    private void answer(Object data, MetaCode failure) {
        this.data = data;
        this.failure = failure;
        done = true;
    }

    /**
     * Clears done and then polls up to 500 times at 10 ms, about 5 s, idling the main looper each
     * pass so callbacks posted to it run. The request must already have been sent, and done is
     * cleared here rather than in answer().
     */
    private void await() throws InterruptedException {
        done = false;
        for (int i = 0; i < 500 && !done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer from the server", done);
    }
}
