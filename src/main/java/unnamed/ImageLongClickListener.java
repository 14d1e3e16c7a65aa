/*
 * Saves the image under a long-pressed WebView spot when its context-menu item is clicked. The
 * hit-test extra is checked as a URL and passed to DownloadTaskStore.saveImage.
 */
package unnamed;

import android.view.MenuItem;
import android.webkit.WebView;

import com.renvozo.webview.core.CommonWebView;

import java.net.MalformedURLException;
import java.net.URL;

public class ImageLongClickListener implements MenuItem.OnMenuItemClickListener {
    final CommonWebView webView;
    final WebView.HitTestResult hitTestResult;

    public ImageLongClickListener(CommonWebView webView, WebView.HitTestResult hitTestResult) {
        this.webView = webView;
        this.hitTestResult = hitTestResult;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        try {
            // A malformed extra is printed and skipped, and the click is still reported as
            // handled.
            URL url = new URL(this.hitTestResult.getExtra());
            DownloadTaskStore.saveImage(url.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return true;
    }
}
