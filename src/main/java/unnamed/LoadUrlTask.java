/*
 * Runs on the UI thread once posted by BridgeCommand.evaluateScript. It reads the web view at run
 * time, so nothing loads if the view was collected, and load failures are only printed.
 */
package unnamed;

import android.webkit.WebView;

class LoadUrlTask implements Runnable {
    final String script;
    final BridgeCommand bridge;

    LoadUrlTask(BridgeCommand bridge, String script) {
        this.bridge = bridge;
        this.script = script;
    }

    @Override
    public void run() {
        WebView webView = (bridge.webViewRef == null) ? null : bridge.webViewRef.get();
        try {
            if (webView != null) {
                webView.loadUrl(script);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
