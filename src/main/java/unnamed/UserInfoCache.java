/*
 * Static helpers over one private SharedPreferences file hold the token, user name and raw user
 * JSON with its save time. saveUser stores the JSON as it arrives, and the readers parse it again
 * on each call through parseUser. getCachedUserId and getCachedUserInfo therefore return null both
 * when nothing was saved and when the stored JSON has no id. isExpired compares the save time
 * against the current clock.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Keeps the Facebook user of the last login (token, "me" answer, name, save time) in SharedPreferences.
 * Intervals are in minutes.
 */
public class UserInfoCache {

    private static final String PREFS = "sns_facebook";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_USER = "user";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_SAVE_TIME = "save_time";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void clear(Context context) {
        // Removes every key in the file, including the token, user name and save time.
        prefs(context).edit().clear().apply();
    }

    public static void saveAccessToken(Context context, String token) {
        prefs(context).edit().putString(KEY_ACCESS_TOKEN, token).apply();
    }

    public static void saveUserName(Context context, String name) {
        prefs(context).edit().putString(KEY_USER_NAME, name).apply();
    }

    /**
     * Parses a "me" answer; null when it has no id.
     */
    public static CachedUserInfo parseUser(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // An answer without an id, such as an error body, counts as no user. Unparseable text
            // takes the catch path and also returns null.
            if (TextUtils.isEmpty(obj.optString("id"))) {
                return null;
            }
            CachedUserInfo user = new CachedUserInfo();
            user.id = obj.optString("id");
            user.name = obj.optString("name");
            user.gender = obj.optString("gender");
            user.link = obj.optString("link");
            JSONObject location = obj.optJSONObject("location");
            // Only the location's name is kept, and it stays null when the answer has no location
            // object.
            user.location = location != null ? location.optString("name") : null;
            return user;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean saveUser(Context context, String json) {
        // commit writes synchronously and returns whether the write succeeded. The raw JSON and
        // the save time are written together, so isExpired measures the age of exactly this JSON.
        return prefs(context).edit().putString(KEY_USER, json).putLong(KEY_SAVE_TIME, System.currentTimeMillis()).commit();
    }

    public static CachedUserInfo getCachedUserInfo(Context context) {
        String json = prefs(context).getString(KEY_USER, null);
        return json == null ? null : parseUser(json);
    }

    public static String getCachedUserId(Context context) {
        CachedUserInfo user = getCachedUserInfo(context);
        return user == null ? null : user.id;
    }

    public static boolean isExpired(Context context, long intervalMinutes) {
        // A missing save time reads as 0, so a never-saved user is always expired. With an
        // interval of 30 minutes the limit is 30 * 60 * 1000 = 1,800,000 ms.
        return System.currentTimeMillis() - prefs(context).getLong(KEY_SAVE_TIME, 0) >= intervalMinutes * 60 * 1000;
    }
}
