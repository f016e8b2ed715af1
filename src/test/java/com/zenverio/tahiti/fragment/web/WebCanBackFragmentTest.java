/*
 * Opens the web screen on a local wall page with a signed-in account and checks the URL it loads
 * carries the ticket and client parameters. It then checks that a link to another host loads
 * without the ticket, that the page's JavaScript bridge opens a user's profile, and that a back
 * key press goes back in the page history rather than closing the screen.
 */
package com.zenverio.tahiti.fragment.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zenverio.localserver.LocalServer;
import com.zenverio.mylibrary.widget.ProgressWebView;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.ProfileActivity;
import com.zenverio.tahiti.activity.WebActivity;
import com.zenverio.tahiti.api.Api;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.util.StartActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebCanBackFragmentTest {

    @Test
    public void thePageGetsTheTicketItsBridgeOpensAProfileAndBackGoesBackInTheHistory() throws Exception {
        LocalServer server = LocalServer.start();
        server.reset();
        // The server maps this ticket to user 10001; the account manager is given the same ticket
        // and marked completed instead of going through a login.
        server.store().tickets.put("ticket-of-alice", "10001");
        AccountManager.ticket = "ticket-of-alice";
        AccountManager.completed = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        StartActivityUtils.setUrl(intent, LocalServer.BASE + "/social/wall/901");
        WebActivity screen = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        ProgressWebView page = (ProgressWebView) screen.findViewById(R.id.webView);
        WebView web = page.getWebView();
        // The parameters are read from the last loaded URL, so the assertions below check what the
        // page itself received.
        Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("/social/wall/901", url.getPath());
        assertEquals("ticket-of-alice", url.getQueryParameter("ticket"));
        assertEquals(Api.source, url.getQueryParameter("source"));
        assertEquals(Api.appver, url.getQueryParameter("appver"));
        assertEquals("app_android", url.getQueryParameter("client"));

        // A link to another site is loaded without the ticket.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page");
        assertNull(Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("ticket"));

        // The object registered under "jsController" is cast to WebBaseFragment and called as the
        // page's script would.
        WebBaseFragment bridge = (WebBaseFragment) shadowOf(web).getJavascriptInterface("jsController");
        bridge.showUserProfile("10002");
        Intent profile = null;
        // The profile screen is started later, so this polls up to 1000 times at 10 ms for a
        // started activity.
        for (int i = 0; i < 1000 && profile == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            profile = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull(profile);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // User 10002 resolves to the account named "bob".
        assertEquals("bob", StartActivityUtils.getAccount(profile).name);

        // With history to go back to, a back key-up must be consumed by the view, calling goBack
        // once and leaving the activity unfinished.
        shadowOf(web).setCanGoBack(true);
        assertTrue(page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(screen.isFinishing());
    }
}
