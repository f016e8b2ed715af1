/*
 * Parses one response from a raw InputStream. readLine takes the status line and headers, then the
 * body is copied by the first rule that matches: chunked, then Content-Length, then read to the
 * end of the stream. The whole body is buffered in memory, and getRspDataString decodes it as
 * UTF-8.
 */
package com.zalsaza.vod.protocal.util;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * One HTTP/1.1 response read from a socket: status line, headers, and a body delimited by
 * Content-Length, by chunked encoding, or else by the end of the stream.
 */
public class HttpResponse {
    private int statusCode;
    private byte[] body = new byte[0];

    public void readResponse(InputStream in) throws Exception {
        String[] status = readLine(in).split(" ");
        // For example, "HTTP/1.1 200 OK" splits into three parts and status[1] gives 200.
        statusCode = Integer.parseInt(status[1]);
        long length = -1;
        boolean chunked = false;
        String line;
        while ((line = readLine(in)).length() > 0) {
            int colon = line.indexOf(':');
            String name = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if (name.equalsIgnoreCase("Content-Length")) {
                length = Long.parseLong(value);
            } else if (name.equalsIgnoreCase("Transfer-Encoding") && value.equalsIgnoreCase("chunked")) {
                chunked = true;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Chunked is checked first, so it wins when a reply also carries Content-Length.
        if (chunked) {
            long size;
            // Each size line is hex with any ";extension" dropped, so "1a" means 26 bytes. The
            // readLine after copy eats the CRLF that closes the chunk. The size-0 chunk ends the
            // loop, and then trailers are skipped up to the blank line.
            while ((size = Long.parseLong(readLine(in).split(";")[0].trim(), 16)) > 0) {
                copy(in, out, size);
                readLine(in);
            }
            while (readLine(in).length() > 0) {
            }
        } else if (length >= 0) {
            copy(in, out, length);
        } else {
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
        }
        body = out.toByteArray();
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getRspDataString() {
        try {
            return new String(body, "UTF-8");
        } catch (IOException e) {
            return new String(body);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int b;
        // Bytes become chars one to one and carriage returns are dropped, so lines ending in CRLF
        // or a bare LF both work.
        while ((b = in.read()) != '\n') {
            if (b == -1) {
                throw new EOFException("connection closed inside the response head");
            }
            if (b != '\r') {
                sb.append((char) b);
            }
        }
        return sb.toString();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, long size) throws IOException {
        byte[] buf = new byte[8192];
        while (size > 0) {
            int n = in.read(buf, 0, (int) Math.min(buf.length, size));
            if (n == -1) {
                throw new EOFException("connection closed inside the response body");
            }
            out.write(buf, 0, n);
            size -= n;
        }
    }
}
