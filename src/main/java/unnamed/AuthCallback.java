/*
 * Handles the result of an authorization login under action code 6009. Success reports 0 only when
 * the platform has publish actions and -1008 otherwise, and cancel also reports -1008. Errors go
 * to handleError with no listener.
 */
package unnamed;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.renvozo.libmtsns.Facebook.PlatformFacebook;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

public class AuthCallback implements FacebookCallback {
    final PlatformFacebook facebook;

    public AuthCallback(PlatformFacebook facebook) {
        super();
        this.facebook = facebook;
    }

    public void handleLoginResult(LoginResult result) {
        // When isContextEffect() is false, a successful login reports nothing at all.
        if(this.facebook.isContextEffect()) {
            if(this.facebook.hasPublishActions()) {
                ResultMsg resultMsg = new ResultMsg(0, null);
                this.facebook.callbackStatusOnUI(6009, resultMsg, new Object[0]);
            } else {
                ResultMsg resultMsg = new ResultMsg(-1008, null);
                this.facebook.callbackStatusOnUI(6009, resultMsg, new Object[0]);
            }
        }

    }

    public void onCancel() {
        ResultMsg resultMsg = new ResultMsg(-1008, null);
        this.facebook.callbackStatusOnUI(6009, resultMsg, new Object[0]);
    }

    public void onError(FacebookException exception) {
        this.facebook.handleError(6009, exception, null, false);
    }

    public void onSuccess(Object object) {
        LoginResult result = (LoginResult)object;
        this.handleLoginResult(result);
    }
}
