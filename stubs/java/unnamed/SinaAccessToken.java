// Stand-in for a piece of the Weibo SDK that the code carries under renamed names and no registry serves; the Weibo app is not installed here.
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * OAuth2 token of a Weibo user: token, uid and expiry time (ms).
 */
public class SinaAccessToken {

    private String token;

    private String uid;

    private long expiresTime;

    public SinaAccessToken(String token, String uid, long expiresTime) {
        this.token = token;
        this.uid = uid;
        this.expiresTime = expiresTime;
    }

    /**
     * From the bundle an authorization completes with (access_token, uid, expires_in in seconds).
     */
    public static SinaAccessToken parseAccessToken(Bundle values) {
        if (values == null)
            return null;
        long expiresIn = 0;
        try {
            expiresIn = Long.parseLong(values.getString("expires_in", "0"));
        } catch (NumberFormatException e) {
            // no expiry given: the session is not valid
        }
        return new SinaAccessToken(values.getString("access_token"), values.getString("uid"),
                System.currentTimeMillis() + expiresIn * 1000);
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }
}
