/*
 * Wraps an authorization callback so that every outcome first clears the pending callback under
 * action 6009, the code AuthCallback reports on.
 */
package unnamed;

import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.renvozo.libmtsns.Facebook.PlatformFacebook;

public class AuthCallbackGuard extends CancellableCallback<LoginResult> {
    final PlatformFacebook facebook3;

    public AuthCallbackGuard(PlatformFacebook facebook, FacebookCallback callback) {
        super(facebook, callback);
        this.facebook3 = facebook;
    }

    @Override
    public void finish() {
        this.facebook3.removeCallback(6009);
    }
}
