/*
 * Each test drives the mobile-verification screen through the local server, reset before each
 * test, with any stored account cleared. The screen's mode comes from the "action" extra, or from
 * the intent the login screen starts. The SMS code is read back from the server's store and typed
 * in. submit runs the common sequence and returns the intent of the next screen. Waiting always
 * goes through idle, which sleeps 10 ms and then drains the main looper.
 */
package com.zenverio.tahiti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.phone.MainActivity;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.fragment.MainMineFragment;
import com.zenverio.tahiti.util.StartActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The SMS-code flows: register by phone then fill the profile, reset a password, bind a mobile. */
@RunWith(RobolectricTestRunner.class)
public class VerifyMobileActivityTest {

    /**
     * The shared local server, reset in setUp; tests read stored accounts and SMS codes from it.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        server = LocalServer.start();
        server.reset();
        // Clears any stored account, so each test starts logged out.
        AccountManager.persistAccount(null);
    }

    @Test
    public void registerByPhoneThenFillTheProfileThenMain() throws Exception {
        // Registering starts from the "me" tab of the main screen, which stays open beneath.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Picks the third tab, then finds the MainMineFragment it shows; if several match, the
        // last one found is kept.
        click(main, R.id.tab3);
        Fragment mine = null;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MainMineFragment) mine = tab;
        }
        // Registration mode with a mobile and a password; the next screen must be the profile
        // form.
        Intent next = submit(open(new Intent().putExtra("action", StartActivityUtils.ACTION_PHONE_REGIST)),
                "13900000009", "secret9");
        assertEquals(FillInfoActivity.class.getName(), next.getComponent().getClassName());

        // Built from the very intent registration started, so the form gets whatever extras
        // registration put in it.
        FillInfoActivity fill = Robolectric.buildActivity(FillInfoActivity.class, next).setup().get();
        ((EditText) fill.findViewById(R.id.et_nickname)).setText("Nina");
        ((Spinner) fill.findViewById(R.id.sp_gender_view)).setSelection(2);
        // Tapping the date field opens a date picker, which is taken as the latest dialog.
        click(fill, R.id.tv_data);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2001, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date-set callback the picker's button posted, before the form is submitted.
        shadowOf(Looper.getMainLooper()).idle();
        click(fill, R.id.action_finish);
        assertEquals(MainActivity.class.getName(), await(fill).getComponent().getClassName());
        JsonObject account = server.store().account("13900000009");
        assertEquals("Nina", account.get("nickname").getAsString());
        assertEquals("2", account.get("gender").getAsString());
        // The password from the registration step must survive the profile step.
        assertEquals("secret9", account.get("password").getAsString());
        // The main screen opened at the start, still open below, must show the new nickname on its
        // "me" tab.
        assertEquals("Nina", ((TextView) mine.getView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aWrongCodeRegistersNoOne() throws Exception {
        VerifyMobileActivity verify = open(new Intent().putExtra("action", StartActivityUtils.ACTION_PHONE_REGIST));
        ((EditText) verify.findViewById(R.id.mobile)).setText("13900000008");
        click(verify, R.id.tv_send);
        // Appending "1" makes a longer code that can never equal the one the server sent.
        String code = awaitCode("13900000008");
        ((EditText) verify.findViewById(R.id.verify_code)).setText(code + "1");
        ((EditText) verify.findViewById(R.id.et_password)).setText("secret8");
        click(verify, R.id.action_regist);
        String refused = verify.getString(R.string.err_regist_fail);
        // Up to 500 rounds waiting for the refusal toast, which appears after the server's reply.
        for (int i = 0; i < 500 && !refused.equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
        }
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // A refused code must create no account on the server and open no next screen.
        assertNull(server.store().account("13900000008"));
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    @Test
    public void aForgottenPasswordIsResetBySmsCode() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Clicking "forgot password" starts the verify screen; its recorded intent is then opened
        // with open.
        login.onForgotPasswordClick(null);
        Intent next = submit(open(shadowOf(login).getNextStartedActivity()), "13800000002", "newpass2");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The new password is stored on the seeded account, looked up by name.
        assertEquals("newpass2", server.store().account("bob").get("password").getAsString());
    }

    @Test
    public void aMobileIsBoundToTheLoggedInAccount() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.mobile)).setText("carol");
        ((EditText) login.findViewById(R.id.verify_code)).setText("carol123");
        click(login, R.id.action_login);
        // The screen started after login is opened for binding; null skips the password field,
        // since binding is given none.
        Intent next = submit(open(await(login)), "13900000007", null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000007", server.store().account("carol").get("mobile").getAsString());
        // The bound mobile must also reach the account the app holds, not only the server's copy.
        assertEquals("13900000007", AccountManager.accessAccount().mobile);
    }

    /**
     * Builds the verify screen from the given intent; the intent's extras choose its mode.
     */
    private static VerifyMobileActivity open(Intent intent) {
        return Robolectric.buildActivity(VerifyMobileActivity.class, intent).setup().get();
    }

    /** Types the mobile, asks for a code, types the code the server sent (and the password), taps next. */
    private Intent submit(VerifyMobileActivity verify, String mobile, String password) throws Exception {
        ((EditText) verify.findViewById(R.id.mobile)).setText(mobile);
        // Asks for a code; the server records it per mobile, and awaitCode reads it back.
        click(verify, R.id.tv_send);
        ((EditText) verify.findViewById(R.id.verify_code)).setText(awaitCode(mobile));
        // A null password leaves the password field untouched.
        if (password != null) {
            ((EditText) verify.findViewById(R.id.et_password)).setText(password);
        }
        click(verify, R.id.action_regist);
        // Returns the next screen's intent, or fails with "no next screen" after 500 rounds.
        return await(verify);
    }

    private String awaitCode(String mobile) throws InterruptedException {
        // Up to 500 rounds of idle, about 5 s of sleep, until the server holds a code for this
        // mobile.
        for (int i = 0; i < 500 && server.store().smsCode(mobile) == null; i++) {
            idle();
        }
        assertNotNull("no code sent", server.store().smsCode(mobile));
        return server.store().smsCode(mobile);
    }

    /**
     * Clicks, then runs everything the click posted to the main looper.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to 500 rounds; the first started activity recorded for the screen ends the
     * wait.
     */
    private static Intent await(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("no next screen", next);
        return next;
    }

    /**
     * The sleep gives background replies time to land; draining the looper then runs the callbacks
     * they posted.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
