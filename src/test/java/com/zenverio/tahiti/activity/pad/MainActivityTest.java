/*
 * Robolectric test of the main screen under large landscape qualifiers. Logged in as Alice, it
 * checks that the red dot becomes visible once new messages load and that each of four tabs moves
 * the pager to its page.
 */
package com.zenverio.tahiti.activity.pad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.ScreensOpenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class MainActivityTest {

    @Test
    public void newMessagesLightTheRedDotAndTheTabsTurnThePages() throws Exception {
        ScreensOpenTest.asAlice();

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View dot = main.mRedDotView;
        // Polls for up to about ten seconds while the main looper runs the callbacks that bring in
        // the message count.
        for (int i = 0; i < 1000 && dot.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, dot.getVisibility());

        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main);
        // tabs and pages pair by index: tab2 opens page 1, tab_wall page 3, tab3 page 2 and tab1
        // page 0, so every page is visited and the walk ends back at 0.
        int[] tabs = {R.id.tab2, R.id.tab_wall, R.id.tab3, R.id.tab1};
        int[] pages = {1, 3, 2, 0};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i], pager.getCurrentItem());
        }
    }
}
