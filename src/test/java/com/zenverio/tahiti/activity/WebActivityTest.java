/*
 * Checks that StartActivityUtils.forYouku, called from a bare activity, starts WebActivity. It
 * then builds WebActivity from that intent and compares the web view's loaded address with
 * StringUtils.spellYoukuUrl for the same id.
 */
package com.zenverio.tahiti.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenverio.mylibrary.widget.ProgressWebView;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void aWebVideoOpensItsPageInTheWebView() {
        // A bare Activity is enough to launch from; only the recorded started intent matters.
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        StartActivityUtils.forYouku(course, "XMTA1");
        Intent intent = shadowOf(course).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the recorded intent, so it receives exactly the extras forYouku put in.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        ProgressWebView page = (ProgressWebView) web.findViewById(R.id.webView);
        String loaded = shadowOf(page.getWebView()).getLastLoadedUrl();
        // Only the part before the first '?' is compared, so the query added on load is left out;
        // the loaded address must contain a '?'.
        assertEquals(StringUtils.spellYoukuUrl("XMTA1"), loaded.substring(0, loaded.indexOf('?')));
    }
}
