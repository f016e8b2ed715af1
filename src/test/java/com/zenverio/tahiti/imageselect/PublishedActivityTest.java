/*
 * Checks the publish screen end to end against the local server: an empty post is refused with a
 * toast, and a picture picked through the system picker plus some text become one new post. The
 * new post is checked for its author and its one image, and the server must hold an upload. Each
 * test starts from a reset store and a logged-in user.
 */
package com.zenverio.tahiti.imageselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.ScreensOpenTest;
import com.zenverio.tahiti.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PublishedActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        server.reset();
        App.context = RuntimeEnvironment.getApplication();
        ScreensOpenTest.login();
    }

    @Test
    public void aTextAndAPictureArePostedToTheFeed() throws Exception {
        PublishedActivity published = Robolectric.setupActivity(PublishedActivity.class);
        // Sending with no text and no picture must show the empty-content toast instead of
        // posting.
        published.onSendClick(null);
        assertEquals(published.getString(R.string.empty_post_content), ShadowToast.getTextOfLatestToast());

        // The content resolver is stubbed to serve a 4×4 PNG for this URI, standing in for a
        // gallery image.
        Uri picture = Uri.parse("content://media/external/images/media/3");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        published.onAddImageClick(null);
        Intent pick = shadowOf(published).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returning the URI as the picker's result adds the picture as a real picker would.
        shadowOf(published).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        // The count is taken first, so the check below proves exactly one post was added.
        int posts = server.store().all("posts").size();
        ((EditText) published.findViewById(R.id.content)).setText("My first waltz");
        published.onSendClick(null);
        // The screen finishes once the post is sent; this polls up to 1000 times at 10 ms.
        for (int i = 0; i < 1000 && !published.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(published.isFinishing());
        assertEquals(posts + 1, server.store().all("posts").size());
        JsonObject post = null;
        for (JsonObject p : server.store().all("posts")) {
            // String.valueOf yields the element's JSON text, so the match is against the quoted
            // string; the last match wins, and if none matches post stays null and the next line
            // throws.
            if (String.valueOf(p.get("content")).equals("\"My first waltz\"")) {
                post = p;
            }
        }
        assertEquals("10001", post.get("author").getAsString());
        assertEquals(1, post.getAsJsonArray("images").size());
        // A non-empty uploads list shows the picture's bytes reached the server.
        assertFalse(server.store().uploads.isEmpty());
    }

}
