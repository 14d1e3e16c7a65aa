/*
 * Callbacks that CommonWebViewClient forwards to the hosting view: load lifecycle and errors, a
 * veto over bridge injection, interceptUrl consulted before command routing, and handleCustomUrl
 * used only for non-command URLs. Returning true from a boolean hook means the event was consumed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.renvozo.webview.core.CommonWebView;

public interface CommonWebViewListener {
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onPageFinished(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    boolean interceptBridgeInit(CommonWebView webView);

    boolean interceptUrl(CommonWebView webView, Uri uri);

    boolean handleCustomUrl(CommonWebView webView, Uri uri);

    boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);
}
