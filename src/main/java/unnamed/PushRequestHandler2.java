/*
 * Receives the push request's text response for PushManager2. With no listeners registered, a
 * successful body is dropped. An empty body or any failure reports onNoData.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;

import cz.msebera.android.httpclient.Header;

class PushRequestHandler2 extends TextResponseHandler {
    private final boolean checkOnly;

    PushRequestHandler2(boolean checkOnly) {
        super();
        this.checkOnly = checkOnly;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String content) {
        Debug.info("xyz " + PushManager2.tag + " onFinish " + content);

        if (PushManager2.listeners.size() > 0) {
            if (TextUtils.isEmpty(content)) {
                PushManager2.notifyNoData();
            } else {
                // A normal start parses the body as a pending response and keeps it for later
                // listeners. A check-only request compares updates only with the installed version
                // and keeps nothing.
                if (!checkOnly) {
                    PushManager2.handlePendingResponse(content);
                    PushManager2.pendingResponse = content;
                } else {
                    PushManager2.parseResponse(content, false);
                }
            }
        }
    }

    @Override
    public void onFailure(int statusCode,
                          Header[] headers, String responseString, Throwable error) {
        PushManager2.notifyNoData();
    }
}
