/*
 * Persists a QQ login session and caches raw QQ API answers in one private SharedPreferences file,
 * parsing the stored JSON again on every read instead of keeping objects. saveLogin turns a login
 * answer's relative expires_in into an absolute timestamp. getExpiresIn turns that back into
 * remaining seconds for checkAuthorized to hand to the SDK. Each cache (user info, albums, Weibo
 * user) is written only when its answer parses, together with a save time that the needUpdate
 * methods compare against an interval. getUserInfo falls back to the login open id when the cached
 * answer lacks one.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.tauth.Tencent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the QQ session (open id, access token, expiry) and the QQ data the platform caches (user info, albums,
 * Weibo user info) in SharedPreferences. Update intervals are in minutes.
 */
public class AuthResponseParser {

    private static final String PREFS = "sns_tencent";
    private static final String KEY_OPENID = "openid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    /**
     * Holds an absolute wall-clock time in milliseconds, not a duration; saveLogin writes it and
     * getExpiresIn reads it.
     */
    private static final String KEY_EXPIRES_AT = "expires_at";
    /**
     * Set only by saveToken and kept apart from KEY_OPENID; getQqToken prefers it when present.
     */
    private static final String KEY_QQ_TOKEN = "qq_token";
    private static final String KEY_USER_INFO = "user_info";
    /**
     * The *_TIME keys hold System.currentTimeMillis() from the moment the matching answer was
     * cached; isExpired compares against them.
     */
    private static final String KEY_USER_INFO_TIME = "user_info_time";
    private static final String KEY_ALBUMS = "albums";
    private static final String KEY_ALBUMS_TIME = "albums_time";
    private static final String KEY_WEIBO_USER = "weibo_user";
    private static final String KEY_WEIBO_USER_TIME = "weibo_user_time";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Stores the session of a QQ login answer (openid, access_token, expires_in in seconds).
     *
     * @return false when the answer lacks the token or the open id
     */
    public static boolean saveLogin(Context context, JSONObject login) {
        String openid = login.optString("openid");
        String token = login.optString("access_token");
        // Nothing is written for a rejected answer, so an earlier stored session stays in place.
        if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(token)) {
            return false;
        }
        // A missing expires_in counts as 0, which stores an expiry equal to now, so getExpiresIn
        // reports "0" at once. Example: expires_in 3600 saved at time T stores T + 3,600,000 ms.
        long expiresIn = login.optLong("expires_in", 0);
        // apply() writes to disk asynchronously, but reads through prefs() in this process see the
        // new values right away.
        prefs(context).edit().putString(KEY_OPENID, openid).putString(KEY_ACCESS_TOKEN, token)
                .putLong(KEY_EXPIRES_AT, System.currentTimeMillis() + expiresIn * 1000).apply();
        return true;
    }

    /**
     * Hands the stored session to the SDK instance; true while it is valid.
     */
    public static boolean checkAuthorized(Context context, Tencent tencent) {
        String token = getAccessToken(context);
        String openid = getOpenId(context);
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(openid)) {
            return false;
        }
        // The SDK gets the remaining lifetime in seconds as text, worked out now from the stored
        // absolute expiry, and then the open id; the SDK's own session check gives the result.
        tencent.setAccessToken(token, getExpiresIn(context));
        tencent.setOpenId(openid);
        return tencent.isSessionValid();
    }

    public static void clearAuthInfo(Context context) {
        // Clears the whole file, including the user info, album and Weibo caches and their save
        // times, so each needUpdate method then treats its cache as due.
        prefs(context).edit().clear().apply();
    }

    public static String getAccessToken(Context context) {
        return prefs(context).getString(KEY_ACCESS_TOKEN, null);
    }

    public static String getOpenId(Context context) {
        return prefs(context).getString(KEY_OPENID, null);
    }

    /**
     * Seconds the stored token is still valid, as text ("0" when expired or absent).
     */
    public static String getExpiresIn(Context context) {
        // Division truncates, so less than one second left gives 0. Example: an expiry 90,500 ms
        // ahead gives 90. A passed expiry or a missing key (read as 0) gives a negative number,
        // which max clamps to 0.
        long left = (prefs(context).getLong(KEY_EXPIRES_AT, 0) - System.currentTimeMillis()) / 1000;
        return String.valueOf(Math.max(left, 0));
    }

    /**
     * The user's id for binding: the token saved from the user info, else the open id of the login.
     */
    public static String getQqToken(Context context) {
        String token = prefs(context).getString(KEY_QQ_TOKEN, null);
        // An empty saved token falls back too, not just a missing one, and the open id used
        // instead may itself be null.
        return TextUtils.isEmpty(token) ? getOpenId(context) : token;
    }

    public static void saveToken(Context context, String token) {
        // A null or empty token is ignored and any earlier value is kept.
        if (!TextUtils.isEmpty(token)) {
            prefs(context).edit().putString(KEY_QQ_TOKEN, token).apply();
        }
    }

    /**
     * User type of the cached user info ("1" yellow vip, else "0").
     */
    public static String getQqUserType(Context context) {
        AuthResult user = getUserInfo(context);
        // The cached answer is parsed again on each call; with no cache, an unparsable cache or an
        // empty field the result is "0".
        return user == null || TextUtils.isEmpty(user.userType) ? "0" : user.userType;
    }

    /**
     * Parses a get_user_info answer; null when it is not a user (ret != 0 or no nickname).
     */
    public static AuthResult parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A missing ret counts as -1 and rejects the answer; a zero ret with an empty nickname
            // is rejected as well.
            if (json.optInt("ret", -1) != 0 || TextUtils.isEmpty(json.optString("nickname"))) {
                return null;
            }
            AuthResult result = new AuthResult();
            // Stays null when the answer has no openid; getUserInfo then fills it from the login.
            result.token = json.optString("openid", null);
            result.nickname = json.optString("nickname");
            result.gender = json.optString("gender");
            // Prefers figureurl_qq_2, then figureurl_qq_1, and gives an empty string when both are
            // missing.
            result.figureUrl = json.optString("figureurl_qq_2", json.optString("figureurl_qq_1"));
            result.userType = json.optString("is_yellow_vip", "0");
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Caches a get_user_info answer.
     */
    public static boolean save(Context context, String response) {
        // Validates first, so only a real user answer replaces the cache; the raw text is stored,
        // not the parsed object.
        if (parse(response) == null) {
            return false;
        }
        // commit() is used here so that the returned boolean tells whether the write succeeded.
        return prefs(context).edit().putString(KEY_USER_INFO, response)
                .putLong(KEY_USER_INFO_TIME, System.currentTimeMillis()).commit();
    }

    public static AuthResult getUserInfo(Context context) {
        String response = prefs(context).getString(KEY_USER_INFO, null);
        if (response == null) {
            return null;
        }
        AuthResult result = parse(response);
        // The open id is filled in only on the returned object; the stored answer keeps lacking
        // it.
        if (result != null && TextUtils.isEmpty(result.token)) {
            result.token = getOpenId(context);
        }
        return result;
    }

    public static boolean needUpdateUserInfo(Context context, long intervalMinutes) {
        return isExpired(context, KEY_USER_INFO_TIME, intervalMinutes);
    }

    public static boolean needUpdateAlbumInfo(Context context, long intervalMinutes) {
        return isExpired(context, KEY_ALBUMS_TIME, intervalMinutes);
    }

    public static boolean needUpdateWeiboUserInfo(Context context, long intervalMinutes) {
        return isExpired(context, KEY_WEIBO_USER_TIME, intervalMinutes);
    }

    private static boolean isExpired(Context context, String key, long intervalMinutes) {
        // Compares in milliseconds. Example: interval 30 is 1,800,000 ms, so a cache saved 31
        // minutes ago is due and one saved 29 minutes ago is not. A cache that was never saved
        // reads time 0 and counts as due.
        return System.currentTimeMillis() - prefs(context).getLong(key, 0) >= intervalMinutes * 60 * 1000;
    }

    /**
     * Parses and caches a list_album answer; null when it holds no album list.
     */
    public static List<AlbumInfo> saveAlbumList(Context context, String response) {
        List<AlbumInfo> albums = parseAlbums(response);
        // A failed parse leaves the old cache and its time as they were, so the caller gets null
        // while getAlbumList still returns the earlier list.
        if (albums != null) {
            prefs(context).edit().putString(KEY_ALBUMS, response).putLong(KEY_ALBUMS_TIME, System.currentTimeMillis()).apply();
        }
        return albums;
    }

    public static List<AlbumInfo> getAlbumList(Context context) {
        String response = prefs(context).getString(KEY_ALBUMS, null);
        return response == null ? null : parseAlbums(response);
    }

    private static List<AlbumInfo> parseAlbums(String response) {
        try {
            // An answer without an album array is rejected, but an empty array yields an empty
            // list, and that list is cached.
            JSONArray array = new JSONObject(response).optJSONArray("album");
            if (array == null) {
                return null;
            }
            List<AlbumInfo> albums = new ArrayList<AlbumInfo>();
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws when an entry is not an object, which drops the whole list
                // rather than only that entry.
                JSONObject obj = array.getJSONObject(i);
                AlbumInfo album = new AlbumInfo();
                album.albumId = obj.optString("albumid");
                album.name = obj.optString("name");
                album.desc = obj.optString("desc");
                album.picNum = obj.optInt("picnum");
                album.createTime = obj.optLong("createtime");
                albums.add(album);
            }
            return albums;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses and caches a user/get_info answer; null when it holds no user.
     */
    public static WeiboUserInfo saveWeiboUserInfo(Context context, String response) {
        WeiboUserInfo user = parseWeiboUser(response);
        if (user != null) {
            prefs(context).edit().putString(KEY_WEIBO_USER, response).putLong(KEY_WEIBO_USER_TIME, System.currentTimeMillis()).apply();
        }
        return user;
    }

    public static WeiboUserInfo getWeiboUserInfo(Context context) {
        String response = prefs(context).getString(KEY_WEIBO_USER, null);
        return response == null ? null : parseWeiboUser(response);
    }

    private static WeiboUserInfo parseWeiboUser(String response) {
        try {
            // The user sits under "data", and an answer without it is rejected; an empty data
            // object still yields a user whose fields are empty strings or 0.
            JSONObject data = new JSONObject(response).optJSONObject("data");
            if (data == null) {
                return null;
            }
            WeiboUserInfo user = new WeiboUserInfo();
            user.name = data.optString("name");
            user.nick = data.optString("nick");
            user.head = data.optString("head");
            user.fansNum = data.optInt("fansnum");
            user.idolNum = data.optInt("idolnum");
            return user;
        } catch (Exception e) {
            return null;
        }
    }
}
