/*
 * Drives the profile editor dialog opened from the "me" tab, using MainMineFragmentTest's helpers
 * to log in, click and wait. Each test edits through the real views, presses the relevant finish
 * button and waits for the dialog or frame to change. It then reads the local server's stored
 * account 10001, and sometimes the client's stored account, to confirm the change went through.
 * The tests cover profile fields with the date picker, an avatar taken through the pick and crop
 * activities, and a password change with its repeat check.
 */
package com.zenverio.tahiti.fragment;

import static com.zenverio.tahiti.fragment.MainMineFragmentTest.await;
import static com.zenverio.tahiti.fragment.MainMineFragmentTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.account.AccountManager;

import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditUserInfoDialogFragmentTest {

    private MainMineFragment mMine;
    private EditUserInfoDialogFragment mEdit;

    @Before
    public void openTheEditorFromTheMineTab() throws Exception {
        // Each test starts from a freshly reset server and a logged-in main screen; tapping the
        // avatar shows the editor under the tag "userInfo".
        mMine = MainMineFragmentTest.openMine();
        click(mMine.mAvatarView);
        mEdit = (EditUserInfoDialogFragment) mMine.getFragmentManager().findFragmentByTag("userInfo");
    }

    @Test
    public void theEditedProfileIsSavedOnTheServer() throws Exception {
        Spinner gender = view(R.id.sp_gender);
        // The spinner opens on the seeded account's gender at position 2, and choosing position 1
        // must be saved as gender "1".
        assertEquals(2, gender.getSelectedItemPosition());
        gender.setSelection(1);
        ((EditText) view(R.id.et_nickname)).setText("Alice B");
        ((EditText) view(R.id.et_occupation)).setText("pianist");
        click(view(R.id.ll_birthday));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 2 here is March, shown as 2001-03-04.
        picker.updateDate(2001, 2, 4);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2001-03-04", ((TextView) view(R.id.tv_birthday)).getText().toString());

        click(view(R.id.bt_finish));
        // Waiting until the dialog is removed gives the save time to reach the server before the
        // store is read.
        await(() -> !mEdit.isAdded());
        JsonObject alice = LocalServer.start().store().get("accounts", "10001");
        assertEquals("Alice B", alice.get("nickname").getAsString());
        assertEquals("pianist", alice.get("occupation").getAsString());
        assertEquals("1", alice.get("gender").getAsString());
        // The birthday is stored as the epoch milliseconds of local midnight on that date, the
        // same value GregorianCalendar gives for it.
        assertEquals(new GregorianCalendar(2001, 2, 4).getTimeInMillis(), alice.get("birth").getAsLong());
        // The "me" tab shows the saved name only after further looper passes, so this is polled
        // rather than asserted at once.
        await(() -> "Alice B".equals(mMine.mUserNameView.getText().toString()));
    }

    @Test
    public void aPickedAndCroppedPictureBecomesTheAvatar() throws Exception {
        click(view(R.id.avatar));
        // Item 0 of the source chooser starts a GET_CONTENT request for a picture.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity main = shadowOf(mEdit.getActivity());
        Intent gallery = main.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Each result is delivered by hand: the picked URI makes the editor start a crop activity,
        // and the bitmap returned in "data" from that one is uploaded.
        main.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = main.getNextStartedActivityForResult().intent;
        main.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
        // The stored avatar URL ends with the uploaded file's path, and the server account names
        // the same file.
        await(() -> AccountManager.accessAccount().getAvatar().endsWith("/files/img/upload-0.png"));
        assertEquals("upload-0.png", LocalServer.start().store().get("accounts", "10001").get("avatar").getAsString());
        // Done keeps the new avatar, on the server and in the stored account.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(view(R.id.bt_finish));
        await(() -> !mEdit.isAdded());
        assertEquals("upload-0.png", LocalServer.start().store().get("accounts", "10001").get("avatar").getAsString());
        assertTrue(AccountManager.accessAccount().getAvatar().endsWith("/files/img/upload-0.png"));
    }

    @Test
    public void thePasswordChangesOnlyWhenTheRepeatMatches() throws Exception {
        click(view(R.id.it_modify_password));
        ((EditText) view(R.id.et_password_old)).setText("alice123");
        ((EditText) view(R.id.et_password_new)).setText("piano456");
        ((EditText) view(R.id.et_password_re)).setText("piano457");
        click(view(R.id.bt_finish_password));
        // With a different repeat, the editor shows the mismatch toast.
        assertEquals(mEdit.getString(R.string.re_password_err), ShadowToast.getTextOfLatestToast());

        ((EditText) view(R.id.et_password_re)).setText("piano456");
        click(view(R.id.bt_finish_password));
        // A successful change returns the dialog to its user frame, which is why that frame's
        // visibility is the wait condition.
        await(() -> view(R.id.user_frame).getVisibility() == View.VISIBLE);
        assertEquals(mEdit.getString(R.string.success_modify_password), ShadowToast.getTextOfLatestToast());
        assertEquals("piano456", LocalServer.start().store().get("accounts", "10001").get("password").getAsString());
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // Unchecked cast to whatever type the caller expects: a wrong type throws
        // ClassCastException at the call site, and an id missing from the editor's view gives
        // null.
        return (T) mEdit.getView().findViewById(id);
    }
}
