/*
 * Base for commands that a web page triggers through a URL. The caller injects the activity, web
 * view and URI through the setters before calling execute(). Subclasses read query parameters and
 * answer by building a javascript: URL, which evaluateScript loads on the UI thread. Activity and
 * web view are held weakly, so their getters may return null.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public abstract class BridgeCommand {
    /**
     * Query parameter that carries the page's callback id, and also the key of every reply object.
     * It is static and non-final, so a change applies to all commands.
     */
    public static String bridgeName = "handler";

    private WeakReference<Activity> activityRef;
    WeakReference<WebView> webViewRef;
    private Uri uri;
    protected BridgeListener listener;

    public void setActivity(Activity activity) {
        if (activity != null) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setWebView(WebView webView) {
        if (webView != null) {
            this.webViewRef = new WeakReference<>(webView);
        }
    }

    public void setListener(BridgeListener listener) {
        this.listener = listener;
    }

    /**
     * Can be called from any thread, because loading is posted to the activity's UI thread.
     * Nothing happens if the script is empty or the activity has been collected.
     */
    public synchronized void evaluateScript(String script) {
        if (TextUtils.isEmpty(script)) {
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new LoadUrlTask(this, script));
        }
    }

    public abstract boolean execute();

    protected String getQueryParam(String key) {
        if (uri == null) {
            return null;
        }
        return uri.getQueryParameter(key);
    }

    public abstract boolean isAsync();

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public WebView getWebView() {
        return webViewRef == null ? null : webViewRef.get();
    }

    public Uri getUri() {
        return uri;
    }

    protected String getUriString() {
        return uri == null ? null : Uri.decode(uri.toString());
    }

    protected String getHandlerValue() {
        String value = getQueryParam(bridgeName);
        // A missing id falls back to 0. For example, handler=7 gives a reply of {handler: 7}.
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    public String buildCallbackScript() {
        String value = getHandlerValue();
        return "javascript:WebviewJsBridge.postMessage" + "({" + bridgeName
                + ": " + value + "});";
    }
}
