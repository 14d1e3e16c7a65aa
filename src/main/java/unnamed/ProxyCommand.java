/*
 * Lets the page send GET or POST requests through the listener. execute() reads url, data,
 * show_loading, show_error and cache_key, and may show a loading indicator. It then turns the JSON
 * in data into a POST map or a GET query and starts a ProxyRequestTask thread. That task later
 * calls buildSuccessScript or buildErrorScript, then hideLoading.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class ProxyCommand extends BridgeCommand {

    @Override
    public boolean execute() {
        boolean handled = false;
        Uri uri = getUri();
        if (uri != null) {
            String host = uri.getHost();
            // Any host other than postproxy is sent as a GET.
            boolean isPostRequest = host != null && "postproxy".equals(host);

            String url = getQueryParam("url");
            String data = getQueryParam("data");
            String loading = getQueryParam("show_loading");

            String show_error = getQueryParam("show_error");
            // Boolean.valueOf is true only for "true", ignoring case, so "1" or "yes" leave the
            // flag off.
            boolean showErrorDialog = TextUtils.isEmpty(show_error) ? false : Boolean.valueOf(show_error);

            boolean showLoading = TextUtils.isEmpty(loading) ? false : Boolean.valueOf(loading);
            String cacheKey = getQueryParam("cache_key");
            // Shown before the request starts and hidden afterwards through hideLoading on the UI
            // thread.
            if (showLoading && listener != null) {
                listener.setLoadingVisible(getActivity(), true);
            }
            HashMap<String, Object> params = null;
            if (isPostRequest) {
                params = toMap(data);
            } else {
                String query = buildQuery(data);
                if (query != null) {
                    // Example: url api/list with data {"a":"1 2","b":""} becomes api/list?a=1%202,
                    // and b is skipped because its value is empty.
                    url += query;
                }
            }
            new Thread(new ProxyRequestTask(this, isPostRequest, url, params, cacheKey, showLoading, showErrorDialog))
                    .start();
            handled = true;
        }
        return handled;
    }

    /**
     * Flattens a JSON object's top-level entries to strings through optString, so nested objects
     * become their JSON text. Entries with an empty key or value are dropped. Returns null for
     * empty input, bad JSON or no kept entries.
     */
    private HashMap<String, Object> toMap(String jsonfy) {
        HashMap<String, Object> map = null;
        if (!TextUtils.isEmpty(jsonfy)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonfy);
                Iterator<String> i = jsonObject.keys();
                while (i.hasNext()) {
                    String k = i.next();
                    String v = jsonObject.optString(k);
                    if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                        if (map == null) {
                            map = new HashMap<>();
                        }
                        map.put(k, v);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Applies the same filtering as toMap, but URL-encodes each pair and joins them behind a
     * leading "?". Returns null when nothing is kept.
     */
    private String buildQuery(String jsonString) {
        String query = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> i = jsonObject.keys();
                while (i.hasNext()) {
                    String k = i.next();
                    String v = jsonObject.optString(k);
                    if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                        if (TextUtils.isEmpty(query)) {
                            query = "?" + Uri.encode(k) + "=" + Uri.encode(v);
                        } else {
                            query += ("&" + Uri.encode(k) + "=" + Uri.encode(v));
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return query;
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    /**
     * value goes into the script raw, so it must already be a JavaScript literal such as JSON. An
     * empty value becomes an empty string literal.
     */
    final String buildSuccessScript(String value) {
        if (TextUtils.isEmpty(value)) {
            value = " '' ";
        }
        return "javascript:WebviewJsBridge.postMessage" + "({" + bridgeName
                + ": " + getHandlerValue() + ", data: " + value + "});";
    }

    final String buildErrorScript() {
        return "javascript:WebviewJsBridge.postMessage" + "({" + bridgeName
                + ": " + getHandlerValue() + ", data: { code:110}});";
    }

    private void runOnUi(Runnable task) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(task);
        }
    }

    final void hideLoading() {
        runOnUi(new ProxyFinishTask(this));
    }
}
