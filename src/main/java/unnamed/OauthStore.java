/*
 * Keeps the login session in a SharedPreferences file. saveOauth writes the tokens, expiry and
 * uid; saveUid and saveAccount update single entries; loadOauth rebuilds an OauthBean from them,
 * and isLoggedIn checks that bean's token and expiry. Writes use apply, so they reach disk
 * asynchronously, while later reads in the same process see the new values at once. External
 * platform JSON is stored in AppPrefs instead, after a parse check.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvozo.cloudphotos.app.account.bean.User;
import com.renvozo.cloudphotos.app.account.oauth.OauthBean;

import org.json.JSONException;
import org.json.JSONObject;

public class OauthStore {

    private static final String PREFERENCES_NAME = "oauth";
    private static final String PREFERENCES_KEY_TOKEN = "PREFERENCES_KEY_TOKEN";
    private static final String PREFERENCES_KEY_BIND_TOKEN = "PREFERENCES_KEY_BIND_TOKEN";
    private static final String PREFERENCES_KEY_LOGIN_TOKEN = "PREFERENCES_KEY_LOGIN_TOKEN";
    private static final String PREFERENCES_KEY_EXPIRES = "PREFERENCES_KEY_EXPIRES";
    private static final String PREFERENCES_KEY_ACCOUNT = "PREFERENCES_KEY_ACCOUNT";
    private static final String PREFERENCES_KEY_UID = "PREFERENCES_KEY_UID";

    public static void saveOauth(Context context, OauthBean oauth) {
        // Writes and loadAccount open the file with MODE_APPEND, and loadOauth uses
        // MODE_MULTI_PROCESS. All of them name the same file, so within one process they share one
        // preferences instance.
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(PREFERENCES_KEY_TOKEN, oauth.getAccess_token());
        editor.putString(PREFERENCES_KEY_BIND_TOKEN, oauth.getInitial_bind_token());
        editor.putString(PREFERENCES_KEY_LOGIN_TOKEN, oauth.getInitial_login_token());
        // Expiry is stored as a long; isTokenValid compares it with seconds since the epoch and
        // treats 0 as no expiry.
        editor.putLong(PREFERENCES_KEY_EXPIRES, oauth.getExpires_at());
        // The account entry is not written here, so a stored account survives a new session save.
        editor.putLong(PREFERENCES_KEY_UID, oauth.getUid());

        editor.apply();
    }

    public static void clearOauth(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_APPEND);

        SharedPreferences.Editor editor = preferences.edit();

        // Removes every key in the file, including account and uid, not only the token fields.
        editor.clear();

        editor.apply();
    }

    public static void saveUid(Context context, String uid) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);

        SharedPreferences.Editor editor = preferences.edit();

        // Long.parseLong throws NumberFormatException for a null or non-numeric uid such as "12a";
        // nothing here catches it.
        editor.putLong(PREFERENCES_KEY_UID, Long.parseLong(uid));

        editor.apply();
    }

    public static void saveAccount(Context context, String account) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(PREFERENCES_KEY_ACCOUNT, account);

        editor.apply();
    }

    public static String loadAccount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        return preferences.getString(PREFERENCES_KEY_ACCOUNT, null);
    }

    /**
     * Takes the "external_platforms" member of a JSON object and passes it to
     * saveExternalPlatforms. A missing member comes back from optString as an empty string, which
     * fails the parse check there and stores null. Empty input, or input that is not a valid JSON
     * object, stores nothing.
     */
    public static void loadExternalPlatforms(String json) {

        if (!TextUtils.isEmpty(json)) {
            try {
                String externalPlatforms = new JSONObject(json).optString("external_platforms");
                saveExternalPlatforms(externalPlatforms);

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

    }

    /**
     * A null argument leaves the stored value untouched. Text that is not a JSON object clears the
     * stored value to null; "[1]", for example, is rejected because it is an array.
     */
    public static void saveExternalPlatforms(String json) {

        if (json != null) {
            try {
                // only checks that the text is valid JSON
                new JSONObject(json);
                AppPrefs.setExternalPlatform(json);
            } catch (JSONException e) {
                e.printStackTrace();
                AppPrefs.setExternalPlatform((String) null);
            }
        }

    }

    public static boolean isLoggedIn(Context context) {
        return isTokenValid(loadOauth(context));
    }

    /**
     * A token is valid when it is non-empty and either has expiry 0 or expires later than now in
     * whole seconds. For example, expires_at 1000 is valid at 999 s but not at 1000 s.
     */
    public static boolean isTokenValid(OauthBean oauth) {
        if (oauth != null && !TextUtils.isEmpty(oauth.getAccess_token())) {
            return oauth.getExpires_at() == 0 || System.currentTimeMillis() / 1000 < oauth.getExpires_at();
        }
        return false;
    }

    /**
     * Never returns null; a null context gives a bean with none of its fields set here. Missing
     * keys give empty tokens and expiry 0.
     */
    public static OauthBean loadOauth(Context context) {
        OauthBean oauth = new OauthBean();

        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_MULTI_PROCESS);
            oauth.setAccess_token(preferences.getString(PREFERENCES_KEY_TOKEN, ""));
            oauth.setInitial_bind_token(preferences.getString(PREFERENCES_KEY_BIND_TOKEN, ""));
            oauth.setInitial_login_token(preferences.getString(PREFERENCES_KEY_LOGIN_TOKEN, ""));
            oauth.setExpires_at(preferences.getLong(PREFERENCES_KEY_EXPIRES, 0));

            // When no positive uid is stored but an account is, the account string is parsed as
            // the user id, so it must be numeric or Long.valueOf throws. For example, uid 0 with
            // account "1234" gives user 1234. Otherwise the stored uid, or 0, is used.
            if (preferences.getLong(PREFERENCES_KEY_UID, 0) <= 0 && loadAccount(context) != null) {
                oauth.setUser(new User(Long.valueOf(loadAccount(context))));
            } else {
                oauth.setUser(new User(preferences.getLong(PREFERENCES_KEY_UID, 0)));
            }
        }

        return oauth;
    }
}
