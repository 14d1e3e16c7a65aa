/*
 * Serves as both the page listener and the bridge for one MtDiaryWebviewActivity. It changes the
 * activity directly: the title bar, the top bar's visibility and the loading dialog. Proxy GET and
 * POST go through a synchronous client, so their answers can be returned straight from the call.
 * File downloads use a separate asynchronous client. A finished module download records the new
 * package name, clears WebH5Utils.isUpdating and starts the module update. Most page-event hooks
 * return false or do nothing, which leaves the default behaviour in place.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.widget.webview.MtDiaryWebviewActivity;
import com.renvozo.webview.core.CommonWebView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * Listener of the web view in MtDiaryWebviewActivity: once a page has loaded, its title goes into
 * the title bar, unless the activity was started with a title of its own. Everything else is left
 * to the web view. It also carries out the page's mtcommand:// calls that need the app (proxy
 * requests, share, open an app or a page, count, module downloads).
 */
public class WebviewCallback implements CommonWebViewListener, BridgeListener {
    /**
     * The activity this callback changes, used even when a method receives a different Activity or
     * Context.
     */
    final MtDiaryWebviewActivity activity;

    /** Proxy requests run on the command's own thread and answer it directly */
    private final SyncHttpClient proxyClient = new SyncHttpClient();

    /**
     * Runs file downloads in the background, and its handler reports the result later.
     */
    private final AsyncHttpClient downloadClient = new AsyncHttpClient();

    public WebviewCallback(MtDiaryWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        String pageTitle = view.getTitle();
        // A title that the activity already holds wins over the page's title, and an empty page
        // title never clears the bar.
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

    @Override
    public void downloadFile(Context context, String url, String savePath, final DownloadCallback2 callback) {
        // The response body is written to savePath as it arrives.
        downloadClient.get(context, url, new FileAsyncHttpResponseHandler(new File(savePath)) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                if (callback instanceof ModuleDownloadCallback) {
                    // the new package of the module is recorded, then unpacked over the old one
                    ModuleDownloadCallback module = (ModuleDownloadCallback) callback;
                    // The new zip name is saved before the update starts, and the updating flag is
                    // cleared first. Without that order, updateModuleAsync would not see this
                    // package.
                    WebH5Utils.saveNewZipFileName(module.moduleName, module.zipFileName);
                    WebH5Utils.isUpdating = false;
                    WebH5Utils.updateModuleAsync(module.moduleName, null, module.listener);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                // A failed download removes the partly written file. For a module, the flag is
                // reset so that a later update can run.
                deleteTargetFile();
                if (callback instanceof ModuleDownloadCallback) {
                    WebH5Utils.isUpdating = false;
                }
            }
        });
    }

    @Override
    public void downloadApp(Context context, String url, String data, DownloadCallback2 callback) {
        DownloadTaskStore.downloadApk(url);
    }

    @Override
    public String getStringValue(Context context, String key) {
        // getIdentifier returns 0 when no string resource has that name, so an unknown key yields
        // null instead of throwing.
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    @Override
    public String getStringWithParams(Context context, String key, HashMap<String, Object> params) {
        String value = getStringValue(context, key);
        if (value != null && params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                // Each {key} placeholder is replaced by the parameter's text. For example, "Hi
                // {name}" with name=Ann becomes "Hi Ann". Placeholders without a parameter stay as
                // they are.
                value = value.replace("{" + param.getKey() + "}", String.valueOf(param.getValue()));
            }
        }
        return value;
    }

    @Override
    public void launchApp(Context context, String packageName) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, and then nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void logEvent(Context context, String eventId, HashMap<String, String> attributes) {
        Analytics.trackEvent(eventId, attributes);
    }

    @Override
    public void onUncompress(Context context, boolean unpacking) {
        setLoadingVisible(activity, unpacking);
    }

    @Override
    public void openWebPage(Context context, boolean isLocal, String url, String data, boolean showShareButton) {
        Intent intent = new Intent(context, MtDiaryWebviewActivity.class);
        // Only the url is passed on, under the extra link_url that the activity reads.
        intent.putExtra("link_url", url);
        context.startActivity(intent);
    }

    @Override
    public String requestGet(Activity activity, String url) {
        ProxyAnswer answer = new ProxyAnswer();
        // With the synchronous client the handler runs before get returns, so answer.text already
        // holds the body, or null on failure. The call blocks the current thread.
        proxyClient.get(activity, url, answer);
        return answer.text;
    }

    @Override
    public String requestPost(Activity activity, String url, HashMap params) {
        RequestParams requestParams = new RequestParams();
        if (params != null) {
            // Keys and values are both turned into text with String.valueOf, so a null value
            // becomes the string "null".
            for (Object key : params.keySet()) {
                requestParams.put(String.valueOf(key), String.valueOf(params.get(key)));
            }
        }
        ProxyAnswer answer = new ProxyAnswer();
        proxyClient.post(activity, url, requestParams, answer);
        return answer.text;
    }

    @Override
    public void setLoadingVisible(Activity activity, boolean visible) {
        // The held activity is the one shown or hidden, whatever activity was passed in.
        if (visible) {
            this.activity.showLoadingDialog();
        } else {
            this.activity.dismissLoadingDialog();
        }
    }

    @Override
    public void setNavigationVisible(Context context, boolean visible) {
        activity.findViewById(R.id.top_bar).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void share(Context context, String title, String content, String imageUrl, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Subject and text are built from what is present. With content "Look" and link "u", the
        // text is "Look u". With no link it is the content alone, and with no content it is the
        // link alone.
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(link) ? content
                : TextUtils.isEmpty(content) ? link : content + " " + link);
        context.startActivity(Intent.createChooser(intent, title));
    }

    /** The server's answer to a proxy request, or null when it failed */
    private static class ProxyAnswer extends TextResponseHandler {
        String text;

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            text = responseString;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
            text = null;
        }
    }
}
