/*
 * Handles WebView downloads. URLs ending in .apk proceed only if the view allows apk downloads.
 * The view's listener gets first refusal; if none is set or it returns false,
 * DownloadTaskStore.downloadApk takes the URL.
 */
package unnamed;

import android.webkit.DownloadListener;

import com.renvozo.webview.core.CommonWebView;

public class WebDownloadListener implements DownloadListener {
    final CommonWebView webView;

    public WebDownloadListener(CommonWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
        // A null url counts as not an apk and passes.
        if (CommonWebView.canDownloadApk(this.webView)
            || (url == null || !url.endsWith(".apk"))) {
            if (CommonWebView.listenerOf(this.webView) == null
                || !CommonWebView.listenerOf(this.webView).onDownloadStart(
                        url, userAgent, contentDisposition, mimetype,
                        contentLength)) {
                DownloadTaskStore.downloadApk(url);
            }
        }
    }
}
