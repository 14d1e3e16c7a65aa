/*
 * Lets pages in a CommonWebView pick an image. The WebView calls onShowFileChooser, which stores
 * the callback and opens a system chooser under request code 694. The hosting activity must
 * forward its result to onFileChosen, which returns the chosen Uri and clears the stored callback.
 * setWebView must be called first, because launching the chooser reads the context from that view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.renvozo.webview.core.CommonWebView;

public class FileChooserChromeClient extends WebChromeClient {
    private CommonWebView webView;
    private ValueCallback<Uri> uriCallback;
    private ValueCallback<Uri[]> uriArrayCallback;

    /**
     * Only an Activity context can start the chooser; with any other context nothing launches and
     * the stored callback gets no answer.
     */
    private void launchFileChooser(int requestCode) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        final Context ctx = this.webView.getContext();

        if (ctx instanceof Activity) {
            String title = ctx.getString(WebViewStringIds.meitu_webview_choose_file);
            ((Activity)ctx).startActivityForResult(
                    Intent.createChooser(i, title),
                    requestCode);
        }
    }

    public void onFileChosen(int requestCode, int resultCode, Intent data) {
        if (requestCode == 693) {
            if (this.uriCallback != null) {
                Uri ret = null;

                // A cancelled pick or a missing Intent gives the single-Uri callback null.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    ret = data.getData();
                }

                this.uriCallback.onReceiveValue(ret);
                this.uriCallback = null;
            }
        } else if (requestCode == 694) {
            if (this.uriArrayCallback != null) {
                Uri ret = null;

                if (data != null && resultCode == Activity.RESULT_OK) {
                    ret = data.getData();
                }

                // The array callback gets an empty array rather than null when nothing was picked,
                // for example after RESULT_CANCELED.
                if (ret != null) {
                    this.uriArrayCallback.onReceiveValue(new Uri[] { ret });
                } else {
                    this.uriArrayCallback.onReceiveValue(new Uri[0]);
                }

                // Once cleared, a repeated result for the same code is ignored.
                this.uriArrayCallback = null;
            }
        }
    }

    public void setWebView(CommonWebView webView) {
        this.webView = webView;
    }

    @Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        this.uriArrayCallback = filePathCallback;
        this.launchFileChooser(694);
        // Returning true tells the WebView that this client will invoke the callback.
        return true;
    }

}
