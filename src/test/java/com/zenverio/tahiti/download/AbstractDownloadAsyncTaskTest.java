/*
 * Serves a fixed 5000-byte body from the JDK's built-in HTTP server on a free loopback port and
 * runs AbstractDownloadAsyncTask.doInBackground directly against it. One test checks that the
 * bytes land intact at the chosen destination and that the absolute path is returned. The other
 * shows that an existing destination short-circuits the download, with the request counter staying
 * at zero.
 */
package com.zenverio.tahiti.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AbstractDownloadAsyncTaskTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    /**
     * Counts hits on the handler so a test can prove that no request was made.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private final byte[] body = new byte[5000];

    @Before public void serve() throws Exception {
        // Byte i holds i mod 256, so a dropped, repeated or shifted chunk changes the comparison.
        for (int i = 0; i < body.length; i++) body[i] = (byte) i;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/score.xml", exchange -> {
            requests.incrementAndGet();
            // The exact length is sent in the headers, so the client gets a fixed-length response
            // rather than a chunked one.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    /**
     * Stopping with a delay of 0 closes the server at once, freeing the port between tests.
     */
    @After public void stop() { server.stop(0); }

    private String download(File destination) {
        AbstractDownloadAsyncTask task = new AbstractDownloadAsyncTask() {
            @Override protected File getDestinationFile() { return destination; }
        };
        return task.doInBackground("http://127.0.0.1:" + server.getAddress().getPort() + "/score.xml");
    }

    @Test public void fetchesTheFileIntoItsDestination() throws Exception {
        File destination = new File(folder.getRoot(), "score.xml");
        assertEquals(destination.getAbsolutePath(), download(destination));
        assertArrayEquals(body, Files.readAllBytes(destination.toPath()));
    }

    @Test public void aFileAlreadyThereIsDoneWithoutARequest() throws Exception {
        // newFile creates an empty file, so even a zero-byte file at the destination is returned
        // as done without a request.
        File destination = folder.newFile("score.xml");
        assertEquals(destination.getAbsolutePath(), download(destination));
        assertEquals(0, requests.get());
    }
}
