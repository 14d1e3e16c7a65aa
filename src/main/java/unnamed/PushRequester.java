/*
 * Hands a push URL request to the shared HttpRequestManager, which reports results to the given
 * handler.
 */
package unnamed;

import android.content.Context;

public class PushRequester {
    public void requestPush(final Context context, final String url,
                            final TextResponseHandler handler) {
        HttpRequestManager.getInstance().request(context, url, handler);
    }
}
