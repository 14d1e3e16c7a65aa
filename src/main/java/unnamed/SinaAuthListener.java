/*
 * Handles the three outcomes of the authorization flow and sends each through report, which picks
 * the authorize listener when one was given and otherwise the platform's status callback. Once
 * isContextEffect is false, every outcome is dropped, so nothing is stored or reported.
 */
package unnamed;

import android.os.Bundle;

import com.renvozo.libmtsns.SinaWeibo.PlatformSinaWeibo;
import com.renvozo.libmtsns.framwork.i.Platform;
import com.renvozo.libmtsns.framwork.model.ResultMsg;
import com.renvozo.libmtsns.framwork.util.SNSLog;

/**
 * Result of the Weibo authorization: a valid token is stored and login (65537) is reported with 0, the error
 * (-1006) or the cancel (-1008). The status goes to the authorize listener when there is one, otherwise to the
 * platform's listener.
 */
public class SinaAuthListener implements WeiboAuthCallback {
    final PlatformSinaWeibo sina;
    final Platform.OnAuthorizeListener listener;

    public SinaAuthListener(PlatformSinaWeibo sina, Platform.OnAuthorizeListener listener) {
        this.sina = sina;
        this.listener = listener;
    }

    private void report(ResultMsg msg) {
        if (listener != null) {
            listener.onStatus(Platform.ACTION_LOGIN, msg);
        } else {
            sina.callbackStatusOnUI(Platform.ACTION_LOGIN, msg);
        }
    }

    @Override
    public void onComplete(Bundle values) {
        if (!sina.isContextEffect()) {
            return;
        }
        // A token that is null or not session-valid counts as a failure; its message is the "code"
        // entry of the bundle, or null when the bundle itself is null.
        SinaAccessToken token = SinaAccessToken.parseAccessToken(values);
        if (token != null && token.isSessionValid()) {
            SinaAccountStore.saveAccessToken(sina.getContext(), token);
            report(ResultMsg.getMsg(sina.getContext(), 0));
            // onSuccess comes after the status report and is called only on the authorize
            // listener, never on the platform's.
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            report(new ResultMsg(-1006, values != null ? values.getString("code") : null));
        }
    }

    @Override
    public void onWeiboException(Exception e) {
        SNSLog.e("Weibo authorize error:" + e);
        if (sina.isContextEffect()) {
            report(new ResultMsg(-1006, e.getMessage()));
        }
    }

    @Override
    public void onCancel() {
        if (sina.isContextEffect()) {
            report(ResultMsg.getMsg(sina.getContext(), -1008));
        }
    }
}
