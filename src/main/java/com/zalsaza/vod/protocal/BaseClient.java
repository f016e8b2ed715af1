/*
 * Sends one HTTP request per call over a fresh socket. startRequest connects and resets the shared
 * header builder, then callers may add query strings. sendHeader writes the head, callers write
 * any body straight to the socket, and readResponse flushes and parses the reply. The socket stays
 * open after the reply and is closed by the next connect or by close. fullHost is copied from
 * VodClient.host when the client is built, so VodClient.init has to run before any client is
 * created.
 */
package com.zalsaza.vod.protocal;

import com.zalsaza.vod.protocal.util.HttpRequestHeader;
import com.zalsaza.vod.protocal.util.HttpResponse;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One request per connect(): a new socket to fullHost, the head built in httpHeader, the body
 * written after it, one response read back.
 */
public class BaseClient {
    protected String fullHost = VodClient.host;
    protected Socket socket = null;
    protected HttpRequestHeader httpHeader = new HttpRequestHeader();
    /**
     * Locale.US keeps the day and month names in English, and the constructor sets the zone to GMT
     * to match the literal in the pattern.
     */
    protected DateFormat dataformat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
    private int port = 80;
    private InetAddress address = null;
    private long dnsTime = 0;

    public BaseClient() {
        dataformat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public void connect() throws Exception {
        close();
        long start = System.currentTimeMillis();
        address = InetAddress.getByName(fullHost);
        dnsTime = System.currentTimeMillis() - start;
        // A positive VodClient.port from the settings wins over the port field, which only applies
        // when that setting is 0 or less.
        socket = new Socket(address, VodClient.port > 0 ? VodClient.port : port);
    }

    public void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed by the server
            }
            socket = null;
        }
    }

    /**
     * The port used when no vod_upload_port setting was read; the setting decides otherwise.
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Reports the host and DNS lookup time of the last connect. Both IP fields get the same single
     * resolved address.
     */
    public void setDnsVodStatistics(VodStatistics statistics) {
        statistics.host = fullHost;
        statistics.dns_time = dnsTime;
        if (address != null) {
            statistics.dns_ip = address.getHostAddress();
            statistics.dns_ips = address.getHostAddress();
        }
    }

    /**
     * Connects and starts the head of a request; query strings may be added before sendHeader.
     */
    protected void startRequest(String method, String uri) throws Exception {
        connect();
        httpHeader.clear();
        httpHeader.setUri(uri);
        httpHeader.setMethod(method);
    }

    protected void sendHeader(String token, long contentLength, String contentType) throws Exception {
        httpHeader.addHeader("Host", fullHost);
        httpHeader.addHeader("Date", dataformat.format(Calendar.getInstance().getTime()));
        httpHeader.addHeader("Authorization", token);
        httpHeader.addHeader("Content-Length", String.valueOf(contentLength));
        // A null type falls back to application/octet-stream.
        httpHeader.addHeader("Content-Type", contentType == null ? "application/octet-stream" : contentType);
        socket.getOutputStream().write(httpHeader.toString().getBytes("UTF-8"));
    }

    protected HttpResponse readResponse() throws Exception {
        socket.getOutputStream().flush();
        HttpResponse rsp = new HttpResponse();
        rsp.readResponse(socket.getInputStream());
        return rsp;
    }
}
