package com.zenverio.tahiti.uploader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenverio.localserver.VodServer;
import com.zenverio.localserver.VodTokens;
import com.zenverio.tahiti.api.Api;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.api.live.model.UploadFileModel;
import com.zenverio.tahiti.event.EventUpload;
import com.zenverio.tahiti.event.EventUploadFaile;
import com.zenverio.tahiti.event.EventUploadSuccess;
import com.zenverio.tahiti.util.EventUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

/**
 * Homework upload: YeUploader hands the file to ZalsaZaVODClient.fileUpload, which sends it to the
 * local VOD upload server; the listener takes the cvodid from the result.
 */
@RunWith(RobolectricTestRunner.class)
public class YeUploaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each test gets a new instance, so these start empty: outcome holds the last success or
     * failure event, and finished is set once an EventUpload arrives.
     */
    private Object outcome;
    private boolean finished;

    @BeforeClass
    public static void startServer() throws Exception {
        // The VOD server starts once for the whole class.
        VodServer.start();
    }

    @Before
    public void signedIn() {
        AccountManager.userId = "7";
        Api.yyHuanjuyunAppId = "1";
        // The token is issued for user 7, the same id as the account; the refused-token test swaps
        // in one never issued.
        Api.yyUploadToken = VodTokens.issue("7");
        EventUtils.getInstance().register(this);
    }

    @After
    public void unregister() {
        EventUtils.getInstance().unregister(this);
    }

    public void onEvent(EventUploadSuccess event) {
        outcome = event;
    }

    public void onEvent(EventUploadFaile event) {
        outcome = event;
    }

    public void onEvent(EventUpload event) {
        finished = true;
    }

    @Test
    public void fileBelowOneMegabyteReachesTheServer() throws Exception {
        // The two sizes sit on either side of one megabyte: 200000 bytes here and 2097229 bytes
        // below.
        byte[] bytes = randomBytes(200000);
        assertArrayEquals(bytes, VodServer.bytesOf(uploadedCvodid(bytes)));
    }

    @Test
    public void fileAboveOneMegabyteReachesTheServer() throws Exception {
        byte[] bytes = randomBytes(2 * 1024 * 1024 + 77);
        assertArrayEquals(bytes, VodServer.bytesOf(uploadedCvodid(bytes)));
    }

    @Test
    public void refusedTokenFailsTheUpload() throws Exception {
        // The server refuses this token, so a failure event must come and no cvodid may be logged.
        Api.yyUploadToken = "not-issued";
        upload(write(randomBytes(1000)));
        assertEquals(EventUploadFaile.class, outcome.getClass());
        assertNull(cvodidFromLog());
    }

    private String uploadedCvodid(byte[] bytes) throws Exception {
        upload(write(bytes));
        assertEquals(EventUploadSuccess.class, outcome.getClass());
        String cvodid = cvodidFromLog();
        assertNotNull(cvodid);
        return cvodid;
    }

    private void upload(File file) throws Exception {
        YeUploader uploader = new YeUploader("3");
        uploader.upload(new UploadFileModel(file.getPath(), "played it twice"));
        // Status must be uploading right after the call, then the loop waits up to 30 s of wall
        // time for EventUpload and expects status off.
        assertEquals(YeUploader.STATUS_UPLOADING, uploader.status);
        long deadline = System.currentTimeMillis() + 30000;
        while (!finished && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("no EventUpload within 30 s", YeUploader.STATUS_OFF, uploader.status);
    }

    /** The cvodid the listener took from the result, as YeUploader logs it. */
    private static String cvodidFromLog() {
        // Takes the last message under tag "ysdoll" and strips " resumeid:" to leave the cvodid;
        // null when nothing was logged.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ysdoll");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg.replace(" resumeid:", "");
    }

    private File write(byte[] bytes) throws Exception {
        // The length in the name keeps each file in the folder distinct, since newFile fails on an
        // existing name.
        File file = folder.newFile("homework" + bytes.length + ".mp4");
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static byte[] randomBytes(int size) {
        byte[] bytes = new byte[size];
        // Seeding with the size makes the same size always produce the same bytes, so a failing
        // run can be repeated.
        new Random(size).nextBytes(bytes);
        return bytes;
    }
}
