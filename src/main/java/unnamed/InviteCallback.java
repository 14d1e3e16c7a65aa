/*
 * Reports an app invite dialog outcome for action 6003 to the invite params' listener. Success
 * sends code 0 from ResultMsg.getMsg, and cancel sends -1008 with the request-canceled string.
 * Errors go to handleError with last argument false.
 */
package unnamed;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.AppInviteDialog;
import com.renvozo.libmtsns.Facebook.PlatformFacebook;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

public class InviteCallback implements FacebookCallback {
    final PlatformFacebook facebook;
    final ShareParamsInvite inviteParams;

    public InviteCallback(PlatformFacebook facebook, ShareParamsInvite inviteParams) {
        super();
        this.facebook = facebook;
        this.inviteParams = inviteParams;
    }

    public void handleInviteResult(AppInviteDialog.Result result) {
        // Success is sent without an isContextEffect() check, and the dialog result's contents are
        // never read.
        this.facebook.callbackStatusOnUI(this.inviteParams.getAction(), ResultMsg.getMsg(this.facebook.getContext(), 0), this.inviteParams.lPlatformActionListener, new Object[0]);
    }

    public void onCancel() {
        this.facebook.callbackStatusOnUI(this.inviteParams.getAction(), new ResultMsg(-1008, this.facebook.getContext().getString(StringResources.com_facebook_request_canceled)), this.inviteParams.lPlatformActionListener, new Object[0]);
    }

    public void onError(FacebookException exception) {
        this.facebook.handleError(this.inviteParams.getAction(), exception, this.inviteParams.lPlatformActionListener, false);
    }

    public void onSuccess(Object object) {
        AppInviteDialog.Result result = (AppInviteDialog.Result)object;
        this.handleInviteResult(result);
    }
}
