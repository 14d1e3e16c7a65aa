/*
 * Wraps a link share callback so every outcome first removes the pending callback under the link
 * params' action, 6004 per ShareParamsLinkContent, before forwarding.
 */
package unnamed;

import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.renvozo.libmtsns.Facebook.PlatformFacebook;

public class ShareCallbackGuard extends CancellableCallback<Sharer.Result> {
    final PlatformFacebook facebook4;
    final ShareParamsLinkContent linkParams;

    public ShareCallbackGuard(PlatformFacebook facebook, FacebookCallback callback, ShareParamsLinkContent linkParams) {
        super(facebook, callback);
        this.facebook4 = facebook;
        this.linkParams = linkParams;
    }

    @Override
    public void finish() {
        this.facebook4.removeCallback(this.linkParams.getAction());
    }
}
