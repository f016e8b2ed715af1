/*
 * Uploads files through ZalsaZaVODClient.fileUpload against a local VodServer and checks the
 * single fileUpload result that each upload reports to a Recorder. The server is started once for
 * the class. expireTokenAtPart is a static switch on the server that one test sets and noExpiry
 * resets after every test. upload polls until the result arrives, and the tests then read its
 * code, its info JSON or the last progress value.
 */
package com.zalsaza.vod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalsaza.vod.task.TaskResult;
import com.zenverio.localserver.VodServer;
import com.zenverio.localserver.VodTokens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

/**
 * Rules of the SDK's upload task below the app's homework upload (YeUploaderTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ZalsaZaVODClientTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        VodServer.start();
    }

    @After
    public void noExpiry() {
        VodServer.expireTokenAtPart = -1;
    }

    @Test
    public void partRefusedForAnExpiredTokenIsSentOnceMoreWithFreshTokens() throws Exception {
        // Part 1 is refused for an expired token, yet the upload is still expected to finish with
        // code 0 and store all 3 MiB intact under the returned cvodid.
        VodServer.expireTokenAtPart = 1;
        byte[] bytes = randomBytes(3 * 1024 * 1024);
        Recorder recorder = upload(write("retry.mp4", bytes), VodTokens.issue("student 7"));
        assertEquals(0, recorder.result.getResultCode());
        String cvodid = ((JSONObject) recorder.result.getResultInfo()).getString("cvodid");
        assertArrayEquals(bytes, VodServer.bytesOf(cvodid));
    }

    @Test
    public void missingFileFailsBeforeAnyRequest() throws Exception {
        // The file does not exist and the token was never issued. Failing with ERROR_FILE_NOTFOUND
        // while progress keeps its -1 start shows that no progress was reported.
        Recorder recorder = upload(new File(folder.getRoot(), "none.mp4"), "not-issued");
        assertEquals(TaskResult.ERROR_FILE_NOTFOUND, recorder.result.getResultCode());
        assertEquals(-1, recorder.progress);
    }

    @Test
    public void aSmallFileThatIsNeitherAudioNorVideoIsRefusedAtTheTokenStep() throws Exception {
        // A 1000-byte file named .png is expected to fail with ERROR_HTTP_INTERNAL when tokens are
        // requested.
        Recorder recorder = upload(write("shot.png", randomBytes(1000)), VodTokens.issue("student 7"));
        assertEquals(TaskResult.ERROR_HTTP_INTERNAL, recorder.result.getResultCode());
    }

    private static class Recorder implements EventListener {
        TaskResult result;
        /**
         * -1 marks that TaskProgress was never called.
         */
        int progress = -1;

        @Override
        public void TaskResult(String taskType, TaskResult result) {
            assertEquals("fileUpload", taskType);
            this.result = result;
        }

        @Override
        public void TaskProgress(String taskType, int progress) {
            this.progress = progress;
        }
    }

    private Recorder upload(File file, String token) throws Exception {
        ZalsaZaVODClient client = new ZalsaZaVODClient(RuntimeEnvironment.getApplication(), "1", 7, "1.0");
        Recorder recorder = new Recorder();
        client.fileUpload(file.getPath(), token, true, recorder);
        // Waits up to 30 s of wall time, idling the main looper between 10 ms sleeps so anything
        // posted there can run and deliver the result.
        long deadline = System.currentTimeMillis() + 30000;
        while (recorder.result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no result within 30 s", recorder.result);
        return recorder;
    }

    private File write(String name, byte[] bytes) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static byte[] randomBytes(int size) {
        byte[] bytes = new byte[size];
        // Seeding with the size makes the content repeat from run to run for the same size.
        new Random(size).nextBytes(bytes);
        return bytes;
    }
}
