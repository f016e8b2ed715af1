package com.zenverio.tahiti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import vn.tungdx.mediapicker.activities.MediaPickerActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReferWorkActivityTest {

    private EventWorkSubmit submitted;

    public void onEvent(EventWorkSubmit event) {
        submitted = event;
    }

    @Before
    public void setUp() {
        App.context = RuntimeEnvironment.getApplication();
        EventUtils.getInstance().register(this);
    }

    @After
    public void tearDown() {
        EventUtils.getInstance().unregister(this);
    }

    @Test
    public void pickedVideoIsSubmittedAsAReadableFileWithTheFeeling() throws Exception {
        Uri video = Uri.parse("content://media/external/video/media/7");
        byte[] bytes = {1, 2, 3, 4};
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(video, new ByteArrayInputStream(bytes));

        ReferWorkActivity refer = Robolectric.setupActivity(ReferWorkActivity.class);
        refer.findViewById(R.id.select_video).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(refer).getNextStartedActivityForResult();
        assertEquals(MediaPickerActivity.class.getName(), toPicker.intent.getComponent().getClassName());

        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, toPicker.intent).setup().get();
        ShadowActivity.IntentForResult toSystem = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, toSystem.intent.getAction());
        shadowOf(picker).receiveResult(toSystem.intent, Activity.RESULT_OK, new Intent().setData(video));
        assertTrue(picker.isFinishing());

        shadowOf(refer).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((EditText) refer.findViewById(R.id.feeling)).setText("  first try ");
        refer.findViewById(R.id.start_upload).performClick();

        assertNotNull(submitted);
        assertEquals("first try", submitted.uploadFileModel.feeling);
        File file = new File(submitted.uploadFileModel.filePath);
        assertTrue(file.exists());
        assertEquals(4, Files.readAllBytes(file.toPath()).length);
    }
}
