package unnamed;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.renvozo.libmtsns.Facebook.PlatformFacebook;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

/**
 * Handles the result of the authorise action (6009), reporting 0 when the platform check after
 * login passes and -1008 when it does not.
 */
public class AuthCallback implements FacebookCallback {
    final PlatformFacebook facebook;

    public AuthCallback(PlatformFacebook facebook) {
        super();
        this.facebook = facebook;
    }

    public void handleLoginResult(LoginResult result) {
        // If this first check fails the result is dropped without any report.
        if(PlatformFacebook.y(this.facebook)) {
            if(this.facebook.a()) {
                ResultMsg resultMsg = new ResultMsg(0, null);
                PlatformFacebook.j(this.facebook, 6009, resultMsg, new Object[0]);
            } else {
                ResultMsg resultMsg = new ResultMsg(-1008, null);
                PlatformFacebook.k(this.facebook, 6009, resultMsg, new Object[0]);
            }
        }

    }

    public void onCancel() {
        ResultMsg resultMsg = new ResultMsg(-1008, null);
        PlatformFacebook.l(this.facebook, 6009, resultMsg, new Object[0]);
    }

    public void onError(FacebookException exception) {
        PlatformFacebook.a(this.facebook, 6009, exception, null, false);
    }

    public void onSuccess(Object object) {
        LoginResult result = (LoginResult)object;
        this.handleLoginResult(result);
    }
}
