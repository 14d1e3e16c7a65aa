package unnamed;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.share.Sharer;
import com.renvozo.libmtsns.Facebook.PlatformFacebookSSOShare;
import com.renvozo.libmtsns.framwork.model.ResultMsg;
import com.renvozo.libmtsns.framwork.util.SNSLog;

/**
 * Handles the result of a dialog share; which action it belongs to is read from the share object
 * each time.
 */
public class SsoShareCallback implements FacebookCallback {
    final PlatformFacebookSSOShare share;

    public SsoShareCallback(PlatformFacebookSSOShare share) {
        super();
        this.share = share;
    }

    public void handleSuccess(Sharer.Result result) {
        StringBuilder log = new StringBuilder();
        log.append("Facebook dialogCallback onComplete Success! action --- ");
        log.append(PlatformFacebookSSOShare.b(this.share));
        SNSLog.d(log.toString());
        // Success reports 0 for action 6011 but -1012 for 6010; any other action gets no report.
        if(PlatformFacebookSSOShare.f(this.share)) {
            if(PlatformFacebookSSOShare.b(this.share) == 6011) {
                PlatformFacebookSSOShare.c(this.share, PlatformFacebookSSOShare.b(this.share), ResultMsg.getMsg(PlatformFacebookSSOShare.g(this.share), 0), new Object[0]);
            } else if(PlatformFacebookSSOShare.b(this.share) == 6010) {
                PlatformFacebookSSOShare.d(this.share, PlatformFacebookSSOShare.b(this.share), ResultMsg.getMsg(PlatformFacebookSSOShare.h(this.share), -1012), new Object[0]);
            }
        }

    }

    public void onCancel() {
        // A cancel reports -1008 with no platform check first, unlike success and error.
        PlatformFacebookSSOShare.e(this.share, PlatformFacebookSSOShare.b(this.share), ResultMsg.getMsg(PlatformFacebookSSOShare.i(this.share), -1008), new Object[0]);
    }

    public void onError(FacebookException exception) {
        // This calls exception.toString(), so a null exception throws here.
        SNSLog.d(String.format("Facebook dialogCallback Error: %s", new Object[]{exception.toString()}));
        if(PlatformFacebookSSOShare.j(this.share)) {
            // A cancellation is passed to a separate handler for the current action instead of
            // being reported as an error.
            if(exception instanceof FacebookOperationCanceledException) {
                PlatformFacebookSSOShare.a(this.share, PlatformFacebookSSOShare.b(this.share));
            } else {
                PlatformFacebookSSOShare.f(this.share, PlatformFacebookSSOShare.b(this.share), new ResultMsg(-1011, exception.toString()), new Object[0]);
            }
        }

    }

    public void onSuccess(Object object) {
        Sharer.Result result = (Sharer.Result)object;
        this.handleSuccess(result);
    }
}
