/*
 * Handles the HTTP response to a config request. A successful body is parsed as JSON, and the
 * upload strategy, upload interval and session interval are stored in the Analytics singleton,
 * followed by the current time through setCacheInterval. A network failure is only logged.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigDownloadCallback implements HttpCallback {

    /**
     * The task argument is not kept.
     */
    ConfigDownloadCallback(ConfigDownloadTask task) {
    }

    @Override
    public final void onStart() {
        LogUtil.logDebug(ConfigUpdater.TAG, "Start downloading config from server.");

    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject object = new JSONObject(response);

            // Missing keys fall back to defaults, so the body {} yields strategy 1, upload time
            // 90000 and session time 10000.
            long upLogTime = object.optLong("up_time", 90000);
            long sessionTime = object.optLong("session_time", 10000);
            int strategy = object.optInt("up_method", 1);

            Analytics.getInstance().setUploadLogStrategy(strategy);
            // Both intervals are multiplied by 1000 before storing; up_time 60 is stored as 60000,
            // and the default 90000 becomes 90000000.
            Analytics.getInstance().setUploadLogInterval(upLogTime * 1000);
            Analytics.getInstance().setSessionInterval(sessionTime * 1000);
            Analytics.getInstance().setCacheInterval(System.currentTimeMillis());
            LogUtil.logFile("Download config completed");
        } catch (JSONException e) {
            LogUtil.logWarning(ConfigUpdater.TAG, "Download config completed.");
        }
    }

    @Override
    public final void onFinish() {

    }

    @Override
    public final void onFailure(String error) {
        LogUtil.logWarning(ConfigUpdater.TAG, "Download config failed: " + error);
        LogUtil.toast("Download config failed: " + error);
        LogUtil.logFile("Download config failed: " + error);
    }
}
