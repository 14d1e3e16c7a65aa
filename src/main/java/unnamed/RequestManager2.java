/*
 * A lazily created singleton runs each batch either on the calling thread (executeSync) or on a
 * background task (executeAsync). It sends the requests strictly in order and stops at the first
 * failure, cancellation or rejected response. Every request in flight is recorded in the shared
 * running list, so cancel(), called from any thread, can flag it and disconnect its connection.
 * send() chooses a URL-encoded form or a multipart body depending on whether any parameter is a
 * File, and it reads the response body for both success and error status codes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends batches of GraphRequest2 (url in name, form fields in params; a File value makes it a multipart upload)
 * as POST requests, one after another, and reports each body to the callback.
 */
public class RequestManager2 {

    /**
     * Marks the edges of the multipart parts, so it must not occur inside any field value or file
     * that is sent.
     */
    private static final String BOUNDARY = "----SnsRequestBoundary7MA4YWxk";

    private static RequestManager2 instance;

    /**
     * Shared between batch threads and cancel callers; every access is synchronized on the list
     * itself.
     */
    private final List<Running> running = new ArrayList<Running>();

    private static class Running {
        String url;
        HttpURLConnection connection;
        /**
         * Volatile because cancel() sets it from another thread while the batch thread reads it.
         */
        volatile boolean canceled;
    }

    public static synchronized RequestManager2 getInstance() {
        if (instance == null) {
            instance = new RequestManager2();
        }
        return instance;
    }

    public void executeAsync(final JsonRequestCallback callback, final GraphRequest2... requests) {
        AsyncExecutors.execute2(new Runnable() {
            @Override
            public void run() {
                // The whole batch runs inside one task, so all callbacks arrive on that background
                // thread.
                executeSync(callback, requests);
            }
        });
    }

    public void executeSync(JsonRequestCallback callback, GraphRequest2... requests) {
        for (int i = 0; i < requests.length; i++) {
            GraphRequest2 request = requests[i];
            Running current = new Running();
            current.url = request.name;
            // Registered before the connection opens, so cancel() can flag a request even before
            // there is a connection to disconnect.
            synchronized (running) {
                running.add(current);
            }
            String body;
            try {
                body = send(current, request, callback);
            } catch (IOException e) {
                if (!current.canceled) {
                    // A cancel disconnects the connection, which usually surfaces here as an
                    // IOException, and the flag keeps that from being reported. The third argument
                    // is 1 for a multipart upload and 0 for a form post.
                    callback.onFailure(request.name, i, hasFile(request) ? 1 : 0, e);
                }
                // A failure ends the batch: later requests are not sent and onSuccess is not
                // called.
                return;
            } finally {
                synchronized (running) {
                    running.remove(current);
                }
            }
            // The callback can stop the batch by returning false. For example, with three
            // requests, false for index 0 means requests 1 and 2 are never sent.
            if (current.canceled || !callback.onResponse(request.name, i, body)) {
                return;
            }
        }
        // Reached only when every request was answered and accepted; an empty batch reaches it at
        // once.
        callback.onSuccess();
    }

    /**
     * Cancels the running requests to url, or every running request for "ALL".
     */
    public void cancel(String url) {
        synchronized (running) {
            for (Running r : running) {
                // "ALL" matches every entry. Otherwise the url must be exactly equal, so an entry
                // with a null url matches only "ALL".
                if ("ALL".equals(url) || (r.url != null && r.url.equals(url))) {
                    r.canceled = true;
                    if (r.connection != null) {
                        r.connection.disconnect();
                    }
                }
            }
        }
    }

    private static boolean hasFile(GraphRequest2 request) {
        if (request.params != null) {
            for (Object value : request.params.values()) {
                if (value instanceof File) {
                    return true;
                }
            }
        }
        return false;
    }

    private String send(Running current, GraphRequest2 request, JsonRequestCallback callback) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.name).openConnection();
        // Published before any I/O so that cancel() can disconnect it in the middle of a transfer.
        current.connection = connection;
        // A connect or read timeout surfaces as an IOException and fails the batch.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try {
            if (hasFile(request)) {
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                // Chunked mode streams the file instead of buffering the whole body in memory to
                // learn its length.
                connection.setChunkedStreamingMode(8192);
                OutputStream out = connection.getOutputStream();
                writeMultipart(out, request, callback);
                out.close();
            } else {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(encodeForm(request.params).getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // For status 400 and above the error stream is read, so an error body still reaches
            // onResponse like a normal body; only a missing stream becomes an IOException.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static String encodeForm(Map<String, Object> params) throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Null values are dropped rather than sent as empty fields.
                if (entry.getValue() == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                // Keys and values are URL-encoded as UTF-8, in the map's iteration order; for
                // example, {q: "a b", n: 3} gives q=a+b&n=3.
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return form.toString();
    }

    private static void writeMultipart(OutputStream out, GraphRequest2 request, JsonRequestCallback callback) throws IOException {
        // params is non-null here, because multipart is chosen only when hasFile found a File in
        // it.
        for (Map.Entry<String, Object> entry : request.params.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            out.write(("--" + BOUNDARY + "\r\n").getBytes("UTF-8"));
            if (value instanceof File) {
                File file = (File) value;
                out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                // Progress is reported only when the whole percentage changes. For example, a
                // 20000-byte file read in full 8192-byte chunks gives 40, then 81, then 100.
                long total = file.length();
                long sent = 0;
                int lastPercent = -1;
                FileInputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        sent += n;
                        // A reported length of 0 would divide by zero, so it counts as 100
                        // percent.
                        int percent = total > 0 ? (int) (sent * 100 / total) : 100;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            callback.onProgress(request.name, total, percent);
                        }
                    }
                } finally {
                    in.close();
                }
                // Ends the file part so that the next boundary starts on its own line.
                out.write("\r\n".getBytes("UTF-8"));
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n" + value + "\r\n")
                        .getBytes("UTF-8"));
            }
        }
        // The closing delimiter, with its trailing dashes, ends the body.
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
    }
}
