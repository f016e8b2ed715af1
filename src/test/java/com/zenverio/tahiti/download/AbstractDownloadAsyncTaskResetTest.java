/*
 * Serves a truncated HTTP response from a raw loopback socket and checks that
 * AbstractDownloadAsyncTask, run synchronously through doInBackground, reports failure with an
 * empty path and leaves no partial file. The server thread announces 5000 bytes, sends 100, and
 * then resets the connection.
 */
package com.zenverio.tahiti.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class AbstractDownloadAsyncTaskResetTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test public void aDownloadCutOffHalfwayLeavesNoFileToBeTakenAsComplete() throws Exception {
        // Port 0 picks a free port, and a backlog of 1 is enough for the single request.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket socket = server.accept()) {
                // One read drains the request line and headers, assuming they fit in 4096 bytes.
                socket.getInputStream().read(new byte[4096]);
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 5000\r\n\r\n".getBytes("US-ASCII"));
                out.write(new byte[100]);
                out.flush();
                Thread.sleep(200);
                // Linger with a timeout of 0 makes the close at the end of the try send a reset
                // rather than a normal end of stream.
                socket.setSoLinger(true, 0);
            } catch (Exception ignored) {
            }
        }).start();
        final File destination = new File(folder.getRoot(), "score.toms");

        String path = new AbstractDownloadAsyncTask() {
            @Override protected File getDestinationFile() { return destination; }
        }.doInBackground("http://127.0.0.1:" + server.getLocalPort() + "/score.toms");

        server.close();
        // An empty path is the failure result, and no file remains that a later run could take as
        // already downloaded.
        assertEquals("", path);
        assertFalse(destination.exists());
    }
}
