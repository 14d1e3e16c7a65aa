/*
 * Turns the three outcomes of a Weibo authorization into one login status. A valid token is saved
 * before success is reported, and only then is onSuccess called. Invalid tokens and exceptions
 * become -1006, and a cancel becomes -1008. Apart from the logging in onWeiboException, nothing
 * happens once the platform's context is no longer usable.
 */
package unnamed;

import android.os.Bundle;

import com.renvozo.libmtsns.SinaWeibo.PlatformWeiboSSOShare;
import com.renvozo.libmtsns.framwork.i.Platform;
import com.renvozo.libmtsns.framwork.model.ResultMsg;
import com.renvozo.libmtsns.framwork.util.SNSLog;

/**
 * Result of the Weibo authorization: a valid token is stored and login (65537) is reported with 0, the error
 * (-1006) or the cancel (-1008). The status goes to the authorize listener when there is one, otherwise to the
 * platform's listener.
 */
public class WeiboAuthListener implements WeiboAuthCallback {
    final PlatformWeiboSSOShare share;
    final Platform.OnAuthorizeListener listener;

    public WeiboAuthListener(PlatformWeiboSSOShare share, Platform.OnAuthorizeListener listener) {
        this.share = share;
        this.listener = listener;
    }

    /**
     * With an authorize listener the status goes to it directly. Otherwise it goes through the
     * platform's own callbackStatusOnUI.
     */
    private void report(ResultMsg msg) {
        if (listener != null) {
            listener.onStatus(Platform.ACTION_LOGIN, msg);
        } else {
            share.callbackStatusOnUI(Platform.ACTION_LOGIN, msg);
        }
    }

    @Override
    public void onComplete(Bundle values) {
        if (!share.isContextEffect()) {
            return;
        }
        SinaAccessToken token = SinaAccessToken.parseAccessToken(values);
        // A missing token and a token whose session is not valid both take the error path, which
        // carries the bundle's code value when there is one.
        if (token != null && token.isSessionValid()) {
            SinaAccountStore.saveAccessToken(share.getContext(), token);
            report(ResultMsg.getMsg(share.getContext(), 0));
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            report(new ResultMsg(-1006, values != null ? values.getString("code") : null));
        }
    }

    @Override
    public void onWeiboException(Exception e) {
        // The error is logged even when the context is gone and no status is reported.
        SNSLog.e("Weibo authorize error:" + e);
        if (share.isContextEffect()) {
            report(new ResultMsg(-1006, e.getMessage()));
        }
    }

    @Override
    public void onCancel() {
        if (share.isContextEffect()) {
            report(ResultMsg.getMsg(share.getContext(), -1008));
        }
    }
}
