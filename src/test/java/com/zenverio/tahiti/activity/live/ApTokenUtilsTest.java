/*
 * Checks ApTokenUtils.updateVodToken against the local server in two steps. A guest gets only a
 * play token. Once a ticket and user id are set, both the play token and the upload token belong
 * to that user. Each step clears the tokens first and polls until fresh ones arrive;
 * VodTokens.ownerOf reads the owner back from a token.
 */
package com.zenverio.tahiti.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;

import com.zenverio.localserver.LocalServer;
import com.zenverio.localserver.VodTokens;
import com.zenverio.tahiti.api.Api;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.util.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApTokenUtilsTest {

    @Test
    public void updateVodTokenFetchesThePlayTokenForAllAndTheUploadTokenForTheUser() throws Exception {
        LocalServer server = LocalServer.start();
        server.reset();
        // Clears both tokens, so the polls below can tell new tokens from old ones.
        SettingManager.getInstance().setYyVodToken(null);
        Api.yyUploadToken = null;

        // A guest gets a play token only.
        AccountManager.ticket = null;
        ApTokenUtils.updateVodToken();
        // Up to 500 rounds of 10 ms until a non-empty play token is stored.
        for (int i = 0; i < 500 && TextUtils.isEmpty(SettingManager.getInstance().getYyVodToken()); i++) {
            idle(10);
        }
        // The guest's play token must still have an owner, while no upload token is fetched.
        assertNotNull(VodTokens.ownerOf(SettingManager.getInstance().getYyVodToken()));
        assertNull(Api.yyUploadToken);

        // Cleared again, so the second poll waits for a token issued for the user.
        SettingManager.getInstance().setYyVodToken(null);
        // The server maps this ticket to user 10001, and AccountManager's static fields are set to
        // match.
        server.store().tickets.put("ticket-of-alice", "10001");
        AccountManager.ticket = "ticket-of-alice";
        AccountManager.userId = "10001";
        ApTokenUtils.updateVodToken();
        // Waits until both tokens are present, since they can arrive in either order.
        for (int i = 0; i < 500 && (Api.yyUploadToken == null || TextUtils.isEmpty(SettingManager.getInstance().getYyVodToken())); i++) {
            idle(10);
        }
        assertEquals("10001", VodTokens.ownerOf(Api.yyUploadToken));
        assertEquals("10001", VodTokens.ownerOf(SettingManager.getInstance().getYyVodToken()));
    }

    /**
     * Sleeps so background replies can land, then drains the main looper to run their callbacks.
     */
    private static void idle(long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
