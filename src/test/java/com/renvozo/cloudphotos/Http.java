/*
 * A small HttpURLConnection client the tests use to reach the local server directly. open adds the
 * X-Access-Token header when a token is given; send writes a POST body and returns the connection
 * without reading it. post and read pair up for form calls. get and bytes read a body to the end
 * and always close the stream.
 */
package com.renvozo.cloudphotos;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Test helper: the tests' own HTTP client for the server stand-in (the app's client is under test, not this): a
 * GET, a POST of a body as a user (X-Access-Token) or as no one, and the answer's body.
 */
public final class Http {
    public static final String FORM = "application/x-www-form-urlencoded";

    private Http() {
    }

    /** A connection to the URL, as the user of the access token when one is given. */
    public static HttpURLConnection open(String url, String accessToken) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // With a null token no header is set, and the request goes as no user.
        if (accessToken != null) {
            c.setRequestProperty("X-Access-Token", accessToken);
        }
        return c;
    }

    /** POSTs the body (of the content type), as the user of the access token when one is given; the connection. */
    public static HttpURLConnection send(String url, String accessToken, String type, byte[] body) throws Exception {
        HttpURLConnection c = open(url, accessToken);
        c.setRequestMethod("POST");
        // setDoOutput must come before getOutputStream, or the body can't be written. The stream
        // is closed here and the answer is read later.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        OutputStream out = c.getOutputStream();
        out.write(body);
        out.close();
        return c;
    }

    /** A form POST (the form encoded), as no user; the answer's body as text. */
    public static String post(String url, String form) throws Exception {
        return read(send(url, null, FORM, form.getBytes("UTF-8")));
    }

    /** The answer's body, an error answer's too, as UTF-8 text. */
    public static String read(HttpURLConnection c) throws Exception {
        // Codes below 400 are read from the input stream, and 400 and up from the error stream. An
        // error answer's body is returned as text rather than thrown.
        return new String(bytes(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()), "UTF-8");
    }

    /** A GET of the URL; the answer's body (an error answer fails). */
    public static byte[] get(String url) throws Exception {
        // URL.openStream throws on an HTTP error code, so unlike read this fails on an error
        // answer.
        return bytes(new URL(url).openStream());
    }

    private static byte[] bytes(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The loop stops when read returns −1 at the end of the stream. The finally closes the
            // stream whether or not reading failed.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            return body.toByteArray();
        } finally {
            in.close();
        }
    }
}
