/*
 * Both request builders pass the URL through server and then hand the method to execute. execute
 * adds the caller's headers, runs the method on a fresh HttpClient and always releases the
 * connection. Failures reach the caller as IOException.
 */
package com.zenvovan.bet.common.utils;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

import java.io.IOException;
import java.util.Map;

/**
 * Blocking HTTP calls on commons-httpclient 3.1; run them off the main thread. Parameters go out
 * as UTF-8 (form body for POST, query string for GET) and the response body is read as UTF-8.
 */
public final class HttpUtils {

    /** The server address the code's request URLs start with. */
    public static final String CODE_SERVER = "http://203.0.113.10:813";

    /**
     * url re-based on the system property bet.server (e.g. http://127.0.0.1:8813) when that is set
     * and url starts with CODE_SERVER; otherwise url as it is.
     */
    public static String server(String url) {
        String base = System.getProperty("bet.server");
        // With bet.server set to a base B, CODE_SERVER + "/api/x" becomes B + "/api/x"; a URL on
        // any other host is left alone.
        if (base != null && url.startsWith(CODE_SERVER)) {
            return base + url.substring(CODE_SERVER.length());
        }
        return url;
    }

    /** params may be null. */
    public static String post(Map<String, String> headers, NameValuePair[] params, String url) throws IOException {
        PostMethod method = new PostMethod(server(url));
        // Added before the caller's headers, so a caller's Content-Type becomes a second header
        // rather than replacing this one.
        method.addRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        if (params != null) {
            method.setRequestBody(params);
        }
        return execute(method, headers);
    }

    /** params may be null. */
    public static String doGet(Map<String, String> headers, NameValuePair[] params, String url) throws IOException {
        GetMethod method = new GetMethod(server(url));
        if (params != null) {
            method.setQueryString(params);
        }
        return execute(method, headers);
    }

    private static String execute(HttpMethod method, Map<String, String> headers) throws IOException {
        // headers must not be null; pass an empty map when there are none.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            method.addRequestHeader(header.getKey(), header.getValue());
        }
        try {
            // The status code is not checked, so an error page's body comes back as text like any
            // other.
            new HttpClient().executeMethod(method);
            return new String(method.getResponseBody(), "UTF-8");
        } finally {
            // Runs on success and on failure, so the connection is given back either way.
            method.releaseConnection();
        }
    }
}
