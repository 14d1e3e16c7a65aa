/*
 * Turns Tencent SDK login callbacks into ResultMsg statuses for the login action. Every callback
 * first checks tencent.isContextEffect and drops the result when it is false. Success requires a
 * JSONObject that AuthResponseParser.saveLogin accepts; 0 is then reported, followed by the
 * listener's onSuccess.
 */
package unnamed;

import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.framwork.i.Platform;
import com.renvozo.libmtsns.framwork.model.ResultMsg;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Result of the QQ login: the session is saved and login (65537) is reported with 0, the error or the cancel.
 * The status goes to the authorize listener when there is one, otherwise to the platform's listener.
 */
public class LoginListener extends BaseUiListener {
    final PlatformTencent tencent;
    final Platform.OnAuthorizeListener listener;

    public LoginListener(PlatformTencent tencent, Platform.OnAuthorizeListener listener) {
        this.tencent = tencent;
        this.listener = listener;
    }

    /**
     * Each status goes to exactly one receiver: the authorize listener takes precedence over the
     * platform's UI callback.
     */
    private void report(ResultMsg msg) {
        if (listener != null) {
            listener.onStatus(Platform.ACTION_LOGIN, msg);
        } else {
            tencent.callbackStatusOnUI(Platform.ACTION_LOGIN, msg);
        }
    }

    @Override
    public void onComplete(Object response) {
        if (!tencent.isContextEffect()) {
            return;
        }
        // A response that is not JSON and one that saveLogin rejects both end in -1006.
        if (response instanceof JSONObject && AuthResponseParser.saveLogin(tencent.getContext(), (JSONObject) response)) {
            report(ResultMsg.getMsg(tencent.getContext(), 0));
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            SNSLog.e("QQ login answer without token:" + response);
            report(ResultMsg.getMsg(tencent.getContext(), -1006));
        }
    }

    @Override
    public void onError(UiError e) {
        // A null UiError reports nothing.
        if (tencent.isContextEffect() && e != null) {
            SNSLog.w(e.errorDetail + " message:" + e.errorMessage + " errorCode:" + e.errorCode);
            // The SDK's own code and message are passed on unchanged.
            report(new ResultMsg(e.errorCode, e.errorMessage));
        }
    }

    @Override
    public void onCancel() {
        if (tencent.isContextEffect()) {
            report(ResultMsg.getMsg(tencent.getContext(), -1008));
        }
    }
}
