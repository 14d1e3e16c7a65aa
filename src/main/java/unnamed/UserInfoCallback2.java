/*
 * Handles the WeChat user-info answer. The dialog is closed first, then the errcode is checked,
 * and the user is parsed and cached through WeixinUserCache. The action's listener gets exactly
 * one status: -1005 on a network failure, the platform's error for the code, or 0 together with
 * the user.
 */
package unnamed;

import android.app.Dialog;

import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

import org.json.JSONObject;

/**
 * Answer of the WeChat user info request: the user is cached and goes to the listener.
 */
public class UserInfoCallback2 extends JsonRequestCallback {
    final PlatformWeixin weixin;
    final Dialog dialog;
    final UserInfoParams params;

    public UserInfoCallback2(PlatformWeixin weixin, Dialog dialog, UserInfoParams params) {
        this.weixin = weixin;
        this.dialog = dialog;
        this.params = params;
    }

    /**
     * Dismissal is posted to the activity's UI thread because dialogs must be changed there. It is
     * skipped when there is no dialog or the platform's context is no longer usable.
     */
    private void dismissDialog() {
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
        weixin.callbackStatusOnUI(params.getAction(), ResultMsg.getMsg(weixin.getContext(), -1005), params.lPlatformActionListener);
    }

    @Override
    public boolean onResponse(String path, long size, String response) {
        dismissDialog();
        // The dialog has already been handled; once the context is gone, no status is reported at
        // all.
        if (!weixin.isContextEffect()) {
            return false;
        }
        int errcode;
        try {
            // A missing errcode reads as 0, meaning success, while unparseable text becomes -1,
            // which skips caching.
            errcode = new JSONObject(response).optInt("errcode", 0);
        } catch (Exception e) {
            errcode = -1;
        }
        WeixinUserInfo user = errcode == 0 ? WeixinUserCache.saveUserInfo(weixin.getContext(), response) : null;
        // This branch also catches a success code whose body has no openid, because saveUserInfo
        // then returns null.
        if (user == null) {
            weixin.callbackStatusOnUI(params.getAction(), weixin.getErrorInfoByCode(errcode), params.lPlatformActionListener);
            return false;
        }
        weixin.callbackStatusOnUI(params.getAction(), ResultMsg.getMsg(weixin.getContext(), 0), params.lPlatformActionListener, user);
        return true;
    }
}
