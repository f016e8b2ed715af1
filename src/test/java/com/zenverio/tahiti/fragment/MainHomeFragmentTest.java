package com.zenverio.tahiti.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.ScreensOpenTest;
import com.zenverio.tahiti.activity.phone.MainActivity;
import com.zenverio.tahiti.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MainHomeFragmentTest {

    @Test
    public void onlyALessonWhoseRoomIsLiveIsShownAsLive() throws Exception {
        LocalServer server = LocalServer.start();
        server.reset();
        App.context = RuntimeEnvironment.getApplication();
        // "Ode to Joy, right hand" started ten minutes ago; "C major scale" now starts in a minute.
        server.store().get("lessons", "204").addProperty("time", System.currentTimeMillis() + 60000);
        ScreensOpenTest.login();

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.frame_live_item_group);
        for (int i = 0; i < 300 && !desc(rows, "Ode to Joy, right hand").contains("直播中"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(desc(rows, "Ode to Joy, right hand").contains("直播中"));
        // Both rooms have answered by now.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, rows.getChildCount());
        assertFalse(desc(rows, "C major scale").contains("直播中"));
    }

    private static String desc(ViewGroup rows, String title) {
        for (int r = 0; r < rows.getChildCount(); r++) {
            if (((TextView) rows.getChildAt(r).findViewById(R.id.common_title)).getText().toString().equals(title)) {
                return ((TextView) rows.getChildAt(r).findViewById(R.id.desc)).getText().toString();
            }
        }
        return "";
    }
}
