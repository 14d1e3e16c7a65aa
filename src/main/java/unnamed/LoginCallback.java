/*
 * Drives the login flow under action code 65537. After a successful login it checks that the
 * granted permissions cover the requested set. If they do, a publish request starts a second login
 * with permissionList and otherwise the profile is fetched through fetchUserInfo. Cancel, network
 * and other errors become -1008, -1005 and -1006 statuses. A cancellation whose message mentions
 * publish permissions instead shows a toast and restarts login on the UI thread.
 */
package unnamed;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.login.LoginResult;
import com.renvozo.libmtsns.Facebook.PlatformFacebook;
import com.renvozo.libmtsns.framwork.i.Platform;
import com.renvozo.libmtsns.framwork.model.ResultMsg;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.renvozo.libmtsns.framwork.widget.SnsToast;

import java.util.Collection;
import java.util.Set;

public class LoginCallback implements FacebookCallback {
    final PlatformFacebook facebook;
    /**
     * permissions is what the granted set is checked against; permissionList is what the follow-up
     * login requests.
     */
    final Set permissions;
    final boolean publish;
    final Platform.OnAuthorizeListener listener;
    final Collection permissionList;
    final boolean forceRetry;

    public LoginCallback(PlatformFacebook facebook, Set set, boolean publish, Platform.OnAuthorizeListener listener,
                         Collection collection, boolean forceRetry) {
        super();
        this.facebook = facebook;
        this.permissions = set;
        this.publish = publish;
        this.listener = listener;
        this.permissionList = collection;
        this.forceRetry = forceRetry;
    }

    public void handleLoginResult(LoginResult result) {
        if(this.facebook.isContextEffect()) {
            // Missing permissions end the flow with -1011 and login_fail, even when publish is
            // true.
            if(!this.facebook.hasPermissions(this.permissions)) {
                this.facebook.callbackStatusOnUI(65537, new ResultMsg(-1011, this.facebook.getContext().getString(StringResources.login_fail)), new Object[0]);
            } else if(this.publish) {
                // The follow-up login passes forceRetry third and false fourth, the position where
                // AuthorizeRunnable passes forcePublish.
                this.facebook.login(this.listener, this.permissionList, this.forceRetry, false);
            } else {
                this.facebook.fetchUserInfo(this.listener);
            }
        }

    }

    public void onCancel() {
        this.facebook.callbackStatusOnUI(65537, new ResultMsg(-1008, this.facebook.getContext().getString(StringResources.login_cancel)), new Object[0]);
    }

    public void onError(FacebookException exception) {
        // The built message is only logged and plays no part in choosing the status.
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append(" exception? ");
        if(exception != null) {
            stringBuffer.append(exception.getMessage() + " class:(" + exception.getClass() + ")");
        } else {
            stringBuffer.append(" null ");
        }

        SNSLog.d(stringBuffer.toString());
        if(exception instanceof FacebookOperationCanceledException) {
            String s = exception.getMessage();
            // Example: a cancel exception with a null message, or one lacking "publish
            // permissions", reports -1008 and returns. Only a message containing that phrase
            // reaches the retry path below.
            if(s == null || !s.contains("publish permissions")) {
                this.facebook.callbackStatusOnUI(65537, new ResultMsg(-1008, this.facebook.getContext().getString(StringResources.login_cancel)), new Object[0]);
                return;
            }

            // init must run before show so the toast has the platform context.
            SnsToast.init(this.facebook.getContext());
            SnsToast.show(StringResources.sns_authorize_need);
            // Retries with the same listener and permissionList, passing publish as the flag.
            this.facebook.loginOnUiThread(this.listener, this.permissionList, this.publish);
        } else if(this.facebook.isNetworkError(exception)) {
            this.facebook.callbackStatusOnUI(65537, new ResultMsg(-1005, this.facebook.getContext().getString(StringResources.com_facebook_network_error)), new Object[0]);
        } else {
            this.facebook.callbackStatusOnUI(65537, new ResultMsg(-1006, exception.getMessage()), new Object[0]);
        }

    }

    public void onSuccess(Object object) {
        LoginResult result = (LoginResult)object;
        this.handleLoginResult(result);
    }
}
