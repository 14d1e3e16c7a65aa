/*
 * Sends analytics events to ApiUrls.statsUrl. Each public report method follows one path: return
 * early when shouldSkipReport is true, fill a JSON envelope with shared fields through
 * fillCommonParams, attach a "req" object from one of the builder methods, then pass it to send,
 * which encodes and signs it and calls post. Device fields are fixed once at class load, and the
 * user id is cached once found, while the session id, version and access token are read for each
 * event. post picks one of two shared HTTP clients by calling thread and locks it while setting
 * the token header and signature.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.renvozo.library.application.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class StatReporter {

    /**
     * Sent three ways per event: as cid and as ref inside the encoded envelope, and as the plain
     * client_id form field that send adds beside it.
     */
    private static final String clientId;

    /**
     * Read once when the class loads, so events keep the tag CodeFilePaths.getLocaleTag returned
     * at that moment even if it would return something else later.
     */
    private static final String lang;

    /**
     * Fixed for the life of the process; DeviceIdProvider is asked only once.
     */
    private static final String deviceId;

    private static final String osRelease;

    private static final String model;

    static {
        // Runs once, on the first use of the class, before any report method body executes; every
        // later event reuses these five values.
        clientId = ApiRequests.clientId;
        lang = CodeFilePaths.getLocaleTag();
        // Calls BaseApplication.getApplication() during class initialization, so the first use of
        // any member of this class has to come after the application object is available.
        deviceId = DeviceIdProvider.getDeviceId(BaseApplication.getApplication());
        osRelease = Build.VERSION.RELEASE;
        // Only the model goes through SignatureUtils.encode here; the OS release and lang go into
        // the envelope as they are.
        model = SignatureUtils.encode(Build.MODEL);
    }

    /**
     * Written only by getUid2. It stays null while no logged-in uid has been found; once it holds
     * a value, getUid2 returns that value without checking the login again.
     */
    private static String cachedUid = null;

    /**
     * Used by post only on the main looper's thread, where Android does not allow blocking network
     * calls; this client queues the request and returns at once.
     */
    private static AsyncHttpClient mainClient = new AsyncHttpClient();

    /**
     * Declared as AsyncHttpClient but built as SyncHttpClient, so its post runs the request on the
     * calling background thread and returns only after the handler has been called.
     */
    private static AsyncHttpClient backgroundClient = new SyncHttpClient();

    /**
     * Starts at 0, so the first isThrottled call compares against the epoch and is never throttled
     * for any realistic interval.
     */
    private static long lastCallTime;

    /**
     * Page event for the home screen. The pattern below is shared by every report method: if a put
     * throws JSONException it is only printed, and send still runs with whatever keys were set.
     */
    public static void reportHomePage() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            // Built with buildPathJson, so req holds only path and no prms object; click events
            // differ by carrying prms.func = "click".
            json.put("req", buildPathJson("c/home_page"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    /**
     * Page event with the same shape as reportHomePage; not throttled, so each call sends one
     * request whenever the skip check passes.
     */
    public static void reportUploadPage() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildPathJson("c/upload_page"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    /**
     * First of the select-mode click events; each builds req through buildClickJson and differs
     * only in the path string.
     */
    public static void reportSelectCancel() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/select/cancel"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportSelectDownload() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/select/download"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    /**
     * Records the delete button press itself; the confirmation choice that follows is reported
     * separately by reportSelectDeleteConfirmOk or reportSelectDeleteConfirmCancel.
     */
    public static void reportSelectDelete() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/select/delete"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportSelectShare() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/select/share"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    /**
     * Ok and cancel share the c/select/delete_confirm prefix and differ only in the last path
     * segment.
     */
    public static void reportSelectDeleteConfirmOk() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/select/delete_confirm/ok"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportSelectDeleteConfirmCancel() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/select/delete_confirm/cancel"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    /**
     * Path-only event like the page events, even though it reports a task list item rather than a
     * whole screen.
     */
    public static void reportTaskListItem() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildPathJson("c/task_list_item"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportMediasItem() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildPathJson("c/medias_item"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    /**
     * Also path-only; this download from a media item is not sent as a click, unlike the
     * select-mode download in reportSelectDownload.
     */
    public static void reportMediasItemDownload() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildPathJson("c/medias_item_download"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    /**
     * The camera save events are path-only; reportCameraSaveVideo below has the same shape with a
     * different path.
     */
    public static void reportCameraSavePhoto() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildPathJson("c/camera_save_photo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportCameraSaveVideo() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildPathJson("c/camera_save_video"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    /**
     * Sent as a click event carrying prms.func = "click", not as a path-only event.
     */
    public static void reportReturnApp() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/return_app"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    /**
     * Returns {"path": path, "prms": {"func": "click"}}. prms is filled before it is attached; if
     * a put throws, the partly built req is returned anyway.
     */
    private static JSONObject buildClickJson(String path) {
        JSONObject req = new JSONObject();
        JSONObject prms = new JSONObject();

        try {
            prms.put("func", "click");
            req.put("path", path);
            req.put("prms", prms);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return req;
    }

    /**
     * Returns {"path": path} with no other keys; the page-style and item events use it.
     */
    private static JSONObject buildPathJson(String path) {
        JSONObject req = new JSONObject();
        try {
            req.put("path", path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return req;
    }

    /**
     * Adds ten keys to json in place, and the caller then adds req to the same object. cid and ref
     * both carry clientId, appv and v both carry the version name, and uid falls back to "0"
     * through getUid2 when no user id is known.
     */
    private static void fillCommonParams(JSONObject json) {
        try {
            json.put("cid", clientId);
            json.put("ref", clientId);
            json.put("uid", getUid2());
            // Read from AppPrefs on every event rather than cached like the device fields.
            json.put("sid", AppPrefs.getUuid());
            // PackageHelper.getVersionName is called twice per event, once for appv and once for
            // v.
            json.put("appv", PackageHelper.getVersionName());
            json.put("lang", lang);
            json.put("did", deviceId);
            json.put("os", osRelease);
            json.put("mdl", model);
            json.put("v", PackageHelper.getVersionName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The only report method that throttles. The skip check runs first, so calls dropped for lack
     * of network do not move lastCallTime.
     */
    public static void reportLoginSuccess() {
        if (shouldSkipReport()) {
            return;
        }

        // Example: calls at 1000 ms and 1150 ms, where the second is dropped (150 < 200) and
        // lastCallTime moves to 1150, so a third at 1300 is dropped too (150 < 200), while one at
        // 1400 is sent.
        if (isThrottled(200)) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildPathJson("c/login_success"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    /**
     * Returns the logged-in user's id as a string, or "0" when none is known. The OAuth store is
     * consulted only while the cache is empty and the user is logged in.
     */
    public static String getUid2() {
        if (TextUtils.isEmpty(cachedUid) && OauthStore.isLoggedIn(BaseApplication.getApplication())) {
            long uid = OauthStore.loadOauth(BaseApplication.getApplication()).getUid();
            // A uid of -1 counts as no id: the cache stays null and the next call tries again.
            // Example: a stored uid of 42 gives "42", which is cached for later calls.
            if (uid != -1) {
                cachedUid = String.valueOf(uid);
            } else {
                cachedUid = null;
            }
        }
        // Also covers the logged-out case, where the lookup above is skipped and an empty cache
        // yields "0".
        return TextUtils.isEmpty(cachedUid) ? "0" : cachedUid;
    }

    /**
     * Builds {"path": "c/upload_file", "result": "0", "prms": {"err": err}}. err is put as a plain
     * string and not parsed, so JSON text passed in arrives as a string value.
     */
    private static JSONObject buildUploadFileError(String err) {
        JSONObject req = new JSONObject();
        JSONObject prms = new JSONObject();
        try {
            req.put("path", "c/upload_file");
            req.put("result", "0");
            prms.put("err", err);
            req.put("prms", prms);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return req;
    }

    /**
     * Returns {"path": path, "result": result}; reportUploadFileSuccess uses it with "1", the
     * success counterpart of the "0" that buildUploadFileError puts on the same path.
     */
    private static JSONObject buildResultJson(String path, String result) {
        JSONObject req = new JSONObject();
        try {
            req.put("path", path);
            req.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return req;
    }

    // True when called again within timeInterval ms of the previous call
    public static synchronized boolean isThrottled(long timeInterval) {
        // System.currentTimeMillis is read twice, so the stored time can be slightly later than
        // the one compared. If the clock moves backwards the difference is negative and the call
        // counts as throttled.
        boolean throttled = (System.currentTimeMillis() - lastCallTime) < timeInterval;
        // Updated on every call, throttled or not, so calls spaced closer than timeInterval keep
        // being dropped until a gap of at least timeInterval occurs.
        lastCallTime = System.currentTimeMillis();
        return throttled;
    }

    /**
     * Logout flow: this records the logout button, and reportLogoutCancel and reportLogoutOk
     * record the choice that follows; all three are click events.
     */
    public static void reportLogout() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/setting/logout"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportLogoutCancel() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/setting/logout/cancel"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportLogoutOk() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/setting/logout/ok"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    /**
     * Login screen clicks: the plain login and each third-party login button have their own path
     * under c/login.
     */
    public static void reportLogin() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/login/login"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportWeiboLogin() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/login/weibo_login"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportWeixinLogin() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/login/weixin_login"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportQqLogin() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/login/qq_login"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    /**
     * Path-only page event for the login screen; reportLoginSuccess has the same shape but is
     * throttled.
     */
    public static void reportLoginPage() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildPathJson("c/login_page"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    /**
     * errorJson goes into prms.err unchanged; the rest of the envelope matches the other events.
     */
    public static void reportUploadError(String errorJson) {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildUploadFileError(errorJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    /**
     * Success counterpart of reportUploadError: same path c/upload_file, result "1" and no prms.
     */
    public static void reportUploadFileSuccess() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildResultJson("c/upload_file", "1"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    /**
     * Upload page button clicks; select_all and unselect_all are reported as two separate paths
     * rather than as one toggle event.
     */
    public static void reportUploadPageCancel() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/upload_page/cancel"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportUploadPageDropDown() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/upload_page/drop_down"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportUploadPageSelectAll() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/upload_page/select_all"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportUploadPageUnselectAll() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/upload_page/unselect_all"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportUploadPageOriginImage() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/upload_page/origin_image"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportUploadPageUpload() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/upload_page/upload"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    /**
     * Album picker clicks during upload: back, add album and ok each get a path under
     * c/select_upload_album.
     */
    public static void reportSelectUploadAlbumBack() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/select_upload_album/back"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportSelectUploadAlbumAdd() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/select_upload_album/add_album"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportSelectUploadAlbumOk() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/select_upload_album/ok"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    /**
     * Each Wi-Fi alert reports cancel and go_on as separate click paths; the download, 10m upload
     * and plain upload alerts use three different prefixes.
     */
    public static void reportAlertWifiDownloadCancel() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/alert_wifi_download/cancel"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportAlertWifiDownloadGoOn() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/alert_wifi_download/go_on"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportAlertWifiUpload10mCancel() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/alert_wifi_upload_10m/cancel"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportAlertWifiUpload10mGoOn() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/alert_wifi_upload_10m/go_on"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportAlertWifiUploadCancel() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/alert_wifi_upload/cancel"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportAlertWifiUploadGoOn() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/alert_wifi_upload/go_on"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    /**
     * Avatar sheet under settings: the select_album, take_photo and cancel clicks.
     */
    public static void reportAvatarSelectAlbum() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/setting/avatar/select_album"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportAvatarTakePhoto() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/setting/avatar/take_photo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportAvatarCancel() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/setting/avatar/cancel"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    /**
     * Task list clicks; doing_all_cancel and pause_all_cancel are separate paths for the two
     * cancel-all actions.
     */
    public static void reportTaskListEdit() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/task_list/edit"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportTaskListAllStart() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/task_list/all_start"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportTaskListAllPause() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/task_list/all_pause"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportTaskListDoingAllCancel() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/task_list/doing_all_cancel"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportTaskListPauseAllCancel() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/task_list/pause_all_cancel"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportTaskListCleanup() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/task_list/cleanup"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    /**
     * Camera button click; reportCameraFile below uses the nested path c/camera/file.
     */
    public static void reportCamera() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/camera"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportCameraFile() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/camera/file"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    /**
     * The day and month display choices are two click paths rather than one event with a
     * parameter.
     */
    public static void reportTimeDisplayDay() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/time_display/day"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportTimeDisplayMonth() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/time_display/month"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    /**
     * Clicks on the me screen and on each of its entries use a path under c/me.
     */
    public static void reportMe() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/me"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportMeAvatar() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/me/avatar"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportMeAlbumList() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/me/album_list"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportMeTaskList() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/me/task_list"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    /**
     * The only-Wi-Fi setting is reported as two paths, yes and no, one per choice.
     */
    public static void reportMeOnlyWifiYes() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/me/only_wifi_yes"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportMeOnlyWifiNo() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/me/only_wifi_no"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportMeAbout() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/me/about"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    /**
     * The save and drop choices of the reminder dialog are separate click paths under
     * c/video_5min_reminder.
     */
    public static void reportVideoReminderSave() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/video_5min_reminder/save"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    public static void reportVideoReminderDrop() {
        if (shouldSkipReport()) {
            return;
        }

        JSONObject json = new JSONObject();
        fillCommonParams(json);
        try {
            json.put("req", buildClickJson("c/video_5min_reminder/drop"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(json);
    }

    // Requests from the main thread go through mainClient, all others through backgroundClient
    public static void post(String url, RequestParams params,
                                         BaseResponseHandler responseHandler, String sign) {
        // Both branches set the header and signature on a shared client, which is why each branch
        // locks its own client: otherwise two threads could mix each other's headers.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Async client: the lock covers adding the header and queuing the request, not the
            // network round trip itself.
            synchronized (mainClient) {
                // The header is stored on the shared client and goes out with its later requests
                // too; each post sets it again from the currently stored token.
                mainClient.addHeader("X-Access-Token",
                        getAccessToken(BaseApplication.getApplication()));
                // x-sig is added to the caller's params after send computed the signature, so the
                // signed fields are only client_id and data. The caller's RequestParams is changed
                // in place.
                params.put("x-sig", sign);
                mainClient.post(url, params, responseHandler);
            }
            // Without this return the main-thread request would also be sent a second time through
            // backgroundClient.
            return;
        }

        synchronized (backgroundClient) {
            backgroundClient.addHeader("X-Access-Token",
                    getAccessToken(BaseApplication.getApplication()));
            params.put("x-sig", sign);
            // SyncHttpClient blocks, so the lock is held for the whole request and background
            // posts run one after another.
            backgroundClient.post(url, params, responseHandler);
        }
    }

    /**
     * Reads the stored OAuth record on every post; unlike cachedUid, nothing is kept between
     * calls.
     */
    private static String getAccessToken(Context context) {
        return OauthStore.loadOauth(context).getAccess_token();
    }

    /**
     * Wraps an event as two form fields and posts it. The signature is computed over exactly these
     * two fields before post adds x-sig, so a field added to params after the sign call would not
     * be covered.
     */
    private static void send(JSONObject json) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("client_id", clientId);
        // The whole envelope, req included, is serialised and encoded into this single field.
        params.put("data", SignatureUtils.encode(json.toString()));

        // Replies and errors are ignored, and nothing retries a failed report.
        BaseResponseHandler responseHandler = new NoopResponseHandler();
        post(ApiUrls.statsUrl, new RequestParams(params), responseHandler,
                SignatureUtils.sign(params));
    }

    /**
     * True when no network is available or MediaState.enabled is set. A skipped event is dropped,
     * not queued, and no request is built.
     */
    private static boolean shouldSkipReport() {
        return !NetworkUtil.isNetworkAvailable(BaseApplication.getAppInstance()) ||
                MediaState.enabled;
    }
}
