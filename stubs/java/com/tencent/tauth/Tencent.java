// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which no registry serves; the QQ app is not installed here.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

/**
 * Login and every share go through the QQ app, which is not installed here: each call answers its listener
 * with the error that says so. The session (token, open id) is kept per instance, as the SDK does.
 */
public class Tencent {

    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private QQToken qqToken;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    /**
     * A new instance comes back on every call here, and the context is ignored; the SDK keeps one
     * cached instance and returns it again for the same app id.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    static UiError notInstalledError() {
        return new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null)
            listener.onError(notInstalledError());
        return ERROR_QQ_NOT_INSTALLED;
    }

    public void logout(Context context) {
        qqToken.setAccessToken(null, "0");
        qqToken.setOpenId(null);
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public boolean isSessionValid() {
        return qqToken.isSessionValid();
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        qqToken.setAccessToken(accessToken, expiresInSeconds);
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public String getOpenId() {
        return qqToken.getOpenId();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null)
            listener.onError(notInstalledError());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null)
            listener.onError(notInstalledError());
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null)
            listener.onError(notInstalledError());
    }

    /**
     * No QQ activity was started, so no result belongs to the SDK.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
