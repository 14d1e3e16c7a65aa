/*
 * Holds an HTTP request together with a timestamp and a tag, as public mutable fields with no
 * checks.
 */
package unnamed;

import cz.msebera.android.httpclient.client.methods.HttpRequestBase;

public class PendingRequest {
    public long timestamp;
    public String tag;
    public HttpRequestBase request;

    public PendingRequest(long timestamp, String tag, HttpRequestBase request) {
        this.timestamp = timestamp;
        this.tag = tag;
        this.request = request;
    }
}
