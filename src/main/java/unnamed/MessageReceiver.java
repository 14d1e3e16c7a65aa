/*
 * Bound to one PlatformWeixin. Each broadcast that passes the checks either continues the login or
 * ends the current action with a status or a cancel callback.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

/**
 * Receives the WeChat answer that WXBaseEntryActivity re-broadcasts: an authorization code goes on to the token
 * request, a share result is reported for the current action (0 ok, -2 cancel, otherwise the error).
 */
public class MessageReceiver extends BroadcastReceiver {
    final PlatformWeixin weixin;

    public MessageReceiver(PlatformWeixin weixin) {
        this.weixin = weixin;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Does nothing when the platform's context is no longer in effect or when the broadcast's
        // package extra names another app.
        if (!weixin.isContextEffect() || !context.getPackageName().equals(intent.getStringExtra("package"))) {
            return;
        }
        // A missing code reads as -1 and so falls through to the last, error branch.
        int errCode = intent.getIntExtra("errCode", -1);
        int action = weixin.getCurrentAction();
        String authCode = intent.getStringExtra("authCode");
        if (errCode == 0 && authCode != null) {
            weixin.startAccessTokenRequest(authCode);
        } else if (errCode == 0) {
            weixin.callbackStatusOnUI(action, ResultMsg.getMsg(context, 0));
        } else if (errCode == -2) {
            weixin.callbackCancelOnUI(action);
        } else {
            weixin.callbackStatusOnUI(action, weixin.getErrorInfoByCode(errCode));
        }
    }
}
