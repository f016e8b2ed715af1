/*
 * Builds the text of an HTTP/1.1 request head, which BaseClient clears, fills and writes before
 * each request. Headers keep the order in which they were first added.
 */
package com.zalsaza.vod.protocal.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The head of one HTTP/1.1 request. The URI is given without its leading "/" and may carry its own
 * query; addQueryString appends to it. A header added again replaces the earlier value.
 */
public class HttpRequestHeader {
    private String method = "GET";
    private String uri = "";
    private StringBuilder query = new StringBuilder();
    /**
     * The map is insertion ordered; putting an existing name replaces its value but keeps its
     * place.
     */
    private Map<String, String> headers = new LinkedHashMap<String, String>();

    public void clear() {
        method = "GET";
        uri = "";
        query.setLength(0);
        headers.clear();
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * Only the value is URL-encoded, in UTF-8, so a name with reserved characters goes out as is.
     * An empty value gives "name=".
     */
    public void addQueryString(String name, String value) {
        try {
            query.append(query.length() == 0 ? "" : "&").append(name).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        String target = "/" + uri;
        if (query.length() > 0) {
            // For example, uri "bucket/file?lastpart" plus query uploadid=x gives
            // "/bucket/file?lastpart&uploadid=x". A uri without "?" gets "?" instead.
            target += (uri.contains("?") ? "&" : "?") + query;
        }
        StringBuilder sb = new StringBuilder(method).append(' ').append(target).append(" HTTP/1.1\r\n");
        for (Map.Entry<String, String> header : headers.entrySet()) {
            sb.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        return sb.append("\r\n").toString();
    }
}
