/*
 * Lazily creates one shared instance under the class lock; its AsyncHttpClient serves every GET
 * request.
 */
package unnamed;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

/**
 * Holds one shared AsyncHttpClient for plain GET requests such as the push/update manifest.
 */
public class HttpRequestManager {

    private static HttpRequestManager instance;

    private AsyncHttpClient httpClient = new AsyncHttpClient();

    public static synchronized HttpRequestManager getInstance() {
        if (instance == null) {
            instance = new HttpRequestManager();
        }
        return instance;
    }

    public void request(Context context, String url, TextResponseHandler handler) {
        // Asynchronous: returns at once, and the handler receives the response later.
        httpClient.get(context, url, handler);
    }
}
