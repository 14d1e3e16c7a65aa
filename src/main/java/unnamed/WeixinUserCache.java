/*
 * Static helpers over one private SharedPreferences file. They hold the WeChat token answer and
 * the raw user-info JSON with the time it was stored. User info is stored only after it parses,
 * and it is parsed again on every read. Expiry checks use the stored times and the current clock.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Keeps the WeChat session (open id, access token) and the last user info in SharedPreferences. Intervals are in
 * minutes.
 */
public class WeixinUserCache {

    private static final String PREFS = "sns_weixin";
    private static final String KEY_OPENID = "openid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_EXPIRES_AT = "expires_at";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_USER_INFO_TIME = "user_info_time";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Stores an sns/oauth2/access_token answer.
     */
    public static void saveAccessToken(Context context, JSONObject json) {
        // expires_at is the current time plus expires_in seconds. For example, expires_in 7200
        // gives now + 7,200,000 ms. A missing expires_in reads as 0, so the token counts as
        // expiring immediately. apply writes in the background.
        prefs(context).edit().putString(KEY_OPENID, json.optString("openid"))
                .putString(KEY_ACCESS_TOKEN, json.optString("access_token"))
                .putString(KEY_REFRESH_TOKEN, json.optString("refresh_token"))
                .putLong(KEY_EXPIRES_AT, System.currentTimeMillis() + json.optLong("expires_in") * 1000).apply();
    }

    public static String getOpenId(Context context) {
        return prefs(context).getString(KEY_OPENID, null);
    }

    public static String getAccessToken(Context context) {
        return prefs(context).getString(KEY_ACCESS_TOKEN, null);
    }

    /**
     * Parses and stores an sns/userinfo answer; null when it holds no user.
     */
    public static WeixinUserInfo saveUserInfo(Context context, String response) {
        WeixinUserInfo user = parseUserInfo(response);
        if (user != null) {
            // Only answers that parsed are stored, so the cache never holds a body without an
            // openid. The save time is written together with the body.
            prefs(context).edit().putString(KEY_USER_INFO, response).putLong(KEY_USER_INFO_TIME, System.currentTimeMillis()).apply();
        }
        return user;
    }

    public static WeixinUserInfo getCachedUserInfo(Context context) {
        String response = prefs(context).getString(KEY_USER_INFO, null);
        return response == null ? null : parseUserInfo(response);
    }

    public static boolean isCacheExpired(Context context, long intervalMinutes) {
        // A missing time reads as 0, so an empty cache always counts as expired. An interval of 60
        // minutes gives a limit of 3,600,000 ms.
        return System.currentTimeMillis() - prefs(context).getLong(KEY_USER_INFO_TIME, 0) >= intervalMinutes * 60 * 1000;
    }

    private static WeixinUserInfo parseUserInfo(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Error answers have no openid key, so they yield null instead of an empty user.
            if (!json.has("openid")) {
                return null;
            }
            WeixinUserInfo user = new WeixinUserInfo();
            user.openid = json.optString("openid");
            user.unionid = json.optString("unionid");
            user.nickname = json.optString("nickname");
            // A missing sex field reads as 0, and missing text fields read as empty strings.
            user.sex = json.optInt("sex");
            user.province = json.optString("province");
            user.city = json.optString("city");
            user.country = json.optString("country");
            user.headimgurl = json.optString("headimgurl");
            return user;
        } catch (Exception e) {
            return null;
        }
    }
}
