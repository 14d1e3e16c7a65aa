package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.renvozo.cloudphotos.widget.webview.MtDiaryWebviewActivity;
import com.renvozo.webview.core.CommonWebView;

/**
 * Listener of the web view in MtDiaryWebviewActivity: once a page has loaded, its title goes into
 * the title bar, unless the activity was started with a title of its own. Everything else is left
 * to the web view.
 */
public class WebviewCallback implements CommonWebViewListener {
    final MtDiaryWebviewActivity activity;

    public WebviewCallback(MtDiaryWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        String pageTitle = view.getTitle();
        if (MtDiaryWebviewActivity.getPageTitle(activity) == null && !TextUtils.isEmpty(pageTitle)) {
            MtDiaryWebviewActivity.getTitleView(activity).setText(pageTitle);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public boolean interceptBridgeInit(CommonWebView webView) {
        return false;
    }

    @Override
    public boolean interceptUrl(CommonWebView webView, Uri uri) {
        return false;
    }

    @Override
    public boolean handleCustomUrl(CommonWebView webView, Uri uri) {
        return false;
    }

    @Override
    public boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        return false;
    }
}
