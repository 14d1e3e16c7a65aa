/*
 * Asks WebH5Utils to download a named module from a URL. It passes the bridge listener, and also
 * the web view when that view implements ModuleStateListener.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.WebView;

public class LoadModuleCommand extends BridgeCommand {
    @Override
    public boolean execute() {
        WebView webView = getWebView();
        String url = getQueryParam("url");
        String module = getQueryParam("module");
        if (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(module))) {
            ModuleStateListener listener = null;
            if (!(webView == null || !(webView instanceof ModuleStateListener))) {
                listener = (ModuleStateListener) webView;
            }
            WebH5Utils.downloadModule(getActivity(), module, url, listener, this.listener);
        }
        // Posted whether or not both parameters were present, so the page always gets an answer.
        evaluateScript(buildCallbackScript());
        return true;
    }

    @Override
    public boolean isAsync() {
        return false;
    }
}
