/*
 * Reports one step of a modular uncompress to a CommonWebView, chosen by the action code. 1003
 * logs zipping and calls the script listener's onUncompress with true. 1004 logs success, reloads
 * the view with the stored flag, and calls onUncompress with false. 1005 logs failure and calls
 * onUncompress with false. Any other code does nothing, and the listener call is skipped when the
 * view has no listener.
 */
package unnamed;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.webview.core.CommonWebView;

public class ModularUncompressRunnable implements Runnable {
    final boolean success;
    final CommonWebView webView;
    final int action;

    public ModularUncompressRunnable(CommonWebView webView, int action, boolean success) {
        this.webView = webView;
        this.action = action;
        // Only action 1004 reads success.
        this.success = success;
    }

    @Override
    public void run() {
        switch (this.action) {
            case 1003:
                Debug.debug("CommonWebView", "MODULAR_UNCOMPRESS_ZIPPING");

                if (CommonWebView.scriptListenerOf(this.webView) != null) {
                    CommonWebView.scriptListenerOf(this.webView).onUncompress(this.webView.getContext(), true);
                }

                break;
            case 1004:
                Debug.info("CommonWebView", "MODULAR_UNCOMPRESS_SUCCESS");

                CommonWebView.reloadView(this.webView, this.success);

                if (CommonWebView.scriptListenerOf(this.webView) != null) {
                    CommonWebView.scriptListenerOf(this.webView).onUncompress(this.webView.getContext(), false);
                }

                break;
            case 1005:
                Debug.error("CommonWebView", "MODULAR_UNCOMPRESS_FAILED");

                if (CommonWebView.scriptListenerOf(this.webView) != null) {
                    CommonWebView.scriptListenerOf(this.webView).onUncompress(this.webView.getContext(), false);
                }

                break;
        }
    }
}
