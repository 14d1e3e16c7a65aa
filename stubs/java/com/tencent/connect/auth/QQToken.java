// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which no registry serves; the QQ app is not installed here.
package com.tencent.connect.auth;

/**
 * The session of one app id: access token, its expiry time (ms) and the user's open id.
 */
public class QQToken {

    private String appId;

    private String accessToken;

    private String openId;

    private long expireTime;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        this.accessToken = accessToken;
        long expiresIn = 0;
        try {
            expiresIn = Long.parseLong(expiresInSeconds);
        } catch (NumberFormatException e) {
            // no expiry given: the session is not valid
        }
        this.expireTime = System.currentTimeMillis() + expiresIn * 1000;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && accessToken.length() > 0 && System.currentTimeMillis() < expireTime;
    }
}
