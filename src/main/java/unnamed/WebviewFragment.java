/*
 * Builds one CommonWebView per view creation and loads the url taken from its arguments. A
 * WebviewCallback serves as both page listener and command listener. It can be set before or after
 * the view exists, and a later set is applied to the live view at once. Back presses, activity
 * results and view teardown are passed to the web view while it exists.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.webview.core.CommonWebView;

/**
 * Shows one web page in a CommonWebView. Back walks the page history first.
 */
public class WebviewFragment extends BaseFragment {
    private CommonWebView webView;
    private WebviewCallback callback;

    public static WebviewFragment newInstance(String url) {
        // The url goes into the arguments Bundle, so a recreated fragment loads the same page
        // again.
        WebviewFragment fragment = new WebviewFragment();
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setCallback(WebviewCallback callback) {
        this.callback = callback;
        // If the view already exists, the new callback replaces both listeners. Otherwise
        // onCreateView picks it up.
        if (webView != null) {
            webView.setCommonWebViewListener(callback);
            webView.setMTCommandScriptListener(callback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new CommonWebView(getActivity());
        // The callback is null here when setCallback has not run yet, and then the page loads
        // without these listeners.
        webView.setCommonWebViewListener(callback);
        webView.setMTCommandScriptListener(callback);
        webView.load(getArguments().getString("url"));
        return webView;
    }

    /**
     * @return true when the web view went back a page, false when the host should handle back
     */
    public boolean handleBackPressed() {
        // With no view, or no earlier page in the history, false lets the host handle back itself.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webView != null) {
            webView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // The web view is destroyed and the field is cleared, so the other methods skip it
            // until the next onCreateView.
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
