/*
 * Builds the parameter maps for the WeChat open API endpoints and hands GraphRequest2 objects to
 * RequestManager2, which then calls the given callback.
 */
package unnamed;

import java.util.HashMap;

/**
 * Requests of the WeChat open API (code to access token, user info).
 */
public class WeixinApiClient {

    public static final String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";

    public static final String USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo";

    public static void requestAccessToken(String appId, String secret, String code, JsonRequestCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("appid", appId);
        params.put("secret", secret);
        params.put("code", code);
        // The fixed grant_type authorization_code exchanges the login code for a token.
        params.put("grant_type", "authorization_code");
        RequestManager2.getInstance().executeAsync(callback, new GraphRequest2(ACCESS_TOKEN_URL, params));
    }

    public static void fetchUserInfo(String openid, String accessToken, UserInfoParams userInfoParams, JsonRequestCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("openid", openid);
        params.put("access_token", accessToken);
        GraphRequest2 request = new GraphRequest2(USER_INFO_URL, params);
        // Silent requests go through executeSync and all others through executeAsync.
        if (userInfoParams.silent) {
            RequestManager2.getInstance().executeSync(callback, request);
        } else {
            RequestManager2.getInstance().executeAsync(callback, request);
        }
    }
}
