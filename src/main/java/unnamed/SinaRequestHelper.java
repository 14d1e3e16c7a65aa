/*
 * Sends the Weibo requests of this package. Each method fills a map of request parameters, wraps
 * it with the endpoint URL in a GraphRequest2, and hands it with the caller's JsonRequestCallback
 * to the RequestManager2 singleton. checkToken, requestUserInfo, deleteStatus and uploadImage send
 * the token the caller passes in. queryStatus and performStatusAction read the token from
 * SinaAccountStore, so they need a stored account first. Only uploadImage can run synchronously;
 * every other request always goes through executeAsync.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Requests of the Weibo open API the Weibo platform sends.
 */
public class SinaRequestHelper {

    public static final String TOKEN_INFO_URL = "https://api.weibo.com/oauth2/get_token_info";
    public static final String USER_SHOW_URL = "https://api.weibo.com/2/users/show.json";
    public static final String STATUS_DESTROY_URL = "https://api.weibo.com/2/statuses/destroy.json";
    public static final String STATUS_SHOW_URL = "https://api.weibo.com/2/statuses/show.json";
    public static final String STATUS_REPOST_URL = "https://api.weibo.com/2/statuses/repost.json";
    /**
     * The upload goes to a separate upload host, unlike the other endpoints.
     */
    public static final String STATUS_UPLOAD_URL = "https://upload.api.weibo.com/2/statuses/upload.json";

    public static void checkToken(String token, SinaTokenCheckParams params, JsonRequestCallback callback) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("access_token", token);
        RequestManager2.getInstance().executeAsync(callback, new GraphRequest2(TOKEN_INFO_URL, map));
    }

    public static void requestUserInfo(String token, String uid, String screenName, JsonRequestCallback callback) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("access_token", token);
        // screen_name wins over uid, and only one of them is sent. TextUtils.isEmpty is true for
        // null or zero length, so a null screenName with uid 123 gives a map of access_token plus
        // uid=123.
        if (!TextUtils.isEmpty(screenName)) {
            map.put("screen_name", screenName);
        } else {
            map.put("uid", uid);
        }
        RequestManager2.getInstance().executeAsync(callback, new GraphRequest2(USER_SHOW_URL, map));
    }

    public static void deleteStatus(String token, SinaDeleteStatusParams params, JsonRequestCallback callback) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("access_token", token);
        map.put("id", params.statusId);
        RequestManager2.getInstance().executeAsync(callback, new GraphRequest2(STATUS_DESTROY_URL, map));
    }

    public static void queryStatus(Context context, SinaStatusQueryParams params, JsonRequestCallback callback) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("access_token", SinaAccountStore.getAccessToken(context));
        map.put("id", params.statusId);
        RequestManager2.getInstance().executeAsync(callback, new GraphRequest2(STATUS_SHOW_URL, map));
    }

    public static void performStatusAction(Context context, SinaStatusActionParams params, JsonRequestCallback callback) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("access_token", SinaAccountStore.getAccessToken(context));
        map.put("id", params.statusId);
        // The repost text is optional. When it is null or empty, the status key is left out and
        // the request carries only the token and the id.
        if (!TextUtils.isEmpty(params.text)) {
            map.put("status", params.text);
        }
        RequestManager2.getInstance().executeAsync(callback, new GraphRequest2(STATUS_REPOST_URL, map));
    }

    /**
     * Posts the status text with the picture at params.imagePath.
     */
    public static void uploadImage(String token, SinaShareParams params, JsonRequestCallback callback) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("access_token", token);
        map.put("status", params.text);
        // The picture goes into the map as a File object, not as text, and the File is created
        // whether or not the path exists.
        map.put("pic", new File(params.imagePath));
        // Coordinates are sent only as a pair; if either is null, neither lat nor long is added.
        if (params.latitude != null && params.longitude != null) {
            map.put("lat", params.latitude);
            map.put("long", params.longitude);
        }
        GraphRequest2 request = new GraphRequest2(STATUS_UPLOAD_URL, map);
        // asyncRequest defaults to true in SinaShareParams, so executeSync is chosen only when a
        // caller clears it.
        if (params.asyncRequest) {
            RequestManager2.getInstance().executeAsync(callback, request);
        } else {
            RequestManager2.getInstance().executeSync(callback, request);
        }
    }
}
