package com.zenverio.tahiti.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        LocalServer.start().reset();
        App.context = RuntimeEnvironment.getApplication();
        AccountManager.persistAccount(null);
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_back_one_more_time), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
