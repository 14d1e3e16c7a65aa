/*
 * Reports a share dialog outcome through a PlatformFacebookSSOShare, keyed by whatever
 * getShareAction() returns at call time. On success, action 6011 reports code 0, 6010 reports
 * -1012, and any other action sends nothing. Cancel sends -1008. An error counts as a cancel when
 * it is a FacebookOperationCanceledException and is otherwise sent as -1011 with the exception
 * text.
 */
package unnamed;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.share.Sharer;
import com.renvozo.libmtsns.Facebook.PlatformFacebookSSOShare;
import com.renvozo.libmtsns.framwork.model.ResultMsg;
import com.renvozo.libmtsns.framwork.util.SNSLog;

public class SsoShareCallback implements FacebookCallback {
    final PlatformFacebookSSOShare share;

    public SsoShareCallback(PlatformFacebookSSOShare share) {
        super();
        this.share = share;
    }

    public void handleSuccess(Sharer.Result result) {
        StringBuilder log = new StringBuilder();
        log.append("Facebook dialogCallback onComplete Success! action --- ");
        log.append(this.share.getShareAction());
        SNSLog.d(log.toString());
        // Success and error reports are gated on isContextEffect(), but onCancel is not.
        if(this.share.isContextEffect()) {
            if(this.share.getShareAction() == 6011) {
                this.share.callbackStatusOnUI(this.share.getShareAction(), ResultMsg.getMsg(this.share.getContext(), 0), new Object[0]);
            } else if(this.share.getShareAction() == 6010) {
                this.share.callbackStatusOnUI(this.share.getShareAction(), ResultMsg.getMsg(this.share.getContext(), -1012), new Object[0]);
            }
        }

    }

    public void onCancel() {
        this.share.callbackStatusOnUI(this.share.getShareAction(), ResultMsg.getMsg(this.share.getContext(), -1008), new Object[0]);
    }

    public void onError(FacebookException exception) {
        SNSLog.d(String.format("Facebook dialogCallback Error: %s", new Object[]{exception.toString()}));
        if(this.share.isContextEffect()) {
            // A cancellation that arrives as an exception goes through callbackCancelOnUI, not the
            // -1008 status that onCancel sends.
            if(exception instanceof FacebookOperationCanceledException) {
                this.share.callbackCancelOnUI(this.share.getShareAction());
            } else {
                this.share.callbackStatusOnUI(this.share.getShareAction(), new ResultMsg(-1011, exception.toString()), new Object[0]);
            }
        }

    }

    public void onSuccess(Object object) {
        Sharer.Result result = (Sharer.Result)object;
        this.handleSuccess(result);
    }
}
