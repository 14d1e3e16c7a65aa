/*
 * Carries out a proxy request on a background thread. It calls the listener's requestPost or
 * requestGet, caches a non-empty result under cacheKey, and replies with a success or error
 * script. If the loading indicator was shown, it then hides it.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

final class ProxyRequestTask implements Runnable {
    final ProxyCommand proxy;
    final boolean isPost;
    final String url;
    final String cacheKey;
    final boolean showLoading;

    final boolean showError;
    final HashMap params;

    ProxyRequestTask(ProxyCommand proxy, boolean isPost, String url, HashMap params, String cacheKey, boolean
            showLoading, boolean showError) {
        this.proxy = proxy;
        this.isPost = isPost;
        this.url = url;
        this.params = params;
        this.cacheKey = cacheKey;
        this.showLoading = showLoading;
        this.showError = showError;
    }

    @Override
    public void run() {
        String proxy_result = null;
        // Without a listener the result stays null, so the page gets the error reply.
        if (isPost) {
            if (this.proxy.listener != null) {
                proxy_result = this.proxy.listener.requestPost(this.proxy.getActivity(), url, params);
            }
        } else {
            if (this.proxy.listener != null) {
                proxy_result = this.proxy.listener.requestGet(this.proxy.getActivity(), url);
            }
        }
        if (proxy_result != null) {
            // An empty but non-null result still counts as success: nothing is cached, and the
            // page receives an empty string literal.
            if (!TextUtils.isEmpty(cacheKey) && !TextUtils.isEmpty(proxy_result)) {
                WebH5Utils.installModule(cacheKey, proxy_result);
            }
            this.proxy.evaluateScript(this.proxy.buildSuccessScript(proxy_result));
            if (showLoading) {
                this.proxy.hideLoading();
            }
        } else {
            this.proxy.evaluateScript(this.proxy.buildErrorScript());
            if (showError) {
            }
            if (showLoading) {
                this.proxy.hideLoading();
            }
        }
    }
}
