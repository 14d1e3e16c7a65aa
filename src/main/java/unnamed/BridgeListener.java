/*
 * Host callbacks that bridge commands delegate to: file and app downloads, string lookups,
 * launching apps, logging events, opening pages, HTTP requests, loading and navigation visibility,
 * and sharing. Commands that call it directly reach it through their listener field and check it
 * for null first, so a page command with no host implementation does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

public interface BridgeListener {
    void downloadFile(Context context, String url, String savePath, DownloadCallback2 callback);

    void downloadApp(Context context, String url, String data, DownloadCallback2 callback);

    String getStringValue(Context context, String key);

    String getStringWithParams(Context context, String key, HashMap<String, Object> params);

    void launchApp(Context context, String packageName);

    /**
     * attributes is null when the page sent none or its JSON failed to parse.
     */
    void logEvent(Context context, String eventId, HashMap<String, String> attributes);

    void onUncompress(Context context, boolean success);

    void openWebPage(Context context, boolean isLocal, String url, String data, boolean showShareButton);

    String requestGet(Activity activity, String url);

    String requestPost(Activity activity, String url, HashMap params);

    void setLoadingVisible(Activity activity, boolean visible);

    void setNavigationVisible(Context context, boolean visible);

    void share(Context context, String title, String content, String imageUrl, String link);
}
