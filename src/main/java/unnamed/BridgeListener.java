package unnamed;

import android.content.Context;

import java.util.HashMap;

public interface BridgeListener {
    void downloadApp(Context context, String url, String data, DownloadCallback2 callback);

    String getStringValue(Context context, String key);

    String getStringWithParams(Context context, String key, HashMap<String, Object> params);

    void launchApp(Context context, String packageName);

    void logEvent(Context context, String eventId, HashMap<String, String> attributes);

    void openWebPage(Context context, boolean isLocal, String url, String data, boolean showShareButton);

    void setNavigationVisible(Context context, boolean visible);

    void share(Context context, String title, String content, String imageUrl, String link);
}
