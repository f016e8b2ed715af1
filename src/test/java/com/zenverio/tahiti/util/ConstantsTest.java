/*
 * Checks that Constants.updateConstants fetches settings from the local server and stores the
 * returned version, social URL, QQ key, live event URL and ad picture.
 */
package com.zenverio.tahiti.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.api.Api;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.SimpleCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

    private boolean done;

    @Test
    public void updateConstantsStoresWhatTheServerSent() throws Exception {
        LocalServer server = LocalServer.start();
        server.reset();
        // The seeded latest version is 7, the value getLastVersion must return afterwards.
        server.store().setting("latestVersion").addProperty("version_code", 7);
        SettingManager settings = SettingManager.getInstance();
        // An old ad picture is set first, so the last assertion shows the server's value replaced
        // it.
        settings.setAdPic("http://127.0.0.1:18080/files/img/old-ad.png");

        Constants.updateConstants(new SimpleCallback() {
            @Override
            public void onSuccess() {
                done = true;
            }

            @Override
            public void onFailure(MetaCode metaCode) {
            }
        });
        // Polls up to 500 times at 10 ms, about 5 s, for the success callback.
        for (int i = 0; i < 500 && !done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue("no answer from the server", done);
        assertEquals(7, settings.getLastVersion());
        assertEquals("http://127.0.0.1:18080/social", Api.socialUrl);
        assertEquals("local-qq-group", Api.QQKey);
        assertEquals("http://127.0.0.1:18080/files/online.html", settings.getLiveAppEventUrl());
        assertEquals("http://127.0.0.1:18080/files/img/ad.png", settings.getAdPic());
    }
}
