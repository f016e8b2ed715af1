/*
 * Robolectric tests of LoginActivity against LocalServer, each test starting with no stored
 * account. The logIn helper fills both fields, calls actionLogin, then polls the main looper until
 * the login screen starts another screen, and it asserts that the login screen finishes. Different
 * accounts route to MainActivity, to mobile verification with the fill-mobile action, or to
 * FillInfoActivity. A blank password shows a toast and starts nothing, and register opens phone
 * registration.
 */
package com.zenverio.tahiti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.util.StartActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity mLogin;

    @Before
    public void setUp() {
        LocalServer.start().reset();
        // Points the static App.context at the Robolectric application, so app code that reads it
        // runs in the test.
        App.context = RuntimeEnvironment.getApplication();
        // Clearing the stored account puts every test in a logged-out state.
        AccountManager.persistAccount(null);
        mLogin = Robolectric.setupActivity(LoginActivity.class);
    }

    @Test
    public void logInThenMainOrTheMissingMobileOrProfile() throws Exception {
        assertEquals(com.zenverio.tahiti.activity.phone.MainActivity.class.getName(),
                logIn(mLogin, "alice", "alice123").getComponent().getClassName());

        // Cleared between logins so each account logs in from the same logged-out state.
        AccountManager.persistAccount(null);
        // A fresh login screen is needed for each account, because logIn asserts that the previous
        // one is finishing.
        Intent bind = logIn(Robolectric.setupActivity(LoginActivity.class), "carol", "carol123");
        assertEquals(VerifyMobileActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(StartActivityUtils.ACTION_FILL_MOBILE, StartActivityUtils.getAction(bind));

        AccountManager.persistAccount(null);
        assertEquals(FillInfoActivity.class.getName(),
                logIn(Robolectric.setupActivity(LoginActivity.class), "dave", "dave1234").getComponent().getClassName());
    }

    @Test
    public void anEmptyFieldShowsItsMessageAndSendsNothing() {
        ((EditText) mLogin.findViewById(R.id.mobile)).setText("alice");
        ((EditText) mLogin.findViewById(R.id.verify_code)).setText("   ");
        mLogin.actionLogin();
        assertEquals(mLogin.getString(R.string.empty_email_or_password), ShadowToast.getTextOfLatestToast());
        // Null means no screen was started, so the empty field stopped the login.
        assertEquals(null, shadowOf(mLogin).getNextStartedActivity());
    }

    private static Intent logIn(LoginActivity login, String name, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.mobile)).setText(name);
        ((EditText) login.findViewById(R.id.verify_code)).setText(password);
        login.actionLogin();
        Intent next = null;
        // Polls up to 1000 rounds of 10 ms, about ten seconds. Each round idles the main looper so
        // the reply's callbacks can run and the started screen is recorded.
        for (int i = 0; i < 1000 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(login).getNextStartedActivity();
        }
        assertTrue(login.isFinishing());
        return next;
    }

    @Test
    public void registerOpensThePhoneRegistration() {
        // regist starts verification with no server round trip, so the next screen is read at once
        // without polling.
        mLogin.regist();
        Intent next = shadowOf(mLogin).getNextStartedActivity();
        assertEquals(VerifyMobileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(StartActivityUtils.ACTION_PHONE_REGIST, StartActivityUtils.getAction(next));
    }
}
