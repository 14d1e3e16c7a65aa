package unnamed;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.AppInviteDialog;
import com.renvozo.libmtsns.Facebook.PlatformFacebook;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

/**
 * Reports the outcome of the app invite (6003). Unlike the share callbacks, success is reported
 * with no platform check first.
 */
public class InviteCallback implements FacebookCallback {
    final PlatformFacebook facebook;
    final ShareParamsInvite inviteParams;

    public InviteCallback(PlatformFacebook facebook, ShareParamsInvite inviteParams) {
        super();
        this.facebook = facebook;
        this.inviteParams = inviteParams;
    }

    public void handleInviteResult(AppInviteDialog.Result result) {
        PlatformFacebook.g(this.facebook, this.inviteParams.getAction(), ResultMsg.getMsg(PlatformFacebook.i(this.facebook), 0), this.inviteParams.lPlatformActionListener, new Object[0]);
    }

    public void onCancel() {
        PlatformFacebook.h(this.facebook, this.inviteParams.getAction(), new ResultMsg(-1008, PlatformFacebook.j(this.facebook).getString(StringResources.com_facebook_request_canceled)), this.inviteParams.lPlatformActionListener, new Object[0]);
    }

    public void onError(FacebookException exception) {
        // Errors pass false as the last argument, as the app-link callback does.
        PlatformFacebook.a(this.facebook, this.inviteParams.getAction(), exception, this.inviteParams.lPlatformActionListener, false);
    }

    public void onSuccess(Object object) {
        AppInviteDialog.Result result = (AppInviteDialog.Result)object;
        this.handleInviteResult(result);
    }
}
