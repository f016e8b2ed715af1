/*
 * Covers the "me" tab of the main screen and the screens it leads to, and provides helpers that
 * other fragment tests import. openMine() logs in against a reset local server, opens the tab and
 * waits for its works. await() polls a condition while idling the main looper, click() performs a
 * click and runs the work it posted, and rows() counts list rows by view class. The tests switch
 * the tab's lists, open another user's profile and live card, and go through the settings dialog
 * from its version text to logout.
 */
package com.zenverio.tahiti.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.ProfileActivity;
import com.zenverio.tahiti.activity.ScreensOpenTest;
import com.zenverio.tahiti.activity.phone.MainActivity;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.widget.CourseView;
import com.zenverio.tahiti.widget.PostView;
import com.zenverio.tahiti.widget.WorkExcellentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainMineFragmentTest {

    /** Logs alice in, opens the main screen and its "me" tab, and waits for her works. */
    static MainMineFragment openMine() throws Exception {
        LocalServer.start().reset();
        App.context = RuntimeEnvironment.getApplication();
        ScreensOpenTest.login();
        // Built after login so the tab opens with the session in place.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // tab3 brings up the MainMineFragment; the loop keeps the last one the manager holds.
        click(main.findViewById(R.id.tab3));
        MainMineFragment mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainMineFragment) {
                mine = (MainMineFragment) f;
            }
        }
        final ListView list = (ListView) mine.getView().findViewById(R.id.listview);
        // The seeded account has two works, so this waits until both rows are built.
        await(() -> rows(list, WorkExcellentView.class) == 2);
        return mine;
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // Up to 1000 passes at 10 ms, about 10 s, idling the main looper each time; the final
        // assert evaluates the condition once more, so a timeout fails there with no message.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    static void click(View view) {
        // Idling right after the click runs whatever the click posted, so callers can read the
        // result at once.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rows of the given kind the list shows now. */
    static int rows(ListView list, Class<? extends View> kind) {
        // Each row is built through the adapter with no recycled view and tested with isInstance,
        // so the count covers every adapter position, not only the visible ones, at the cost of
        // building one view per row.
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (kind.isInstance(list.getAdapter().getView(i, null, list))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void myWorksCoursesAndPostsThenAnotherUsersProfileAndLiveCard() throws Exception {
        MainMineFragment mine = openMine();
        assertEquals("Alice", mine.mUserNameView.getText().toString());
        final ListView list = (ListView) mine.getView().findViewById(R.id.listview);
        // Each radio button swaps the list's content, and the waits confirm one course row and one
        // post row for the seeded account.
        click(mine.getView().findViewById(R.id.rb_course));
        await(() -> rows(list, CourseView.class) == 1);
        click(mine.getView().findViewById(R.id.rb_message));
        await(() -> rows(list, PostView.class) == 1);

        // Opens another seeded user's profile by id, and the started intent is then turned into a
        // real ProfileActivity.
        StartActivityUtils.forUserProfile(mine.getActivity(), "0a1c6e52-0002");
        await(() -> shadowOf(mine.getActivity()).peekNextStartedActivity() != null);
        Intent next = shadowOf(mine.getActivity()).getNextStartedActivity();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        View page = profile.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertEquals("Bob", ((TextView) page.findViewById(R.id.title)).getText().toString());
        ListView dbg = (ListView) page.findViewById(R.id.listview);
        await(() -> rows((ListView) page.findViewById(R.id.listview), WorkExcellentView.class) == 1);

        // The card is built from the account carried in the profile intent and shown on the
        // profile's framework fragment manager.
        LiveUserInfoDralogFragment card = LiveUserInfoDralogFragment.getInstance(StartActivityUtils.getAccount(next));
        card.show(profile.getFragmentManager(), "card");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bob", ((TextView) card.getView().findViewById(R.id.title)).getText().toString());
        RecyclerView courses = (RecyclerView) card.getView().findViewById(R.id.common_recycler_view);
        // The other user's card lists one course once its request answers.
        await(() -> courses.getAdapter().getItemCount() == 1);
    }

    @Test
    public void settingsShowVersionWorksUnderReviewFeedbackAndLogOut() throws Exception {
        MainMineFragment mine = openMine();
        click(mine.getView().findViewById(R.id.iv_setting));
        SettingDialogFragment setting = (SettingDialogFragment) mine.getFragmentManager().findFragmentByTag("setting");
        assertEquals("1.0", ((TextView) setting.getView().findViewById(R.id.version)).getText().toString());

        click(setting.getView().findViewById(R.id.it_work));
        // The review dialog is looked up by the tag it was shown with, and its list holds one work
        // under review.
        WorkVerifingDialogFragment review = (WorkVerifingDialogFragment) mine.getFragmentManager().findFragmentByTag("");
        RecyclerView works = (RecyclerView) review.getView().findViewById(R.id.common_recycler_view);
        await(() -> works.getAdapter().getItemCount() == 1);
        click(review.getView().findViewById(R.id.back));

        click(setting.getView().findViewById(R.id.it_feedback));
        Intent chooser = shadowOf(mine.getActivity()).getNextStartedActivity();
        // Feedback starts a chooser, which carries the actual mail intent in EXTRA_INTENT; that
        // intent's subject holds the user id.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("(id=10001)"));

        click(setting.getView().findViewById(R.id.bt_logout));
        await(() -> !AccountManager.hasLogin());
        // Logout also ends the session on the server, since no ticket remains there.
        assertTrue(LocalServer.start().store().tickets.isEmpty());
        // After logout the settings dialog hides its logout button, and the tab shows the
        // not-logged-in text and hides its info line.
        assertEquals(View.GONE, setting.getView().findViewById(R.id.bt_logout).getVisibility());
        assertEquals(mine.getString(R.string.user_not_login), mine.mUserNameView.getText().toString());
        assertFalse(mine.getView().findViewById(R.id.tv_info).isShown());
    }
}
