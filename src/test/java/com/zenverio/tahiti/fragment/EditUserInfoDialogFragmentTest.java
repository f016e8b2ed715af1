package com.zenverio.tahiti.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.ScreensOpenTest;
import com.zenverio.tahiti.activity.phone.MainActivity;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EditUserInfoDialogFragmentTest {

    @Test
    public void theEditedProfileIsSavedOnTheServer() throws Exception {
        LocalServer server = LocalServer.start();
        server.reset();
        App.context = RuntimeEnvironment.getApplication();
        ScreensOpenTest.login();

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        EditUserInfoDialogFragment edit = new EditUserInfoDialogFragment();
        edit.show(main.getSupportFragmentManager(), "userInfo");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((Spinner) edit.getView().findViewById(R.id.sp_gender)).getSelectedItemPosition());

        ((EditText) edit.getView().findViewById(R.id.et_nickname)).setText("Alice B");
        edit.actionFinish();
        for (int i = 0; i < 300 && !"Alice B".equals(AccountManager.accessAccount().nickname); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Alice B", server.store().get("accounts", "10001").get("nickname").getAsString());
    }
}
