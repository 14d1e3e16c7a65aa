/*
 * Wraps an invite callback so every outcome first removes the pending callback under the invite
 * params' action, which ShareParamsInvite fixes at 6003, before forwarding.
 */
package unnamed;

import com.facebook.FacebookCallback;
import com.facebook.share.widget.AppInviteDialog;
import com.renvozo.libmtsns.Facebook.PlatformFacebook;

public class InviteCallbackGuard extends CancellableCallback<AppInviteDialog.Result> {
    final PlatformFacebook facebook5;
    final ShareParamsInvite inviteParams;

    public InviteCallbackGuard(PlatformFacebook facebook, FacebookCallback callback, ShareParamsInvite inviteParams) {
        super(facebook, callback);
        this.facebook5 = facebook;
        this.inviteParams = inviteParams;
    }

    @Override
    public void finish() {
        this.facebook5.removeCallback(this.inviteParams.getAction());
    }
}
