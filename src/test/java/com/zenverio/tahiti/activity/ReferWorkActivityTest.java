/*
 * Robolectric tests of handing in a video with ReferWorkActivity. The test registers itself on
 * EventUtils so it can capture the EventWorkSubmit the activity posts. The first test checks that
 * the captured event names an existing four-byte file and the trimmed feeling. The second test
 * opens two CourseInfoActivity screens and hands in from course 101. It then checks that
 * LocalServer stores exactly one homework entry for user 10001 and that the last notification
 * reports success. The submit helper drives the media picker and the system pick through the
 * intents and results Robolectric records.
 */
package com.zenverio.tahiti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenverio.localserver.LocalServer;
import com.zenverio.localserver.VodServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.event.EventWorkSubmit;
import com.zenverio.tahiti.util.EventUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import vn.tungdx.mediapicker.activities.MediaPickerActivity;

@RunWith(RobolectricTestRunner.class)
public class ReferWorkActivityTest {

    /**
     * Holds the last event received; it stays null until the activity posts one.
     */
    private EventWorkSubmit submitted;

    /**
     * EventUtils calls this once the test is registered, and it keeps only the latest event.
     */
    public void onEvent(EventWorkSubmit event) {
        submitted = event;
    }

    @Before
    public void setUp() {
        App.context = RuntimeEnvironment.getApplication();
        // Registering in setUp and unregistering in tearDown keeps each test instance on the
        // shared bus only for its own test.
        EventUtils.getInstance().register(this);
    }

    @After
    public void tearDown() {
        EventUtils.getInstance().unregister(this);
    }

    @Test
    public void pickedVideoIsSubmittedAsAReadableFileWithTheFeeling() throws Exception {
        submit(Robolectric.setupActivity(ReferWorkActivity.class), "  first try ");

        assertNotNull(submitted);
        // The spaces around the typed feeling are expected to be trimmed.
        assertEquals("first try", submitted.uploadFileModel.feeling);
        File file = new File(submitted.uploadFileModel.filePath);
        assertTrue(file.exists());
        // Four bytes match the stream that submit registers for the picked video.
        assertEquals(4, Files.readAllBytes(file.toPath()).length);
    }

    @Test
    public void workHandedInFromTheCoursePageIsUploadedAndReachesTheServer() throws Exception {
        LocalServer.start().reset();
        // VodServer is started too, alongside LocalServer, before any upload begins.
        VodServer.start();
        ScreensOpenTest.login();
        // Another course's screen stays open below and takes no part in the upload.
        Robolectric.buildActivity(CourseInfoActivity.class,
                new Intent(App.context, CourseInfoActivity.class).putExtra("course_id", "105")).setup();
        // Lets course 105's screen finish loading before the second course is opened.
        settle();
        CourseInfoActivity course = Robolectric.buildActivity(CourseInfoActivity.class,
                new Intent(App.context, CourseInfoActivity.class).putExtra("course_id", "101")).setup().get();
        settle();
        // The hand-in button on course 101 starts ReferWorkActivity, and the recorded intent is
        // reused below so the course context carries over.
        course.findViewById(R.id.title_refer_work).performClick();
        Intent toRefer = shadowOf(course).getNextStartedActivity();
        assertEquals(ReferWorkActivity.class.getName(), toRefer.getComponent().getClassName());

        submit(Robolectric.buildActivity(ReferWorkActivity.class, toRefer).setup().get(), "my homework");
        List<JsonObject> handedIn = new ArrayList<>();
        // Polls the store, about ten seconds at most, for a homework entry with the typed feeling.
        for (int i = 0; i < 1000 && handedIn.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            handedIn = LocalServer.start().store().where("homework", h -> "my homework".equals(h.get("feeling").getAsString()));
        }
        assertEquals(1, handedIn.size());
        assertEquals("101", handedIn.get(0).get("courseId").getAsString());
        assertEquals("10001", handedIn.get(0).get("user").getAsString());
        // After another pause the count is checked again, so a second upload, for example from the
        // other open course screen, would fail the test.
        settle();
        assertEquals(1, LocalServer.start().store().where("homework", h -> "my homework".equals(h.get("feeling").getAsString())).size());
        List<Notification> shown = shadowOf((NotificationManager) App.context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // The newest notification must carry the success text.
        assertEquals(App.context.getString(R.string.success_work_upload),
                shown.get(shown.size() - 1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /**
     * Thirty rounds of 20 ms, about 0.6 seconds, each idling the main looper so queued callbacks
     * and replies run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Picks a four-byte video through the media picker, types the feeling and taps upload.
     */
    private static void submit(ReferWorkActivity refer, String feeling) {
        Uri video = Uri.parse("content://media/external/video/media/7");
        // The shadow resolver returns these four bytes whenever the app opens the content URI.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(video,
                new ByteArrayInputStream(new byte[]{1, 2, 3, 4}));
        refer.findViewById(R.id.select_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting a video starts the picker for a result, which is then read back from the
        // shadow.
        ShadowActivity.IntentForResult toPicker = shadowOf(refer).getNextStartedActivityForResult();
        assertEquals(MediaPickerActivity.class.getName(), toPicker.intent.getComponent().getClassName());

        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, toPicker.intent).setup().get();
        // On create, the picker at once asks the system for a video with ACTION_PICK.
        ShadowActivity.IntentForResult toSystem = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, toSystem.intent.getAction());
        // Answers the system pick with RESULT_OK and the video URI; the picker then sets its own
        // result and finishes.
        shadowOf(picker).receiveResult(toSystem.intent, Activity.RESULT_OK, new Intent().setData(video));
        assertTrue(picker.isFinishing());

        // Hands the picker's result code and intent back to the refer screen, as Android does when
        // the picker returns.
        shadowOf(refer).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((EditText) refer.findViewById(R.id.feeling)).setText(feeling);
        refer.findViewById(R.id.start_upload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
