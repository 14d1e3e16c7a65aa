/*
 * Handles the reply to the WeChat code-for-token request. Every outcome first closes the progress
 * dialog. Each failure is reported under action 3008: a network error, an unreadable body, or an
 * error body from the server. Only a body with an access token is saved, and then success is
 * signalled.
 */
package unnamed;

import android.app.Dialog;

import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

import org.json.JSONObject;

/**
 * Answer of the code-to-token request of the WeChat login: the session is saved and the login (3008) reported.
 */
public class AccessTokenCallback extends JsonRequestCallback {
    final PlatformWeixin weixin;
    final Dialog dialog;

    public AccessTokenCallback(PlatformWeixin weixin, Dialog dialog) {
        this.weixin = weixin;
        this.dialog = dialog;
    }

    private void dismissDialog() {
        // The dismiss is posted to the UI thread because the reply arrives on another thread. It
        // is skipped when the platform's context is no longer usable.
        if (dialog != null && weixin.isContextEffect()) {
            weixin.getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onFailure(String tag, long position, int operatedType, Exception ex) {
        dismissDialog();
        // Any transport failure is reported as a connection error (-1005).
        weixin.callbackStatusOnUI(3008, ResultMsg.getMsg(weixin.getContext(), -1005));
    }

    @Override
    public boolean onResponse(String path, long size, String response) {
        dismissDialog();
        // The dialog is handled before this check, and once the screen is gone nothing is
        // reported.
        if (!weixin.isContextEffect()) {
            return false;
        }
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            // A body that is not JSON counts as a failure (-1006).
            weixin.callbackStatusOnUI(3008, ResultMsg.getMsg(weixin.getContext(), -1006));
            return false;
        }
        // Either an errcode field or a missing access_token is an error; a body with neither field
        // is passed on with code -1.
        if (json.has("errcode") || !json.has("access_token")) {
            weixin.callbackStatusOnUI(3008, weixin.getErrorInfoByCode(json.optInt("errcode", -1)));
            return false;
        }
        // The session is stored before the success callback, so the code handling success already
        // finds the saved token.
        WeixinUserCache.saveAccessToken(weixin.getContext(), json);
        weixin.callbackSuccessStatus();
        return true;
    }
}
