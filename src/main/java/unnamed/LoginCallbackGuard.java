/*
 * Wraps a login callback so that every outcome first removes the pending callback under action
 * code 65537, the code LoginCallback reports on.
 */
package unnamed;

import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.renvozo.libmtsns.Facebook.PlatformFacebook;

public class LoginCallbackGuard extends CancellableCallback<LoginResult> {
    final PlatformFacebook facebook2;

    public LoginCallbackGuard(PlatformFacebook facebook, FacebookCallback callback) {
        super(facebook, callback);
        this.facebook2 = facebook;
    }

    @Override
    public void finish() {
        this.facebook2.removeCallback(65537);
    }
}
