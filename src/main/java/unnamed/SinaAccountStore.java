/*
 * All state lives in the private "sns_sina" preferences file, so every method goes through prefs
 * and nothing is cached in fields. The token, uid and expiry are written together by
 * saveAccessToken and read back as one object. User info is kept as the raw answer text plus the
 * time it was saved, and is parsed again on each read. clear wipes both groups at once.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Keeps the Weibo session (token, uid, expiry) and the last user info in SharedPreferences. Intervals are in
 * minutes.
 */
public class SinaAccountStore {

    private static final String PREFS = "sns_sina";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_UID = "uid";
    private static final String KEY_EXPIRES_TIME = "expires_time";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_USER_INFO_TIME = "user_info_time";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveAccessToken(Context context, SinaAccessToken token) {
        // apply writes to disk in the background; reads in this process see the new values at
        // once.
        prefs(context).edit().putString(KEY_ACCESS_TOKEN, token.getToken()).putString(KEY_UID, token.getUid())
                .putLong(KEY_EXPIRES_TIME, token.getExpiresTime()).apply();
    }

    public static SinaAccessToken readAccessToken(Context context) {
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString(KEY_ACCESS_TOKEN, null);
        // A missing or empty token means no session, whatever uid or expiry are stored; a missing
        // expiry reads as 0.
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        return new SinaAccessToken(token, prefs.getString(KEY_UID, null), prefs.getLong(KEY_EXPIRES_TIME, 0));
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }

    public static String getAccessToken(Context context) {
        return prefs(context).getString(KEY_ACCESS_TOKEN, null);
    }

    public static String getUid(Context context) {
        return prefs(context).getString(KEY_UID, null);
    }

    /**
     * A stored token that has not expired.
     */
    public static boolean isAuthorized(Context context) {
        SinaAccessToken token = readAccessToken(context);
        return token != null && token.isSessionValid();
    }

    /**
     * Parses and stores a users/show.json answer; null when it holds no user.
     */
    public static SinaUserInfo saveUserInfo(Context context, String response) {
        SinaUserInfo user = parseUserInfo(response);
        if (user != null) {
            // Only an answer that parses with an id is stored, so a bad answer leaves the previous
            // user info and its time in place.
            prefs(context).edit().putString(KEY_USER_INFO, response).putLong(KEY_USER_INFO_TIME, System.currentTimeMillis()).apply();
        }
        return user;
    }

    public static SinaUserInfo readUserInfo(Context context) {
        String response = prefs(context).getString(KEY_USER_INFO, null);
        return response == null ? null : parseUserInfo(response);
    }

    public static boolean needUpdateUserInfo(Context context, long intervalMinutes) {
        // With no saved time the stored value is 0, so the check is true; intervalMinutes 30 gives
        // 30*60*1000 = 1,800,000 ms, computed in long.
        return System.currentTimeMillis() - prefs(context).getLong(KEY_USER_INFO_TIME, 0) >= intervalMinutes * 60 * 1000;
    }

    private static SinaUserInfo parseUserInfo(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // idstr is preferred and id is the fallback; when both are missing optString gives an
            // empty string, which means no user. Other missing fields become empty strings, and
            // any exception, including one from null input, gives null.
            if (TextUtils.isEmpty(json.optString("idstr", json.optString("id")))) {
                return null;
            }
            SinaUserInfo user = new SinaUserInfo();
            user.id = json.optString("idstr", json.optString("id"));
            user.screenName = json.optString("screen_name");
            user.name = json.optString("name");
            user.gender = json.optString("gender");
            user.location = json.optString("location");
            user.description = json.optString("description");
            user.profileImageUrl = json.optString("profile_image_url");
            return user;
        } catch (Exception e) {
            return null;
        }
    }
}
