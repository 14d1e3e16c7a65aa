/*
 * Wraps an image share callback so every outcome first removes the pending callback for the
 * params' action, 6001 per ShareParamsImage, before any forwarding.
 */
package unnamed;

import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.renvozo.libmtsns.Facebook.PlatformFacebook;

public class ImageShareCallbackGuard extends CancellableCallback<Sharer.Result> {
    final PlatformFacebook facebook6;
    final ShareParamsImage imageParams;

    public ImageShareCallbackGuard(PlatformFacebook facebook, FacebookCallback callback, ShareParamsImage imageParams) {
        super(facebook, callback);
        this.facebook6 = facebook;
        this.imageParams = imageParams;
    }

    @Override
    public void finish() {
        this.facebook6.removeCallback(this.imageParams.getAction());
    }
}
