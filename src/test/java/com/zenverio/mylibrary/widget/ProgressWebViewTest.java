/*
 * Checks that ProgressWebView sends each URL through the intercept listener, whether it is loaded
 * directly or followed as a link through its WebViewClient. It also checks that JavaScript is
 * turned on and that the back key goes back only after setCanBack(true).
 */
package com.zenverio.mylibrary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProgressWebViewTest {

    @Test
    public void everyUrlPassesTheInterceptorAndBackFollowsTheSetting() {
        ProgressWebView view = new ProgressWebView(RuntimeEnvironment.getApplication(), null);
        view.setOnInterceptUrlListener(new ProgressWebBackView.OnInterceptUrlListener() {
            @Override
            public String onInterceptLoadUrl(String url) {
                return url + "?ticket=t1";
            }
        });
        WebView webView = view.getWebView();
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        view.loadUrl("http://wall.example/");
        assertEquals("http://wall.example/?ticket=t1", shadowOf(webView).getLastLoadedUrl());
        // The client claims the link by returning true and loads the intercepted form of it
        // itself.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://wall.example/a"));
        assertEquals("http://wall.example/a?ticket=t1", shadowOf(webView).getLastLoadedUrl());

        // The inner WebView can go back, yet the back key calls goBack only once setCanBack(true)
        // is set; after that, dispatchKeyEvent reports the key as handled.
        shadowOf(webView).setCanGoBack(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        view.dispatchKeyEvent(back);
        assertEquals(0, shadowOf(webView).getGoBackInvocations());
        view.setCanBack(true);
        assertTrue(view.dispatchKeyEvent(back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }
}
