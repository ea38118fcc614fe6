package com.lemon.xydiamonds.Util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP helper of every task. Each request returns {status code as text, body}; an error status
 * still returns its body. When the system property "xydiamonds.server" is set (for example
 * http://127.0.0.1:8765), it takes the place of the scheme, host and port of every URL. Spaces in
 * a URL are sent as %20, as the phone's own HTTP client does.
 */
public class JSONParser {
    private static final int TIMEOUT_MS = 60000;

    public JSONParser(Context context) {
    }

    /** Puts the "xydiamonds.server" setting in place of the URL's scheme, host and port. */
    public static String serverUrl(String url) {
        String server = System.getProperty("xydiamonds.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        return server.replaceAll("/+$", "") + (pathStart < 0 ? "/" : url.substring(pathStart));
    }

    public String[] makeGetRequest(String url) throws IOException {
        return request(url, "GET", null);
    }

    public String[] makePostRequest(String url, String jsonBody) throws IOException {
        return request(url, "POST", jsonBody);
    }

    private String[] request(String url, String method, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl(url).replace(" ", "%20")).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("Accept", "application/json");
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new String[]{String.valueOf(status), in == null ? "" : read(in)};
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
