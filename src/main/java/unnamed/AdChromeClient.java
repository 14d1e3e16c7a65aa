/*
 * Gives an AdWebView a WebChromeClient that does not take over JavaScript alert, confirm or prompt
 * dialogs. Each handler returns false, which tells the WebView to use its default dialog handling.
 */
package unnamed;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.renvozo.cloudphotos.app.account.widget.AdWebView;

public class AdChromeClient extends WebChromeClient {

    /**
     * The ad view passed in at construction; none of the handlers here read it.
     */
    final AdWebView adView;

    public AdChromeClient(AdWebView adView) {
        super();
        this.adView = adView;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        return false;
    }
}
